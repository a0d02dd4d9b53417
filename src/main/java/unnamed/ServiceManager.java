package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

public class ServiceManager implements ConnectivityListener {
    private static ServiceManager instance;
    private Context context;
    private ConnectivityReceiver connectivityReceiver;
    private ReportDispatcher dispatcher;
    private static String TAG = "ZME_MZT_ServiceManager";
    public static String DEFAULT_ACTION = "1";
    public static String ALTERNATE_ACTION = "2";
    // Interval time to dispatch event - 3600 seconds
    private static int minIntervalSeconds = 3600;
    private boolean debugEnabled = false;
    private int lastDispatchTime = 0;

    private ServiceManager(Context context) {
        this(context, ReportDispatcher.getInstance(context));
    }

    private ServiceManager(Context context, ReportDispatcher dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
        connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (this.context != null) {
            try {
                this.context.getApplicationContext().registerReceiver(
                        connectivityReceiver, filter);
            } catch (Exception e) {
                // Big catchall to avoid crash
            }
        }
    }

    public static String getDeviceInfo(Context c) {
        return DeviceInfoProvider.getDeviceInfo(c);
    }

    public static ServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context);
        }
        return instance;
    }

    public final void report(Context context, String appname, String payload) {
        dispatchEvent(context, appname, payload, DEFAULT_ACTION, false);
    }

    public final void dispatchEvent(Context context, String appname,
                                    String payload, String action, boolean forceDispatch) {
        final int now = (int) (System.currentTimeMillis() / 1000L);
        final String deviceInfo = DeviceInfoProvider.getDeviceInfo(context);

        if (appname == null) {
            appname = "";
        }
        if (action == null) {
            action = "";
        }
        if (payload == null) {
            payload = "";
        }

        if (lastDispatchTime != 0
                && now - lastDispatchTime < minIntervalSeconds) {
            if (debugEnabled) {
                Log.d(TAG, "sh skipped with appname=" + appname + "-mzt="
                        + deviceInfo + "-act=" + action + "-at=" + payload);
            }
            if (!forceDispatch) {
                return;
            }
        }
        if (debugEnabled) {
            Log.d(TAG, "sh with appname=" + appname + "-mzt=" + deviceInfo
                    + "-act=" + action + "-at=" + payload);
        }

        final ReportEntry data = new ReportEntry();
        if (payload != null && !payload.equals("")) {
            try {
                final String defaultCipherType = CipherFactory.DEFAULT_TYPE;
                final Encryptor encryptor = CipherFactory
                        .getEncryptor(defaultCipherType);
                payload = encryptor.encrypt(appname, payload);
            } catch (Exception e) {
                // Big catchall to avoid crash
            }
        }
        data.deviceInfo = deviceInfo;
        data.appName = appname;
        data.action = action;
        data.payload = payload;
        data.timestamp = now;
        try {
            if (dispatcher == null) {
                dispatcher = ReportDispatcher.getInstance(context);
            }
            if (dispatcher != null) {
                dispatcher.dispatch(data);
            }
        } catch (Exception e) {
            Log.e(ServiceManager.class.getName(), e.getMessage(), e);
        }
        lastDispatchTime = (int) (System.currentTimeMillis() / 1000L);
    }

    @Override
    public final void onConnectivityChanged(boolean connected) {
        if (dispatcher != null) {
            Log.d(TAG, "mThread dispatch with internet connected="
                    + String.valueOf(connected));
            dispatcher.onConnectivityChanged(connected);
        }
    }

    @Override
    public void finalize() {
        if (context != null) {
            if (connectivityReceiver != null) {
                try {
                    context.getApplicationContext().unregisterReceiver(connectivityReceiver);
                    connectivityReceiver = null;
                } catch (Exception e) {
                    // Big catchall to avoid crash
                }
            }
        }
    }
}
