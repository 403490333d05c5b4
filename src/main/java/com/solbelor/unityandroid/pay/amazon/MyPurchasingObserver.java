package com.solbelor.unityandroid.pay.amazon;

import android.content.Context;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.solbelor.unityandroid.UnityAndroidActivity;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Amazon IAP listener. Only a successful purchase is passed to the activity. The other callbacks
 * log results or store user data.
 */
public class MyPurchasingObserver implements PurchasingListener {
	private static final String TAG = "Amazon-IAP";

	private Context _ctx;

	
	public UnityAndroidActivity unityAndroidActivity;

	/**
	 * This activity receives OnAmazonPaySuccess, so it must be non-null before any purchase
	 * response arrives.
	 */
	public MyPurchasingObserver(UnityAndroidActivity unityAndroidActivity) {

		this.unityAndroidActivity = unityAndroidActivity;
	}

	/**
	 * Data for the current user.
	 */
	public String currentUserId = null;
	/**
	 * Both fields stay null until a successful user data response arrives.
	 */
	public String currentMarketplace = null;

	/**
	 * Logs the unavailable SKUs and the details of each returned product.
	 * 
	 * @param response
	 *            contains data regarding the product(s).
	 */
	public void onProductDataResponse(final ProductDataResponse response) {
		final ProductDataResponse.RequestStatus status = response
				.getRequestStatus();
		// There is no default branch, so any status other than SUCCESSFUL or FAILED is ignored.
		switch (status) {
		case SUCCESSFUL:
			final Set<String> unavailableSkus = response.getUnavailableSkus();
			for (final String s : unavailableSkus) {
				Log.v(TAG, "Unavailable SKU:" + s);
			}

			final Map<String, Product> productData = response.getProductData();
			for (final String key : productData.keySet()) {
				final Product product = productData.get(key);
				Log.v(TAG, String.format(
						"Product: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
						product.getTitle(), product.getProductType(),
						product.getSku(), product.getPrice(),
						product.getDescription()));
			}
			break;

		case FAILED:
			Log.v(TAG, "ProductDataRequestStatus: FAILED");
			break;
		}
	}

	/**
	 * Stores the user id and marketplace of the current user when the
	 * request succeeds.
	 * 
	 * @param response
	 *            contains the userId and marketplace of the current user.
	 */
	public void onUserDataResponse(final UserDataResponse response) {
		final UserDataResponse.RequestStatus status = response
				.getRequestStatus();

		switch (status) {
		case SUCCESSFUL:
			currentUserId = response.getUserData().getUserId();
			currentMarketplace = response.getUserData().getMarketplace();

			break;
		// On failure the previously stored user id and marketplace are kept, not cleared.
		case FAILED:
		case NOT_SUPPORTED:
			break;
		}
	}

	/**
	 * Receives the purchases the user has made in the past.
	 * 
	 * @param response
	 *            contains the list of receipts of the user.
	 */
	public void onPurchaseUpdatesResponse(
			final PurchaseUpdatesResponse response) {

		final PurchaseUpdatesResponse.RequestStatus status = response
				.getRequestStatus();
		switch (status) {
		case SUCCESSFUL:

			final List<Receipt> receiptList = response.getReceipts();
			for (final Receipt receipt : receiptList) {

				receipt.getReceiptId();
				response.getUserData().getUserId();
			}

			break;

		case FAILED:
		case NOT_SUPPORTED:

			break;
		}

	}

	/**
	 * Notifies the activity of the purchased SKU when a purchase succeeds.
	 * 
	 * @param response
	 *            contains information about the initiated purchase.
	 */
	public void onPurchaseResponse(final PurchaseResponse response) {
		final PurchaseResponse.RequestStatus status = response
				.getRequestStatus();
		// Only SUCCESSFUL reaches the activity. Every other status is dropped without any callback
		// or log.
		if (status == PurchaseResponse.RequestStatus.SUCCESSFUL) {
			final Receipt receipt = response.getReceipt();
			receipt.getReceiptId();
			response.getUserData().getUserId();

			// The SKU is the only purchase data passed on. The receipt id and user id are not
			// forwarded.
			unityAndroidActivity.OnAmazonPaySuccess(receipt.getSku());
		}
	}
}
