/*
 * Robolectric tests of the game activity's smaller features: gift codes entered in a dialog,
 * install and active-user reports, the icon cache, banner click reports, the support mail, panel
 * visibility messages, the install referrer, stored cash and Countly events. Each test launches a
 * fresh activity first and waits on TestSupport for asynchronous results to show up as toasts,
 * logs or messages to the game.
 */
package com.solbelor.unityandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.ads.model.Gift;
import com.solbelor.unityandroid.net.NetUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftAndReportsTest {
	private UnityAndroidActivity activity;

	@Before
	public void start() {
		activity = TestSupport.launch().get();
	}

	/**
	 * Looks a string resource up by name, so the test does not reference the app's generated R
	 * class.
	 */
	private String string(String name) {
		return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
	}

	/** The player opens the gift dialog, types the code and presses OK. */
	private void enterGiftCode(String code) throws Exception {
		activity.showGiftDialog();
		TestSupport.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string("input_gift_id"), shadowOf(dialog).getTitle());
		// The input field is found by its resource name in the dialog's layout.
		EditText input = dialog.findViewById(activity.getResources().getIdentifier("input", "id", activity.getPackageName()));
		input.setText(code);
		// Pressing OK is what submits the typed code.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void goldGiftCodeGivesTheGameGold() throws Exception {
		// Registers GOLD-100 with AdsTransport so that redeeming it yields 100 gold.
		AdsTransport.INSTANCE.putGift("GOLD-100", new Gift(0, 100));

		enterGiftCode("GOLD-100");

		TestSupport.await(() -> string("gift_successful").equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(TestSupport.gameHeard("AddGiftGold", "100"));
	}

	@Test
	public void unknownGiftCodeShowsGiftFailed() throws Exception {
		enterGiftCode("NO-SUCH-CODE");

		TestSupport.await(() -> string("gift_failed").equals(ShadowToast.getTextOfLatestToast()));
		// An unknown code must not send any AddGift message to the game.
		assertFalse(TestSupport.logged("Unity", "AddGift"));
	}

	@Test
	public void emptyGiftCodeAsksForOne() throws Exception {
		enterGiftCode("");

		TestSupport.await(() -> string("gift_id_empty").equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void laterRunReportsAnActiveUser() throws Exception {
		// Waits for the launch's own install report first, so the count below sees only that one.
		TestSupport.await(() -> TestSupport.logged("AdsTransport", "install "));

		NetUtils.SubmitGameStart();

		TestSupport.await(() -> TestSupport.logged("AdsTransport", "active user " + activity.getPackageName()));
		// Starting the game again reports an active user but no second install.
		assertEquals(1, TestSupport.count("AdsTransport", "install "));
	}

	@Test
	public void iconIsDownloadedOnceThenServedFromTheCache() throws Exception {
		// Serves the app's own icon PNG from a local server.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
		AtomicInteger requests = new AtomicInteger();
		// Port 0 takes any free loopback port, read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/icons/", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		String url = "http://localhost:" + server.getAddress().getPort() + "/icons/zombie.png";

		assertNotNull(NetUtils.getIcon(url));
		// With the server stopped, the second call can only succeed from the cache.
		server.stop(0);
		assertNotNull(NetUtils.getIcon(url));

		// Exactly one request reached the server across both calls.
		assertEquals(1, requests.get());
		// The cached copy lives under external storage at CACHE_ICON_ROOT plus the file name.
		assertTrue(new File(Environment.getExternalStorageDirectory(), NetUtils.CACHE_ICON_ROOT + "zombie.png").exists());
	}

	@Test
	public void clickOnABannerIsReported() throws Exception {
		NetUtils.submitClickBanner("com.example.othergame");

		TestSupport.await(() -> TestSupport.logged("AdsTransport", "click com.example.othergame type " + NetUtils.ADS_TYPE_BANNER));
	}

	@Test
	public void sendMailOpensAChooserForASupportMail() {
		activity.SendMail();

		// The mail intent is wrapped in a chooser and read back from its EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] {"support@game.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version: 1.0"));
	}

	@Test
	public void panelVisibilityReachesTheGame() throws Exception {
		// Showing then hiding the panel should each reach the game as one message; the order
		// between them is not checked.
		activity.onVisibleChange(true, false);
		activity.onVisibleChange(false, false);
		TestSupport.settle();

		assertTrue(TestSupport.gameHeard("disablePanelEvent", ""));
		assertTrue(TestSupport.gameHeard("enablePanelEvent", ""));
	}

	@Test
	public void installReferrerReachesTheTracker() throws Exception {
		// Sends the store's install-referrer broadcast with a referrer extra.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
		TestSupport.settle();

		assertTrue(TestSupport.logged("AdX", "install referrer utm_source=test"));
	}

	@Test
	public void storedCashAndPayItemConfirmationAreKept() {
		DataCache.addAarkiCash(activity, 30);
		// Cash adds up, negatives included: 30 + (-5) = 25, and clearing resets it to 0.
		DataCache.addAarkiCash(activity, -5);
		assertEquals(25, DataCache.getAarkiCash());
		DataCache.clearAarkiCash();
		assertEquals(0, DataCache.getAarkiCash());

		// A launched game starts with its pay item confirmed until unconfirmPayItem is called.
		assertTrue(DataCache.isPayItemConfirmed());
		DataCache.unconfirmPayItem(activity);
		assertFalse(DataCache.isPayItemConfirmed());
	}

	@Test
	public void eventsGoToCountly() {
		activity.recordEvent("level_done", "level", "3", 1.5);

		// One event with segmentation level=3, count 1 and sum 1.5.
		assertTrue(TestSupport.logged("Countly", "event level_done {level=3} count 1 sum 1.5"));
	}
}
