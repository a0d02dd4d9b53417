/*
 * Wraps android.util.Log so that each message is written only when Log.isLoggable reports its tag
 * enabled at that level.
 */
package com.obderen.sdk;

import android.util.Log;

public class ObderenLogger {
    
    public static void v(String tag, String msg) {
        if(Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, msg);
        }
    }
    
    /**
     * By default, Android treats a tag as loggable only at INFO and above, so these debug messages
     * stay silent unless the tag's level is lowered.
     */
    public static void d(String tag, String msg) {
        if(Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if(Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, msg);
        }
    }
    
    public static void w(String tag, String msg) {
        if(Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg);
        }
    }
    
    public static void e(String tag, String msg) {
        if(Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg);
        }
    }
    
    public static void e(String tag, String msg, Exception e) {
        if(Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg, e);
        }
    }
}
