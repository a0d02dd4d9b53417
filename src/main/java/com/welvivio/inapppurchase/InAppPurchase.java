/*
 * Lists in-app products in a horizontal strip and runs their purchase and consumption through
 * IabHelper. onCreateView creates the helper and starts setup, and only a successful setup calls
 * queryItems. queryItems fetches details for IAP_Item.list and inflates a tile per product showing
 * its title and price. Tapping a tile records the product id in purchasingItemID and launches the
 * purchase flow. A purchase matching that id is then consumed while a waiting dialog shows, and
 * the consume callback dismisses it.
 */
package com.welvivio.inapppurchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.welvivio.inapppurchase.util.IabHelper;
import com.welvivio.inapppurchase.util.IabResult;
import com.welvivio.inapppurchase.util.Inventory;
import com.welvivio.inapppurchase.util.Purchase;
import com.welvivio.inapppurchase.util.SkuDetails;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class InAppPurchase extends SFragment {
	private static final String TAG = "InAppPurchase" //$NON-NLS-1$
			;

	private SActivity getSActivity() {
		return (SActivity) getActivity();
	}

	public TextView itemsList;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.inapp_purchase, container, false);
		itemsList = (TextView) layout.findViewById(R.id.itemsList);

		containner = (LinearLayout) layout.findViewById(R.id.containner);
		scrv = (HorizontalScrollView) layout.findViewById(R.id.scrv);

		SActivity.setViewHeightByDPy(scrv, 160);
		scrv.setPadding(0, SActivity.dpyToPx(20), 0, 0);
		// Each tile is 110 scaled units wide with 10-unit side margins; the strip is 160 units
		// tall with 20 units of top padding.
		itemParams = new LinearLayout.LayoutParams(SActivity.dpyToPx(110),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.leftMargin = SActivity.dpyToPx(10);
		itemParams.rightMargin = SActivity.dpyToPx(10);

		mHelper = new IabHelper(
				getActivity(),
				"YOUR_BASE64_ENCODED_PUBLIC_KEY");

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			public void onIabSetupFinished(IabResult result) {

				if (!result.isSuccess()) {

					Log.d(TAG,
							"Problem setting up In-app Billing: " + result); //$NON-NLS-1$
				} else {
					queryItems();
				}
			}
		});

		setFonts(layout);
		return layout;

	}

	public IabHelper mHelper;
	/**
	 * On failure it shows the result and stops. Otherwise it acts only when the purchased SKU
	 * equals purchasingItemID, then consumes it so the product can be bought again.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		public void onIabPurchaseFinished(IabResult result,
				Purchase purchase) {

			Log.d(TAG, "onIabPurchaseFinished: " + result); //$NON-NLS-1$

			if (result.isFailure()) {
				Log.d(TAG, "Error purchasing"); //$NON-NLS-1$
				getSActivity().showInfoDialog(result.toString());
				return;
			}

			if (purchase.getSku().equals(purchasingItemID)) {
				Log.d(TAG, "Successful purchasing"); //$NON-NLS-1$
				itemsList.setText(purchase.toString());

				mHelper.consumeAsync(purchase, mOnConsumeFinishedListener);

				getSActivity().showWaitingDialogWithTitle(
						"consuming"); //$NON-NLS-1$
			}
		}
	};

	/**
	 * Destroy mHelper
	 */
	@Override
	public void onDestroy() {
		// Releases the billing connection; the helper is nulled so the later null checks skip it.
		super.onDestroy();

		if (mHelper != null) {
			mHelper.dispose();
		}

		mHelper = null;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Uses request code 1001 and passes the user name as the developer payload.
	 */
	public void purchaseItem(String ItemIdentifier) {
		purchasingItemID = ItemIdentifier;

		try {

			mHelper.launchPurchaseFlow(getActivity(), ItemIdentifier,
					1001, mPurchaseFinishedListener, User
							.getInstance().getUserName());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void queryItems() {

		// Builds the strip only when the container is empty, so repeated calls do not duplicate
		// tiles.
		if (containner.getChildCount() <= 0) {
			// flagEndAsync clears the helper's busy flag so the new inventory query can start.
			if (mHelper != null)
				mHelper.flagEndAsync();
			if (IAP_Item.list.size() < 1) {
				itemsList.setText("no item"); //$NON-NLS-1$
				itemsList.setVisibility(View.VISIBLE);
			}
			mHelper.queryInventoryAsync(true, IAP_Item.list,
					new IabHelper.QueryInventoryFinishedListener() {
				@Override
				public void onQueryInventoryFinished(
						IabResult result,
						Inventory inventory) {
					if (result.isFailure()) {
						itemsList.setText("error!\n " //$NON-NLS-1$
								+ result.getMessage());
						itemsList.setVisibility(View.VISIBLE);
					} else {
						// An empty result shows "no item", and the loop below then adds nothing.
						if (inventory.mSkuMap.values().size() < 1) {
							itemsList.setText("no item"); //$NON-NLS-1$
							itemsList
							.setVisibility(View.VISIBLE);
						}

						// Clears the container before adding the new tiles.
						containner.removeAllViews();

						for (final SkuDetails skuDetails : inventory.mSkuMap
								.values()) {

							itemsList.append(skuDetails
									.toString() + "\n"); //$NON-NLS-1$

							final View view = LayoutInflater.from(
									getActivity())
									.inflate(R.layout.iap_item,
											null, false);

							view.setPadding(
									SActivity
									.dpyToPx(3),
									SActivity
									.dpyToPx(3),
									SActivity
									.dpyToPx(3),
									SActivity
									.dpyToPx(6));

							containner.addView(view,
									itemParams);

							ImageView img = (ImageView) view
									.findViewById(R.id.img);

							TextView value = (TextView) view
									.findViewById(R.id.value);

							TextView price = (TextView) view
									.findViewById(R.id.price);

							SActivity.setViewSizeByDPy(img, 80,
									80);

							value.setTextSize(SActivity.TEXTSIZE - 2);
							price.setTextSize(SActivity.TEXTSIZE - 2);

							value.setText(skuDetails
									.getTitle());

							price.setText(skuDetails
									.getPrice());

							view.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Clears any pending async flag so a new purchase flow is not
									// refused while an earlier operation is marked busy.
									if (mHelper != null)
										mHelper.flagEndAsync();
									purchaseItem(skuDetails
											.getSku());

								}
							});

						}
					}
				}
					});

		}

	}

	String purchasingItemID;
	LinearLayout containner;
	HorizontalScrollView scrv;
	LinearLayout.LayoutParams itemParams;

	// the callback for onIabPurchaseFinished to
	// consume after successful purchase
	IabHelper.OnConsumeFinishedListener mOnConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

		public void onConsumeFinished(Purchase purchase, IabResult result) {

			Log.d(TAG,
					"mOnConsumeFinishedListener: " + result); //$NON-NLS-1$

			// Dismisses the waiting dialog shown after the purchase on both success and failure.
			getSActivity().dismissWaitingDialog();

			if (result.isFailure()) {
				Log.d(TAG, "Error consuming"); //$NON-NLS-1$
				getSActivity().showInfoDialog(result.toString());
				return;
			}

			// Only a consumed SKU that equals the one being purchased triggers the success toast.
			if (purchase.getSku().equals(purchasingItemID)) {
				Log.d(TAG, "Successful consuming"); //$NON-NLS-1$
				getSActivity().showShortToast(
						"Successful consuming"); //$NON-NLS-1$
			}
		}
	};

}
