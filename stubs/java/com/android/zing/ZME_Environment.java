// Stand-in for the social sign-in SDK's server choice (bundled SDK code that is not in the
// project): the two values ZME_Base switches on.
package com.android.zing;

public enum ZME_Environment {
	PRODUCTION, DEVELOPMENT
}
