// Stand-in for the social sign-in SDK's HTTP method choice (bundled SDK code that is not in the
// project): unnamed.HttpRequestClient sends GET for GET and POST for anything else.
package com.android.zing;

public enum ZME_RequestMethodEnum {
	GET, POST
}
