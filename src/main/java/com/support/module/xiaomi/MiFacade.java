/*
 * Connects the game's SDK interface to the platform's ad, account and payment services through one
 * shared instance. sdkInitialized reads app credentials and starts the ad and game center
 * services. onCreate stores the builder whose payment listener later receives purchase results,
 * then builds a Full or Video object for each configured placement, and the show methods look
 * those objects up by placement id. Payments run one at a time under the isPaying flag: pay
 * records each order in shared preferences as unconfirmed before buying, each final result removes
 * it, and query re-asks the payment service about orders still recorded. Banners are built on
 * demand inside a tagged container over the activity's decor view.
 */
package com.support.module.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.SdkFacade;
import com.android.client.TaskFeedback;
import com.android.client.UserCenterListener;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.ivy.sdk.xiaomi.R;
import com.sdk.SdkConfig;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.banner.MMAdBanner;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;
import com.xiaomi.hy.dj.PayResultCallback;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MiFacade implements SdkFacade {

    private static final String TAG = "MiFacade";

    /**
     * Created eagerly and returned by Instance(); the constructor is private, so this is the only
     * instance.
     */
    private static final MiFacade _instance = new MiFacade();

    /**
     * 清单文件属性.
     */
    public static final String APP_ID_PROPERTY = "com.ivy.mi.appId";
    public static final String APP_KEY_PROPERTY = "com.ivy.mi.appKey";
    public static final String APP_TOKEN_PROPERTY = "com.ivy.mi.appToken";

    /**
     * Holds the logged-in account uid under the key "uid"; me() hands out this same object.
     */
    private final JSONObject _me = new JSONObject();
    private boolean _enabled = false;

    private JSONObject _data = null;

    /**
     * loadDefaultsFromMetadata fills these only while they are still null, so the first value read
     * is kept.
     */
    private static volatile String appId;
    private static volatile String appKey;
    private static volatile String appToken;

    // 广告平台
    // 全屏广告
    private static final Map<String, Full> interstitialAdMap = new HashMap<>();
    // 视频广告
    private static Map<String, Video> videoAdWorkerMap = new HashMap<>();
    // banner广告
    public static final String VIEWTAG_BANNER_AD = "ad_banner";
    // 关闭banner广告的时间
    private static long lastBannerClosedTime = 0;
    /**
     * Banner loaders are cached per placement id and reused on each showBanner; the shown code
     * only adds to this map.
     */
    private Map<String, MMAdBanner> mmAdBannerMap = new HashMap<>();

    private Context context;
    private AndroidSdk.Builder builder;

    private HashMap<String, String> _productId2Idx = null;

    // 支付
    private boolean isPaying = false;
    private JSONObject _paymentData = null;

    // 是否已登录
    private boolean _isLogin = false;
    // 小米应用信息
    public static MiAppInfo appInfo;

    private MiFacade() {
    }

    public static MiFacade Instance() {
        return _instance;
    }

    /**
     * Reads the app id, key and token from the running package's manifest meta-data and fills each
     * static field that is still null. Id and key values that start with "mi" in any case lose
     * those two letters, so "miABC" and "MiABC" both give "ABC", while values without the prefix
     * are kept whole. A numeric value throws a RuntimeException, and other types are ignored. A
     * missing package or absent meta-data leaves the fields unchanged.
     */
    static void loadDefaultsFromMetadata(Context context) {
        if (context == null) {
            return;
        }
        ApplicationInfo ai;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        // 初始化appId信息
        if (ai != null && ai.metaData != null) {
            if (appId == null) {
                Object appIdValue = ai.metaData.get(APP_ID_PROPERTY);
                if (appIdValue instanceof String) {
                    String appIdString = (String) appIdValue;
                    if (appIdString.toLowerCase(Locale.ROOT).startsWith("mi")) {
                        appId = appIdString.substring(2);
                    } else {
                        appId = appIdString;
                    }
                } else if (appIdValue instanceof Number) {
                    throw new RuntimeException(
                            "App Ids cannot be directly placed in the manifest." +
                                    "They must be prefixed by 'mi' or be placed in the string resource file.");
                }
            }

            if (appKey == null) {
                Object appKeyValue = ai.metaData.get(APP_KEY_PROPERTY);
                if (appKeyValue instanceof String) {
                    String appKeyString = (String) appKeyValue;
                    if (appKeyString.toLowerCase(Locale.ROOT).startsWith("mi")) {
                        appKey = appKeyString.substring(2);
                    } else {
                        appKey = appKeyString;
                    }
                } else if (appKeyValue instanceof Number) {
                    throw new RuntimeException(
                            "App Keys cannot be directly placed in the manifest." +
                                    "They must be prefixed by 'mi' or be placed in the string resource file.");
                }
            }

            if (appToken == null) {
                // The token is taken as stored, with no prefix handling. A missing key gives null,
                // so the token is read again on the next call.
                appToken = ai.metaData.getString(APP_TOKEN_PROPERTY);
            }
        }
    }

    @Override
    public void sdkInitialized(Context context) {
        // The local appId below shadows the static field, so the ad service starts with the
        // config's "mimeng.appId" and not the manifest value.
        loadDefaultsFromMetadata(context);
        // mimo sdk init
        String appId = SdkConfig.config().getString("mimeng.appId");
        // One debug flag switches both the debug mode and the staging mode of the ad service.
        boolean isDebug = SdkConfig.config().getBoolean("debug", false);
        MIMOAdSdkConfig sdkConfig = new MIMOAdSdkConfig.Builder()
                .setDebug(isDebug)
                .setStaging(isDebug)
                .build();
        MiMoNewSdk.init(context, appId, context.getString(R.string.app_name), sdkConfig);

        // 初始化小米应用信息
        String miAppId = SdkConfig.config().getString("appId");
        String miAppKey = SdkConfig.config().getString("appKey");
        appInfo = new MiAppInfo();
        // 设置小米游戏中心应用为您分配的appid
        appInfo.setAppId(miAppId);
        // 设置应用密钥
        appInfo.setAppKey(miAppKey);
        MiCommplatform.Init(context, appInfo);
        // The cast requires the context passed to sdkInitialized to be the Application itself; the
        // init results are only logged.
        HyDJ.init((Application) context, miAppId, miAppKey, new InitCallback() {
            @Override
            public void onInitCompleted() {
                Log.w(TAG, " init completed.");
            }

            @Override
            public void onInitFail(String reason) {
                Log.w(TAG, " init fail. " + reason);
            }
        });
    }

    @Override
    public void onCreate(Activity activity, JSONObject singleConfig, AndroidSdk.Builder builder) {
        // builder must be set before any payment result arrives, because onPayCancel, onPayFailure
        // and onPaySuccess read its payment listener.
        this.builder = builder;

        // The application context is captured once, from the first call that has both a config and
        // an activity.
        if (singleConfig != null && activity != null && context == null) {
            context = activity.getApplicationContext();
        }

        HyDJ.getInstance().onMainActivityCreate(activity);

        // 初始化广告
        initializeAds();
    }

    /**
     * 初始化广告.
     */
    private void initializeAds() {
        // banner
        ConcurrentHashMap<String, SdkConfig.AdEntity> banners = SdkConfig.config().banners;

        // Each configured full-screen and video placement gets its own object, and its constructor
        // starts a load, so ads are loading as soon as onCreate returns. A placement id repeated
        // in the config replaces the earlier object in the map.
        for (SdkConfig.AdEntity adEntity : SdkConfig.config().fulls.values()) {
            for (SdkConfig.AdEntity.PlacementEntity placementEntity : adEntity.ads) {
                buildAndLoadFullAd(placementEntity.placeId);
            }
        }

        for (SdkConfig.AdEntity adEntity : SdkConfig.config().videos.values()) {
            for (SdkConfig.AdEntity.PlacementEntity placementEntity : adEntity.ads) {
                buildAndLoadVideoAd(placementEntity.placeId);
            }
        }
    }

    @Override
    public void track(String s) {
        // mimo暂不支持
    }

    @Override
    public void track(String s, String s1) {
        // mimo暂不支持
    }

    @Override
    public void track(String s, String s1, String s2, int i) {
        // mimo暂不支持
    }

    @Override
    public void track(String s, Map<String, Object> map) {
        // mimo暂不支持
    }

    public void savePlayerInfo(String s, String s1, String s2, String s3) {

    }

    @Override
    public void loadFullAd(String placeId, AdListener adListener) {

    }

    @Override
    public void login(final UserCenterListener listener) {
        SdkLog.log("game login: begin");
        // Only a success code stores the account uid in _me and marks the user logged in. Any
        // other code leaves both unchanged, and the listener receives true or false to match.
        MiCommplatform.getInstance().miLogin(SdkEnv.getActivity(), new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo account) {
                if (code == MiCommplatform.LOGIN_SUCCESS) {
                    try {
                        _me.put("uid", account.getUid());
                        _isLogin = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listener.onReceiveLoginResult(code == MiCommplatform.LOGIN_SUCCESS);
            }
        });
    }

    @Override
    public void logout() {
        // Only the flag is reset; the uid stays in _me.
        _isLogin = false;
    }

    @Override
    public boolean isLogin() {
        return _isLogin;
    }

    @Override
    public JSONObject me() {
        return _me;
    }

    @Override
    public JSONObject getConfig() {
        return null;
    }

    /**
     * 主动请求服务器订单的状态.
     *
     * @param payId 计费点ID，小于0时查询全部
     */
    @Override
    public void query(int payId) {
        boolean hasPayNotCheck = false;
        Map<String, ?> cacheOrderIdsMap = SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE).getAll();

        // 等待查询的商品.
        for (Map.Entry<String, ?> entry : cacheOrderIdsMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            Object value = entry.getValue();
            // Only entries whose value is false are unconfirmed orders. Entries with no value, a
            // value of another type, or true are skipped.
            if (value == null || !(value instanceof Boolean) || (Boolean) value) {
                continue;
            }
            // Splitting on ":" works because the order id is a random UUID, which holds only hex
            // digits and hyphens. "12:<uuid>" gives payment id 12 and that UUID.
            String[] tags = entry.getKey().split(":");
            int paymentId = Integer.parseInt(tags[0]);
            String orderId = tags[1];
            // A pending order is there to check, whether or not this payId asks for it.
            hasPayNotCheck = true;
            // With payId below 0, every unconfirmed order is queried. Otherwise the loop stops at
            // the first order with that payment id, so one call queries at most one order for it.
            if (payId < 0) { // 全查.
                query(paymentId, orderId);
            } else { // 查指定了.
                if (payId == paymentId) {
                    query(paymentId, orderId);
                    break;
                }
            }
        }

        if (!hasPayNotCheck) {
            SdkLog.log("Process query: no pay to check");
        }
    }

    /**
     * 记录计费点ID与订单号到本地，供查询用
     */
    private static final String UNCHECK_PAYREQUESTID_FILE = "pay_request_ids";

    /**
     * The order is written as unconfirmed before the purchase starts, so query() can still find it
     * if no result arrives; commit() writes synchronously.
     */
    private void addRequestIdToCache(int payId, String orderId) {
        // key: 计费点ID:订单号，value: false 表示未确认
        SharedPreferences sp = SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        sp.edit().putBoolean(payId + ":" + orderId, false)
                .commit();
        sp.edit().commit();
    }

    /**
     * Each final result deletes the key, so query() stops asking about that order.
     */
    private void removeCacheRequestId(int payId, String orderId) {
        SharedPreferences sp = SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        sp.edit().remove(payId + ":" + orderId).commit();
        sp.edit().commit();
    }

    /**
     * Every path returns -1. The outcome is delivered later to the builder's payment listener
     * through onPayCancel, onPayFailure or onPaySuccess, and each of these clears isPaying.
     */
    @Override
    public int pay(int payId) {
        // 有订单在处理中
        if (isPaying) {
            // A request made while isPaying is set is reported as canceled for the new payId, with
            // no order id to remove.
            onPayCancel(payId, null);
            SdkLog.log("[pay] 提交支付取消，请等待上次支付完成！" + payId);
            return -1;
        }

        // The fee table is keyed by the payment id as a string, so pay(12) looks up "12". A
        // missing payment config or fee is reported as a failure with error code -1.
        if (SdkConfig.config().payment == null || !SdkConfig.config().payment.fees.containsKey(String.valueOf(payId))) {
            onPayFailure(payId, null, -1);
            SdkLog.log("[pay] 该计费点没有配置或者没有数据，请检查！" + payId);
            return -1;
        }

        SdkConfig.PaymentEntity.FeeEntity fee = SdkConfig.config().payment.fees.get(String.valueOf(payId));
        isPaying = true;

        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // A random UUID becomes the client order id. The same id goes into the cache and into the
        // callback, so query() and the live result refer to one order.
        String orderId = UUID.randomUUID().toString();
        miBuyInfo.setCpOrderId(orderId);
        miBuyInfo.setProductCode(fee.productId);
        miBuyInfo.setCount(fee.amount);
        addRequestIdToCache(payId, orderId);
        HyDJ.getInstance().buy(miBuyInfo, SdkEnv.getActivity(), payResultCallback(payId, orderId));

        return -1;
    }

    private void onPayCancel(int payId, String orderId) {
        if (builder.paymentResultListener != null) {
            builder.paymentResultListener.onPaymentCanceled(payId);
            SdkLog.log("[pay] 提交支付取消！" + payId);
        }
        isPaying = false;
        removeCacheRequestId(payId, orderId);
    }

    private void onPayFailure(int payId, String orderId, int errorCode) {
        if (builder.paymentResultListener != null) {
            builder.paymentResultListener.onPaymentFail(payId);
            String msg = "[pay] 提交支付失败！" + payId + ", errorCode = " + errorCode;
            SdkLog.log(msg);
            Log.e("pay", msg);
        }
        removeCacheRequestId(payId, orderId);
        isPaying = false;
    }

    private void onPaySuccess(int payId, String orderId) {
        if (builder.paymentResultListener != null) {
            builder.paymentResultListener.onPaymentSuccess(payId);
            SdkLog.log("[pay] 提交支付成功！" + payId);
        }
        removeCacheRequestId(payId, orderId);
        isPaying = false;
    }

    /**
     * Re-asks the payment service about a cached order. Its answer goes through the same callback
     * as a live purchase, so a success or an error also removes the cache entry and clears
     * isPaying.
     */
    private void query(int payId, String orderId) {
        HyDJ.getInstance().query(orderId, payResultCallback(payId, orderId));
    }

    /**
     * Hands the payment service's answer on an order to the listener, as pay and query report it.
     */
    private PayResultCallback payResultCallback(final int payId, final String orderId) {
        // payId and orderId are captured here; onSuccess ignores the order id it receives and
        // reports the captured one.
        return new PayResultCallback() {
            @Override
            public void onSuccess(String cpOrderId) {
                onPaySuccess(payId, orderId);
            }

            @Override
            public void onError(int code, String message) {
                onPayFailure(payId, orderId, code);
            }
        };
    }

    @Override
    public void verifyIdCard() {

    }

    @Override
    public void resetIdCheck() {

    }

    @Override
    public int getIdCardVerifyedAge() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Only interstitials are released. The Full objects stay in the map, so a later showFullAd
        // starts a new load for that placement.
        for (Full full : interstitialAdMap.values()) {
            full.onDestroy();
        }
    }

    @Override
    public void onQuit() {

    }

    public void destroy() {
        // Ends the whole app process at once, with no further cleanup here.
        Process.killProcess(Process.myPid());
    }

    public boolean hasEnabled() {
        return this._enabled;
    }

    @Override
    public void startRecording(TaskFeedback taskFeedback) {

    }

    @Override
    public void pauseRecording() {

    }

    @Override
    public void continueRecording() {

    }

    @Override
    public void stopRecording(TaskFeedback taskFeedback) {

    }

    @Override
    public void shareRecentRecordVideo(TaskFeedback taskFeedback) {

    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isRecordingSupported() {
        return false;
    }

    @Override
    public void openSettingPage() {

    }

    @Override
    public void requestPhotoWritePermission() {

    }

    @Override
    public boolean hasPhotoWritePermission() {
        return false;
    }

    @Override
    public void pauseGame() {

    }

    public static void onDestroy() {

    }

    /**
     * 初始化全屏广告.
     *
     * @param placementId
     */
    private void buildAndLoadFullAd(String placementId) {
        Activity activity = SdkEnv.getActivity();
        Full full = new Full(activity, placementId);
        interstitialAdMap.put(placementId, full);
    }

    /**
     * 初始化 Video广告.
     *
     * @param adPlacementId
     */
    private void buildAndLoadVideoAd(String adPlacementId) {
        Activity activity = SdkEnv.getActivity();
        Video video = new Video(activity, adPlacementId);
        videoAdWorkerMap.put(adPlacementId, video);
    }

    @Override
    public void showBanner(String adPlacementId, int location) {
        // skip showing the banner within 1 min after it was closed
        if (System.currentTimeMillis() - lastBannerClosedTime < 60000) {
            Log.d(TAG, "Banner closed for 1 min");
            return;
        }
        try {
            Activity activity = SdkEnv.getActivity();
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            // Banner广告位置的对应关系，其余位置为底部居中
            int gravity = Gravity.BOTTOM | Gravity.CENTER;
            // Location codes map to gravities: 1 top-left, 3 top-center, 6 top-right, 2
            // bottom-left, 7 bottom-right and 5 center. Any other value, such as 4, keeps
            // bottom-center.
            switch (location) {
                case 1:
                    gravity = Gravity.TOP | Gravity.LEFT;
                    break;

                case 3:
                    gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    break;

                case 6:
                    gravity = Gravity.TOP | Gravity.RIGHT;
                    break;

                case 2:
                    gravity = Gravity.BOTTOM | Gravity.LEFT;
                    break;

                case 7:
                    gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    break;

                case 5:
                    gravity = Gravity.CENTER;
                    break;
            }

            // 设置位置
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    gravity);

            // The container is found by its tag, so it is added to the decor view once and then
            // reused; removeAllViews clears any earlier banner before the new one loads into it.
            ViewGroup container = decorView.findViewWithTag(VIEWTAG_BANNER_AD);
            if (container == null) {
                container = new FrameLayout(activity);
                container.setTag(VIEWTAG_BANNER_AD);
                decorView.addView(container, layoutParams);
            } else {
                container.setVisibility(View.VISIBLE);
                // 设置初始化位置
                container.setLayoutParams(layoutParams);
            }
            container.removeAllViews();


            if (!mmAdBannerMap.containsKey(adPlacementId)) {
                // The banner loader is created with the Application rather than the activity and
                // is kept per placement for later calls.
                MMAdBanner mAdBanner = new MMAdBanner(activity.getApplication(), adPlacementId);
                mAdBanner.onCreate();
                mmAdBannerMap.put(adPlacementId, mAdBanner);
            }
            MMAdBanner mAdBanner = mmAdBannerMap.get(adPlacementId);
            // Images of 640 by 320 are requested for a 600 by 90 view, placed in the container
            // over this activity.
            MMAdConfig mmAdConfig = new MMAdConfig();
            mmAdConfig.supportDeeplink = true;
            mmAdConfig.imageWidth = 640;
            mmAdConfig.imageHeight = 320;
            mmAdConfig.viewWidth = 600;
            mmAdConfig.viewHeight = 90;
            mmAdConfig.setBannerContainer(container);
            mmAdConfig.setBannerActivity(activity);
            // The listener ignores every event, so banner results are neither reported nor
            // retried.
            mAdBanner.loadAndShow(mmAdConfig, new MMAdBanner.BannerAdInteractionListener() {
                @Override
                public void onAdLoad() {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdDismissed() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onError(MMAdError mmAdError) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SdkLog.log(e.getMessage());
        }
    }

    @Override
    public void showFullAd(String placeId, AdListener adListener) {
        try {
            // An unknown placement id does nothing and calls no listener method. The listener is
            // set before show(), so a load started by show() reports to it.
            Full full = interstitialAdMap.get(placeId);
            if (null != full) {
                full.setListener(adListener);
                full.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRewardAd(String placeId, AdListener adListener) {
        // An unknown placement returns silently, and exceptions from show() are not caught here,
        // unlike in showFullAd.
        Video video = videoAdWorkerMap.get(placeId);
        if (video == null) {
            return;
        }
        video.setListener(adListener);
        video.show();
    }

    @Override
    public void closeBanner() {
        Activity activity = SdkEnv.getActivity();
        View decorView = activity.getWindow().getDecorView();
        ViewGroup container = decorView.findViewWithTag(VIEWTAG_BANNER_AD);
        if (container != null) {
            // The container is hidden and emptied but not removed, so showBanner finds it by tag
            // and makes it visible again.
            container.setVisibility(View.INVISIBLE);
            container.removeAllViews();
        }
        // The time of the close starts showBanner's one-minute wait.
        lastBannerClosedTime = System.currentTimeMillis();
    }
}
