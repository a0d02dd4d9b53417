// Stand-in for the ad SDK's cache callback (bundled SDK code that is not in the project): told by
// AsyncInterstitialCache when a fetch has finished.
package com.obderen.sdk;

interface CacheCallback {

	void doCallback();
}
