// Stand-in for the credits SDK's billing callback (bundled SDK code that is not in the project):
// the results ZME_ZC_B_Dialog reports.
package com.android.zing;

import com.android.zing.dialog.ZME_DialogError;

public interface ZME_ZC_BillingListener {

	void onZingCreditsComplete(String ret, String state);

	void onZingCreditsCancel(String state);

	void onZingCreditsNoEnoughMoney(String message);

	void onZingCreditsError(String ret, String message);

	void onError(ZME_DialogError e);
}
