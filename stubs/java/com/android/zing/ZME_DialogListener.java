// Stand-in for the social sign-in SDK's dialog callback (bundled SDK code that is not in the
// project): the four results ZME_Base and ZME_Dialog report.
package com.android.zing;

import android.os.Bundle;

import com.android.zing.dialog.ZME_DialogError;

public interface ZME_DialogListener {

	void onComplete(Bundle values);

	void onCancel();

	void onError(ZME_DialogError e);

	void onZmeError(ZME_Error e);
}
