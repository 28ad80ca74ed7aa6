/*
 * Robolectric test of DiagnosticPanel's launch buttons and back button. Only the esn package is
 * registered in the shadow package manager, together with a launcher activity. As a result, the
 * BOHA Verify button finds no app and shows an error toast, while the ESN button starts that
 * launcher activity.
 */
package com.galvator.bohagetstarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticPanelTest {

    @Test
    public void buttonsOpenTheInstalledAppsAndBackOpensTheLanguageScreen() throws Exception {
        ComponentName esn = new ComponentName("com.galvator.esnregistrationappandroid", "com.galvator.esn.Launcher");
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = esn.getPackageName();
        shadowOf(TestSupport.application().getPackageManager()).installPackage(packageInfo);
        shadowOf(TestSupport.application().getPackageManager()).addActivityIfNotPresent(esn);
        // The MAIN/LAUNCHER filter makes a launch-intent lookup for the package resolve to the
        // registered activity.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(TestSupport.application().getPackageManager()).addIntentFilterForActivity(esn, launcher);
        DiagnosticPanel activity = Robolectric.buildActivity(DiagnosticPanel.class).setup().get();

        activity.imageBOHAVerify.performClick();
        assertEquals("Error: App not installed", ShadowToast.getTextOfLatestToast());
        // No activity is started for the missing app, so the next started intent is null.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.imageESN.performClick();
        assertEquals(esn, shadowOf(activity).getNextStartedActivity().getComponent());

        // Back returns to the language screen, which is MainActivity, addressed by explicit class.
        activity.dpbuttonback.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
