/*
 * Robolectric tests of buying through the Amazon store: a paid purchase must reach the game as
 * PaySuccess and be stored as the current item, and an unpaid one must not reach the game at all.
 */
package com.solbelor.unityandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.amazon.device.iap.PurchasingService;
import com.solbelor.unityandroid.constant.BuildInfo;
import com.solbelor.unityandroid.pay.CheckoutManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmazonPurchaseTest {

	@Before
	public void amazonBuild() {
		// Switches the app to its Amazon build path before each launch.
		BuildInfo.amazonVersion = true;
	}

	@After
	public void googlePlayBuild() {
		// The flag and the paid state are static, so they are reset here or they would leak into
		// later tests.
		BuildInfo.amazonVersion = false;
		PurchasingService.setPaid("amz_cash_1", false);
	}

	@Test
	public void paidPurchaseTellsTheGameAndStoresTheItem() throws Exception {
		PurchasingService.setPaid("amz_cash_1", true);
		UnityAndroidActivity activity = TestSupport.launch().get();

		activity.pay("ft_zas_c_1");

		TestSupport.await(() -> TestSupport.gameHeard("PaySuccess", "ft_zas_c_1"));
		// The game's item id ft_zas_c_1 is bought as the store id amz_cash_1.
		assertEquals("amz_cash_1", CheckoutManager.getCurrentItemFromStorage(activity).pid);
	}

	@Test
	public void unpaidPurchaseTellsTheGameNothing() throws Exception {
		UnityAndroidActivity activity = TestSupport.launch().get();

		activity.pay("ft_zas_c_1");

		TestSupport.settle();
		assertFalse(TestSupport.logged("Unity", "PaySuccess"));
	}
}
