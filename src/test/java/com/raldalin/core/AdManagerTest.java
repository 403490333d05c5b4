package com.raldalin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adcolony.sdk.AdColony;
import com.solbelor.unityandroid.TestSupport;
import com.vungle.publisher.VunglePub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	private static final String ZONE = "YOUR_ADCOLONY_ZONE_ID";
	private static final String PLACEMENT = "YOUR_VUNGLE_PLACEMENT_ID";

	/**
	 * Holds isSkipped from each completion, in order.
	 */
	private final List<Boolean> completions = new CopyOnWriteArrayList<Boolean>();

	/**
	 * Fill state is static in the SDKs, so each test restores it for the next test.
	 */
	@After
	public void refill() {
		AdColony.setZoneFilled(ZONE, true);
		VunglePub.getInstance().setPlacementFilled(PLACEMENT, true);
	}

	/** The game starts, its AdManager preloads the networks, then the game asks for a video. */
	private AdManager showVideo() throws Exception {
		AdManager adManager = AdManager.getInstance(TestSupport.launch().get());
		// Lets the preload finish before the ask, so the first show finds a loaded ad.
		TestSupport.settle();
		adManager.showVideo(completions::add);
		TestSupport.settle();
		return adManager;
	}

	@Test
	public void adColonyPlaysAVideoEachTimeItFills() throws Exception {
		AdManager adManager = showVideo();
		// The shown ad is spent, so the second ask reloads it from AdColony and plays the new one.
		adManager.showVideo(completions::add);
		TestSupport.settle();

		// Both videos ran to their reward, so each completion reports false.
		assertEquals(List.of(false, false), completions);
		assertEquals(2, TestSupport.count("AdColony", "show " + ZONE));
		// Vungle never plays while AdColony fills.
		assertEquals(0, TestSupport.count("Vungle", "play"));
	}

	@Test
	public void vunglePlaysEachVideoWhenAdColonyCannotFill() throws Exception {
		AdColony.setZoneFilled(ZONE, false);

		AdManager adManager = showVideo();
		// The played placement is spent, so the second ask loads it again and plays it.
		adManager.showVideo(completions::add);
		TestSupport.settle();

		assertEquals(List.of(false, false), completions);
		assertEquals(2, TestSupport.count("Vungle", "play " + PLACEMENT));
		// The preload and each show ask five times before giving up.
		assertEquals(15, TestSupport.count("AdColony", "request " + ZONE));
	}

	@Test
	public void vungleInitIsRetriedAfterFailingAndNobodyPlays() throws Exception {
		AdColony.setZoneFilled(ZONE, false);
		VunglePub.getInstance().setPlacementFilled(PLACEMENT, false);

		showVideo();

		// No network played, so the listener was never called.
		assertEquals(List.of(), completions);
		// Init is tried five times at the preload and five times when AdColony hands the show over.
		assertEquals(10, TestSupport.count("Vungle", "init "));
		// The chain ran to its end without a player.
		assertTrue(TestSupport.logged("AdManager", "no other network"));
	}
}
