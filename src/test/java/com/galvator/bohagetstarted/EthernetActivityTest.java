/*
 * Robolectric tests of EthernetActivity. Before the screen is built, each test shapes the active
 * network through TestSupport.activeNetwork, giving a transport, a validated flag and link
 * properties. The tests check which Ethernet values fill the fields and which toast appears. They
 * also check that choosing static IP asks for confirmation first, that a confirmed Update opens
 * the system connection settings, that back finishes the screen, and that a not-charging battery
 * broadcast leads to a shutdown call after two seconds.
 */
package com.galvator.bohagetstarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.InetAddresses;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EthernetActivityTest {

    /**
     * Reads an EditText's text by view id; a field that was never filled compares equal to an
     * empty string.
     */
    private static String text(EthernetActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dhcpShowsTheEthernetAddressesReadOnly() {
        LinkProperties link = new LinkProperties();
        link.setInterfaceName("eth0");
        link.addLinkAddress(new LinkAddress("127.0.0.1/8"));
        link.addLinkAddress(new LinkAddress("fe80::1/64"));
        link.addLinkAddress(new LinkAddress("192.168.1.20/24"));
        link.addRoute(new RouteInfo(new LinkAddress("0.0.0.0/0"), InetAddresses.parseNumericAddress("192.168.1.1"), "eth0"));
        link.setDnsServers(Arrays.asList(InetAddresses.parseNumericAddress("::1"), InetAddresses.parseNumericAddress("192.168.1.2")));
        TestSupport.activeNetwork(NetworkCapabilities.TRANSPORT_ETHERNET, true, link);

        EthernetActivity activity = Robolectric.buildActivity(EthernetActivity.class, new Intent()).setup().get();

        assertTrue(((RadioButton) activity.findViewById(R.id.radio_DHCP)).isChecked());
        assertEquals("192.168.1.20", text(activity, R.id.edit_IPAddress));
        assertEquals("255.255.255.0", text(activity, R.id.edit_SubnetMask));
        assertEquals("192.168.1.1", text(activity, R.id.edit_Gateway));
        assertEquals("192.168.1.2", text(activity, R.id.edit_DNS));
        // In DHCP mode the fields are read-only; the address field stands in the check for all of
        // them.
        assertFalse(activity.findViewById(R.id.edit_IPAddress).isEnabled());
        assertEquals("Ethernet Connected - 192.168.1.20", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutEthernetTheFieldsStayEmpty() {
        // This test configures no active network, so the screen has no Ethernet to read and leaves
        // the fields empty.
        EthernetActivity activity = Robolectric.buildActivity(EthernetActivity.class, new Intent()).setup().get();

        assertEquals("Ethernet Not Connected", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.edit_IPAddress));
    }

    @Test
    public void unvalidatedEthernetIsConnectedWithoutInternet() {
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress("10.0.0.7/8"));
        // Ethernet that is not validated still fills in the address but gives the no-internet
        // toast instead of the connected one.
        TestSupport.activeNetwork(NetworkCapabilities.TRANSPORT_ETHERNET, false, link);

        EthernetActivity activity = Robolectric.buildActivity(EthernetActivity.class, new Intent()).setup().get();

        assertEquals("Ethernet connected, but no internet access.", ShadowToast.getTextOfLatestToast());
        assertEquals("10.0.0.7", text(activity, R.id.edit_IPAddress));
    }

    @Test
    public void staticIpAndUpdateLeadToTheConnectionSettings() {
        EthernetActivity activity = Robolectric.buildActivity(EthernetActivity.class, new Intent()).setup().get();

        // Choosing Static IP opens a confirmation dialog; declining it with the negative button
        // puts the choice back on DHCP.
        activity.findViewById(R.id.radio_StaticIP).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Static IP Update", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the main looper so the dialog's click handling and any work it posts finish before
        // the radio states are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_DHCP)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.radio_StaticIP)).isChecked());

        // Update, once confirmed with the positive button, opens the system's More connections
        // settings activity, identified by class name.
        activity.findViewById(R.id.btn_Update).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.android.settings.Settings$MoreConnectionsSettingsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheScreen() {
        EthernetActivity activity = Robolectric.buildActivity(EthernetActivity.class, new Intent()).setup().get();

        activity.findViewById(R.id.imgbtn_BackButton).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void powerLossShutsTheDeviceDownAfterTwoSeconds() {
        ActivityController<EthernetActivity> controller = Robolectric.buildActivity(EthernetActivity.class, new Intent()).setup();

        // A sticky ACTION_BATTERY_CHANGED broadcast with NOT_CHARGING status is what this test
        // treats as lost power.
        TestSupport.application().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING));
        // Advancing the clock by exactly two seconds lets the delayed shutdown run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // csdkManager records each call as text, so the shutdown is checked as a recorded call
        // string.
        assertTrue(controller.get().csdkManager.calls.contains("shutdownDevice()"));
    }
}
