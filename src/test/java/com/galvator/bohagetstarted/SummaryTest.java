/*
 * Runs the Summary activity against a TemsStandInServer started fresh for each test, and checks
 * the connection status, network labels, LTE row and Apply button for different tablet models and
 * serials. Each test sets the model and serial on Build before start() builds the activity.
 * TestSupport.waitFor, which idles the main looper, then waits until the cloud's asynchronous
 * answers land. Applying sends a job assignment that the server records.
 */
package com.galvator.bohagetstarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkCapabilities;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.TemsStandInServer;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    private TemsStandInServer cloud;
    /**
     * The most recently started Summary; start() replaces it, so the helpers below read the newest
     * screen.
     */
    private Summary activity;

    @Before
    public void startCloud() throws Exception {
        cloud = TestSupport.startCloud();
        ShadowBuild.setVersionRelease("14");
        // A validated Wi-Fi network with no link properties is the default; a test can override it
        // before calling start().
        TestSupport.activeNetwork(NetworkCapabilities.TRANSPORT_WIFI, true, null);
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /**
     * Model and serial go onto Build before the activity is built; the serial is what the server
     * matches against its tablets' SerialNumber when asked for the device grid.
     */
    private Summary start(String model, String serial) {
        ShadowBuild.setModel(model);
        ShadowBuild.setSerial(serial);
        activity = Robolectric.buildActivity(Summary.class, new Intent()
                .putExtra("lteSignal", "75%").putExtra("timezone", "Central Standard Time")).setup().get();
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private int indicator() {
        return shadowOf(((ImageView) activity.findViewById(R.id.imageConnectionStatus)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Apply becoming visible is how the tests tell that the cloud's answer has arrived for a ready
     * tablet.
     */
    private boolean applyShown() {
        return visibility(R.id.buttonApplySettings) == View.VISIBLE;
    }

    @Test
    public void onlineTabletShowsTheSettingsAndOffersApply() throws Exception {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("CafeNet");
        shadowOf(wifiInfo).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(TestSupport.application().getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
        start("TB-X6C6F", "T2A14-0001");
        assertEquals(View.GONE, visibility(R.id.linearLTEStatus));

        assertTrue(TestSupport.waitFor(this::applyShown));
        assertEquals(R.drawable.status_indicator_on, indicator());
        assertEquals("Ready", text(R.id.textConnectionStatus));
        assertEquals("English", text(R.id.summaryLanguage));
        assertEquals("Central Standard Time", text(R.id.summaryTimeZone));
        assertEquals("\"CafeNet\"", text(R.id.summaryWiFi));
        assertEquals("Inactive", text(R.id.summaryEthernet));
    }

    @Test
    public void offlineTabletHidesApply() throws Exception {
        start("TB-X6C6F", "T2A14-0004");

        assertTrue(TestSupport.waitFor(() -> text(R.id.textConnectionStatus).equals("Not Ready")));
        assertEquals(R.drawable.status_indicator_off, indicator());
        assertFalse(applyShown());

        // A second start in the same test: activity now points at the new screen, and showedToast
        // looks at every toast shown so far, not only the latest.
        start("TB-X6C6F", "T2A14-9999");
        assertTrue(TestSupport.waitFor(() -> ShadowToast.showedToast("Error: deviceGrid is null or empty.")));
        assertEquals("Not Ready", text(R.id.textConnectionStatus));
        assertFalse(applyShown());
    }

    @Test
    public void networkLabelsFollowTheModelAndTheLteRowTheFolder() throws Exception {
        // Replaces the Wi-Fi network from @Before with Ethernet, which flips the two network
        // labels below.
        TestSupport.activeNetwork(NetworkCapabilities.TRANSPORT_ETHERNET, true, null);
        start("TB-X6C6L", "T2A14-0002");
        assertTrue(TestSupport.waitFor(this::applyShown));
        assertEquals("Active", text(R.id.summaryEthernet));
        assertEquals("Inactive", text(R.id.summaryWiFi));
        assertEquals("75%", text(R.id.lteStatusLabel));
        assertEquals(View.VISIBLE, visibility(R.id.linearLTEStatus));

        start("TB-X6C6L", "T2A14-0001");
        // Same model, different serial: the LTE row is expected to hide once the cloud's answer
        // arrives, so this waits instead of asserting at once.
        assertTrue(TestSupport.waitFor(() -> visibility(R.id.linearLTEStatus) == View.GONE));

        start("TB-0000", "T2A14-0001");
        assertTrue(TestSupport.waitFor(() -> ShadowToast.showedToast("Error: Unable to determine the device model.")));
    }

    @Test
    public void refreshAsksTheCloudAgain() throws Exception {
        start("TB-X6C6F", "T2A14-0001");
        assertTrue(TestSupport.waitFor(this::applyShown));
        ((TextView) activity.findViewById(R.id.textConnectionStatus)).setText("");

        // The status text was cleared first, so seeing Ready again proves a fresh answer came back
        // after the refresh; the toast is checked without waiting.
        activity.findViewById(R.id.buttonRefresh).performClick();

        assertEquals("Info: Connection status refreshed.", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.waitFor(() -> text(R.id.textConnectionStatus).equals("Ready")));
    }

    private AlertDialog clickApply() throws Exception {
        assertTrue(TestSupport.waitFor(this::applyShown));
        activity.findViewById(R.id.buttonApplySettings).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applyAssignsTheFolderJobOpensFinalAndEndsTheAppOnceDeployed() throws Exception {
        start("TB-X6C6F", "T2A14-0001");
        AlertDialog dialog = clickApply();
        assertEquals("Apply Settings", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        confirm(dialog);
        Intent finalScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(Final.class.getName(), finalScreen.getComponent().getClassName());
        assertTrue(TestSupport.waitFor(() -> !activity.findViewById(R.id.buttonApplySettings).isEnabled()));
        // The server records a device-to-job pair only when both IDs exist in its data.
        assertEquals("J-1401", cloud.assignments.get("D-1001"));
        assertEquals("Info: Applying settings has started.", ShadowToast.getTextOfLatestToast());
        assertTrue(Robolectric.buildActivity(Final.class, finalScreen).setup().get().getWindow().getDecorView().isShown());

        // The server answers the first poll of this device's job queue with SCHEDULED and later
        // ones with DEPLOYED; this waits until CSDKManager records killing the app's own package.
        assertTrue(TestSupport.waitFor(() -> activity.csdkManager.calls.contains("killApplicationProcess(com.galvator.bohagetstarted)")));
    }

    @Test
    public void unsupportedFoldersGiveErrorsInsteadOfAJob() throws Exception {
        start("TB-X6C6F", "T2A14-0005");
        assertTrue(TestSupport.waitFor(this::applyShown));
        activity.findViewById(R.id.buttonApplySettings).performClick();
        assertEquals("Error: Invalid folder location.  Move device to config folder from Home/Unsorted", ShadowToast.getTextOfLatestToast());
        // The folder error comes straight from the click, and no confirmation dialog is opened.
        assertNull(ShadowDialog.getLatestDialog());

        start("TB-X6C6F", "T2A14-0003");
        confirm(clickApply());
        assertTrue(TestSupport.waitFor(() -> ShadowToast.showedToast("Error: The tablet is not in a configuration folder.")));
        // No assignment was recorded for this tablet.
        assertTrue(cloud.assignments.isEmpty());
    }
}
