/*
 * Hosts the Unity player and connects game script calls to Android services: analytics, offer-wall
 * currency callbacks, a gift-code dialog, a support mail intent and in-app purchases. On creation
 * it picks one of two purchase paths by build flavour: either a Google Play billing helper, whose
 * setup queries inventory and resumes an owned product, or the Amazon purchasing listener. A
 * Google Play purchase goes from pay(String) through the purchase-finished listener to verifyToken
 * on a worker thread, which posts a verdict to _offerWallHandler. On success the handler consumes
 * the purchase, and the consume listener sends the game's product code back to Unity. Background
 * work mostly reports through message codes sent to _offerWallHandler, which shows toasts, dialogs
 * and progress on the thread it was created on.
 */
package com.solbelor.unityandroid;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.d.flurryanalytics.FlurryHelper;
import com.dis.gpdisclaimer.ReliefActivity;
import com.fb.sdk.FbSdkApi;
import com.amazon.device.iap.PurchasingService;
import com.solbelor.notification.DailyBonusNotificationManager;
import com.solbelor.pay.PayItem;
import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.ads.model.Gift;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.unityandroid.constant.BuildInfo;
import com.solbelor.unityandroid.debug.Debug;
import com.solbelor.unityandroid.net.NetUtils;
import com.solbelor.unityandroid.pay.amazon.MyPurchasingObserver;
import com.solbelor.unityandroid.pay.CheckoutManager;
import com.solbelor.unityandroid.pay.verify.HttpRequester;
import com.solbelor.unityandroid.pay.verify.HttpRespons;
import com.solbelor.unityandroid.util.IabHelper;
import com.solbelor.unityandroid.util.IabResult;
import com.solbelor.unityandroid.util.Inventory;
import com.solbelor.unityandroid.util.Purchase;
import com.solbelor.util.AndroidUtil;
import com.solbelor.util.StringUtil;
import com.solbelor.util.ToastUtil;
import com.solbelor.util.preference.DefaultPreferenceUtil;
import com.flurry.android.FlurryAgent;
import com.fyber.requesters.RequestCallback;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import count.android.api.Countly;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class UnityAndroidActivity extends UnityPlayerActivity implements RequestCallback, TJGetCurrencyBalanceListener, TJEarnedCurrencyListener
{
	private static final String BEE7_API_KEY = "YOUR_BEE7_API_KEY";
	public static Intent fyberIntent;
	public Intent bee7Intent;

	/**
	 * Gift type codes compared with Gift.type in the gift dialog: 0 adds gold, 1 adds gems, and
	 * any other type adds nothing.
	 */
	public final static int GOLD = 0;
	public final static int GEM = 1;

	/**
	 * Set in onCreate and cleared in onDestroy; the gift dialog, toasts and addVitualCash read it,
	 * so they expect a live activity.
	 */
	public static UnityAndroidActivity currentActivity;
	private static int _tapjoyTempCount = 0;
	public static boolean isRunning = false; // game is running?
	/**
	 * Cached by the first getMetaString(String) call, so the package manager lookup runs once per
	 * activity instance.
	 */
	private ApplicationInfo appInfo;

	/**
	 * Reads a manifest meta-data value as a string; a missing package returns an empty string, and
	 * a missing key logs the key and also returns an empty string.
	 */
	public String getMetaString(String key)
	{
		if (appInfo == null)
		{
			try
			{
				appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			} catch (NameNotFoundException e)
			{
				e.printStackTrace();
				// Returns before anything is cached, so appInfo stays null and the next call tries
				// the lookup again.
				return "";
			}
		}

		Object ret = appInfo.metaData.get(key);

		if (ret == null)
		{
			Debug.e(key + " is null");
		}
		else
		{
			return ret.toString();
		}
		return "";
	}

	/**
	 * Static variant that looks up the application info on every call instead of using the
	 * instance cache; a missing package yields an empty string.
	 */
	public static String getMetaString(Context ctx, String key)
	{
		ApplicationInfo applicationInfo;
		try
		{
			applicationInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
			return "";
		}
		return  applicationInfo.metaData.get(key).toString();
	}

	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		// currentActivity is set right after super.onCreate, so every step below that reads the
		// static reference sees this instance.
		super.onCreate( savedInstanceState );
		// Keeps the display on while this window is shown, so play is not cut off by the screen
		// timeout.
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		currentActivity = this;

		if (!BuildInfo.isAmazonVersion())
		{
			// Non-Amazon builds configure Countly here; the recordEvent methods and onStart use
			// the same shared Countly instance.
			Countly.sharedInstance().init(this, "http://analytics.example", getMetaString("COUNTLY_KEY"));
			initPurchase();
		}
		else
		{
			// Amazon builds never create an IabHelper, so mHelper stays null and pay(String) takes
			// the PurchasingService branch instead.
			PurchasingService.registerListener(this, new MyPurchasingObserver(this));
		}

		NetUtils.SubmitGameStart();

		// Schedules the daily bonus alarm every time the activity is created.
		DailyBonusNotificationManager.pushToAlarm( this );

		isRunning = true;

		ReliefActivity.showDialog(this);

		FlurryHelper.flurryInit(this);

		FbSdkApi.init(this);

	}

	public void initBee7()
	{
		Log.e("SDM", "initBee7");
	}

	public void getOfferWallPoints()
	{

	}

	@Override
	public void onDestroy()
	{
		Log.e("eli", "onDestroy");
		// Clears the static reference first, so later callers of currentActivity do not reach a
		// destroyed activity.
		currentActivity = null;

		if (mHelper != null) {
			try {
				// dispose can throw while an async billing operation is running; the exception is
				// only logged, and the helper is dropped anyway.
				mHelper.dispose();
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		}
		// Every billing listener checks mHelper for null, so nulling it here makes late billing
		// callbacks return early.
		mHelper = null;

		super.onDestroy();
	}

	/**
	 * Posts MSG_SUCCESS so the handler toasts _successMessage on its own thread instead of the
	 * caller's.
	 */
	public void notifyGetSuccess()
	{
		if (_offerWallHandler != null)
		{
			_offerWallHandler.sendEmptyMessage(MSG_SUCCESS);
		}
	}

	/**
	 * Reuses one ProgressDialog across calls; it cannot be cancelled, so the user waits until the
	 * handler calls hideProgress after a verification verdict.
	 */
	public void showProgress()
	{
		if (_progressDialog == null)
		{
			_progressDialog = new ProgressDialog(this);
		}
		_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		_progressDialog.setTitle("Verifying...");
		_progressDialog.setMessage("Please wait...");
		_progressDialog.setIndeterminate(false);
		_progressDialog.setCancelable(false);
		_progressDialog.show();
	}

	public void hideProgress()
	{
		// Does nothing if showProgress has never created the dialog.
		if (_progressDialog != null)
		{
			_progressDialog.dismiss();
		}
	}

	public void toast(final String msg)
	{
		// Posts the toast to the UI thread, so this method can be called from the game thread or a
		// worker thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ToastUtil.alertLong(UnityAndroidActivity.this, msg);
			}
		});
	}

	public void addVirtualCoins(int count)
	{
		// A zero count is skipped, so no cash update or game message is sent; negative counts
		// still pass through.
		if (count != 0)
		{
			addVitualCash(count);
		}
	}

	public void getAarkiPoints()
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Stores whether the game is in the foreground under the notification manager's
		// IS_ON_FRONT key; onPause writes false under the same key.
		DefaultPreferenceUtil.setBoolean(this, DailyBonusNotificationManager.IS_ON_FRONT, true);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		DefaultPreferenceUtil.setBoolean(this, DailyBonusNotificationManager.IS_ON_FRONT, false);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Countly session tracking runs only on non-Amazon builds, matching the init in onCreate.
		if (!BuildInfo.isAmazonVersion())
			Countly.sharedInstance().onStart();
		FlurryAgent.onStartSession(this);
		FlurryAgent.onStartSession(this);
		FlurryAgent.onStartSession(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
		FlurryAgent.onEndSession(this);
		FlurryAgent.onEndSession(this);
	}

	@Override
    public void onBackPressed() {
		super.onBackPressed();
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	// Runs UI work (toasts, dialogs, purchase verification results) on the main thread
	protected Handler _offerWallHandler = new Handler()
	{
		@Override
		public void handleMessage(final Message msg)
		{
			super.handleMessage(msg);
			Purchase purchase = null;
			switch (msg.what)
			{
			case MSG_SUCCESS:
				ToastUtil.alertLong(UnityAndroidActivity.this, _successMessage);
				break;
			case MSG_SHOW_AARKI:
				break;
			case MSG_SHOW_ADMOB:
				break;
			case MSG_HIDE_ADMOB:
				break;
			case MSG_CHARTBOOST:
				break;
			case MSG_APPLOVIN:
				break;
			case MSG_PAY:
				if (BuildInfo.isAmazonVersion())
				{

				}
				else
				{

				}
				break;
			case MSG_SHOW_GIFT:
				createGiftDialog();
				break;
			case MSG_IMEI_EMPTY:
				// getString here is the private lookup by resource name, not
				// Activity.getString(int).
				ToastUtil.alertShort(currentActivity, getString("gift_id_empty"));
				break;
			case MSG_GIFT_SUCCESSFUL:
				ToastUtil.alertLong(currentActivity, getString("gift_successful"));
				break;
			case MSG_GIFT_FAILED:
				ToastUtil.alertLong(currentActivity, getString("gift_failed"));
				break;
			case MSG_VERIFY_SUCCESS:
				// The verify thread attaches the checked Purchase as msg.obj; consuming it here
				// starts the async consume, and its listener is what credits the game.
				purchase = (Purchase)msg.obj;
				tokenLegalConsumePurchase(purchase);
				hideProgress();
				ToastUtil.alertLong(currentActivity, getString("verify_success"));
				break;
			case MSG_VERIFY_FAILED:
				// On a failed check the purchase is not consumed, so it stays owned on the store
				// side.
				tokenIllegalStopPurchase();
				hideProgress();
				ToastUtil.alertLong(currentActivity, getString("verify_failed"));
				break;
			case MSG_VERIFY_START:
				// Sent by the purchase-finished listener just after it starts the verify thread,
				// so the spinner covers the server check.
				showProgress();
				break;
			}
		}
	};

	public void showAarkiOffer()
	{
		_offerWallHandler.sendEmptyMessage(MSG_SHOW_AARKI);
		Debug.print("show aarki offfer");
	}

	public void trackInit(String flurryKey )
	{
	}

	public void initAdmob( String admobId )
	{

	}

	public void showAdmob()
	{
		_offerWallHandler.sendEmptyMessage(MSG_SHOW_ADMOB);
	}

	public void hideAdmob()
	{
		_offerWallHandler.sendEmptyMessage(MSG_HIDE_ADMOB);
	}

	public void setAdmobPos(int x, int y)
	{

	}

	public void showChartBoost()
	{
		_offerWallHandler.sendEmptyMessage(MSG_CHARTBOOST);
	}

	public void showApplovin()
	{
		_offerWallHandler.sendEmptyMessage(MSG_APPLOVIN);
	}

	public void showTapjoy() {
		// Wrapped in runOnUiThread because the offer-wall call has to run on the main thread,
		// while callers may be on another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OfferWallUtil.showTapjoy();
			}
		});
	}

	public void showSponsorPay() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The app id is read from the manifest meta-data key SPONSORPAY_APP_ID each time
				// the wall is shown.
				OfferWallUtil.showSponsorPay(UnityAndroidActivity.this.getMetaString("SPONSORPAY_APP_ID"));
			}
		});
	}

	public void showBee() {

	}

	public void showYoumi() {

	}

	/**
	 * Adds to the stored cash through DataCache and then tells the game through MsgUtils to pick
	 * up the change; it uses currentActivity rather than this.
	 */
	private void addVitualCash(int count)
	{

		Debug.print("Get virtual in java:" + count);
		DataCache.addVirtualCash(currentActivity, count);
		// 给游戏发消息
		MsgUtils.SendMessage("AddVirtualCash");
	}

	/**
	 * Fills the localized OFFERWALL_GET_points string, looked up by name, with the earned count
	 * passed as a float.
	 */
	public String getSuccessMesage(float count)
	{
		return StringUtil.format(getString("OFFERWALL_GET_points"), count);
	}

	/**
	 * Created lazily by showProgress and reused after that.
	 */
	ProgressDialog _progressDialog;
	public Object lock = new Object();

	/**
	 * Only forwards the item to the handler as MSG_PAY and logs its price, count and pid; store
	 * purchases are started by pay(String).
	 */
	public void pay(PayItem item)
	{
		Message msg = new Message();
		msg.obj = item;
		msg.what = MSG_PAY;
		_offerWallHandler.sendMessage(msg);

		Debug.print("pay===>price:" + item.price + ",count:" + item.count + ","+ item.pid);

	}

	public void recordEvent(String eventName)
	{
		// Each recordEvent overload records a single occurrence; the other variants add a sum, a
		// one-key segmentation map, or both.
		Countly.sharedInstance().recordEvent(eventName, 1);
	}

	public void recordEvent(String eventName, double sum)
	{
		Countly.sharedInstance().recordEvent(eventName, 1, sum);
	}

	public void recordEvent(String eventName, String key, String value)
	{
		// A new one-entry segmentation map is built on every call, so the key and value apply to
		// this event only.
		HashMap<String, String> segmentation = new HashMap<String, String>();
		segmentation.put(key, value);
		Countly.sharedInstance().recordEvent(eventName, segmentation, 1);
	}

	public void recordEvent(String eventName, String key, String value, double sum)
	{
		HashMap<String, String> segmentation = new HashMap<String, String>();
		segmentation.put(key, value);
		Countly.sharedInstance().recordEvent(eventName, segmentation, 1, sum);
	}

	public void adxEvent(String price)
	{

	}

	public void initInmobi(String appId)
	{

	}

	public String _successMessage = "";

	/**
	 * Builds views and a dialog, so it has to run on the main thread; showGiftDialog reaches it
	 * through MSG_SHOW_GIFT. The layout input_text and the view id input are resolved by name at
	 * runtime, so both must exist in this package's resources.
	 */
	public void createGiftDialog()
	{
		LayoutInflater inflator = (LayoutInflater) currentActivity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	    View view = inflator.inflate( getResources ().getIdentifier("input_text", "layout", getPackageName()), null);
		final EditText et = (EditText) view.findViewById( getResources ().getIdentifier("input", "id", getPackageName()));
		new AlertDialog.Builder(currentActivity)
				.setTitle(getString("input_gift_id"))
				.setView(view)
				.setPositiveButton(getString("ok"), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						final String giftID = et.getText().toString();
						// An empty code shows the gift_id_empty toast and never contacts the
						// server.
						if (StringUtil.isNotEmpty(giftID))
						{
							final ProgressDialog progressdialog = new ProgressDialog(currentActivity);
							progressdialog.setMessage("verifing...");
							progressdialog.show();
							// The network lookup runs off the main thread; its outcome comes back
							// as handler toasts.
							new Thread()
							{
								public void run()
								{
									try
									{
										// The server request is keyed by package name, a device
										// UUID and the code the user entered.
										Gift gift = AdsTransport.INSTANCE.getGift(currentActivity.getPackageName(), AndroidUtil.getAndroidUniqueIDUUID(currentActivity) , giftID);
										// For example, type 0 with count 100 sends AddGiftGold
										// with "100" to the Unity receiver; a count of 0 or an
										// unknown type sends nothing but still reports success.
										if (gift.count > 0)
										{
											if (gift.type == GOLD)
											{
												UnityPlayer.UnitySendMessage("AndroidMessageReceiver", "AddGiftGold", gift.count + "");
											}
											else if (gift.type == GEM)
											{
												UnityPlayer.UnitySendMessage("AndroidMessageReceiver", "AddGiftGem", gift.count + "");
											}
										}
										ToastGiftSuccessful();
										progressdialog.dismiss();
									} catch (RpcException e)
									{
										e.printStackTrace();
										ToastGiftFailed();
										progressdialog.dismiss();
									}
								}
							}.start();
						}
						else
						{
							ToastGiftImeiEmpty();
						}
					}
				})
				.setNegativeButton(getString("cancel"), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).show();
	}

	private void ToastGiftImeiEmpty()
	{
		_offerWallHandler.sendEmptyMessage(MSG_IMEI_EMPTY);
	}

	private void ToastGiftSuccessful()
	{
		_offerWallHandler.sendEmptyMessage(MSG_GIFT_SUCCESSFUL);
	}

	private void ToastGiftFailed()
	{
		_offerWallHandler.sendEmptyMessage(MSG_GIFT_FAILED);
	}

	public void showGiftDialog()
	{
		// Routes through the handler so the dialog is built on its thread, whatever thread the
		// game calls from.
		_offerWallHandler.sendEmptyMessage(MSG_SHOW_GIFT);
	}

	/**
	 * Builds a support email whose body puts app version, SDK level, device model and language
	 * below a marker line, and lets the user pick a mail app through a chooser.
	 */
	public void SendMail()
	{
		String UserInfo = "";
		try
		{
			UserInfo = "\n\n\n\n----DO NOT DELETE----\n" + "Version: " + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName + "\n" + "OS Version: " + Build.VERSION.SDK_INT + "\n" + "Device: "
					+ Build.MODEL + "\n" + "Language: " + Locale.getDefault().getLanguage();
		} catch (PackageManager.NameNotFoundException e)
		{
			// If the version lookup fails, the body stays empty and the mail is still offered.
			e.printStackTrace();
		}

		try
		{
			final Intent mailIntent = new Intent(Intent.ACTION_SEND);
			final String[] tos = new String[] {"support@game.example"};

			mailIntent.putExtra(Intent.EXTRA_EMAIL, tos);
			mailIntent.putExtra(Intent.EXTRA_TEXT, UserInfo);
			mailIntent.putExtra(Intent.EXTRA_SUBJECT, ">Zombie Assault<");
			mailIntent.setType("message/rfc822");
			startActivity(Intent.createChooser(mailIntent, "Send"));
		} catch (Exception e)
		{
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Billing results go to IabHelper first. Results it does not claim, any exception it
		// throws, and the case with no helper (Amazon builds, or after onDestroy) all fall back to
		// the default handling.
		if (mHelper != null) {
			try {
				// Pass on the activity result to the helper for handling
				if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
					// not handled, so handle it ourselves (here's where you'd
					// perform any handling of activity results not related to in-app
					// billing...
					super.onActivityResult(requestCode, resultCode, data);
				} else {
					Log.d("eli", "onActivityResult handled by IABUtil.");
				}
			}catch(Exception e){
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Null on Amazon builds and after onDestroy; all four billing listeners check it and return
	 * early when it is null.
	 */
	IabHelper mHelper;
	/**
	 * Set to true only after a successful setup while the helper is still present; until then
	 * pay(String) returns without starting a purchase.
	 */
	private boolean _isPurchaseInited = false;
	/**
	 * Products checked in this order for an owned, unconsumed purchase after setup; only the first
	 * one found is verified in each query.
	 */
	String[] sku = {
			"ft_zas_cash_test",
			"ft_zas_v3_cash_1",
			"ft_zas_v3_cash_2",
			"ft_zas_v3_cash_3",
			"ft_zas_v3_cash_4",
			"ft_zas_v3_cash_5",
			"ft_zas_v3_gold_1",
			"ft_zas_v3_gold_2",
			"ft_zas_v3_gold_3",
			"ft_zas_v3_gold_4",
			"ft_zas_v3_gold_5",
			"ft_zas_v3_special_1",
			"ft_zas_v3_special_2",
			"ft_zas_v3_gold_6"
	};


	/**
	 * Creates the helper with the key from the IAP_KEY meta-data and starts async setup; a failed
	 * setup leaves _isPurchaseInited false, so Google Play purchases stay disabled.
	 */
	public void initPurchase()
	{
		mHelper = new IabHelper(this, getMetaString("IAP_KEY"));
		mHelper.enableDebugLogging(false);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			@Override
			public void onIabSetupFinished(IabResult result)
			{
				if (!result.isSuccess())
				{
				}
				else
				{
					// The activity may be destroyed while setup runs, and onDestroy nulls the
					// helper, so this check comes before any further billing call.
					if (mHelper == null)
					{
						return;
					}
					_isPurchaseInited = true;
					quaryAndConsume();

				}
			}
		});
	}

	/**
	 * Resumes interrupted purchases: it finds the first owned product in sku order and verifies it
	 * on a worker thread, and a passed check then consumes it through the handler. For example, if
	 * both ft_zas_v3_cash_1 and ft_zas_v3_gold_2 are owned, only cash_1 is handled in this pass.
	 */
	public void quaryAndConsume()
	{
		try {
			mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
				@Override
				public void onQueryInventoryFinished(IabResult result, Inventory inv) {
					Log.d("eli", "Query inventory finished.");
					if (mHelper == null) {
						return;
					}
					if (result.isFailure()) {
						Log.d("eli", "Failed to query inventory: " + result);
					} else {
						Log.d("eli", "Query inventory was successful.");
						for (int i = 0; i < sku.length; i ++) {
							if (inv != null) {
								final Purchase purchase = inv.getPurchase(sku[i]);

								if (purchase != null) {
									Log.d("eli", "consume now:" + purchase.getSku());
									new Thread(new Runnable() {
										@Override
										public void run() {
											verifyToken(purchase);

										}
									}).start();
									// Returning here stops after the first owned product, so other
									// owned items wait for the inventory query at the next billing
									// setup.
									return;
								}
							}
						}
					}
				}
			});
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Two-way map between the game's product codes and Google Play SKUs: pay(String) maps a game
	 * code to a SKU, and the consume listener maps the SKU back, for example ft_zas_g_1 to
	 * ft_zas_v3_gold_1 and back.
	 */
	public final Map<String, String> GOOGLE_PLAY_PAYKEY = new HashMap<String, String>() {{
		put("ft_zas_g_1",         "ft_zas_v3_gold_1");
		put("ft_zas_g_2",         "ft_zas_v3_gold_2");
		put("ft_zas_g_3",         "ft_zas_v3_gold_3");
		put("ft_zas_g_4",         "ft_zas_v3_gold_4");
		put("ft_zas_g_5",         "ft_zas_v3_gold_5");
		put("ft_zas_g_6",         "ft_zas_v3_gold_6");

		put("ft_zas_c_1",         "ft_zas_v3_cash_1");
		put("ft_zas_c_2",         "ft_zas_v3_cash_2");
		put("ft_zas_c_3",         "ft_zas_v3_cash_3");
		put("ft_zas_c_4",         "ft_zas_v3_cash_4");
		put("ft_zas_c_5",         "ft_zas_v3_cash_5");

		put("ft_zas_s_1",         "ft_zas_v3_special_1");
		put("ft_zas_s_2",         "ft_zas_v3_special_2");

		put("ft_zas_v3_gold_1",   "ft_zas_g_1");
		put("ft_zas_v3_gold_2",   "ft_zas_g_2");
		put("ft_zas_v3_gold_3",   "ft_zas_g_3");
		put("ft_zas_v3_gold_4",   "ft_zas_g_4");
		put("ft_zas_v3_gold_5",   "ft_zas_g_5");
		put("ft_zas_v3_gold_6",   "ft_zas_g_6");

		put("ft_zas_v3_cash_1",   "ft_zas_c_1");
		put("ft_zas_v3_cash_2",   "ft_zas_c_2");
		put("ft_zas_v3_cash_3",   "ft_zas_c_3");
		put("ft_zas_v3_cash_4",   "ft_zas_c_4");
		put("ft_zas_v3_cash_5",   "ft_zas_c_5");

		put("ft_zas_v3_special_1","ft_zas_s_1");
		put("ft_zas_v3_special_2","ft_zas_s_2");
	}};

	/**
	 * The same two-way mapping for the Amazon store. The numbers do not line up one to one; for
	 * example, ft_zas_g_6 maps to amz_gold_1.
	 */
	public final Map<String, String> AMAZON_PAYKEY = new HashMap<String, String>() {{
		put("ft_zas_g_2",         "amz_gold_2");
		put("ft_zas_g_3",         "amz_gold_3");
		put("ft_zas_g_4",         "amz_gold_4");
		put("ft_zas_g_5",         "amz_gold_5");
		put("ft_zas_g_6",         "amz_gold_1");

		put("ft_zas_c_1",         "amz_cash_1");
		put("ft_zas_c_2",         "amz_cash_2");
		put("ft_zas_c_3",         "amz_cash_3");
		put("ft_zas_c_4",         "amz_cash_4");
		put("ft_zas_c_5",         "amz_cash_5");

		put("ft_zas_s_1",         "amz_special_1");
		put("ft_zas_s_2",         "amz_special_2");

		put("amz_gold_2",   "ft_zas_g_2");
		put("amz_gold_3",   "ft_zas_g_3");
		put("amz_gold_4",   "ft_zas_g_4");
		put("amz_gold_5",   "ft_zas_g_5");
		put("amz_gold_1",   "ft_zas_g_6");

		put("amz_cash_1",   "ft_zas_c_1");
		put("amz_cash_2",   "ft_zas_c_2");
		put("amz_cash_3",   "ft_zas_c_3");
		put("amz_cash_4",   "ft_zas_c_4");
		put("amz_cash_5",   "ft_zas_c_5");

		put("amz_special_1","ft_zas_s_1");
		put("amz_special_2","ft_zas_s_2");
	}};

	public void OnAmazonPaySuccess(String sku)
	{
		// Called with an Amazon SKU and converts it back to the game code before telling Unity;
		// for example, amz_gold_1 becomes ft_zas_g_6.
		UnityPlayer.UnitySendMessage("AndroidMessageReceiver", "PaySuccess", AMAZON_PAYKEY.get(sku));
	}

	/**
	 * Message codes for _offerWallHandler; handleMessage switches on them, so each value must stay
	 * unique.
	 */
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_SHOW_ADMOB = 2;
	private static final int MSG_HIDE_ADMOB = 3;
	private static final int MSG_PAY = 4;
	private static final int MSG_SHOW_AARKI = 7;
	private static final int MSG_CHARTBOOST = 5;
	private static final int MSG_APPLOVIN = 6;
	private static final int MSG_SHOW_GIFT = 8;
	private static final int MSG_IMEI_EMPTY = 9;
	private static final int MSG_GIFT_SUCCESSFUL = 10;
	private static final int MSG_GIFT_FAILED = 11;
	private static final int MSG_VERIFY_SUCCESS = 12;
	private static final int MSG_VERIFY_FAILED = 13;
	private static final int MSG_VERIFY_START = 14;


	/**
	 * A successful purchase is not consumed here. Verification runs on a worker thread, and
	 * consumption happens only after the handler receives MSG_VERIFY_SUCCESS. A failure or a null
	 * helper ends the flow without a message.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		public void onIabPurchaseFinished(IabResult result, final Purchase purchase)
		{
			if (mHelper == null) {
				return;
			}
			if (result.isFailure()) {
				return;
			}
			else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						verifyToken(purchase);
					}
				}).start();
				_offerWallHandler.sendEmptyMessage(MSG_VERIFY_START);
			}
		}
	};

	/**
	 * The game is credited only after a successful consume: the SKU is mapped back to the game
	 * code and sent as PaySuccess, so ft_zas_v3_cash_2 sends ft_zas_c_2.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (mHelper == null) {
				return;
			}
			if (result.isSuccess()) {
				String code = GOOGLE_PLAY_PAYKEY.get(purchase.getSku());
				UnityPlayer.UnitySendMessage("AndroidMessageReceiver", "PaySuccess", code);
			}
		}
	};

	/**
	 * Developer payload passed with every Google Play purchase; nothing in this class changes it
	 * from empty.
	 */
	String payload = "";

	/**
	 * Entry point for purchases by game code. Amazon builds save the SKU as the current purchase
	 * through CheckoutManager and then call PurchasingService. Google Play builds return until
	 * billing setup has finished, then launch the purchase flow, whose result comes back through
	 * onActivityResult.
	 */
	public void pay(String code)
	{
		if (BuildInfo.isAmazonVersion()) {
			String sku = AMAZON_PAYKEY.get(code);

			PayItem p = new PayItem();
			p.pid = sku;
			CheckoutManager.saveCurrentPreference(this, p);
			PurchasingService.purchase(sku);
		}
		else {
			if (!_isPurchaseInited || mHelper == null) {
				return;
			}
			String sku = GOOGLE_PLAY_PAYKEY.get(code);


			try {
				mHelper.launchPurchaseFlow(this, sku, 10001,
						mPurchaseFinishedListener, payload);
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called from the handler on MSG_VERIFY_SUCCESS. If another async billing operation is
	 * running, the consume is only logged and skipped, so the purchase stays owned and is picked
	 * up by the inventory query at the next setup.
	 */
	public void consume(Purchase purchase) {
		try {
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
		}
	}

	// Asks the verification server about the purchase state and reports the result to the handler
	boolean verifyToken(Purchase purchase)
	{
		try {
			// A null purchase reports failure, so the handler still hides any spinner.
			if(purchase == null) {
				_offerWallHandler.sendEmptyMessage(MSG_VERIFY_FAILED);
				return false;
			}
			// Both callers in this class run it on a worker thread because it makes a network
			// request. The path carries the SKU and the purchase token; for example, SKU
			// ft_zas_v3_gold_1 with token abc gives /game/Buy/ft_zas_v3_gold_1/abc.
			String getURL = "http://verify.example:8181/game/Buy/"
					+ purchase.getSku() + "/" + purchase.getToken();
			HttpRequester requester = new HttpRequester();
			HttpRespons hr = null;
			try {
				hr = requester.sendGet(getURL);
				if (hr == null) {
					return false;
				};
			} catch (IOException e) {
				Log.e("eli", "FT NetWork Error!!");
				_offerWallHandler.sendEmptyMessage(MSG_VERIFY_FAILED);
				return true;
			}
			JSONObject jsonObjt = new JSONObject(hr.getContent());
			// The verdict needs both fields. A purchaseState of 1 fails; otherwise a
			// consumptionState of 0 passes and the Purchase travels with the message, and any
			// other value fails. For example, 0 and 0 give MSG_VERIFY_SUCCESS, while 0 and 1 give
			// MSG_VERIFY_FAILED.
			if (!jsonObjt.isNull("purchaseState") && !jsonObjt.isNull("consumptionState")) {
				if ((jsonObjt.getInt("purchaseState")) == 1) {
					_offerWallHandler.sendEmptyMessage(MSG_VERIFY_FAILED);
				} else {
					if ((jsonObjt.getInt("consumptionState")) == 0) {
						Message m = new Message();
						m.what = MSG_VERIFY_SUCCESS;
						m.obj = purchase;
						_offerWallHandler.sendMessage(m);
						return true;
					} else {
						_offerWallHandler.sendEmptyMessage(MSG_VERIFY_FAILED);
					}
				}
			} else {
				_offerWallHandler.sendEmptyMessage(MSG_VERIFY_FAILED);
			}
		}catch (Exception e){
			Log.e("eli", e.getMessage());
			_offerWallHandler.sendEmptyMessage(MSG_VERIFY_FAILED);
		}

		return false;
	}

	/**
	 * Runs on the handler's thread after a passed check; a null purchase is ignored.
	 */
	void tokenLegalConsumePurchase(Purchase purchase){
		Log.d("eli", "onPurchaseFinished success");
		if(purchase != null)
		{
			consume(purchase);
		}
	}

	void tokenIllegalStopPurchase(){
		Log.d("eli", "Error purchasing. Authenticity verification failed.");
	}

	/**
	 * Resolves a string resource by name, such as verify_success, in this package; an unknown name
	 * gives id 0, and getString(int) throws for that id.
	 */
	private String getString(String id)
	{
		String packageName = getPackageName();
		int resId = getResources().getIdentifier(id, "string", packageName);
		return getString(resId);
	}

	public void onAvailableChange(boolean available) {

	}

	/**
	 * While the offer wall is visible the game's panel events are disabled, and hiding it enables
	 * them again; both messages are sent from the UI thread.
	 */
	public void onVisibleChange(final boolean visible, boolean isGameWall) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("SDM", "onVisibleChange:" + visible);
				if (visible) {
					UnityPlayer.UnitySendMessage("AndroidMessageReceiver", "disablePanelEvent", "");
				}  else {
					UnityPlayer.UnitySendMessage("AndroidMessageReceiver", "enablePanelEvent", "");
				}
			}
		});


	}

	public boolean onGameWallWillClose() {
		Log.e("SDM", "onGameWallWillClose");
		return true;
	}

	public void onReportingId(String reportingId, long reportingIdTs) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("SDM", "onNewIntent(intent=" + intent + ")");
		super.onNewIntent(intent);
	}

	public void onAdAvailable(Intent intent) {
		// Starts the offer's intent for a result on the UI thread through StartActivityTask.
		runOnUiThread(new StartActivityTask(this, intent));
	}

	public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
		Log.e("SDM", "onGetCurrencyBalanceResponse:" +currencyName + "|"+ balance);
	}

	/**
	 * Credits the amount through addVirtualCoins, which skips zero, prepares the success text, and
	 * toasts it only when the amount is positive. For example, 25 credits 25 and shows the
	 * formatted message, while 0 shows nothing but still overwrites _successMessage.
	 */
	public void onEarnedCurrency(String currencyName, int amount) {
		Log.e("SDM", "onEarnedCurrency" + currencyName + "|" + amount);
		addVirtualCoins(amount);
		_successMessage = getSuccessMesage(amount);
		if(amount > 0)
			notifyGetSuccess();
	}

	public void onGetCurrencyBalanceResponseFailure(String error) {
		Log.e("SDM", "onGetCurrencyBalanceResponseFailure:" +error);

	}
}
