/*
 * Stores the orientation from the last Configuration change in a static field; it reads 0 until
 * the first change arrives.
 */
package com.obderen.sdk;

import android.content.res.Configuration;

public class ObderenUnity {

    public static int nativeOrientation = 0;

    public static void onConfigurationChanged(Configuration newConfig) {
        nativeOrientation = newConfig.orientation;
    }

}
