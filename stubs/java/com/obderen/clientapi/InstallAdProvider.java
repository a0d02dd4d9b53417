// Stand-in for the ad SDK's install report interface (bundled SDK code that is not in the
// project): the method InstallAdProviderImpl overrides.
package com.obderen.clientapi;

public interface InstallAdProvider {

	void sendObderenInstall(String baseUrl, ObderenHttpApiParameters params);
}
