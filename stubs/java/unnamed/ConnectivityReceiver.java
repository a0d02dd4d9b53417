// Stand-in for the social sign-in SDK's network watcher (bundled SDK code that is not in the
// project): ServiceManager registers it for CONNECTIVITY_CHANGE; it tells the listener whether the
// device is online now.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ConnectivityReceiver extends BroadcastReceiver {

	private final ConnectivityListener listener;

	ConnectivityReceiver(ConnectivityListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		listener.onConnectivityChanged(info != null && info.isConnected());
	}
}
