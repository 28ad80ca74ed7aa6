/*
 * Robolectric tests of SetNetwork, the network screen, run against a local TemsStandInServer that
 * is started before each test and stopped after it. Each test sets the serial number and network
 * state, builds the activity, and waits through TestSupport.waitFor for the results of the
 * screen's background cloud check, which runs on a Timer. The tests cover enabling Next from the
 * cloud's answer, the LTE views and SIM for LTE folders, the network icons, the Wi-Fi and Ethernet
 * buttons, passing the LTE signal to SetTimeZone, ending the polling on destroy, and the hidden
 * password.
 */
package com.galvator.bohagetstarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import standin.TemsStandInServer;

@RunWith(RobolectricTestRunner.class)
public class SetNetworkTest {

    private TemsStandInServer cloud;
    private SetNetwork activity;

    @Before
    public void startCloud() throws Exception {
        cloud = TestSupport.startCloud();
    }

    @After
    public void stopCloud() throws Exception {
        // Polling is stopped before the server, so the activity's timer does not go on calling a
        // server that has been stopped.
        TestSupport.stopPolling(activity);
        cloud.stop();
    }

    private SetNetwork start(String serial) {
        // The serial is set before building, because the cloud's answer depends on it: 0001 gives
        // a non-LTE folder, 0002 an LTE folder, and 9999 no grid rows.
        ShadowBuild.setSerial(serial);
        activity = Robolectric.buildActivity(SetNetwork.class).setup().get();
        return activity;
    }

    private boolean nextIsBlue() {
        // Compares by identity against the activity's own blueBackground drawable; Next turns blue
        // only after a successful cloud check.
        return activity.findViewById(R.id.buttonNext).getBackground() == activity.blueBackground;
    }

    private int image(int id) {
        ImageView view = activity.findViewById(id);
        // Returns 0 for no drawable, and otherwise the resource id it was created from, so it can
        // be compared with R.drawable values.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private Intent clickNext() {
        activity.findViewById(R.id.buttonNext).performClick();
        // Returns the intent started by the click, or null when Next refused to proceed.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cloudAnswerEnablesNextAndHidesLteForANonLteFolder() throws Exception {
        // AUTO_TIME starts at 0 and the permission is granted so the test can see the screen turn
        // auto time on.
        Settings.Global.putString(TestSupport.application().getContentResolver(), Settings.Global.AUTO_TIME, "0");
        shadowOf(TestSupport.application()).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        TestSupport.activeNetwork(NetworkCapabilities.TRANSPORT_WIFI, true, null);
        start("T2A14-0001");

        // The cloud answer arrives asynchronously, so the test polls until Next turns blue.
        assertTrue(TestSupport.waitFor(this::nextIsBlue));
        // The folder from the device grid is saved under last_known_folder in shared_prefs.
        assertEquals("MDM-99101", activity.getSharedPreferences("shared_prefs", 0).getString("last_known_folder", null));
        // MDM-99101 is not an LTE folder, so both LTE views are hidden and the SIM is switched
        // off.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLTEStrength).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvLTECarrier).getVisibility());
        assertTrue(activity.csdkManager.calls.contains("enableSim(false)"));
        assertEquals("1", Settings.Global.getString(activity.getContentResolver(), Settings.Global.AUTO_TIME));

        Intent next = clickNext();
        assertEquals(SetTimeZone.class.getName(), next.getComponent().getClassName());
        // Without LTE the signal extra is an empty string rather than missing.
        assertEquals("", next.getStringExtra("lteSignal"));
    }

