// Stand-in for the ad SDK's user data interface (bundled SDK code that is not in the project):
// the methods UserTrackingProviderImpl overrides.
package com.obderen.clientapi;

public interface UserTrackingProvider {

	String sendEventData(String url, ObderenHttpApiParameters params);

	void sendUserData(String url, ObderenHttpApiParameters params);
}
