// Stand-in for the credits SDK's server choice (bundled SDK code that is not in the project): the
// two values ZC_ZCredits compares against.
package com.android.zingcredits;

public enum ZC_Environment {
	PRODUCTION, DEVELOPMENT
}
