/*
 * Wraps one full-screen interstitial placement. The constructor creates the platform loader and
 * starts a load, the load callback stores the ready ad, and show() either displays that ad or,
 * when none is stored, starts another load. Both loader callbacks and ad interaction callbacks
 * come back to this object and are passed on to the AdListener given by setListener, when one is
 * set. The stored ad is the only state shared between calls: closing, a load error and onDestroy
 * clear it, and closing also starts the next load.
 */
package com.support.module.xiaomi;

import android.app.Activity;

import com.android.client.AdListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class Full implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener,
        MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

    private static final String TAG = "Full";
    private MMAdFullScreenInterstitial mmAdFullScreenInterstitial = null;
    private String placeId = null;
    private AdListener listener = null;
    private MMFullScreenInterstitialAd mmFullScreenInterstitialAd;
    private Activity activity;
    private MMAdConfig adConfig;

    /**
     * Any exception while building the loader is printed and swallowed, which leaves only the
     * fields set before it. The first load starts here, before a caller can call setListener, so
     * its result reaches a listener only if one is set before the callback arrives.
     */
    public Full(Activity activity, String placeId){
        this.placeId = placeId;
        this.activity = activity;
        try{
            this.mmAdFullScreenInterstitial = new MMAdFullScreenInterstitial(activity, this.placeId);
            this.mmAdFullScreenInterstitial.onCreate();
            // The config asks for 1080 by 1920 images, a portrait size, and registers the activity
            // the interstitial is shown over.
            adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.setInsertActivity(activity);
            this.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    private void load(){
        this.mmAdFullScreenInterstitial.load(this.adConfig, this);
    }

    /**
     * With no stored ad, show() displays nothing and reports nothing itself. It only starts a load
     * whose result reaches the listener through the load callbacks below, so the caller must call
     * show() again to display the ad.
     */
    public void show(){
        try {
            if(null != this.mmFullScreenInterstitialAd){
                this.mmFullScreenInterstitialAd.showAd(activity);
            }else{
                this.load();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        // The ad object is kept for show() until its close, a load error or onDestroy clears it.
        this.mmFullScreenInterstitialAd = mmFullScreenInterstitialAd;
        // Setting this object as interaction listener sends the new ad's shown, clicked and closed
        // events into the methods below.
        this.mmFullScreenInterstitialAd.setInteractionListener(this);

        if(this.listener != null){
            listener.onAdLoadSuccess();
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        this.mmFullScreenInterstitialAd = null;
        if(this.listener != null){
            listener.onAdLoadFails();
        }
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        if(this.listener != null){
            listener.onAdShow();
        }
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        if(this.listener != null){
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String message) {

    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        if(this.listener != null){
            listener.onAdClosed();
        }

        // The closed ad is released, so a show() before the reload answers only loads; reloading
        // right after close keeps one ad ready for the next show().
        mmFullScreenInterstitialAd.onDestroy();
        this.mmFullScreenInterstitialAd = null;
        this.load();
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    /**
     * 释放
     */
    public void onDestroy(){
        // Only the loaded ad is released. The loader built in the constructor stays, so a show()
        // after this starts a fresh load.
        if(null != this.mmFullScreenInterstitialAd){
            this.mmFullScreenInterstitialAd.onDestroy();
            this.mmFullScreenInterstitialAd = null;
        }
    }
}
