/*
 * Shows a setup summary screen with language, time zone, Wi-Fi, Ethernet and LTE rows and the
 * tablet's cloud connection state, and lets the user start a settings job once the tablet is
 * reported online. onCreate wires the views and calls GetDeviceStatus, whose callback updates the
 * indicator and deviceOnline, refreshes the network rows through CheckLTEIsActive, stores the grid
 * and then sets LTE section visibility through CheckDeviceFolder. The apply button leads to
 * ApplyJobSettings, whose confirm dialog starts a chain of three service calls (folder, job inside
 * folder, job assignment), each nested in the previous callback because it needs that result. A
 * successful assignment sets success and starts MonitorJobEvents, which polls the job queue every
 * 15 seconds and has the process killed once the job reports DEPLOYED. The apply path and the
 * polling both read deviceGrid.rows[0], so they rely on a grid response having been stored first.
 */
package com.galvator.bohagetstarted;

import android.app.csdk.CSDKManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.bohalanglib.StringResourceHelper;
import com.google.gson.Gson;
import com.galvator.bohaapilib.DeviceGrid;
import com.galvator.bohaapilib.JobAssignmentParameters;
import com.galvator.bohaapilib.JobDetailsInfo;
import com.galvator.bohaapilib.JobFolder;
import com.galvator.bohaapilib.JobQueueResponse;
import com.galvator.bohaapilib.TEMSService;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Summary extends AppCompatActivity {
    private static final String TAG = "Summary";
    /**
     * Supplies the labels and messages for the status rows, dialogs and toasts; several error
     * toasts below use fixed English text instead.
     */
    StringResourceHelper stringResourceHelper;
    private TextView summaryLanguage;
    private TextView summaryTimeZone;
    private TextView summaryWiFi;
    private TextView ethernetStatus;
    private TextView lteStatus;
    TEMSService temsService;
    private Button buttonApplySettings;
    private ImageView buttonRefresh;
    private JobAssignmentParameters jobAssignmentParameters;
    private JobDetailsInfo jobDetailsInfo;
    private JobFolder jobFolder;
    private DeviceGrid deviceGrid;
    /**
     * Starts false in onCreate and changes only in the GetDeviceStatus callback; the apply button
     * checks it before doing anything.
     */
    private boolean deviceOnline;
    private ImageView imageConnectionStatus;
    private TextView textConnectionStatus;
    /**
     * Set true by a successful job assignment and then by each queue poll whose status is not
     * DEPLOYED; the polling loop calls the queue only while it is true.
     */
    private boolean success;
    private TextView mdmToastMessages;
    CSDKManager csdkManager;
    /**
     * Connectivity flags are cleared and set by isNetworkAvailable and then read by
     * CheckLTEIsActive in the same call, so they hold only the latest check.
     */
    private boolean wifiConnected;
    private boolean ethernetConnected;
    private boolean lteConnected;
    /**
     * Taken unchanged from the launching intent; CheckLTEIsActive calls equals on it for LTE
     * models, so a missing extra ends in its catch block as a toast.
     */
    String lteSignal;
    String timezone;
    public LinearLayout linearLTEStatus; // Reference to the LinearLayout
    public TextView configTextView;
    private TextView lteStatusLabel;
    private View view_ltestatus;

    public boolean isDeviceOnline() {
        return deviceOnline;
    }

    public void setDeviceOnline(boolean deviceOnline) {
        this.deviceOnline = deviceOnline;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public JobAssignmentParameters getJobAssignmentParameters() {
        return jobAssignmentParameters;
    }

    public void setJobAssignmentParameters(JobAssignmentParameters jobAssignmentParameters) {
        this.jobAssignmentParameters = jobAssignmentParameters;
    }

    public JobDetailsInfo getJobDetailsInfo() {
        return jobDetailsInfo;
    }

    public void setJobDetailsInfo(JobDetailsInfo jobDetailsInfo) {
        this.jobDetailsInfo = jobDetailsInfo;
    }

    public JobFolder getJobFolder() {
        return jobFolder;
    }

    public void setJobFolder(JobFolder jobFolder) {
        this.jobFolder = jobFolder;
    }

    public DeviceGrid getDeviceGrid() {
        return deviceGrid;
    }

    public void setDeviceGrid(DeviceGrid deviceGrid) {
        this.deviceGrid = deviceGrid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        // Retrieve the values passed from the previous screen
        lteSignal = getIntent().getStringExtra("lteSignal");
        timezone = getIntent().getStringExtra("timezone");

        // The manager supplies the serial number for the grid lookup and kills the app process
        // once the job is deployed.
        csdkManager = new CSDKManager(this);
        temsService = new TEMSService(this);
        stringResourceHelper = new StringResourceHelper(this);

        buttonApplySettings = findViewById(R.id.buttonApplySettings);
        buttonRefresh = findViewById(R.id.buttonRefresh);

        summaryLanguage = findViewById(R.id.summaryLanguage);
        summaryTimeZone = findViewById(R.id.summaryTimeZone);
        summaryWiFi = findViewById(R.id.summaryWiFi);
        ethernetStatus = findViewById(R.id.summaryEthernet);
        lteStatus = findViewById(R.id.lteStatus);
        lteStatusLabel=findViewById(R.id.lteStatusLabel);

        imageConnectionStatus = findViewById(R.id.imageConnectionStatus);
        textConnectionStatus = findViewById(R.id.textConnectionStatus);
        linearLTEStatus=findViewById(R.id.linearLTEStatus);
        view_ltestatus=findViewById(R.id.view_ltestatus);

        // Runs before any status arrives, so on the two non-LTE model strings it checks, the LTE
        // rows are hidden right away; GetWifiSSID fills the Wi-Fi label only if the tablet is
        // already associated.
        SetNonLTEMessages();
        GetWifiSSID();

        // Uses the display name of the default locale's language, for example "English" for an
        // English default locale.
        summaryLanguage.setText(Locale.getDefault().getDisplayLanguage());
        summaryTimeZone.setText(timezone);

        // The button stays hidden until a grid response reports "Online".
        buttonApplySettings.setVisibility(View.INVISIBLE);
        deviceOnline = false; // Default value
        wifiConnected=false; //default value
        ethernetConnected=false;
        lteConnected=false;

        imageConnectionStatus.setImageResource(R.drawable.status_indicator_off);
        textConnectionStatus.setText(stringResourceHelper.getCloudNotConnected());

        // The request is asynchronous, so the "not connected" defaults set above stay on screen
        // until its callback runs; a JSONException is rethrown unchecked.
        try {
            GetDeviceStatus();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        buttonApplySettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // deviceOnline only reflects the last grid response, so after a refresh that
                    // reports offline the button is hidden and this branch is not reached by
                    // tapping it.
                    if (deviceOnline) {
                        ApplyJobSettings();
                    } else {
                        ShowErrorMessage(stringResourceHelper.getOffline());
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });

        buttonRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The info toast is shown as soon as the request is issued, before the new
                    // status arrives.
                    GetWifiSSID(); //refresh the wifi labels

                    GetDeviceStatus(); //try to refresh cloud status
                    ShowInfoMessage(stringResourceHelper.getConnectionStatusRefreshed());

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Leaves the Wi-Fi label unchanged unless the supplicant state is COMPLETED, so an earlier
     * SSID or "inactive" text stays when the tablet is not associated.
     */
    public void GetWifiSSID() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        //1.Get Wifi Info
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        //2.Get SSID
        SupplicantState supState = wifiInfo.getSupplicantState();
        String wifiSSID = "";

        if (supState == SupplicantState.COMPLETED) {
            // WifiInfo may return the SSID wrapped in double quotes; it is shown as returned.
            wifiSSID = wifiInfo.getSSID();
            summaryWiFi.setText(wifiSSID);
        }
    }



    /**
     * Returns true only when the first grid row's folder matches none of the listed codes; on that
     * path the LTE row and its divider are made visible, on every other path they are hidden or
     * left as they were. GetDeviceStatus uses only this visibility change.
     */
    public boolean CheckDeviceFolder() {


        try {
            // Ensure deviceGrid is valid
            if (deviceGrid == null || deviceGrid.rows == null || deviceGrid.rows.length == 0) {
                Toast.makeText(this, "Error: deviceGrid is null or empty.", Toast.LENGTH_SHORT).show();
                Log.e("CheckDeviceFolder", "Error: deviceGrid is null or empty.");
                return false;
            }

            // Retrieve device folder location
            String deviceFolderLocation = Helpers.GetDeviceGroupPath(deviceGrid.rows[0].DeviceGroupPath);

            // Validate folder location
            if (deviceFolderLocation == null || deviceFolderLocation.isEmpty()) {
                Toast.makeText(this, "Error: deviceFolderLocation is null or empty.", Toast.LENGTH_SHORT).show();
                Log.e("CheckDeviceFolder", "Error: deviceFolderLocation is null or empty.");
                return false;
            }

            // Determine if the device is in a Non-LTE folder
            List<String> nonLtePrefixes = Arrays.asList("99001", "99002", "99101", "99102", "41101");
            // A code counts if it appears anywhere in the path as a substring, not only as a
            // prefix, so a path containing "99101" in any position is treated as non-LTE.
            boolean isNonLTE = nonLtePrefixes.stream().anyMatch(deviceFolderLocation::contains);

            if (isNonLTE) {
                Log.d("CheckDeviceFolder", "Device is in Non-LTE folder: " + deviceFolderLocation);
                // Hide LTE-related UI elements
                linearLTEStatus.setVisibility(View.GONE);
                view_ltestatus.setVisibility(View.GONE);
                return false;
            } else {
                Log.d("CheckDeviceFolder", "Device is LTE-capable: " + deviceFolderLocation);
                // Show LTE-related UI elements
                linearLTEStatus.setVisibility(View.VISIBLE);
                view_ltestatus.setVisibility(View.VISIBLE);
                return true;
            }
        } catch (Exception e) {
            Toast.makeText(this, "Exception occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.e("CheckDeviceFolder", "Exception occurred: " + e.getMessage());
            return false;
        }
    }


    /**
     * jobName is a one-element array so the anonymous callbacks in ApplyFinalSettings can store
     * the resolved name into it later.
     */
    private void ApplyJobSettings() throws JSONException {
        // Only devices in a supported folder may apply the settings
        String deviceFolderLocation="";
        String[] jobName = {""};
        try {
             // A null or empty deviceGrid fails on rows[0] here and, like any other failure in
             // this block, is rethrown as an unchecked RuntimeException.
             deviceFolderLocation = Helpers.GetDeviceGroupPath(deviceGrid.rows[0].DeviceGroupPath);
             if (deviceFolderLocation == null || deviceFolderLocation.isEmpty()) {
                 return;
             }
             // This list holds seven codes, two more than the non-LTE list in CheckDeviceFolder,
             // so a folder with one of those two codes can apply settings while its LTE rows are
             // shown.
             if (deviceFolderLocation.contains("99001") || deviceFolderLocation.contains("99002") || deviceFolderLocation.contains("99101") || deviceFolderLocation.contains("99102") || deviceFolderLocation.contains("99111") || deviceFolderLocation.contains("99112") || deviceFolderLocation.contains("41101")) {
                 // Supported folder, continue
             }
             else{
                 // The message shows the resolved location followed by the raw group path it came
                 // from.
                 ShowErrorMessage(deviceFolderLocation + " from " + deviceGrid.rows[0].DeviceGroupPath);
                 return;
             }
        }
        catch (Exception e) {
            throw new RuntimeException();
        }

        // The alert dialog to confirm - OK to start the job
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(stringResourceHelper.getApplySettings());
        builder.setMessage(stringResourceHelper.getCannotReverse());
        builder.setPositiveButton(stringResourceHelper.getOK(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                ApplyFinalSettings("Tablets", jobName);
                // The settings are done by a job.
                Intent intent = new Intent(Summary.this, Final.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(stringResourceHelper.getCancel(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Chains folder lookup, job lookup and job assignment; each step starts only from the previous
     * step's success callback, and each failure shows its own toast and stops the chain.
     */
    private void ApplyFinalSettings(String strFolderName, String[] jobName) {

        temsService.CallAllFolderInfoAPI(strFolderName, new TEMSService.VolleyResponseListenerJobFolder() {
            @Override
            public void OnResponse(JobFolder folder) {
                setJobFolder(folder); //save folder information to global variable
                // The job name is derived from the first row's group path; a result equal to the
                // helper's error string means no job could be derived.
                jobName[0] = Helpers.GetJobName(deviceGrid.rows[0].DeviceGroupPath);

                if (!jobName[0].equals(stringResourceHelper.getError())) {
                    // Find the job inside the folder
                    temsService.CallJobsInsideFolderAPI(folder.FolderID, jobName[0], new TEMSService.VolleyResponseListenerJobsInsideFolder() {
                        @Override
                        public void OnResponse(JobDetailsInfo job) throws JSONException {
                            setJobDetailsInfo(job); //save job information to global variable

                            // Builds the assignment from this device's ID and the looked-up job
                            // ID; Gson turns it into a JSON string, which is parsed back into a
                            // JSONObject because the assignment call takes one.
                            JobAssignmentParameters jobAssignmentPara = new JobAssignmentParameters(deviceGrid.rows[0].DeviceID, job.JobID, 2);

                            Gson gson = new Gson();
                            String jsonString = gson.toJson(jobAssignmentPara);
                            JSONObject jsonObject = new JSONObject(jsonString);

                            // Assign the job to this device
                            temsService.CallJobAssignmentAPI(jsonObject, new TEMSService.VolleyResponseListenerJobAssignment() {
                                @Override
                                public void OnResponse(String response) {
                                    // Only the exact body "true" counts; any other successful
                                    // response leaves success unchanged and shows nothing.
                                    if (response.equals("true")) {
                                        setSuccess(true);
                                        // Disabling the button stops a second assignment, and a
                                        // second polling thread, from this screen.
                                        buttonApplySettings.setEnabled(false);
                                        buttonApplySettings.setBackgroundResource(R.drawable.button_roundcorners_dkgry_filled);
                                        ShowInfoMessage(stringResourceHelper.getApplyStarted());
                                        // Polling starts only after success has been set to true
                                        // just above, since each tick checks that flag.
                                        MonitorJobEvents();
                                    }
                                }

                                @Override
                                public void OnError(String error) {
                                    setSuccess(false);
                                    Toast.makeText(Summary.this, "Unable to get Apply Settings: " + jobName[0], Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void OnError(String error) {
                            Toast.makeText(Summary.this, "Unable to get Job Name: " + jobName[0], Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    ShowErrorMessage(stringResourceHelper.getFolderLocationError());
                    return;
                }
            }

            @Override
            public void OnError(String error) {
                Toast.makeText(Summary.this, "Unable to get Folder Info: " + strFolderName, Toast.LENGTH_SHORT).show();
                return;
            }
        });
    }

    /**
     * Keeps success true for any status other than DEPLOYED, so polling continues through
     * SCHEDULED or ERROR; DEPLOYED sets it false and the loop stops calling this method.
     */
    private void CheckJobQueueStatus() throws JSONException {
        temsService.CallJobQueueAPI(deviceGrid.rows[0].DeviceID, new TEMSService.VolleyResponseListenerJobQueue() {
            @Override
            public void OnResponse(JobQueueResponse jobQueueResponse) {
                if (!jobQueueResponse.Status.equals("DEPLOYED")) {
                    setSuccess(true);
                } else {
                    setSuccess(false);
                }

                // Runs after the flag update, so a DEPLOYED status has already stopped further
                // polls before the process is killed.
                ApplySettingsStatusMessage(jobQueueResponse);
            }

            @Override
            public void OnError(String error) {
                // Errors are ignored; polling continues
            }
        });
    }

    private void GetDeviceStatus() throws JSONException {
        // This value is passed to the grid lookup as the tablet's serial number.
        String serialNumber = csdkManager.getDeviceInfo(2);
        temsService.CallGetDeviceGridAPI(serialNumber, new TEMSService.VolleyResponseListener() {
            @Override
            public void OnResponse(DeviceGrid grid) {
                // A status other than "Online" or "Offline" leaves the indicator, the button and
                // deviceOnline as they were. A grid with no row for this tablet counts as offline.
                String status = grid.rows == null || grid.rows.length == 0 ? "Offline" : grid.rows[0].ConnectionStatus;
                if (status.equals("Online")) {
                    imageConnectionStatus.setImageResource(R.drawable.status_indicator_on);
                    textConnectionStatus.setText(stringResourceHelper.getReady());

                    buttonApplySettings.setVisibility(View.VISIBLE);
                    setDeviceOnline(true); //set to true,online
                } else if (status.equals("Offline")) {
                    imageConnectionStatus.setImageResource(R.drawable.status_indicator_off);
                    textConnectionStatus.setText(stringResourceHelper.getNotReady());

                    buttonApplySettings.setVisibility(View.INVISIBLE);
                    setDeviceOnline(false); //set to false,offline
                }

                // Runs on each response whatever the status, so refreshing also refreshes the
                // network rows and may show their toasts.
                CheckLTEIsActive();
                // Must stay before CheckDeviceFolder, which reads the deviceGrid field rather than
                // the grid that came in.
                setDeviceGrid(grid);

                CheckDeviceFolder();
            }
            @Override
            public void OnError(String error) {
                // Failure shows the offline state and hides the button but leaves deviceOnline and
                // deviceGrid as they were.
                imageConnectionStatus.setImageResource(R.drawable.status_indicator_off);
                textConnectionStatus.setText(stringResourceHelper.getNotReady());

                buttonApplySettings.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Same lookup as GetDeviceStatus, but it updates only the indicator, button visibility and
     * deviceGrid; deviceOnline and the network rows are left untouched.
     */
    private void NixConnected() throws JSONException {
        String serialNumber = csdkManager.getDeviceInfo(2);
        temsService.CallGetDeviceGridAPI(serialNumber, new TEMSService.VolleyResponseListener() {
            @Override
            public void OnResponse(DeviceGrid grid) {
                if (grid.rows[0].ConnectionStatus.equals("Online")) {
                    imageConnectionStatus.setImageResource(R.drawable.status_indicator_on);
                    textConnectionStatus.setText(stringResourceHelper.getReady());

                    buttonApplySettings.setVisibility(View.VISIBLE);
                } else if (grid.rows[0].ConnectionStatus.equals("OffLine")) {
                    imageConnectionStatus.setImageResource(R.drawable.status_indicator_off);
                    textConnectionStatus.setText(stringResourceHelper.getNotReady());

                    buttonApplySettings.setVisibility(View.INVISIBLE);
                }

                setDeviceGrid(grid);
            }

            @Override
            public void OnError(String error) {
                imageConnectionStatus.setImageResource(R.drawable.status_indicator_off);
                textConnectionStatus.setText(stringResourceHelper.getNotReady());

                buttonApplySettings.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Calls isNetworkAvailable first to refresh the three flags and discards its return value,
     * then picks the LTE, non-LTE or unsupported branch by substring match of Build.MODEL against
     * fixed model strings.
     */
    private void CheckLTEIsActive() {
        String deviceModel = Build.MODEL;
        try {
            isNetworkAvailable();
            if (deviceModel.contains("TB-X6C6NBL") || deviceModel.contains("TB-X6C6L") || deviceModel.contains("TB330XU")) {
                // LTE tablet
                lteStatusLabel.setText(lteSignal);
                //ETHERNET
                if (ethernetConnected) {
                    ethernetStatus.setText(stringResourceHelper.getActive());
                } else {
                    ethernetStatus.setText(stringResourceHelper.getInactive());
                }
                //WIFI
                if (wifiConnected) {
                    GetWifiSSID();
                } else {
                    summaryWiFi.setText(stringResourceHelper.getInactive());
                }
                //MOBILE DATA AKA LTE
                if (!lteSignal.equals("0%")) {
                    lteStatusLabel.setText(lteSignal);
                } else {
                    lteStatusLabel.setText(stringResourceHelper.getLTEInactive());
                }
                //No connection. Alert the user
                if (!ethernetConnected && !wifiConnected && !lteConnected) {
                    ShowInfoMessage(stringResourceHelper.getUnableToConnectToAnyNetwork());
                }
            } else if (deviceModel.contains("TB-X6C6NBF") || deviceModel.contains("TB-X6C6F") || deviceModel.contains("TB330FU")) {
                // If it is a  Non-LTE tablet, hide or disable the LTE section
                SetNonLTEMessages();
                // No need to check for LTE connection. Only Wi-Fi and Ethernet are relevant.
                if (ethernetConnected) {
                    ethernetStatus.setText(stringResourceHelper.getActive());
                } else {
                    ethernetStatus.setText(stringResourceHelper.getInactive());
                }
                if (wifiConnected) {
                    GetWifiSSID();
                } else {
                    summaryWiFi.setText(stringResourceHelper.getInactive());
                }
                // LTE is not considered on these models, so the toast depends only on Wi-Fi and
                // Ethernet.
                if (!ethernetConnected && !wifiConnected) {
                    ShowInfoMessage(stringResourceHelper.getUnableToConnectToAnyNetwork());
                }
            } else {
                // The device is neither an LTE nor a Non-LTE tablet, hence not supported
                ShowErrorMessage(stringResourceHelper.getUnableToDetermineDeviceModel());
            }
        } catch (Exception ex) {
            // Any exception here, including a null lteSignal on an LTE model, is reduced to a long
            // toast of its message.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only hides the LTE row and divider, and only for two model strings; they are made visible
     * again only by CheckDeviceFolder.
     */
    private void SetNonLTEMessages(){
        String deviceModel = Build.MODEL;
        if (deviceModel.contains("TB-X6C6NBF") || deviceModel.contains("TB-X6C6F")) {
            linearLTEStatus.setVisibility(View.GONE); // Hide the LTE status row
            view_ltestatus.setVisibility(View.GONE); // Hide the entire LTE section
        }
    }


    /**
     * Looks only at the active network, so at most one transport branch runs. All three flags are
     * cleared first, so only the active network's flag can be set.
     */
    private Boolean isNetworkAvailable() {
        Boolean isAvailable = false;
        wifiConnected = ethernetConnected = lteConnected = false;

        // Get a reference to the ConnectivityManager
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            try {
                // Get the active network and its capabilities
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());

                if (capabilities != null) {

                    // Check for Wi-Fi connection and internet availability
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        // Wi-Fi is tested first, then Ethernet, then cellular, so an active
                        // network reporting several transports sets only the first one found.
                        if (Helpers.InternetIsConnected()) { // Check internet on WiFi
                            isAvailable = true;
                            wifiConnected = true;
                            ethernetConnected = false;
                        } else {
                            // Each flag stays false when the internet check fails, and the user
                            // gets a toast naming the transport.
                            ShowInfoMessage(stringResourceHelper.getWiFiConnectedButNoInternet());
                        }
                    }
                    // Check for Ethernet connection and internet availability
                    else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        if (Helpers.InternetIsConnected()) { // Check internet on Ethernet
                            isAvailable = true;
                            wifiConnected = false;
                            ethernetConnected = true;
                        } else {
                            ShowInfoMessage(stringResourceHelper.getEthernetConnectedButNoInternet());
                        }
                    }

                    // Check for Cellular connection and internet availability
                    else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        if (Helpers.InternetIsConnected()) { // Check internet on Cellular
                            isAvailable = true;
                            lteConnected = true;
                            // On LTE models CheckLTEIsActive overwrites this label afterwards from
                            // lteSignal.
                            lteStatusLabel.setText(stringResourceHelper.getLTEActive());
                        }
                        isAvailable = true;
                    }
                }
            } catch (Exception ex) {
                // A failure reading the network is shown as a toast and the flags stay cleared.
                ShowErrorMessage(ex.getMessage());
            }
        }

        return isAvailable;
    }

    /**
     * Each call starts a new thread that sleeps 15000 ms per tick and then posts the queue check
     * to the UI thread, where views and service calls are used; the loop ends only when the thread
     * is interrupted.
     */
    private void MonitorJobEvents() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Sleep for a specified period of time (in milliseconds)
                        Thread.sleep(15000);
                        // Run the Volley API call on the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // success is read each tick, so after a DEPLOYED poll sets it
                                    // false the thread keeps sleeping but makes no more calls.
                                    if (success) {
                                        CheckJobQueueStatus();
                                    }

                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Interruption during sleep ends the loop; this call runs on the background
                    // thread, not the UI thread.
                    ShowErrorMessage(e.getMessage());
                }
            }
        };

        thread.start(); // Start the thread
    }

    /**
     * Only DEPLOYED does anything: the app's own package process is killed through the device
     * manager, which ends this screen as well.
     */
    private void ApplySettingsStatusMessage(JobQueueResponse jobQueueResponse) {

        if (jobQueueResponse.Status.equals("SCHEDULED")) { //Scheduled
            // Nothing to do yet
        } else if (jobQueueResponse.Status.equals("ERROR")) { //Error
            // Nothing to do
        } else if (jobQueueResponse.Status.equals("DEPLOYED")) { //Success
            // Job deployed. Close the app
            csdkManager.killApplicationProcess("com.galvator.bohagetstarted");
        }
    }

    /**
     * Runs a one-packet ping as an external process and counts exit code 0 as connected; waitFor
     * blocks the calling thread until the ping exits, and any failure to run it returns false.
     */
    private boolean InternetIsConnected() {
        try {
            String command = "ping -c 1 8.8.8.8";
            return (Runtime.getRuntime().exec(command).waitFor() == 0);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shown as a long toast with an "Error: " prefix; the Info variant below differs only in its
     * prefix.
     */
    public void ShowErrorMessage(String message) {
        Toast.makeText(this, "Error: " + message, Toast.LENGTH_LONG).show();
    }

    public void ShowInfoMessage(String message) {
        Toast.makeText(this, "Info: " + message, Toast.LENGTH_LONG).show();
    }
}
