/*
 * Declares, without bodies, the calls a host makes on a vendor module: start, tracking, ads,
 * login, pay and query, ID-card checks, recording, permissions and activity lifecycle.
 */
package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the host SDK (no registry serves it): the calls that the host makes on a vendor
 * module such as MiFacade.
 */
public interface SdkFacade {
    void sdkInitialized(Context context);
    void onCreate(Activity activity, JSONObject singleConfig, AndroidSdk.Builder builder);
    void track(String event);
    void track(String category, String action);
    void track(String category, String action, String label, int value);
    void track(String event, Map<String, Object> data);
    void loadFullAd(String tag, AdListener listener);
    void showFullAd(String tag, AdListener listener);
    void showRewardAd(String tag, AdListener listener);
    void showBanner(String tag, int location);
    void closeBanner();
    void login(UserCenterListener listener);
    void logout();
    boolean isLogin();
    JSONObject me();
    JSONObject getConfig();
    int pay(int payId);
    void query(int payId);
    void verifyIdCard();
    void resetIdCheck();
    int getIdCardVerifyedAge();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onNewIntent(Intent intent);
    void onStart(Activity activity);
    void onRestart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    void onQuit();
    void startRecording(TaskFeedback feedback);
    void pauseRecording();
    void continueRecording();
    void stopRecording(TaskFeedback feedback);
    void shareRecentRecordVideo(TaskFeedback feedback);
    boolean isRecording();
    boolean isRecordingSupported();
    void openSettingPage();
    void requestPhotoWritePermission();
    boolean hasPhotoWritePermission();
    void pauseGame();
}