    @Test
    public void lteFolderShowsTheLteViewsAndEnablesTheSim() throws Exception {
        TestSupport.activeNetwork(NetworkCapabilities.TRANSPORT_WIFI, true, null);
        start("T2A14-0002");

        // For serial 0002 the cloud returns an LTE folder, so the SIM is enabled and the LTE views
        // are shown.
        assertTrue(TestSupport.waitFor(() -> activity.csdkManager.calls.contains("enableSim(true)")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLTEStrength).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSIMCardStatus).getVisibility());
    }

    @Test
    public void nextStaysUnusableWithoutValidatedNetworkOrAKnownTablet() throws Exception {
        TestSupport.activeNetwork(NetworkCapabilities.TRANSPORT_WIFI, false, null);
        start("T2A14-0001");
        // With Wi-Fi that is not validated, Next stays gray, starts nothing and asks for an
        // internet connection.
        assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.buttonNext).getBackground() == activity.grayBackground));
        assertNull(clickNext());
        assertEquals("Connect to the internet to continue.", ShadowToast.getTextOfLatestToast());
        // The first activity's polling is stopped before a second activity is built, so only the
        // new one's results count.
        TestSupport.stopPolling(activity);

        TestSupport.activeNetwork(NetworkCapabilities.TRANSPORT_WIFI, true, null);
        start("T2A14-9999");
        // Serial 9999 is unknown to the cloud, so the grid comes back empty, an error toast shows
        // and Next stays blocked.
        assertTrue(TestSupport.waitFor(() -> ShadowToast.showedToast("Error: deviceGrid is null or empty.")));
        assertNull(clickNext());
    }

    @Test
    public void indicatorsFollowTheWifiSignalAndTheEthernetState() throws Exception {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // Three RSSI samples pin the icon buckets: -45 dBm gives icon_wifi_4, -65 gives
        // icon_wifi_2, and -90 gives the off icon.
        shadowOf(wifiInfo).setRssi(-45);
        shadowOf(TestSupport.application().getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
        start("T2A14-0001");
        assertTrue(TestSupport.waitFor(() -> image(R.id.imgWiFiStrength) == R.drawable.icon_wifi_4));

        shadowOf(wifiInfo).setRssi(-65);
        // Called directly so the new RSSI is applied without waiting.
        activity.updateWifiStrength();
        assertEquals(R.drawable.icon_wifi_2, image(R.id.imgWiFiStrength));
        shadowOf(wifiInfo).setRssi(-90);
        activity.updateWifiStrength();
        assertEquals(R.drawable.icon_wifi_off, image(R.id.imgWiFiStrength));

        // Active, validated Ethernet turns the Ethernet icon on and switches the Wi-Fi icon to the
        // Ethernet-without-Wi-Fi icon.
        TestSupport.activeNetwork(NetworkCapabilities.TRANSPORT_ETHERNET, true, null);
        assertTrue(TestSupport.waitFor(() -> image(R.id.imgEthernetStrength) == R.drawable.boha_t2_ethernet_icon));
        assertEquals(R.drawable.eth_no_wifi_icon, image(R.id.imgWiFiStrength));

        TestSupport.activeNetwork(NetworkCapabilities.TRANSPORT_ETHERNET, false, null);
        // checkEthernet still returns true for Ethernet that is not validated, while the icon
        // shows no Ethernet.
        assertTrue(activity.checkEthernet());
        assertEquals(R.drawable.no_ethernet_icon, image(R.id.imgEthernetStrength));
    }

    @Test
    public void wifiAndEthernetButtonsOpenTheSettingsByModelAndState() throws Exception {
        start("T2A14-0001");
        activity.findViewById(R.id.buttonWifi).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        ShadowBuild.setModel("TB-X6C6NBL");
        // For the first model string, the Ethernet button opens settings through the
        // ETHERNET_SETTINGS action.
        activity.findViewById(R.id.buttonEthernet).performClick();
        assertEquals("android.settings.ETHERNET_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        ShadowBuild.setModel("TB-X6C6F");
        // For the second model string with Ethernet active, it opens More connections by class
        // name instead.
        TestSupport.activeNetwork(NetworkCapabilities.TRANSPORT_ETHERNET, true, null);
        activity.findViewById(R.id.buttonEthernet).performClick();
        assertEquals("com.android.settings.Settings$MoreConnectionsSettingsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestSupport.activeNetwork(NetworkCapabilities.TRANSPORT_WIFI, true, null);
        // Without Ethernet the button shows a dialog, and its positive button only shows a toast
        // and starts nothing.
        activity.findViewById(R.id.buttonEthernet).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Ethernet Connection Detected", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("No Ethernet Connection Detected"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lteTabletShowsTheSimAndSignalAndHandsTheSignalOn() throws Exception {
        // An LTE model with data connected, an operator name and an LTE signal of -90 dBm RSRP.
        ShadowBuild.setModel("TB-X6C6L");
        TelephonyManager telephony = TestSupport.application().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDataState(TelephonyManager.DATA_CONNECTED);
        shadowOf(telephony).setNetworkOperatorName("Northwind Mobile");
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build())).build());
        TestSupport.activeNetwork(NetworkCapabilities.TRANSPORT_CELLULAR, true, null);
        start("T2A14-0002");

        assertTrue(activity.csdkManager.calls.contains("enableDataV3(true)"));
        // A -90 dBm RSRP gives the three-bar LTE icon and is passed to the next screen as 75%.
        assertEquals(R.drawable.icon_lte_3, image(R.id.imgLTEStrength));
        assertEquals("Northwind Mobile", ((TextView) activity.findViewById(R.id.tvLTECarrier)).getText().toString());
        assertEquals("LTE", ((TextView) activity.findViewById(R.id.tvLTEStatus)).getText().toString());
        assertTrue(TestSupport.waitFor(this::nextIsBlue));
        assertEquals("75%", clickNext().getStringExtra("lteSignal"));
        TestSupport.stopPolling(activity);

        // With no SIM and no signal, the carrier text reports the missing SIM and the no-SIM icon
        // is shown.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        shadowOf(telephony).setSignalStrength(null);
        start("T2A14-0002");
        assertEquals("SIM Card Not\nInserted", ((TextView) activity.findViewById(R.id.tvLTECarrier)).getText().toString());
        assertEquals(R.drawable.icon_nosim, image(R.id.imgLTEStrength));
    }

    @Test
    public void closingTheScreenEndsTheCloudCheck() throws Exception {
        ShadowBuild.setSerial("T2A14-0001");
        ActivityController<SetNetwork> controller = Robolectric.buildActivity(SetNetwork.class).setup();
        activity = controller.get();
        Timer polling = TestSupport.polling(activity);

        controller.pause().stop().destroy();

        // Timer.schedule with a new task throws IllegalStateException only once the timer is
        // cancelled or its thread has ended, so this proves destroy stopped the polling.
        assertThrows(IllegalStateException.class, () -> polling.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    @Test
    public void fiveTapsOnTheTitleAskForTheNetworkPassword() {
        start("T2A14-0001");
        // The password in upper case opens More connections, while its lower-case form is refused
        // with a toast and starts nothing.
        TestSupport.enterPassword(activity.findViewById(R.id.tv_Network_GetStarted), "CHANGE_ME");
        TestSupport.enterPassword(activity.findViewById(R.id.tv_Network_GetStarted), "change_me");
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        assertEquals("com.android.settings.Settings$MoreConnectionsSettingsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
