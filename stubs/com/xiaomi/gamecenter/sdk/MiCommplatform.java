package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.UUID;

/**
 * Stand-in for the vendor game-center sign-in (no registry serves it): a login succeeds once Init
 * had an app id and key, with one account that it makes once and keeps.
 */
public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAILED = -1;
    private static final MiCommplatform instance = new MiCommplatform();
    private final MiAccountInfo account = new MiAccountInfo(UUID.randomUUID().toString());
    private MiAppInfo appInfo;

    public static void Init(Context context, MiAppInfo appInfo) {
        instance.appInfo = appInfo;
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getAppId()) && !TextUtils.isEmpty(appInfo.getAppKey())) {
            listener.finishLoginProcess(LOGIN_SUCCESS, account);
        } else {
            listener.finishLoginProcess(LOGIN_FAILED, null);
        }
    }
}
