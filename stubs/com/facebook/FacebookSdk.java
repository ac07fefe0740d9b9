/*
 * Stand-in for the Facebook SDK, which starts only with the game's own app id and sends to
 * Facebook's servers: it writes each call with its values to logcat (tag "FacebookSdk").
 */
package com.facebook;

import android.util.Log;

public final class FacebookSdk {
    private static final String TAG = "FacebookSdk";

    /**
     * The real SDK initializes itself with the app id from the manifest; this build has none.
     */
    public static boolean isInitialized() {
        return false;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.i(TAG, "setAutoLogAppEventsEnabled " + enabled);
    }

    public static void setIsDebugEnabled(boolean enabled) {
        Log.i(TAG, "setIsDebugEnabled " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i(TAG, "addLoggingBehavior " + behavior);
    }
}
