// Stand-in for the social sign-in SDK's network callback (bundled SDK code that is not in the
// project): what ServiceManager implements.
package unnamed;

interface ConnectivityListener {

	void onConnectivityChanged(boolean connected);
}
