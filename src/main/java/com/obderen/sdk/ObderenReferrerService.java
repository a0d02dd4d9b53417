/*
 * Started service that reports an install for the referrer id carried in its start intent.
 * onStartCommand hands the id to a new InstallPostBack thread. That thread initialises
 * UsageTrackingParameterBuilder, builds HTTP parameters from the context and referrer, and posts
 * them to the install tracking URL from Obderen. The thread stops the service in a finally block
 * whether or not the post succeeds, and a null intent stops it at once. START_NOT_STICKY means the
 * system does not recreate the service after killing it when no starts are pending.
 */
package com.obderen.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.obderen.clientapi.ObderenHttpApiParameters;
import com.obderen.clientapi.InstallAdProviderImpl;

public class ObderenReferrerService extends Service {

    private static final String TAG = "obderen.ReferrerService";
    public static final String EXTRA_OBDEREN_REFERRER = "com.obderen.sdk.EXTRA_OBDEREN_REFERRER";

    /**
     * Gives the inner thread a reference to the service to pass to Obderen.getObderen.
     */
    public ObderenReferrerService mThis = this;

    class InstallPostBack extends Thread {

        /**
         * Read from the service when the thread object is built, which happens inside
         * onStartCommand.
         */
        final Context context = ObderenReferrerService.this.getApplicationContext();
        final String referrer;

        public InstallPostBack(String referrer) {
            this.referrer = referrer;
        }

        public void run() {
            try {
                ObderenLogger.i(TAG, "Sending install tracking data to Obderen");

                // Initialised with the application context before any builder is created; a
                // failure here or in any later step is caught below and only logged.
                UsageTrackingParameterBuilder.init(context);
                ObderenLogger.d(TAG, "UsageTrackingParameterBuilder init() complete");

                UsageTrackingParameterBuilder paramBuilder = new UsageTrackingParameterBuilder();
                ObderenHttpApiParameters params = paramBuilder.buildObderenHttpApiParameters(context, referrer);

                InstallAdProviderImpl installAdProvider = new InstallAdProviderImpl();
                installAdProvider.sendObderenInstall(Obderen.getObderen(mThis).getInstallTrackingUrl(), params);

            } catch (Exception e) {
                ObderenLogger.e(TAG, "Error when sending Obderen install: " + e.getMessage(), e);
            } finally {
                ObderenReferrerService.this.stopSelf();
            }

        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        ObderenLogger.d(TAG, "ObderenReferrerService onCreate()");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        ObderenLogger.d(TAG, "ObderenReferrerService onDestroy()");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String referrer = intent.getStringExtra(EXTRA_OBDEREN_REFERRER);
            new InstallPostBack(referrer).start();
        } else {
            ObderenLogger.i(TAG, "Null intent passed to ObderenReferrerService.  Install tracking will not continue.");
            stopSelf();
        }

        return Service.START_NOT_STICKY;
    }

}
