// Stand-in for the credits SDK's history callback (bundled SDK code that is not in the project):
// the results ZME_ZC_H_Dialog reports.
package com.android.zing;

import com.android.zing.dialog.ZME_DialogError;

public interface ZME_ZC_HistoryListener {

	void onViewComplete();

	void onError(ZME_DialogError e);
}
