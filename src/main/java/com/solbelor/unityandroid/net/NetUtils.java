/*
 * Loads ad icons through a disk cache under external storage, downloading and saving them as PNG
 * on a miss. It also reports ad clicks, installs and active users through AdsTransport. A
 * preference flag decides whether SubmitGameStart sends an install record or an active-user
 * record, and uploadInstallRecord clears that flag once its report goes through. Click reports are
 * skipped in paid builds and run on their own thread.
 */
package com.solbelor.unityandroid.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.util.StringUtil;
import com.solbelor.unityandroid.UnityAndroidActivity;
import com.solbelor.util.AndroidUtil;
import com.solbelor.util.BuildUtil;
import com.solbelor.util.IOUtil;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class NetUtils {
	/**
	 * These ad-type codes are passed as submitClick's type, one for each of the three submitClick
	 * wrappers.
	 */
	public static final int ADS_TYPE_FEATURE = 0;
	public static final int ADS_TYPE_BANNER = 1;
	public static final int ADS_TYPE_MORE = 2;

	/**
	 * This preference key reads true, the default when unset, until an install record has been
	 * sent.
	 */
	public static final String BANNER_AD_FIRST_RUN = "banner_ad_first_run";

	public static final String CACHE_ROOT = "/.gameAd/";
	public static final String CACHE_ICON_ROOT = "/.gameAd/icon/";

	/**
	 * Returns null for a null or empty url. On a cache miss the icon is downloaded and saved, but
	 * saveIcon skips a null bitmap, so a failed download returns null and leaves no file.
	 */
	public static Bitmap getIcon(String url) {

		Bitmap result = null;
		if (StringUtil.isEmpty(url)) {
			return null;
		}

		// The cache name is the text after the last slash, so "a/b/c.png" becomes "c.png". Two
		// urls with the same last segment therefore share one file. With no slash, lastIndexOf
		// gives -1, so the whole url is the name.
		String iconName = url.substring(url.lastIndexOf("/") + 1);

		result = getIconFromDisk(iconName);

		if (result == null) {
			result = returnBitmap(url);
			saveIcon(iconName, result);
		}

		return result;
	}

	public static Bitmap getIconFromDisk(String iconName) {
		String filePath = Environment.getExternalStorageDirectory()
				+ CACHE_ICON_ROOT + iconName;

		File file = new File(filePath);

		// The parent directory is ensured before the existence check, on reads as well as writes.
		IOUtil.ensureDirExists(file);

		if (file.exists()) {
			// decodeFile can still return null if the cached file cannot be decoded.
			return BitmapFactory.decodeFile(filePath);
		}

		return null;
	}

	/**
	 * Replaces any existing file by deleting it, recreating it and writing the bitmap as PNG.
	 * IOExceptions are printed, not thrown, and the stream is closed in finally.
	 */
	public final static void saveIcon(String iconName, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}

		String filePath = Environment.getExternalStorageDirectory()
				+ CACHE_ICON_ROOT + iconName;

		File file = new File(filePath);

		IOUtil.ensureDirExists(file);

		FileOutputStream fos = null;
		try {
			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Every failure, including OutOfMemoryError and a non-HTTP url failing the cast, is printed
	 * and yields null. The stream and connection are released in finally whichever path is taken.
	 */
	private static Bitmap returnBitmap(String url) {
		URL fileUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;

		try {
			fileUrl = new URL(url);
			conn = (HttpURLConnection) fileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			System.gc();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * The RPC runs on a new thread, so the caller is not blocked. Language is the default locale's
	 * display name, such as "English", and country is its country code, such as "US". An
	 * RpcException is printed and the click is lost.
	 */
	public static void submitClick(final Context ctx, final String morePackageName,
			final int type) {
		if (!BuildUtil.isPaidMode()) {
			Thread t = new Thread() {
				@Override
				public void run() {
					try {
						String language = Locale.getDefault()
								.getDisplayLanguage();
						String country = Locale.getDefault()
								.getCountry();
						AdsTransport.INSTANCE.submitClick(ctx.getPackageName(),
								AndroidUtil.getAndroidUniqueIDUUID(ctx),
								morePackageName, type, language, country);
					} catch (RpcException e) {
						e.printStackTrace();
					}
				}
			};
			t.start();
		}
	}

	public static void submitClickFeature(final String featurePackageName) {

		// If no current activity is set, the click is dropped without any report.
		Context ctx = UnityAndroidActivity.currentActivity;
		if (ctx != null) {
			submitClick(ctx, featurePackageName, ADS_TYPE_FEATURE);
		}
	}

	public static void submitClickBanner(final String bannerPackageName) {

		Context ctx = UnityAndroidActivity.currentActivity;
		if (ctx != null) {
			submitClick(ctx, bannerPackageName, ADS_TYPE_BANNER);
		}
	}

	public static void submitClickMore(final String morePackageName) {

		Context ctx = UnityAndroidActivity.currentActivity;
		if (ctx != null) {
			submitClick(ctx, morePackageName, ADS_TYPE_MORE);
		}
	}

	/**
	 * Runs the RPC on the caller's thread; SubmitGameStart calls it from a worker thread.
	 */
	public static void uploadActiveUserRecord(Context ctx) {
		try {
			String language = Locale.getDefault().getDisplayLanguage();

			String country = Locale.getDefault().getCountry();

			AdsTransport.INSTANCE.submitActiveUser(ctx.getPackageName(),
					AndroidUtil.getAndroidUniqueIDUUID(ctx), language, country);
		} catch (RpcException e) {
			e.printStackTrace();
		}
	}

	public static void uploadInstallRecord(Context ctx) {
		try {

			String language = Locale.getDefault().getDisplayLanguage();

			String country = Locale.getDefault().getCountry();

			AdsTransport.INSTANCE.submitInstall(ctx.getPackageName(),
					AndroidUtil.getAndroidUniqueIDUUID(ctx), language, country);

			// The flag is cleared only after submitInstall returns without throwing. A failed
			// install report therefore keeps the user first-run, so the next SubmitGameStart sends
			// the install again.
			DefaultPreferenceUtil.setBoolean(ctx, BANNER_AD_FIRST_RUN, false);
		} catch (RpcException e) {
			e.printStackTrace();
		}
	}

	private static boolean isFirstUser(Context ctx) {

		// Returns true when the key has never been written.
		return DefaultPreferenceUtil.getBoolean(ctx, BANNER_AD_FIRST_RUN, true);
	}

	public static void SubmitGameStart()
	{
		Thread t = new Thread(){
			@Override
			public void run()
			{
				// currentActivity is read when the thread runs, not when SubmitGameStart is
				// called.
				Context ctx = UnityAndroidActivity.currentActivity;
				if (isFirstUser(ctx)) {
					uploadInstallRecord(ctx);
				} else {
					uploadActiveUserRecord(ctx);
				}
			}
		};

		t.start();
	}
}
