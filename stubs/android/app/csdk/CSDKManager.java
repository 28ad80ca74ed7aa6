/*
 * Stand-in for the tablet maker's device SDK (android.app.csdk.CSDKManager), which exists only on
 * the maker's tablets. It holds just the members that the app calls. Device-wide state goes where
 * Android keeps it: auto-rotation in Settings.System, mobile data in Settings.Global "mobile_data",
 * the language as the default Locale, the serial number from Build.getSerial(). Every call is also
 * recorded in calls, so that a caller can see what was asked.
 */
package android.app.csdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CSDKManager {

    /** The serial number, for getDeviceInfo. */
    public static final int DEVICE_INFO_SERIAL_NUMBER = 2;

    public final List<String> calls = new ArrayList<>();

    private final Context context;

    public CSDKManager(Context context) {
        this.context = context;
    }

    public void enableAutoRotation(boolean enable) {
        calls.add("enableAutoRotation(" + enable + ")");
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enable ? 1 : 0);
    }

    public void enableSmartAutoRotation(boolean enable) {
        calls.add("enableSmartAutoRotation(" + enable + ")");
    }

    /** Only the serial number is known here; any other kind gives null. */
    public String getDeviceInfo(int kind) {
        return kind == DEVICE_INFO_SERIAL_NUMBER ? Build.getSerial() : null;
    }

    public void setLanguage(String language, String country) {
        calls.add("setLanguage(" + language + ", " + country + ")");
        Locale.setDefault(new Locale(language, country));
    }

    public void shutdownDevice() {
        calls.add("shutdownDevice()");
    }

    public void enableDataV3(boolean enable) {
        calls.add("enableDataV3(" + enable + ")");
        Settings.Global.putInt(context.getContentResolver(), "mobile_data", enable ? 1 : 0);
    }

    public void enableSim(boolean enable) {
        calls.add("enableSim(" + enable + ")");
    }

    public void setDefaultBrowser(String packageName) {
        calls.add("setDefaultBrowser(" + packageName + ")");
    }

    public void killApplicationProcess(String packageName) {
        calls.add("killApplicationProcess(" + packageName + ")");
    }
}
