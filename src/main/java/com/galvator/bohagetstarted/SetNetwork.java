/*
 * Runs the network step of the setup flow: it shows LTE, Wi-Fi and Ethernet status, opens system
 * network settings on request, and unlocks the Next button only after a connectivity and
 * device-grid check succeeds. onCreate builds the helpers, turns mobile data on for some models,
 * starts a repeating 5-second timer through IsTEMSConnected, and wires the buttons. Each tick
 * refreshes the Ethernet and Wi-Fi icons; if a validated network exists, it requests the device
 * grid by serial. A non-empty grid sets temsOnline and isNextButtonClickable, turns Next blue,
 * lets CheckDeviceFolder toggle the LTE views and SIM, and stores the folder path in shared
 * preferences. onResume re-applies the automatic time setting each time the screen returns.
 */
package com.galvator.bohagetstarted;

import android.Manifest;
import android.app.csdk.CSDKManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.example.bohalanglib.StringResourceHelper;
import com.example.loglibrary.MyUncaughtExceptionHandler;
import com.galvator.bohaapilib.DeviceGrid;
import com.galvator.bohaapilib.TEMSService;
import com.galvator.bohagetstarted.Helper.SettingsHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class SetNetwork extends AppCompatActivity {
   private Button buttonWifi, buttonEthernet, buttonNext;
    private ImageView imgLTEStrength,imgWiFiStrength,imgEthernetStrength;
    private LinearLayout linearLTEStrength;
    private TextView tv_Network_GetStarted, tvLTEStatus, tvSIMCardStatus, tvLTECarrier;
    CSDKManager csdkManager;
    PhoneStateListener phoneStateListener;
    TelephonyManager telephonyManager;
    TEMSService temsService;
    DeviceGrid deviceGrid;
    MainActivity mainActivity = new MainActivity();
    /**
     * Gate read first by the Next listener. Only a tick with a non-empty grid response sets it
     * true, and any tick without a validated network sets it back to false.
     */
    private boolean isNextButtonClickable = false;
    /**
     * Set to false in onCreate and afterwards only set to true by a non-empty grid response; the
     * Next listener accepts it as an alternative to Helpers.InternetIsConnected.
     */
    private Boolean temsOnline;
    public Boolean getTemsOnline() {
        return temsOnline;
    }
    public void setTemsOnline(Boolean temsOnline) {
        this.temsOnline = temsOnline;
    }
    private boolean isTemsOnline;
    int signalStrength = 0;
    private Timer timer;
    /**
     * Percentage text written by CheckMobileSignalStrength and passed to SetTimeZone as the
     * "lteSignal" extra; it stays empty when the LTE branch in onCreate never calls that method.
     */
    String lteSignal = "";
    StringResourceHelper stringResourceHelper ;
    PermissionHelpers permissionHelper;
    SettingsHelper settingsHelper;
    PermissionHelpers permissionHelpers;
    public static final String PASSWORD_NETWORK = "CHANGE_ME";
    /**
     * Counts taps on the title text; five taps inside the reset window open the password dialog.
     */
    public int tapCounter = 0;
    /**
     * Shared button backgrounds: the timer swaps Next between blue (enabled) and gray (disabled)
     * on each tick.
     */
    GradientDrawable blueBackground = new GradientDrawable();
    GradientDrawable grayBackground = new GradientDrawable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);


        phoneStateListener = new PhoneStateListener();
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Roaming is read once here, so the "Roaming"/"LTE" label is not refreshed while the
        // screen stays open.
        boolean isRoaming = telephonyManager.isNetworkRoaming();


        csdkManager = new CSDKManager(this);
        temsService = new TEMSService(this);
        stringResourceHelper = new StringResourceHelper(this);
        csdkManager.setDefaultBrowser("com.gears42.surefox");
        temsOnline = false;
        permissionHelper =new PermissionHelpers(this,this);
        // SettingsHelper receives the PermissionHelpers built on the line above, so these two
        // constructions must stay in this order.
        settingsHelper =new SettingsHelper(this,permissionHelper);


        // The handler gets getDeviceInfo(2), the same value the timer later sends as the serial
        // number in grid requests.
        MyUncaughtExceptionHandler myExceptionHandler = new MyUncaughtExceptionHandler(this, csdkManager.getDeviceInfo(2));
        Thread.setDefaultUncaughtExceptionHandler(myExceptionHandler);


        // Mobile data is switched on for the listed models before the first connectivity check, so
        // cellular can count as a validated network on the first tick.
        EnableLTEByModel();

        try {
            // The timer starts before the views are looked up, but each tick only posts its work
            // to the UI thread, which is still inside onCreate. The first view update therefore
            // runs after the findViewById calls below.
            IsTEMSConnected();
        } catch (JSONException e) {
            // A JSONException is passed straight to the handler instead of being thrown, so
            // onCreate continues and the views still get wired.
            myExceptionHandler.uncaughtException(Thread.currentThread(),e);
        }

        // Get XML id's
        buttonNext = findViewById(R.id.buttonNext);
        buttonWifi = findViewById(R.id.buttonWifi);
        buttonEthernet = findViewById(R.id.buttonEthernet);
        imgLTEStrength = findViewById(R.id.imgLTEStrength);
        linearLTEStrength = findViewById(R.id.linearLTEStrength);
        tvLTEStatus = findViewById(R.id.tvLTEStatus);
        tvSIMCardStatus = findViewById(R.id.tvSIMCardStatus);
        tvLTECarrier = findViewById(R.id.tvLTECarrier);
        imgWiFiStrength = findViewById(R.id.imgWiFiStrength);
        imgEthernetStrength = findViewById(R.id.imgEthernetStrength);
        tv_Network_GetStarted = findViewById(R.id.tv_Network_GetStarted);


        // Button backgrounds for the enabled and disabled states
        blueBackground.setShape(GradientDrawable.RECTANGLE);
        blueBackground.setColor(Color.parseColor("#1155DD"));
        // This radius is 36 raw pixels, while the gray background converts 36 dp. At a density of
        // 2, gray corners are 72 px and blue ones stay at 36 px.
        blueBackground.setCornerRadius(36);

        grayBackground.setShape(GradientDrawable.RECTANGLE);
        grayBackground.setColor(Color.argb(255, 207, 221, 248));
        float cornerRadiusInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                getResources().getDisplayMetrics());
        grayBackground.setCornerRadius(cornerRadiusInPx);

        // The LTE status label is set only when the model is LTE-capable, mobile data is on and
        // checkSimCard reports a connected SIM.
        if (IsTabletLTECapable()) {
            // The SIM check runs before the data check, so the carrier text and SIM icon are
            // filled in even when mobile data is off.
            boolean simState = checkSimCard();
            if (IsMobileDataEnabled()) {
                CheckMobileSignalStrength();
                if (simState) {
                    tvLTEStatus.setText(isRoaming ? "Roaming" : "LTE");

                }
            }
        } else {
            // Only the outer LTE block is hidden here. CheckDeviceFolder later shows it again
            // whenever the device's folder is not one of its non-LTE codes, whatever the model.
            linearLTEStrength.setVisibility(View.GONE);

        }

        // Set WiFi button
        buttonWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });


        buttonEthernet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String model = Build.MODEL;

                // 🔹 If specific model → open Ethernet settings
                if (model.contains("TB-X6C6NBL") || model.contains("TB-X6C6L") || model.contains("TB-X6C6NBF")) {
                    Intent intent = new Intent("android.settings.ETHERNET_SETTINGS");
                    startActivity(intent);

                } else {
                    // 🔹 Other models or fallback
                    if (checkEthernet()) {
                        // ✅ Open Wired Ethernet Settings screen

                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        // Opens an explicit activity inside the system settings package rather
                        // than a public settings action.
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$MoreConnectionsSettingsActivity"));
                        startActivity(intent);


                    } else {
                        // ⚠️ Show message if Ethernet not connected
                        new AlertDialog.Builder(SetNetwork.this)
                                .setTitle("No Ethernet Connection Detected")
                                .setMessage("To proceed, please connect your device to an active Ethernet cable.\nAccess to these settings requires a valid Ethernet connection.")
                                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retry checks the cable again. The dialog closes after
                                        // any button press, so a failed retry leaves only the
                                        // toast.
                                        if (checkEthernet()) {
                                            Intent intent = new Intent(Intent.ACTION_MAIN);
                                            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$MoreConnectionsSettingsActivity"));
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(SetNetwork.this, "No Ethernet Connection Detected", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .setNegativeButton(stringResourceHelper.getCancel(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();

                                    }
                                })
                                .show();

                    }
                }
            }
        });


        // Set NEXT button
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next has two gates. The timer-driven flag must be set, then either the grid
                // response marked the device online or Helpers.InternetIsConnected must pass.
                if(isNextButtonClickable) {
                    if (getTemsOnline() || Helpers.InternetIsConnected()) {
                        Intent intent = new Intent(SetNetwork.this, SetTimeZone.class);
                        intent.putExtra("lteSignal", lteSignal);
                        startActivity(intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SetNetwork.this);
                        builder.setTitle(stringResourceHelper.getConnectionStatus());
                        builder.setMessage(stringResourceHelper.getUnableToConnectCheckNetworkSettings());
                        builder.setPositiveButton(stringResourceHelper.getOK(), null);
                        builder.show();
                    }
                } else {
                    // This message is shown while the timer has not yet enabled Next, including
                    // when no validated network was found on the last tick.
                    Toast.makeText(SetNetwork.this, "Connect to the internet to continue.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_Network_GetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tapCounter++;
                if (tapCounter == 5) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SetNetwork.this);
                    builder.setTitle("Enter Password");
                    // Set up the input field
                    final EditText input = new EditText(SetNetwork.this);
                    // The class bit makes this a text field, and the variation bit masks the
                    // characters as they are typed.
                    input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT); // Text input with password masking
                    builder.setView(input);

                    // Request focus and show the keyboard if needed
                    input.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard request is made before builder.show(), so whether it appears
                    // depends on the input method.
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);

                    // Set up the positive button (OK)
                    builder.setPositiveButton(stringResourceHelper.getOK(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String password = input.getText().toString();
                            // Check if the password is correct
                            if (password.equals(PASSWORD_NETWORK)) {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$MoreConnectionsSettingsActivity"));
                                startActivity(intent);

                                // The counter is cleared on both outcomes, so each attempt needs
                                // five fresh taps.
                                tapCounter = 0;
                            } else {
                                Toast.makeText(SetNetwork.this, "Incorrect Password", Toast.LENGTH_SHORT).show();

                                tapCounter = 0;
                            }
                        }
                    });
                    // Set up the negative button (Cancel)
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    // Show the dialog
                    builder.show();
                }

                // After the fifth tap opens the dialog, the count restarts, so a sixth tap counts
                // as 1.
                if (tapCounter >= 5) {
                    tapCounter = 0; // Reset tap counter after 5 taps
                }
                // Reset tapCounter 2 seconds after the tap
                new Handler().postDelayed(new Runnable() {
                    @Override

                    public void run() {
                        // Reset the tapCounter back to 0 after 2 seconds
                        tapCounter = 0;
                    }
                }, 2000);  // 2000 milliseconds = 2 seconds
            }
        });

    }

 @Override
 protected void onResume() {
        // The setting is read and then forced to "1" on every resume, so automatic time is turned
        // back on if it was changed while the screen was away.
        ReadEnableAutoTimeSettings();
        ForceEnableAutoTimeSettings();
     super.onResume();
 }

    @Override
    protected void onDestroy() {
        // Ends the cloud check, which would otherwise go on for this screen after it is gone.
        timer.cancel();
        super.onDestroy();
    }


    //<--------------------Used to Set AutoTimeSettings if it's turned off---->
    private void ForceEnableAutoTimeSettings() {
        try {
            // Writing a global setting needs WRITE_SECURE_SETTINGS. Without it, the method only
            // logs and leaves the setting unchanged.
            if
            (
                ActivityCompat.checkSelfPermission
                (
                //Checks if app has WRITE_SECURE_SETTINGS
                 this, Manifest.permission.WRITE_SECURE_SETTINGS
                )
                ==
                //If it is granted
                PackageManager.PERMISSION_GRANTED
            )
            {
                //Enable AutoTime
                settingsHelper.ChangeGlobalSetting(Settings.Global.AUTO_TIME, "1");
            }
            else
            {
                Log.d("FadeMove", Manifest.permission.WRITE_SECURE_SETTINGS +" denied");
            }

        }
        catch (Exception ex)
        {
            // Failures are shown to the user and not rethrown, so onResume always reaches
            // super.onResume().
            Helpers.ShowErrorMessage(this, ex.getMessage());
        }
    }


    //<----------------Used to read the AutoTime setting---->
    private Boolean ReadEnableAutoTimeSettings()
    {
        try
        {
        if(
            ActivityCompat.checkSelfPermission(
            //Checks if app has WRITE_SECURE_SETTINGS
            this, Manifest.permission.WRITE_SECURE_SETTINGS)
            ==
            //If it is granted
            PackageManager.PERMISSION_GRANTED)
        {
           //Read AutoTime setting
            String autoTimeSetting =  settingsHelper.ReadGlobalSetting(Settings.Global.AUTO_TIME);
            // Only the exact string "1" counts as enabled. A null result would throw inside the
            // try block and end in the catch, which returns false.
            if(autoTimeSetting.equals("1"))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            Log.d("FadeMove", Manifest.permission.WRITE_SECURE_SETTINGS +" denied");
        }
        }
        catch (Exception ex)
        {
            Helpers.ShowErrorMessage(this, ex.getMessage());
        }

// Reached when the permission is missing or the read failed, so false here does not mean that
// automatic time is off.
return false;
    }

    /**
     * Called from each grid response. It decides LTE visibility and SIM state from the first row's
     * group path and returns whether the device counts as LTE-capable.
     */
    public boolean CheckDeviceFolder()
    {
        try {
            //Check if deviceGrid is null or empty
            if (deviceGrid == null || deviceGrid.rows == null || deviceGrid.rows.length == 0) {
                Toast.makeText(this, "Error: deviceGrid is null or empty.", Toast.LENGTH_SHORT).show();
                Log.e("CheckDeviceFolder", "Error: deviceGrid is null or empty.");
                return false;
            }
            // Retrieve device folder location
            String deviceFolderLocation = Helpers.GetDeviceGroupPath(deviceGrid.rows[0].DeviceGroupPath);
            // Check for null or empty deviceFolderLocation
            if (deviceFolderLocation == null || deviceFolderLocation.isEmpty()) {
                Toast.makeText(this, "Error: deviceFolderLocation is null or empty.", Toast.LENGTH_SHORT).show();
                Log.e("CheckDeviceFolder", "Error: deviceFolderLocation is null or empty.");
                return false;
            }
            // Define the list of non-LTE folders in which devices should hide some views
            String[] nonLTEFolders = new String[] { "99001", "99002", "99101", "99102", "41101" };
            //Determine if the device is in a non-LTE folder.
            boolean isNonLTEFolder = false;
            for (String folder : nonLTEFolders) {
                if (deviceFolderLocation.contains(folder)) {
                    isNonLTEFolder = true;
                    break;
                }
            }
            if (isNonLTEFolder) {
                Log.d("CheckDeviceFolder", "Device is in Non-LTE folder: " + deviceFolderLocation);
                // Device is not LTE-capable: hide views and disable mobile data.
                linearLTEStrength.setVisibility(View.GONE);
                imgLTEStrength.setVisibility(View.GONE);
                tvLTEStatus.setVisibility(View.GONE);
                tvSIMCardStatus.setVisibility(View.GONE);
                tvLTECarrier.setVisibility(View.GONE);
                // SIM is disabled on every response while the device stays in such a folder, not
                // only on the first one.
                csdkManager.enableSim(false);
                return false;
            } else {
                Log.d("CheckDeviceFolder", "Device is LTE-capable: " + deviceFolderLocation);
                // Device is LTE-capable: show views and enable mobile data.
                linearLTEStrength.setVisibility(View.VISIBLE);
                imgLTEStrength.setVisibility(View.VISIBLE);
                tvLTEStatus.setVisibility(View.VISIBLE);
                tvSIMCardStatus.setVisibility(View.VISIBLE);
                tvLTECarrier.setVisibility(View.VISIBLE);
                // Shows the LTE views even on models where onCreate hid the LTE block.
                csdkManager.enableSim(true);
                return true;
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Exception occurred: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
            Log.e("CheckDeviceFolder", "Exception occurred: " + ex.getMessage());
            return false;
        }
    }

    /**
     * Returns true only for a ready SIM with a non-null operator name and a connected data state;
     * every other case sets the carrier text and returns false.
     */
    private boolean checkSimCard() {
        // Fetch SIM state and network details
        int simState = telephonyManager.getSimState();
        int simConnectionState = telephonyManager.getDataState();
        String networkName = telephonyManager.getNetworkOperatorName();

        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:  // Equivalent to "Not Inserted"
                tvLTECarrier.setText("SIM Card Not\nInserted");
                imgLTEStrength.setImageResource(R.drawable.icon_nosim);
                break;

            case TelephonyManager.SIM_STATE_READY:  // Equivalent to "Ready"
                // A null operator name skips every text update and falls through to return false.
                if (networkName != null) {
                    tvLTECarrier.setText(networkName);
                    if (simConnectionState == TelephonyManager.DATA_CONNECTED) {
                        return true;
                    } else {
                        // A ready SIM without a data connection is shown as not activated,
                        // replacing the operator name written just above.
                        tvLTECarrier.setText("SIM Card not\nactivated");
                    }
                }
                break;
            case TelephonyManager.SIM_STATE_NOT_READY:  // Equivalent to "Not Activated"
                tvLTECarrier.setText("SIM Card Not\nActivated");
                imgLTEStrength.setImageResource(R.drawable.icon_sim_notready);
                break;
            default:
                tvLTECarrier.setText("Unable to read\nSIM card");
                imgLTEStrength.setImageResource(R.drawable.icon_sim_notready);
                break;
        }
        return false;
    }


    // Change Icon based on LTE signal strength
    private void CheckMobileSignalStrength()
    {
        // The level from 0 to 4 maps to 25% steps; for example, level 3 gives icon_lte_3 and
        // "75%".
        if(telephonyManager.getSignalStrength() != null) {
            switch (telephonyManager.getSignalStrength().getLevel()) {
                case 0:
                    imgLTEStrength.setImageResource(R.drawable.icon_lte_0);
                    lteSignal = "0%";
                    // Only level 0 replaces the carrier text; other levels keep whatever
                    // checkSimCard wrote.
                    tvLTECarrier.setText("No Mobile signal");
                    break;
                case 1:
                    imgLTEStrength.setImageResource(R.drawable.icon_lte_1);
                    lteSignal = "25%";
                    break;
                case 2:
                    imgLTEStrength.setImageResource(R.drawable.icon_lte_2);
                    lteSignal = "50%";
                    break;
                case 3:
                    imgLTEStrength.setImageResource(R.drawable.icon_lte_3);
                    lteSignal = "75%";
                    break;
                case 4:
                    imgLTEStrength.setImageResource(R.drawable.icon_lte_4);
                    lteSignal = "100%";
                    break;
                // An unknown level changes no icon and reports "0%".
                default:
                    lteSignal = "0%";
            }
        }
    }


    // Return true if mobile data is enabled
    public boolean IsMobileDataEnabled() {
        // True only when the global "mobile_data" value is exactly "1".
        return Settings.Global.getString(getContentResolver(), "mobile_data").equals("1");
    }


    // Check device has LTE capability
    private Boolean IsTabletLTECapable() {
        String model = Build.MODEL;
        // This model set differs from EnableLTEByModel: the third string counts as LTE-capable
        // here, but mobile data is not force-enabled for it.
        return model.contains("TB-X6C6NBL") ||
                model.contains("TB-X6C6L") ||
                model.contains("TB330XU");
    }

    // Enable mobile data on LTE models
    private void EnableLTEByModel() {
        String model = Build.MODEL;
        if (
                model.contains("TB-X6C6NBL") ||
                model.contains("TB-X6C6L")
        ) {
            // Runs on every onCreate for these models, switching mobile data on each time the
            // screen is created.
            csdkManager.enableDataV3(true);
        }
    }


    // Check if Tems is connected to the server
    private void IsTEMSConnected() throws JSONException {

        // Any earlier timer is cancelled first, so a repeat call replaces the schedule instead of
        // adding a second one.
        if (timer != null)
        {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        // The timer thread only posts work. Every view update and the device-grid request run on
        // the UI thread. The period is 5000 ms, so a connected device issues one grid request
        // every 5 seconds until onDestroy cancels the timer.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Refresh Ethernet and Wi-Fi indicators
                        checkEthernet();
                        updateWifiStrength();
                        // Any validated cellular, Wi-Fi or Ethernet active network counts, so the
                        // grid request runs on every tick while one exists.
                        if (isInternetConnected(SetNetwork.this)) {
                            checkEthernet();
                            String serialNumber = csdkManager.getDeviceInfo(2);
                            try {


                                // OnError does nothing, so a failed request leaves Next in
                                // whatever state the earlier ticks set.
                                temsService.CallGetDeviceGridAPI(serialNumber, new TEMSService.VolleyResponseListener() {
                                    @Override
                                    public void OnResponse(DeviceGrid grid) {
                                        deviceGrid = grid;
                                        // Visibility is toggled before the folder is saved, and
                                        // CheckDeviceFolder shows its own toast when the grid is
                                        // empty.
                                        CheckDeviceFolder();

                                        if (deviceGrid != null && deviceGrid.rows != null && deviceGrid.rows.length > 0) {
                                            String deviceFolderLocation = Helpers.GetDeviceGroupPath(deviceGrid.rows[0].DeviceGroupPath);
                                            if (deviceFolderLocation != null && !deviceFolderLocation.isEmpty()) {
                                                // This stored path is what loadLastKnownFolder
                                                // returns; until a path is saved, that method falls
                                                // back to "99101".
                                                saveLastKnownFolder(deviceFolderLocation);
                                            }
                                        }
                                        // An empty grid leaves temsOnline and the Next state
                                        // untouched instead of disabling them.
                                        if (deviceGrid != null && deviceGrid.rows != null && deviceGrid.rows.length > 0) {
                                            setTemsOnline(true);
                                            buttonNext.setBackground(blueBackground);
                                            isNextButtonClickable = true;
                                        }

                                    }

                                    @Override
                                    public void OnError(String message) {
                                    }
                                });
                            }

                            catch (JSONException e) {
                                // Rethrowing on the UI thread sends the error to the default
                                // handler installed in onCreate.
                                throw new RuntimeException(e);
                            }

                        }
                        else
                        {
                            // Only the clickable flag and color are reset; temsOnline keeps its
                            // last value.
                            buttonNext.setBackground(grayBackground);
                            isNextButtonClickable = false;
                        }

                    }
                });
            }
        }, 0, 5000);  // Run every 5 seconds
    }

    public boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is inspected, and it must carry the validated capability on one
        // of the three transports.
        if (cm != null) {
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);

            if (caps != null && (
                    (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) ||
                            (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) ||
                            (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
            )) {
                // On success the Wi-Fi icon is refreshed as a side effect, so callers also get an
                // icon update.
                updateWifiStrength();
                return true;
            }
        }
        return false;
    }



    /**
     * Runs on the UI thread because it writes views. Ethernet takes priority: when checkEthernet
     * reports any Ethernet link, the Wi-Fi icon shows the Ethernet variant instead of a strength.
     */
    public void updateWifiStrength() {
        if(!this.checkEthernet())
        {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int rssi = wifiInfo.getRssi(); // Get the signal strength in dBm

            // Reset any color filter
            imgWiFiStrength.clearColorFilter();

            // The RSSI thresholds are in 10 dBm steps. For example, -65 dBm fails the -60 test and
            // passes -70, so it shows icon_wifi_2. Anything below -80 shows the off icon.
            if (rssi >= -50) {
                imgWiFiStrength.setImageResource(R.drawable.icon_wifi_4); // Excellent signal
            } else if (rssi >= -60) {
                imgWiFiStrength.setImageResource(R.drawable.icon_wifi_3); // Very Good signal
            } else if (rssi >= -70) {
                imgWiFiStrength.setImageResource(R.drawable.icon_wifi_2); // Good signal
            } else if (rssi >= -80) {
                imgWiFiStrength.setImageResource(R.drawable.icon_wifi_1); // Fair signal
            } else {
                imgWiFiStrength.setImageResource(R.drawable.icon_wifi_off); // No or weak Wi-Fi signal
            }
        }
        else
        {
            imgWiFiStrength.setImageResource(R.drawable.eth_no_wifi_icon);
        }

    }

    /**
     * Returns true for validated and unvalidated Ethernet alike, and only the Ethernet icon tells
     * the two apart. It writes views, so it must run on the UI thread.
     */
    public boolean checkEthernet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);


            // Case 1: Ethernet Connected + Validated Internet Access
            if (capabilities != null &&
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                imgEthernetStrength.setVisibility(View.VISIBLE);
                imgEthernetStrength.setImageResource(R.drawable.boha_t2_ethernet_icon);
                imgWiFiStrength.setImageResource(R.drawable.eth_no_wifi_icon);
                return true;
            }

            // Case 2: Ethernet Connected but No Internet Access
            if (capabilities != null &&
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) &&
                    !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                imgEthernetStrength.setVisibility(View.VISIBLE);
                imgEthernetStrength.setImageResource(R.drawable.no_ethernet_icon);
                imgWiFiStrength.setImageResource(R.drawable.eth_no_wifi_icon);
                return true;
            }

            // Case 3: No Ethernet Connection
            else {
                // With no Ethernet the icon is hidden and the Wi-Fi icon is left for
                // updateWifiStrength to set.
                imgEthernetStrength.setVisibility(View.GONE);
            }
        }
        return  false;

    }

    /**
     * Does the same Ethernet checks on the given manager but changes no views; instead it reports
     * the result and the local IPv4 address through info messages.
     */
    public boolean checkEthernet(ConnectivityManager cm) {
        if (cm != null) {
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);

            // Case 1: Connected + Validated Internet Access
            if (caps != null &&
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) &&
                    caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                // The address is looked up but not shown for a validated link; only the
                // unvalidated case displays it.
                String ipAddress = getDeviceIpAddress(cm);
                // Ethernet Connected with Internet Access.
                return true;
            }

            // Case 2: Connected + NO Internet Access
            if (caps != null &&
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) &&
                    !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                String ipAddress = getDeviceIpAddress(cm);
                // Ethernet Connected but No Internet Access.
                Helpers.ShowInfoMessage(this,String.format("%s: %s", "Ethernet Connected but no cloud access" , ipAddress));
                return true;
            }

            // Case 3: Not Connected
            else {
                // Ethernet Not Connected.
                Helpers.ShowInfoMessage(this,String.format("%s: %s", "Ethernet Not Connected" , "No IP address"));
            }
        }
        return false;
    }

    /**
     * Retrieves the IP address of the device.
     *
     * @return The IP address as a String, or null if not available.
     */
    public String getDeviceIpAddress(ConnectivityManager cm) {

        LinkProperties properties = cm.getLinkProperties(cm.getActiveNetwork());
        // Properties for the active network are read directly, so a missing network here is not
        // guarded against.
        List<LinkAddress> linkAddresses = properties.getLinkAddresses();

        for (LinkAddress linkAddress : linkAddresses) {
            InetAddress address = linkAddress.getAddress();
            if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                // Returns the first IPv4 address that is not loopback and lies in a private range
                // (10/8, 172.16/12, 192.168/16); a public-only link yields null.
                if (address.isSiteLocalAddress()) {
                    return address.getHostAddress(); // IPv4 Address
                }
            }
        }
        return null;
    }

    // Keep track of the last known folder
    private String loadLastKnownFolder() {
        // Falls back to "99101" when nothing has been saved, which applyLTEVisibilityFromFolder
        // treats as a non-LTE folder.
        SharedPreferences sharedPreferences = getSharedPreferences("shared_prefs", MODE_PRIVATE);
        // Default value is "99101" if no value is stored
        return sharedPreferences.getString("last_known_folder", "99101");
    }

    // Apply visibility settings based on the given folder
    private void applyLTEVisibilityFromFolder(String folder) {
        // Only two codes count as non-LTE here, compared with five in CheckDeviceFolder, and the
        // carrier text stays visible in this branch.
        if (folder.contains("99101") || folder.contains("99102")) {
            // Non-LTE folders - Hide LTE-related views
            linearLTEStrength.setVisibility(View.GONE);
            imgLTEStrength.setVisibility(View.GONE);
            tvLTEStatus.setVisibility(View.GONE);
            tvSIMCardStatus.setVisibility(View.GONE);
            tvLTECarrier.setVisibility(View.VISIBLE);
            csdkManager.enableSim(false);
        } else {
            // LTE-enabled folders, show LTE-related views
            linearLTEStrength.setVisibility(View.VISIBLE);
            imgLTEStrength.setVisibility(View.VISIBLE);
            tvLTEStatus.setVisibility(View.VISIBLE);
            tvSIMCardStatus.setVisibility(View.VISIBLE);
            tvLTECarrier.setVisibility(View.VISIBLE);
            csdkManager.enableSim(true);
        }
    }
    // Save the last known folder
    private void saveLastKnownFolder(String folder) {
        SharedPreferences sharedPreferences = getSharedPreferences("shared_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("last_known_folder", folder);
        // apply() writes asynchronously, so the caller on the UI thread does not wait for storage.
        editor.apply();
    }
}
