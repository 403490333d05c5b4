/*
 * Robolectric tests of the offer walls. Each test launches the activity with both Tapjoy
 * placements cleared, makes a show or currency call, and lets the looper and background threads
 * settle. It then checks the log, the started intent, the cached cash, the message to the game or
 * the last toast. Tapjoy placement content is expected only after initTapjoy.
 */
package com.solbelor.unityandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.tapjoy.Tapjoy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
	private UnityAndroidActivity activity;

	@Before
	public void start() {
		// Cleared before launch so no placement is left over, which the first test needs in order
		// to see showOffers before Tapjoy connects.
		OfferWallUtil.offerwallPlacement = null;
		OfferWallUtil.directPlayPlacement = null;
		activity = TestSupport.launch().get();
	}

	@Test
	public void showTapjoyShowsTheOfferWallPlacementOnceConnected() throws Exception {
		activity.showTapjoy();
		TestSupport.settle();
		assertTrue(TestSupport.logged("Tapjoy", "showOffers"));

		OfferWallUtil.initTapjoy("YOUR_TAPJOY_ID", "YOUR_TAPJOY_KEY");
		TestSupport.settle();
		activity.showTapjoy();
		TestSupport.settle();

		assertTrue(TestSupport.logged("Tapjoy", "showContent OfferWall"));
		// A count of 1 shows that after connecting, the second call used showContent and did not
		// log showOffers again.
		assertEquals(1, TestSupport.count("Tapjoy", "showOffers"));
	}

	@Test
	public void showTJVideoShowsTheDirectPlayPlacement() throws Exception {
		OfferWallUtil.initTapjoy("YOUR_TAPJOY_ID", "YOUR_TAPJOY_KEY");
		TestSupport.settle();

		OfferWallUtil.showTJVideo();
		TestSupport.settle();

		assertTrue(TestSupport.logged("Tapjoy", "showContent DirectPlay"));
	}

	@Test
	public void showSponsorPayOpensTheOfferWall() throws Exception {
		activity.showSponsorPay();
		TestSupport.settle();

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(OfferWallRequester.ACTION_OFFER_WALL, started.intent.getAction());
		// The app must start the stub's offer-wall intent for a result with request code 8795.
		assertEquals(8795, started.requestCode);
	}

	@Test
	public void fyberCoinsReachTheStoreAndTheGame() throws Exception {
		// The stub server holds these coins until a currency request claims them, so exactly 25
		// should be credited.
		VirtualCurrencyRequester.awardCoins(25);

		OfferWallUtil.getOfferWallPoints("YOUR_SECURITY_TOKEN", "YOUR_SPONSORPAY_APP_ID");
		TestSupport.settle();

		assertEquals(25, DataCache.getVirtualCash());
		assertTrue(TestSupport.gameHeard("AddVirtualCash", ""));
		assertEquals("You got 25 coins!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapjoyEarnedCurrencyReachesTheStoreAndTheGame() throws Exception {
		OfferWallUtil.initTapjoy("YOUR_TAPJOY_ID", "YOUR_TAPJOY_KEY");
		TestSupport.settle();
		Tapjoy.awardCurrency(40);

		OfferWallUtil.getOfferWallPoints("YOUR_SECURITY_TOKEN", "YOUR_SPONSORPAY_APP_ID");
		TestSupport.settle();

		assertEquals(40, DataCache.getVirtualCash());
		assertTrue(TestSupport.gameHeard("AddVirtualCash", ""));
		assertEquals("You got 40 coins!", ShadowToast.getTextOfLatestToast());
		// No SDM failure log means the Tapjoy balance query did not fail along the way.
		assertFalse(TestSupport.logged("SDM", "onGetCurrencyBalanceResponseFailure"));
	}
}
