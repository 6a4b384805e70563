/*
 * Runs MiFacade's interstitial, rewarded video and banner calls on an activity from
 * HostExample.start. Each test checks the order of callbacks in a Printer's heard list and the
 * views left in the activity. Ad loads answer through posts to the main looper, so a test checks
 * what must happen at once before it idles, and idles before it checks a reload or a failed load.
 */
package com.support.module.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.support.module.xiaomi.HostExample.Printer;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Interstitial, rewarded video and banner. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final MiFacade mi = MiFacade.Instance();

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** The placeholder that the ad stand-in lays over the activity: the ad, then its Close button. */
    private static ViewGroup shownAd(Activity activity) {
        // Index 0 works because the bare Activity that HostExample.start builds has no content
        // view of its own. The frame that MMPlaceholderAd.showAd adds is therefore the only child,
        // and inside it the ad is child 0 and Close is child 1.
        return (ViewGroup) content(activity).getChildAt(0);
    }

    @Test
    public void fullAdForwardsClickAndCloseThenShowsOnlyTheReloadedAd() throws JSONException {
        Activity activity = HostExample.start(HostExample.CONFIG, new Printer("payment"));
        Printer full = new Printer("full-1");
        mi.showFullAd("full-1", full);
        shownAd(activity).getChildAt(0).performClick();
        // Close removes the frame before the close is reported, which is why content has no
        // children afterwards.
        shownAd(activity).getChildAt(1).performClick();
        // Shown again before the looper runs, while the reload has not answered: the test expects
        // no fourth callback and no new view.
        mi.showFullAd("full-1", full);
        assertEquals(List.of("onAdShow", "onAdClicked", "onAdClosed"), full.heard);
        assertEquals(0, content(activity).getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onAdLoadSuccess", full.heard.get(3));

        // full-9 is not a placement in CONFIG, and the test expects no callback at all, not even a
        // failure.
        Printer unknown = new Printer("full-9");
        mi.showFullAd("full-9", unknown);
        assertEquals(List.of(), unknown.heard);
    }

    @Test
    public void destroyedActivityReleasesTheLoadedFullAds() throws JSONException {
        Activity activity = HostExample.start(HostExample.CONFIG, new Printer("payment"));
        mi.onDestroy(activity);
        Printer full = new Printer("full-1");
        // After onDestroy the test expects no show, only a load that succeeds once the looper
        // idles.
        mi.showFullAd("full-1", full);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onAdLoadSuccess"), full.heard);
    }

    @Test
    public void rewardedVideoCompletesBeforeItClosesAndIsNotShownAgain() throws JSONException {
        Activity activity = HostExample.start(HostExample.CONFIG, new Printer("payment"));
        Printer video = new Printer("video-1");
        mi.showRewardAd("video-1", video);
        // Only Close is tapped, yet the expected list puts onAdReward false between the show and
        // the close.
        shownAd(activity).getChildAt(1).performClick();
        mi.showRewardAd("video-1", video);
        assertEquals(List.of("onAdShow", "onAdReward false", "onAdClosed"), video.heard);
        assertEquals(0, content(activity).getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onAdLoadSuccess", video.heard.get(3));
    }

    @Test
    public void failedVideoLoadIsReported() throws JSONException {
        // Drops the mimeng.appId entry. MiMoNewSdk starts only with a non-empty app id, and the
        // test expects onAdLoadFails after idling.
        HostExample.start(HostExample.CONFIG.replace("'mimeng.appId': '2882303761501',", ""), new Printer("payment"));
        Printer video = new Printer("video-1");
        mi.showRewardAd("video-1", video);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onAdLoadFails"), video.heard);
    }

    @Test
    public void bannerIsPlacedByLocationInOneContainerAndWaitsAMinuteAfterAClose() throws JSONException {
        Activity activity = HostExample.start(HostExample.CONFIG, new Printer("payment"));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Each pair is a location code and the gravity expected on the container; for example, 5
        // gives Gravity.CENTER. Location 0 only creates the container, and its gravity is not
        // checked.
        int[][] locations = {{1, Gravity.TOP | Gravity.LEFT}, {2, Gravity.BOTTOM | Gravity.LEFT},
                {3, Gravity.TOP | Gravity.CENTER_HORIZONTAL}, {5, Gravity.CENTER}, {6, Gravity.TOP | Gravity.RIGHT},
                {7, Gravity.BOTTOM | Gravity.RIGHT}, {4, Gravity.BOTTOM | Gravity.CENTER}};
        mi.showBanner("banner-1", 0);
        // The container is taken once, so assertSame in the loop proves that each later show
        // reuses it. The single child each time proves that the previous banner is gone, since
        // MMAdBanner.loadAndShow only adds.
        ViewGroup container = decor.findViewWithTag(MiFacade.VIEWTAG_BANNER_AD);
        for (int[] location : locations) {
            mi.showBanner("banner-1", location[0]);
            assertSame(container, decor.findViewWithTag(MiFacade.VIEWTAG_BANNER_AD));
            assertEquals(location[1], ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
            assertEquals(1, container.getChildCount());
        }

        mi.closeBanner();
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        // Shown right after a close, the container is expected to stay hidden and empty.
        mi.showBanner("banner-1", 0);
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }
}
