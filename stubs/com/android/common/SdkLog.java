package com.android.common;

import android.util.Log;

/** Stand-in for the host SDK (no registry serves it): its log. */
public class SdkLog {
    public static void log(String message) {
        Log.i("SdkLog", String.valueOf(message));
    }
}
