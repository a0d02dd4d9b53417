// Stand-in for the in-app billing helper (outside code that cannot be had here), which talks to
// the Google Play billing service. That service is not here, so the helper answers unpaid: setup
// and every operation report billing as unavailable, and no purchase ever succeeds.
// Test code alone may set IabHelper.paid; then setup succeeds, a query lists each queried product
// id (its title is the id; no price is known), and purchases and consumes succeed.
// Results come back on the main thread, as the helper's do, and none once the helper is disposed.
package com.welvivio.inapppurchase.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	/** Set by test code only (nothing in the app sets it): true lets purchases succeed. */
	public static boolean paid = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean disposed = false;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		final IabResult result = answer("Setup successful.");
		post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(result);
			}
		});
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		final IabResult result = answer("Inventory refresh successful.");
		final Inventory inventory = result.isSuccess() ? new Inventory() : null;
		if (inventory != null && querySkuDetails) {
			for (String sku : moreSkus) {
				inventory.mSkuMap.put(sku, new SkuDetails(sku, sku, ""));
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(result, inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		final IabResult result = answer("Success");
		final Purchase purchase = result.isSuccess() ? new Purchase(sku, extraData) : null;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onIabPurchaseFinished(result, purchase);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IabResult result = answer("Successful consume of sku " + purchase.getSku());
		post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	/** No purchase activity is ever started here, so no activity result is the helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Operations here never refuse one another, so there is no pending one to clear. */
	public void flagEndAsync() {
	}

	public void dispose() {
		disposed = true;
	}

	private IabResult answer(String successMessage) {
		if (paid) {
			return new IabResult(BILLING_RESPONSE_RESULT_OK, successMessage);
		}
		return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
				"Billing service unavailable on device.");
	}

	private void post(final Runnable callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!disposed) {
					callback.run();
				}
			}
		});
	}
}
