/*
 * Shows the device's Ethernet addressing on a screen with DHCP and static-IP radio buttons and
 * four address fields. onCreate binds the views and calls Initialize to wire the click handlers
 * and build the battery receiver. With DHCP checked, checkEthernet then reads the active network's
 * link properties through the four getter methods, fills the fields and leaves them disabled.
 * Static settings are not applied here: both the static radio and the Update button open a dialog
 * whose OK starts a system settings screen. The battery receiver is registered in onStart,
 * re-registered in onResume and unregistered in onStop, so Initialize must have built it before
 * onStart runs.
 */
package com.galvator.bohagetstarted;

import android.app.AlertDialog;
import android.app.csdk.CSDKManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.bohalanglib.StringResourceHelper;

import java.net.Inet4Address;
import java.net.InetAddress;

public class EthernetActivity extends AppCompatActivity {
    private RadioButton radio_DHCP, radio_StaticIP;
    private EditText edit_DNS, edit_Gateway, edit_IPAddress, edit_SubnetMask;
    private Button btn_Update;
    private LinearLayout linear_StaticIPInfo;
    private ImageButton imgbtn_BackButton;

    /**
     * Created once in Initialize and shared by onStart, onResume and onStop, which must register
     * and unregister this same instance.
     */
    private BatteryStatusReceiver batteryStatusReceiver;
    CSDKManager csdkManager;

