/*
 * Robolectric tests of Google Play purchases that the app checks with a verification server before
 * reporting them. A local HTTP server answers with a purchase state and a consumption state, and
 * IabHelper's paid flag decides whether the store reports the item as bought. Cases covered:
 * accepted, refused, unpaid, and a purchase left owned after a network error that is finished at
 * the next launch.
 */
package com.solbelor.unityandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solbelor.unityandroid.util.IabHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPurchaseTest {
	/**
	 * Store SKU that the game's item ft_zas_g_1 is bought as.
	 */
	private static final String SKU = "ft_zas_v3_gold_1";
	private HttpServer verifyServer;

	/** The verification server at verify.example:8181 (loopback in tests), answering every purchase alike. */
	private void serveVerification(int purchaseState, int consumptionState) throws Exception {
		// Binds the fixed port 8181 on loopback, so each test must stop the server or the next
		// bind fails.
		verifyServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8181), 0);
		verifyServer.createContext("/game/Buy/", exchange -> {
			byte[] body = ("{\"purchaseState\":" + purchaseState + ",\"consumptionState\":" + consumptionState + "}")
					.getBytes(StandardCharsets.UTF_8);
			// Only paths for this SKU get 200; any other path gets 404 with the same body.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/game/Buy/" + SKU + "/") ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		verifyServer.start();
	}

	@After
	public void tearDown() {
		if (verifyServer != null) {
			verifyServer.stop(0);
		}
		// The paid flag is static, so it is cleared after every test.
		IabHelper.setPaid(SKU, false);
	}

	@Test
	public void verifiedPurchaseIsConsumedAndTheGameHearsPaySuccess() throws Exception {
		// States 0 and 0 are expected to count as an accepted purchase, leading to PaySuccess and
		// a consume.
		serveVerification(0, 0);
		IabHelper.setPaid(SKU, true);
		UnityAndroidActivity activity = TestSupport.launch().get();

		activity.pay("ft_zas_g_1");

		TestSupport.await(() -> TestSupport.gameHeard("PaySuccess", "ft_zas_g_1"));
		assertTrue(TestSupport.logged("IabHelper", "consumed " + SKU));
		assertEquals(activity.getString(R_string(activity, "verify_success")), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedPurchaseShowsVerifyFailedAndTellsTheGameNothing() throws Exception {
		// A purchase state of 1 is expected to be refused, so verify_failed is shown.
		serveVerification(1, 0);
		IabHelper.setPaid(SKU, true);
		UnityAndroidActivity activity = TestSupport.launch().get();

		activity.pay("ft_zas_g_1");

		TestSupport.await(() -> activity.getString(R_string(activity, "verify_failed")).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(TestSupport.gameHeard("PaySuccess", "ft_zas_g_1"));
	}

	@Test
	public void unpaidPurchaseTellsTheGameNothing() throws Exception {
		UnityAndroidActivity activity = TestSupport.launch().get();

		activity.pay("ft_zas_g_1");

		TestSupport.settle();
		assertFalse(TestSupport.logged("Unity", "PaySuccess"));
		// Without a purchase not even a toast appears.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void purchaseLeftOwnedIsVerifiedAndConsumedAtTheNextStart() throws Exception {
		IabHelper.setPaid(SKU, true);
		UnityAndroidActivity first = TestSupport.launch().get();
		first.pay("ft_zas_g_1");
		// No verification server yet: the network error leaves the purchase owned.
		TestSupport.await(() -> TestSupport.logged("eli", "FT NetWork Error!!"));
		TestSupport.settle();
		assertFalse(TestSupport.logged("Unity", "PaySuccess"));

		// With the server up, the second launch is expected to find the owned purchase, verify it
		// and consume it.
		serveVerification(0, 0);
		TestSupport.launch();

		TestSupport.await(() -> TestSupport.gameHeard("PaySuccess", "ft_zas_g_1"));
		assertTrue(TestSupport.logged("IabHelper", "consumed " + SKU));
	}

	private static int R_string(UnityAndroidActivity activity, String name) {
		return activity.getResources().getIdentifier(name, "string", activity.getPackageName());
	}
}
