/*
 * Checks the module's start. After HostExample.start a configured full ad shows at once, and
 * sdkInitialized refuses an app id that the manifest meta-data holds as a number.
 */
package com.support.module.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.support.module.xiaomi.HostExample.Printer;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The module's start and its activity's start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startedModuleShowsTheConfiguredFullAd() throws JSONException {
        Activity activity = HostExample.start(HostExample.CONFIG, new Printer("payment"));
        Printer full = new Printer("full-1");
        MiFacade.Instance().showFullAd("full-1", full);
        // Checked without further idling, so the ad loaded during start is expected to be ready.
        assertEquals(List.of("onAdShow"), full.heard);
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void numericManifestAppIdIsRefused() {
        Application application = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // Android reads a manifest meta-data value made only of digits as an int, and this puts
        // such a value in place.
        metaData.putInt(MiFacade.APP_ID_PROPERTY, 2882303);
        // Writes into Robolectric's package info, so the meta-data reached through the
        // PackageManager holds this Bundle.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData = metaData;
        RuntimeException refused = assertThrows(RuntimeException.class,
                () -> MiFacade.Instance().sdkInitialized(application));
        assertTrue(refused.getMessage().startsWith("App Ids cannot be directly placed in the manifest."));
    }
}
