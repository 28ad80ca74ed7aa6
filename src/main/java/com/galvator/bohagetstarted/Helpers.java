/*
 * Maps a device-group path to a configuration job name and to a short group label, checks internet
 * reachability with a single ping, and shows error and info toasts. Both path mappers test
 * substrings in a fixed order and return the first match, so a path holding several codes resolves
 * to the earliest branch. IsMobileDataEnabled reads the global setting through this activity's
 * content resolver, so it needs an instance attached to a context. The model checks match two LTE
 * tablet model strings.
 */
package com.galvator.bohagetstarted;

import android.app.csdk.CSDKManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.TimeZone;

public class Helpers extends AppCompatActivity {
    static MainActivity mainActivity = new MainActivity();

    public static String GetSettingsTimeZoneId() {
        // Returns the ID of the default time zone, such as America/Chicago.
        TimeZone defaultTimeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        return defaultTimeZone.getID();
    }

    public static String GetJobName(String deviceGroupPath) {
        String jobName = "Error";
        // The release must equal exactly "12" or "14"; any other release, such as "13", returns an
        // empty name, while a listed release with no matching code returns "Error".
        if (Build.VERSION.RELEASE.equals("12")) {
            if (deviceGroupPath.contains("MDM-99001")) {
                jobName = "CFG-T2-A12-BOHA Screen MDM-99001-V3";
            } else if (deviceGroupPath.contains("MDM-99002")) {
                jobName = "CFG-T2-A12-BOHA Screen MDM-99002-V3";
            } else if (deviceGroupPath.contains("MDM-Eval-99001")) {
                jobName = "CFG-T2-A12-BOHA Screen MDM-99001-V3";
            } else if (deviceGroupPath.contains("MDM-Eval-99002")) {
                jobName = "CFG-T2-A12-BOHA Screen MDM-99002-V3";
            }
        } else if (Build.VERSION.RELEASE.equals("14")) {
            // On release 14 bare digits are matched, so the code can appear anywhere in the path,
            // even inside a longer number.
            if (deviceGroupPath.contains("99101")) {
                jobName = "CFG-T2-A14-BOHA Screen MDM-99101-V1";
            } else if (deviceGroupPath.contains("99102")) {
                jobName = "CFG-T2-A14-BOHA Screen MDM-99102-V1";
            } else if (deviceGroupPath.contains("99111")) {
                jobName = "CFG-T2-A14-BOHA Screen MDM-99111-V1";
            } else if (deviceGroupPath.contains("99112")) {
                jobName = "CFG-T2-A14-BOHA Screen MDM-99112-V1";
            } else if (deviceGroupPath.contains("41101")) {
                jobName = "CFG-T2-A14-BOHA Screen MDM-41101-V1";
            }
        } else {
            jobName = "";
        }

        return jobName;
    }

    public static String GetDeviceGroupPath(String deviceGroupPath) {
        String devicePath = "Invalid folder location.  Move device to config folder";
        // An eval path such as MDM-Eval-99001 matches none of these checks and gets the
        // invalid-location message.
        if (deviceGroupPath.contains("MDM-99001")) {
            devicePath = "MDM-99001";
        } else if (deviceGroupPath.contains("MDM-99002")) {
            devicePath = "MDM-99002";
        } else if (deviceGroupPath.contains("99101")) {
            devicePath = "MDM-99101";
        } else if (deviceGroupPath.contains("99102")) {
            devicePath = "MDM-99102";
        } else if (deviceGroupPath.contains("99111")) {
            devicePath = "MDM-99111";
        } else if (deviceGroupPath.contains("99112")) {
            devicePath = "MDM-99112";
        } else if (deviceGroupPath.contains("41101")) {
            devicePath = "MDM-41101";
        }

        return devicePath;
    }

    //check if device is connected to Internet
    public static boolean InternetIsConnected() {
        Boolean internetIsConnected = false;

        try {
            // The boha.ping.host system property can override the host; ping -c 1 exits with 0
            // only when one reply arrives.
            String command = "ping -c 1 " + System.getProperty("boha.ping.host", "8.8.8.8");
            Process process = Runtime.getRuntime().exec(command);

            // Blocks until ping finishes, so the caller's thread waits for the whole round trip or
            // ping's own timeout.
            int exitValue = process.waitFor();
            // Closes the pipes to the finished ping.
            process.destroy();

            internetIsConnected = exitValue == 0;
        } catch (Exception e) {
            // Counts as no internet; the interrupt is kept for the calling thread.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            Log.e("Helpers", "Internet check failed", e);
        }

        return internetIsConnected;
    }

    public static void ShowErrorMessage(Context context, String errorMessage) {
        Toast.makeText(context, "Error: " + errorMessage, Toast.LENGTH_LONG).show();
    }

    public static void ShowInfoMessage(Context context, String messageString) {
        Toast.makeText(context, "Info: " + messageString, Toast.LENGTH_LONG).show();
    }

    public boolean IsMobileDataEnabled() {
        String mobileDataStatus = Settings.Global.getString(getContentResolver(), "mobile_data");
        // The constant-first equals also treats a missing setting (null) as disabled.
        return "1".equals(mobileDataStatus);
    }

    public Boolean IsTabletLTECapable() {
        String model = Build.MODEL;
        // Model names are matched as substrings, and only these two count as LTE-capable.
        return model.contains("TB-X6C6NBL") || model.contains("TB-X6C6L");
    }

    public void EnableLTEByModel(CSDKManager csdkManager) {
        String model = Build.MODEL;

        if (model.contains("TB-X6C6NBL") || model.contains("TB-X6C6L")) {
            // Calls enableDataV3(true) only on the same two models that IsTabletLTECapable
            // accepts; on other models nothing is called.
            csdkManager.enableDataV3(true);
        }
    }
}