    StringResourceHelper stringResourceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ethernet);

        btn_Update = findViewById(R.id.btn_Update);
        imgbtn_BackButton = findViewById(R.id.imgbtn_BackButton);

        radio_DHCP = findViewById(R.id.radio_DHCP);
        radio_StaticIP = findViewById(R.id.radio_StaticIP);

        linear_StaticIPInfo = findViewById(R.id.linear_StaticIPInfo);

        edit_IPAddress = findViewById(R.id.edit_IPAddress);
        edit_SubnetMask = findViewById(R.id.edit_SubnetMask);
        edit_DNS = findViewById(R.id.edit_DNS);
        edit_Gateway = findViewById(R.id.edit_Gateway);

        // Must exist before Initialize runs, because Initialize passes it to the
        // BatteryStatusReceiver.
        csdkManager = new CSDKManager(this);
        // Supplies the localized OK, Cancel and Ethernet status texts for the dialogs and toasts,
        // so it must be set before any handler or checkEthernet runs.
        stringResourceHelper = new StringResourceHelper(this);

        // Initialize checks DHCP, so the branch below always runs on creation.
        Initialize();

        if(radio_DHCP.isChecked()) {
            checkEthernet();

            // In DHCP mode the fields only display values read from the active network and cannot
            // be edited.
            edit_IPAddress.setEnabled(false);
            edit_SubnetMask.setEnabled(false);
            edit_DNS.setEnabled(false);
            edit_Gateway.setEnabled(false);
        }
    }

    private void Initialize() {
        // DHCP is the starting mode; onResume resets to it each time the screen returns.
        radio_DHCP.setChecked(true);
        radio_StaticIP.setChecked(false);

        radio_DHCP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radio_DHCP.setChecked(true);
                radio_StaticIP.setChecked(false);

                linear_StaticIPInfo.setVisibility(View.VISIBLE);
            }
        });

        radio_StaticIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radio_DHCP.setChecked(false);
                radio_StaticIP.setChecked(true);

                linear_StaticIPInfo.setVisibility(View.GONE);

                // Both back or outside-tap cancel and the Cancel button restore the DHCP state, so
                // Static stays checked only while the dialog is open or after OK.
                AlertDialog.Builder builder = new AlertDialog.Builder(EthernetActivity.this)
                        .setTitle("Static IP Update")
                        .setMessage("Select Ethernet and choose the Static option")
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                radio_DHCP.setChecked(true);
                                radio_StaticIP.setChecked(false);

                                linear_StaticIPInfo.setVisibility(View.VISIBLE);

                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(stringResourceHelper.getOK(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                // Names the settings activity explicitly by package and class, and
                                // the dialog text tells the user to pick Ethernet and the Static
                                // option there.
                                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$MoreConnectionsSettingsActivity");
                                intent.setComponent(cn);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(stringResourceHelper.getCancel(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                radio_DHCP.setChecked(true);
                                radio_StaticIP.setChecked(false);

                                linear_StaticIPInfo.setVisibility(View.VISIBLE);

                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        });

        imgbtn_BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Update applies nothing itself; it shows the same guidance as the static radio,
                // and its Cancel only dismisses without touching the radios.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(EthernetActivity.this)
                        .setTitle("Static IP Update")
                        .setMessage("Select Ethernet and choose the Static option")
                        .setPositiveButton(stringResourceHelper.getOK(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$MoreConnectionsSettingsActivity");
                                intent.setComponent(cn);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(stringResourceHelper.getCancel(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                alertDialog.show();
            }
        });

        // Built once here so that every register and unregister call in the lifecycle methods
        // refers to the same receiver object.
        batteryStatusReceiver = new BatteryStatusReceiver(csdkManager);
    }

    //check Ethernet Connectivity status & get the ipAddress, Subnet Mask, DNS and Gateway
    public boolean checkEthernet(){
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        if(connManager!=null) {
            // Only the active network is inspected; with no active network, getNetworkCapabilities
            // gets null and returns null, so the not-connected branch runs.
            NetworkCapabilities capabilities=connManager.getNetworkCapabilities(connManager.getActiveNetwork());

            // Validated Ethernet fills all four fields; a getter that finds no match yields null,
            // which setText shows as empty text.
            if(capabilities!= null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                String ipAddress = getDeviceIpAddress(connManager);
                String subnetmask = getSubnetMask(connManager);
                String gateway = getRoute(connManager);
                String dnsServer = getDNS(connManager);

                edit_IPAddress.setText(ipAddress);
                edit_SubnetMask.setText(subnetmask);
                edit_Gateway.setText(gateway);
                edit_DNS.setText(dnsServer);

                Toast.makeText(this, String.format("%s %s - %s",stringResourceHelper.getEthernet(), stringResourceHelper.getConnected(), ipAddress), Toast.LENGTH_SHORT).show();

                return true;
            } else if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                edit_IPAddress.setText(getDeviceIpAddress(connManager));

                Toast.makeText(this, stringResourceHelper.getEthernetConnectedButNoInternet(), Toast.LENGTH_SHORT).show();
                return true;
            } else {
                Toast.makeText(this, String.format("%s %s",stringResourceHelper.getEthernet(), stringResourceHelper.getNotConnected()), Toast.LENGTH_SHORT).show();
            }
        }

        // Reached when there is no ConnectivityManager or when the active network is not Ethernet;
        // onCreate ignores the result.
        return false;
    }

    //get the device IP address
    public String getDeviceIpAddress(ConnectivityManager connectivityManager){
        LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
        for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
            InetAddress address = linkAddress.getAddress();

            if (address instanceof Inet4Address && !address.isLoopbackAddress() && address.isSiteLocalAddress()) {
                return address.getHostAddress();
            }
        }
        return null;
    }

    //get the subnet Mask
    public String getSubnetMask(ConnectivityManager connectivityManager){
        // Uses the same address filter as getDeviceIpAddress, so the mask belongs to the address
        // shown in the IP field.
        LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
        for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
            InetAddress address = linkAddress.getAddress();

            if (address instanceof Inet4Address && !address.isLoopbackAddress() && address.isSiteLocalAddress()) {
                // The prefix length as a dotted mask, for example 24 as 255.255.255.0.
                long mask = (0xffffffffL << (32 - linkAddress.getPrefixLength())) & 0xffffffffL;
                return (mask >> 24) + "." + (mask >> 16 & 255) + "." + (mask >> 8 & 255) + "." + (mask & 255);
            }
        }
        return null;
    }

    //get the host Gateway
    public String getRoute(ConnectivityManager connectivityManager){
        LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
        for (RouteInfo route : linkProperties.getRoutes()) {
            InetAddress gateway = route.getGateway();
            if (gateway instanceof Inet4Address && !gateway.isLoopbackAddress() && gateway.isSiteLocalAddress()) {
                return gateway.getHostAddress();
            }
        }
        return null;
    }

    //get the host DNS
    public String getDNS(ConnectivityManager connectivityManager){
        LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
        for (InetAddress DNS : linkProperties.getDnsServers()) {
            if (DNS instanceof Inet4Address && !DNS.isLoopbackAddress() && DNS.isSiteLocalAddress()) {
                return DNS.getHostAddress();
            }
        }
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryStatusReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onStart has registered it already; registered twice, it would get each broadcast twice.
        unregisterReceiver(batteryStatusReceiver);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryStatusReceiver, intentFilter);

        // Coming back from the settings screen resets the radios to DHCP, undoing a Static choice
        // confirmed with OK; the fields are not re-read here.
        radio_DHCP.setChecked(true);
        radio_StaticIP.setChecked(false);
        linear_StaticIPInfo.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Balances the registration made in onStart and renewed in onResume, leaving at most one
        // registration active between onStart and onStop.
        unregisterReceiver(batteryStatusReceiver);
    }
}
