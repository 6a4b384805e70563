package com.android.common;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the host SDK (no registry serves it): the Application and current Activity that the host sets. */
public class SdkEnv {
    private static Context context;
    private static Activity activity;

    public static void setContext(Context application) {
        context = application;
    }

    public static void setActivity(Activity current) {
        activity = current;
    }

    public static Context context() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }
}
