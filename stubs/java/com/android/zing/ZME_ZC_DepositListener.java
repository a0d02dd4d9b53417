// Stand-in for the credits SDK's deposit callback (bundled SDK code that is not in the project):
// the results ZME_ZC_D_Dialog reports.
package com.android.zing;

import com.android.zing.dialog.ZME_DialogError;

public interface ZME_ZC_DepositListener {

	void onDepositComplete();

	void onError(ZME_DialogError e);
}
