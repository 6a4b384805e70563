/*
 * Wraps one rewarded video placement. The constructor builds the platform loader and starts a
 * load, the load callback stores the ready ad, and show() either displays that ad or starts
 * another load. Loader and ad events come back to this object and go to the AdListener from
 * setListener when one is set, and closing clears the stored ad and loads the next one.
 */
package com.support.module.xiaomi;

import android.app.Activity;

import com.android.client.AdListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class Video implements MMAdRewardVideo.RewardVideoAdListener, MMRewardVideoAd.RewardVideoAdInteractionListener {

    private Activity activity;
    private String placeId;
    private MMRewardVideoAd mmRewardVideoAd;
    private MMAdConfig adConfig;
    private MMAdRewardVideo mAdRewardVideo;
    private AdListener listener = null;

    /**
     * Unlike Full, nothing here catches exceptions, so a failure while building the loader
     * propagates to the caller. The config asks for 1080 by 1920 images and names the activity the
     * video plays over.
     */
    public Video(Activity activity, String placeId){
        this.activity = activity;
        this.placeId = placeId;
        adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.setRewardVideoActivity(this.activity);

        // Like Full, the constructor starts the first load, so the first show() has an ad.
        mAdRewardVideo = new MMAdRewardVideo(this.activity, this.placeId);
        mAdRewardVideo.onCreate();
        this.load();
    }

    private void load(){
        mAdRewardVideo.load(adConfig, this);
    }

    public void show(){
        // A closed ad is cleared, so show() only loads until a new ad arrives.
        if(null != mmRewardVideoAd){
            mmRewardVideoAd.showAd(activity);
        }else{
            this.load();
        }
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
        this.mmRewardVideoAd = mmRewardVideoAd;
        // Registering as interaction listener sends this ad's shown, clicked, error, completion
        // and close events into the methods below.
        this.mmRewardVideoAd.setInteractionListener(this);
        if(null != this.listener){
            this.listener.onAdLoadSuccess();
        }
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
        // The stored ad is not cleared here; a closed one was cleared already.
        if(null != this.listener){
            this.listener.onAdLoadFails();
        }
    }

    @Override
    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
        if(null != this.listener){
            this.listener.onAdShow();
        }
    }

    @Override
    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {

    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {

    }

    @Override
    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
        if(null != this.listener){
            this.listener.onAdClicked();
        }
    }

    @Override
    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
        // The stored ad is not cleared here, so unless a close clears it, the next show() calls
        // showAd on the same object instead of loading.
        if(null != this.listener){
            this.listener.onAdShowFails();
        }
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
        // The reward is passed on when the video completes, with false as the argument; onAdReward
        // passes nothing on.
        if(null != this.listener){
            this.listener.onAdReward(false);
        }
    }

    @Override
    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
        if(null != this.listener){
            this.listener.onAdClosed();
        }
        // Reloading after close prepares the next ad; the closed one is not shown again.
        this.mmRewardVideoAd = null;
        this.load();
    }
}
