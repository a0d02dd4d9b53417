// Stand-in for the social sign-in SDK's usage report sender (bundled SDK code that is not in the
// project). Its report server can't be had, so a report goes to the log (without its payload)
// while the device is online, and waits in memory (the latest 50) while it is offline.
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.LinkedList;

final class ReportDispatcher {

	private static final String TAG = "ZME_MZT_Dispatcher";
	private static final int MAX_PENDING = 50;
	private static ReportDispatcher instance;

	private final LinkedList<ReportEntry> pending = new LinkedList<ReportEntry>();
	private boolean connected = true;

	private ReportDispatcher() {
	}

	static synchronized ReportDispatcher getInstance(Context context) {
		if (instance == null) {
			instance = new ReportDispatcher();
		}
		return instance;
	}

	synchronized void dispatch(ReportEntry entry) {
		pending.add(entry);
		if (pending.size() > MAX_PENDING) {
			pending.removeFirst();
		}
		if (connected) {
			flush();
		}
	}

	synchronized void onConnectivityChanged(boolean connected) {
		this.connected = connected;
		if (connected) {
			flush();
		}
	}

	private void flush() {
		while (!pending.isEmpty()) {
			ReportEntry entry = pending.removeFirst();
			Log.d(TAG, "report appname=" + entry.appName + " act=" + entry.action + " mzt="
					+ entry.deviceInfo + " time=" + entry.timestamp);
		}
	}
}
