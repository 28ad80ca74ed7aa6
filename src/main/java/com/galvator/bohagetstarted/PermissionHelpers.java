/*
 * Checks for the runtime and special-access permissions the app needs, and asks for any that are
 * missing. It works through a Context and an activity passed in at construction, not through its
 * own activity state. CheckLTEPermissions tests seven permissions and, if any is missing, shows
 * the system prompt under request code 100. The two Set…Permissions methods instead open a system
 * settings screen when write-settings or all-files access is missing. Each method returns true
 * only when access is already in place, so false means the user was just prompted and the caller
 * must check again later.
 */
package com.galvator.bohagetstarted;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class PermissionHelpers extends AppCompatActivity {

    /**
     * Log tag used for the result messages in onRequestPermissionsResult.
     */
    private static final String TAG = "PermissionHelpers";

    MainActivity mainActivity = new MainActivity();

    /**
     * Sent with the permission request and matched in onRequestPermissionsResult; results that
     * carry any other code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    Context context;

    AppCompatActivity activity;

    /**
     * The context serves the permission checks and starts the settings screens, and the activity
     * serves the permission request and the package name, so both must be set before any method is
     * called.
     */
    public PermissionHelpers(Context contextPass, AppCompatActivity activityPass){
        this.context = contextPass;
        this.activity = activityPass;
    }

    public boolean CheckLTEPermissions() {
        // Prompts when any of the seven permissions is not granted; true only when all are.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

            // All seven are requested again, granted or not; the user's answer arrives later, so
            // the false returned below means "prompt shown", not "denied".
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_NUMBERS,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.MANAGE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

            return  false;
        } else {
            return true;
        }
    }

    public Boolean SetManageWritePermissions(){
        try {
            // Any exception thrown by this check or by starting the settings screen below is
            // caught and reported as false.
            if (Settings.System.canWrite(context)){
                return true;
            } else {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The "package:" URI opens the settings page for this app's own package instead of
                // the general app list.
                Uri packageUri = Uri.parse("package:" + activity.getApplication().getPackageName());
                intent.setData(packageUri);
                context.startActivity(intent);
                return false;
            }
        }catch (Exception e){
            return false;
        }
    }

    public Boolean SetManageFilesPermissions() {
        // Unlike SetManageWritePermissions there is no try/catch here, so an exception from
        // startActivity reaches the caller.
        if (!Environment.isExternalStorageManager()) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri packageUri = Uri.parse("package:" + activity.getApplication().getPackageName());
            intent.setData(packageUri);
            context.startActivity(intent);
            return false;
        }
        else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base activity's handling runs first, before this class's own check.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The outcome is only logged; nothing here tells the caller, which has to call
        // CheckLTEPermissions again to learn the new state.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Checks six of the requested permissions, leaving out MANAGE_EXTERNAL_STORAGE, and
            // logs "Not Set" when any of the six is denied.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "LTE Permission Not Set");
            } else {
                Log.d(TAG, "LTE Permission Set");
            }
        }
    }
}
