/*
 * Runs a setup step where the user checks the device time zone, switches the system clock between
 * 12-hour and 24-hour, and then moves on to the Summary screen. onCreate wires the two buttons and
 * the switch. onResume refreshes the screen each time it returns to the front, including after the
 * date settings or write-settings grant screen closes. The switch writes Settings.System
 * TIME_12_24, and update24HrFormat reads that value back to set the switch and its label.
 */
package com.galvator.bohagetstarted;

import android.Manifest;
import android.app.csdk.CSDKManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.example.bohalanglib.StringResourceHelper;
import com.galvator.bohagetstarted.Helper.SettingsHelper;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class SetTimeZone extends AppCompatActivity {

    private Spinner spinnerSetRegion, spinnerSetTimeZone;
    private Map<String, List<String>> timeZonesByRegion;
    private FrameLayout frame_SetTimeZone;
    private Button buttonNext;
    private Button btnTimezone;
    private TextView tvTimezone, tvRegion;
    private Switch switchHourFormat;
    private TextView textHourFormat;
    CSDKManager csdkManager;
    /**
     * Built during field initialisation, before onCreate runs; supplies the localized 12-hour and
     * 24-hour labels shown next to the switch.
     */
    StringResourceHelper stringResourceHelper = new StringResourceHelper(this);
    PermissionHelpers permissionHelper;
    SettingsHelper settingsHelper;
    /**
     * Received from the previous screen and forwarded as-is to Summary; this class never reads its
     * content.
     */
    String lteSignal = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timezone);
        // getStringExtra returns null when the extra is absent, replacing the empty default, and
        // that null is forwarded to Summary.
        lteSignal = getIntent().getStringExtra("lteSignal");




        csdkManager = new CSDKManager(this);

        buttonNext = findViewById(R.id.buttonNext);
        btnTimezone = findViewById(R.id.btnTimezone);
        tvTimezone = findViewById(R.id.tvTimezone);
        switchHourFormat = findViewById(R.id.switchHourFormat);
        textHourFormat = findViewById(R.id.textHourFormat);
        permissionHelper = new PermissionHelpers(this, this);
        settingsHelper = new SettingsHelper(this, permissionHelper);

        // Runs before the switch listener is attached below, so the first sync of the switch
        // cannot call setSystemTimeFormat.
        update24HrFormat();

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetTimeZone.this, Summary.class);
                intent.putExtra("lteSignal", lteSignal);
                // getText returns a CharSequence, so the extra is stored as a CharSequence holding
                // the display name set in onResume.
                intent.putExtra("timezone", tvTimezone.getText());
                startActivity(intent);
            }
        });

        btnTimezone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the system date settings brings this activity back through onResume,
                // which rereads the default time zone into tvTimezone.
                Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                startActivity(intent);
            }
        });

        switchHourFormat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    setSystemTimeFormat(true);
                    textHourFormat.setText(stringResourceHelper.get24HrFormat());
                }else{
                    setSystemTimeFormat(false);
                    textHourFormat.setText(stringResourceHelper.get12HrFormat());
                }
            }
        });
    }


    private void ForceEnableAutoTimeSettings() {
        try {
            // Writing a Settings.Global value needs WRITE_SECURE_SETTINGS; when it is missing,
            // only a debug line is logged and nothing changes.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                // Enable auto time settings
                settingsHelper.ChangeGlobalSetting(Settings.Global.AUTO_TIME, "1");


            }

            else {
                Log.d("FadeMove", "android.permission.WRITE_SECURE_SETTINGS denied");
            }
        } catch (Exception ex) {
            // Any failure from the settings write is shown to the user instead of crashing the
            // screen.
            Helpers.ShowErrorMessage(this, ex.getMessage());
        }
    }

    private Boolean ReadEnableAutoTimeSettings() {
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                // If ReadGlobalSetting returned null, equals would throw; that exception is caught
                // below and the method returns false.
                if (settingsHelper.ReadGlobalSetting(Settings.Global.AUTO_TIME).equals("1")) {
                    return true;
                } else {
                    return false;
                }

            }
            else {
                Log.d("FadeMove", "android.permission.WRITE_SECURE_SETTINGS denied");
            }
        } catch (Exception ex) {
            Helpers.ShowErrorMessage(this, ex.getMessage());
        }
        // Reached on a denied permission or a caught exception, so false can mean either the
        // setting is off or it could not be read.
        return false;
    }

    private void setSystemTimeFormat(boolean is24Format){
        // Writing TIME_12_24 needs the per-app write-settings grant. Without it, this only opens
        // the grant screen and saves nothing, and onResume then resets the switch to the stored
        // value. That reset matches the stored value, so it returns here and opens nothing.
        if (is24Format == "24".equals(Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24))) {
            return;
        }
        if (!Settings.System.canWrite(this)) {
            // If the app doesn't have permission to write settings, request it
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The package URI opens the grant screen directly on this app's entry rather than the
            // full list.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } else {
            // Set the system time format to 24-hour ("24") or 12-hour ("12") format
            Settings.System.putString(getContentResolver(), Settings.System.TIME_12_24, is24Format ? "24" : "12");
        }


    }

    private void update24HrFormat(){
        String currentTimeFormat = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
        // An unset value (null) is treated as 12-hour, matching the comparison in
        // setSystemTimeFormat.
        if(currentTimeFormat != null && currentTimeFormat.equals("24")){
            switchHourFormat.setChecked(true);
            textHourFormat.setText(stringResourceHelper.get24HrFormat());

        }else {
            switchHourFormat.setChecked(false);
            textHourFormat.setText(stringResourceHelper.get12HrFormat());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        ReadEnableAutoTimeSettings();
        // Runs on every resume, so if the user turns automatic time off in date settings, it is
        // switched back on when they return, provided the permission is held.
        ForceEnableAutoTimeSettings();
        update24HrFormat();
        Locale currentLocale = Locale.getDefault();
        TimeZone timeZone = TimeZone.getDefault();

        // getDisplayName with only a locale gives the long standard-time name, e.g. Central
        // European Standard Time, even while daylight saving is in effect.
        String localTimezoneName = timeZone.getDisplayName(currentLocale);
        tvTimezone.setText(localTimezoneName);
    }
}
