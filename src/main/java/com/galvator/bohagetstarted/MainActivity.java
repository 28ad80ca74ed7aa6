/*
 * Runs the device's first setup screen: it requests Wi-Fi, location, SMS and phone permissions,
 * turns off auto-rotation through CSDKManager and turns off live captions. The user picks one of
 * eleven interface languages, and the choice is passed to CSDKManager. The language radio buttons
 * are kept exclusive by their own listeners, and a user's pick reaches CSDKManager after a 300 ms
 * delay, while the startup choice mirrors the Android locale directly. Five taps on the title open
 * a password dialog that leads to a diagnostic screen or to Wi-Fi settings. While started, the
 * activity keeps a battery receiver registered, and on each resume it turns automatic time on when
 * WRITE_SECURE_SETTINGS is granted.
 */
package com.galvator.bohagetstarted;

import android.Manifest;
import android.app.csdk.CSDKManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.example.bohalanglib.StringResourceHelper;
import com.example.loglibrary.MyUncaughtExceptionHandler;
import com.galvator.bohagetstarted.Helper.SettingsHelper;

import java.util.Locale;

/**
 * Most fields are assigned once in onCreate and read later by the listeners and lifecycle
 * callbacks, so everything they use must be set up before onCreate returns.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Compared with the dialog text using case-sensitive equals, so only an exact match opens
     * DiagnosticPanel.
     */
    private static final String DIAGNOSTIC = "Test";
    /**
     * Compared with equalsIgnoreCase, so any capitalisation of this word opens the system Wi-Fi
     * settings.
     */
    private static final String WIFI = "Wifi";
    // CSDK Classes
    CSDKManager csdkManager;
    private ImageButton mainButtonNext;

    /**
     * The title text, which also serves as the hidden trigger: five taps on it open the password
     * dialog.
     */
    private TextView tv_GetStarted;


    // Strings Helpers
    StringResourceHelper stringResourceHelper;
    /**
     * Shares csdkManager with the activity; it is registered in onStart and unregistered in
     * onStop, so it only gets battery broadcasts while the activity is started.
     */
    BatteryStatusReceiver batteryStatusReceiver;
    PermissionHelpers permissionHelper;
    /**
     * Built after permissionHelper because it takes it in its constructor; onResume uses it to
     * read and write the global automatic time setting.
     */
    SettingsHelper settingsHelper;

    /**
     * Each of the eleven buttons is paired, in a listener below, with one language and country
     * code, and each listener unchecks the ten others itself, so adding a language means editing
     * every listener.
     */
    private RadioButton radioEnglish, radioSpanish, radioFrench, radioItalian, radioGerman,
            radioNetherlands, radioCzech, radioJapanese, radioPolish, radioPortuguese, radioSlovak;

    /**
     * Counts taps on the title; it climbs from 0 to 5 and goes back to 0 on the fifth tap,
     * whatever happens in the dialog.
     */
    private int tapCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Asks for six runtime permissions with request code 0; the call returns at once and the
        // user answers later, so the rest of onCreate runs before any permission is granted.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_WIFI_STATE,android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_PHONE_NUMBERS, android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);

        // csdkManager must exist before the battery receiver, the crash handler and the language
        // setup below, because all of them use it.
        csdkManager = new CSDKManager(this);
        csdkManager.enableAutoRotation(false);
        stringResourceHelper = new StringResourceHelper(this);
        csdkManager.enableAutoRotation(false);
        csdkManager.enableSmartAutoRotation(false);
        permissionHelper = new PermissionHelpers(this, this);
        settingsHelper = new SettingsHelper(this, permissionHelper);
        mainButtonNext = findViewById(R.id.buttonNext);
        tv_GetStarted = findViewById(R.id.tv_GetStarted);

        // The receiver is only built here; it receives nothing until onStart registers it.
        batteryStatusReceiver = new BatteryStatusReceiver(csdkManager);

        radioEnglish = findViewById(R.id.radioEnglish);
        radioSpanish = findViewById(R.id.radioSpanish);
        radioFrench = findViewById(R.id.radioFrench);
        radioItalian = findViewById(R.id.radioItalian);
        radioGerman = findViewById(R.id.radioGerman);
        radioNetherlands = findViewById(R.id.radioNetherlands);
        radioCzech = findViewById(R.id.radioCzech);
        radioJapanese = findViewById(R.id.radioJapanese);
        radioPolish = findViewById(R.id.radioPolish);
        radioPortuguese = findViewById(R.id.radioPortuguese);
        radioSlovak = findViewById(R.id.radioSlovanian);

        // The crash handler is installed only after CSDKManager exists, because the serial number
        // passed to it comes from the manager. A crash before this line goes to the previous
        // default handler.
        String serialNumber = csdkManager.getDeviceInfo(2);
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(this, serialNumber));

        mainButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SetNetwork on top of this activity without finishing it, so Back returns
                // to this language screen.
                Intent setIntent = new Intent(MainActivity.this, SetNetwork.class);
                startActivity(setIntent);
            }
        });

        tv_GetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: taps one to four only raise the counter; the fifth reaches 5, builds
                // and shows the dialog, and then the check at the end of this method resets the
                // counter to 0, so five more taps while the dialog is open would open another one.
                tapCounter++;
                if (tapCounter == 5) {
                    // Show Password dialog after 5 taps
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("Enter Password");

                    // Set up the input
                    final EditText input = new EditText(MainActivity.this);
                    // The password variation masks the typed characters in the field.
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    builder.setView(input);
                    input.requestFocus();
                    // Show the keyboard automatically
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                    // Set up the buttons
                    builder.setPositiveButton(stringResourceHelper.getOK(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The text is compared with DIAGNOSTIC first and then with WIFI; any
                            // other text, including an empty field, only shows a toast, and every
                            // branch sets the counter back to 0.
                            String inputPassword = input.getText().toString();
                            if (inputPassword.equals(DIAGNOSTIC)) {
                                // Open new activity for test
                                Intent diagIntent = new Intent(MainActivity.this, DiagnosticPanel.class);
                                startActivity(diagIntent);
                                tapCounter = 0;
                            } else if (inputPassword.equalsIgnoreCase(WIFI)) {
                                // Settings.ACTION_WIFI_SETTINGS opens the system Wi-Fi screen
                                // rather than an activity of this app.
                                Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(wifiIntent);
                                tapCounter = 0;
                            } else {
                                // Incorrect password, show message
                                Toast.makeText(MainActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                                tapCounter = 0;
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog; the counter was already reset to 0
                            // when the dialog was shown.
                            dialog.cancel();
                        }
                    });

                    builder.show();
                }
                // Reset tap count after 5 taps - possibly without password correct
                if (tapCounter >= 5) {
                    tapCounter = 0;
                }
            }
        });

        // Define the tint colors
        int checkedColor = Color.parseColor("#1155DD"); // Dark Blue
        int uncheckedColor = Color.parseColor("#445566"); // Dark Grey

        // Create the ColorStateList
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_checked}
                },
                new int[]{
                        checkedColor,
                        uncheckedColor
                }
        );

        // Apply the ColorStateList to each RadioButton
        radioEnglish.setButtonTintList(colorStateList);
        // The same list object is shared by all eleven buttons, so changing it here changes the
        // tint of every language button.
        radioSpanish.setButtonTintList(colorStateList);
        radioFrench.setButtonTintList(colorStateList);
        radioItalian.setButtonTintList(colorStateList);
        radioGerman.setButtonTintList(colorStateList);
        radioNetherlands.setButtonTintList(colorStateList);
        radioCzech.setButtonTintList(colorStateList);
        radioJapanese.setButtonTintList(colorStateList);
        radioPolish.setButtonTintList(colorStateList);
        radioPortuguese.setButtonTintList(colorStateList);
        radioSlovak.setButtonTintList(colorStateList);


        // Set language in the CSDK Manager that mirrors the tablet language on launch of this activity
        String current = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // This runs before any listener is attached, so checking a button here does not call
        // SetLanguageSelected. The startup language keeps the device's own country, for example en
        // with GB, instead of the en with US that the English button sends.
        SetLanguageFromAndroidSetting(current, country);

        // Fires both when the button is checked and when it is unchecked; the isChecked guard
        // ignores the uncheck. When this button unchecks the others, their listeners also see
        // their own button unchecked and do nothing, so only one language change is posted per
        // pick.
        radioEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioEnglish.isChecked()) {
                    // Disable other radio buttons
                    radioSpanish.setChecked(false);
                    radioFrench.setChecked(false);
                    radioItalian.setChecked(false);
                    radioGerman.setChecked(false);
                    radioNetherlands.setChecked(false);
                    radioCzech.setChecked(false);
                    radioJapanese.setChecked(false);
                    radioPolish.setChecked(false);
                    radioPortuguese.setChecked(false);
                    radioSlovak.setChecked(false);
                    SetLanguageSelected("en", "US");

                }
            }
        });

        // Same pattern as the English listener; picking Spanish sends es with ES.
        radioSpanish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioSpanish.isChecked()) {
                    // Disable other radio buttons
                    radioEnglish.setChecked(false);
                    radioFrench.setChecked(false);
                    radioItalian.setChecked(false);
                    radioGerman.setChecked(false);
                    radioNetherlands.setChecked(false);
                    radioCzech.setChecked(false);
                    radioJapanese.setChecked(false);
                    radioPolish.setChecked(false);
                    radioPortuguese.setChecked(false);
                    radioSlovak.setChecked(false);
                    SetLanguageSelected("es", "ES");

                }
            }
        });

        // Picking French sends fr with the country CA, not FR.
        radioFrench.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioFrench.isChecked()) {
                    // Disable other radio buttons
                    radioEnglish.setChecked(false);
                    radioSpanish.setChecked(false);
                    radioItalian.setChecked(false);
                    radioGerman.setChecked(false);
                    radioNetherlands.setChecked(false);
                    radioCzech.setChecked(false);
                    radioJapanese.setChecked(false);
                    radioPolish.setChecked(false);
                    radioPortuguese.setChecked(false);
                    radioSlovak.setChecked(false);
                    SetLanguageSelected("fr", "CA");

                }
            }
        });

        // Picking Italian sends it with IT.
        radioItalian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioItalian.isChecked()) {
                    // Disable other radio buttons
                    radioEnglish.setChecked(false);
                    radioSpanish.setChecked(false);
                    radioFrench.setChecked(false);
                    radioGerman.setChecked(false);
                    radioNetherlands.setChecked(false);
                    radioCzech.setChecked(false);
                    radioJapanese.setChecked(false);
                    radioPolish.setChecked(false);
                    radioPortuguese.setChecked(false);
                    radioSlovak.setChecked(false);
                    SetLanguageSelected("it", "IT");

                }
            }
        });


        // Picking German sends de with DE.
        radioGerman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioGerman.isChecked()) {
                    // Disable other radio buttons
                    radioEnglish.setChecked(false);
                    radioSpanish.setChecked(false);
                    radioFrench.setChecked(false);
                    radioItalian.setChecked(false);
                    radioNetherlands.setChecked(false);
                    radioCzech.setChecked(false);
                    radioJapanese.setChecked(false);
                    radioPolish.setChecked(false);
                    radioPortuguese.setChecked(false);
                    radioSlovak.setChecked(false);
                    SetLanguageSelected("de", "DE");

                }
            }
        });

        // Picking the Netherlands button sends nl with NL.
        radioNetherlands.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioNetherlands.isChecked()) {
                    // Disable other radio buttons
                    radioEnglish.setChecked(false);
                    radioSpanish.setChecked(false);
                    radioFrench.setChecked(false);
                    radioItalian.setChecked(false);
                    radioGerman.setChecked(false);
                    radioCzech.setChecked(false);
                    radioJapanese.setChecked(false);
                    radioPolish.setChecked(false);
                    radioPortuguese.setChecked(false);
                    radioSlovak.setChecked(false);
                    SetLanguageSelected("nl", "NL");

                }
            }
        });

        // Picking Czech sends the language code cs with the country CZ.
        radioCzech.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioCzech.isChecked()) {
                    // Disable other radio buttons
                    radioEnglish.setChecked(false);
                    radioSpanish.setChecked(false);
                    radioFrench.setChecked(false);
                    radioItalian.setChecked(false);
                    radioGerman.setChecked(false);
                    radioNetherlands.setChecked(false);
                    radioJapanese.setChecked(false);
                    radioPolish.setChecked(false);
                    radioPortuguese.setChecked(false);
                    radioSlovak.setChecked(false);
                    SetLanguageSelected("cs", "CZ");

                }
            }
        });

        // Picking Japanese sends ja with JP.
        radioJapanese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioJapanese.isChecked()) {
                    // Disable other radio buttons
                    radioEnglish.setChecked(false);
                    radioSpanish.setChecked(false);
                    radioFrench.setChecked(false);
                    radioItalian.setChecked(false);
                    radioGerman.setChecked(false);
                    radioNetherlands.setChecked(false);
                    radioCzech.setChecked(false);
                    radioPolish.setChecked(false);
                    radioPortuguese.setChecked(false);
                    radioSlovak.setChecked(false);
                    SetLanguageSelected("ja", "JP");

                }
            }
        });

        // Picking Polish sends pl with PL.
        radioPolish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioPolish.isChecked()) {
                    // Disable other radio buttons
                    radioEnglish.setChecked(false);
                    radioSpanish.setChecked(false);
                    radioFrench.setChecked(false);
                    radioItalian.setChecked(false);
                    radioGerman.setChecked(false);
                    radioNetherlands.setChecked(false);
                    radioCzech.setChecked(false);
                    radioJapanese.setChecked(false);
                    radioPortuguese.setChecked(false);
                    radioSlovak.setChecked(false);
                    SetLanguageSelected("pl", "PL");

                }
            }
        });

        // Picking Portuguese sends pt with the country BR.
        radioPortuguese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioPortuguese.isChecked()) {
                    // Disable other radio buttons
                    radioEnglish.setChecked(false);
                    radioSpanish.setChecked(false);
                    radioFrench.setChecked(false);
                    radioItalian.setChecked(false);
                    radioGerman.setChecked(false);
                    radioNetherlands.setChecked(false);
                    radioCzech.setChecked(false);
                    radioJapanese.setChecked(false);
                    radioPolish.setChecked(false);
                    radioSlovak.setChecked(false);
                    SetLanguageSelected("pt", "BR");

                }
            }
        });

        // Picking Slovak sends sk with SK.
        radioSlovak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioSlovak.isChecked()) {
                    // Disable other radio buttons
                    radioEnglish.setChecked(false);
                    radioSpanish.setChecked(false);
                    radioFrench.setChecked(false);
                    radioItalian.setChecked(false);
                    radioGerman.setChecked(false);
                    radioNetherlands.setChecked(false);
                    radioCzech.setChecked(false);
                    radioJapanese.setChecked(false);
                    radioPolish.setChecked(false);
                    radioPortuguese.setChecked(false);
                    SetLanguageSelected("sk", "SK");

                }
            }
        });

        // Turns system live captions off each time the activity is created; if that fails, the
        // failure is only logged and setup goes on.
        enableLiveCaption(false);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the latest battery
        // state as soon as it is registered, not only at the next change.
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryStatusReceiver, ifilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads and writes AUTO_TIME on every resume, so automatic time is switched back on if it
        // was turned off while this activity was in the background.
        ReadEnableAutoTimeSettings();
        ForceEnableAutoTimeSettings();

        // onStart has registered it already; registered twice, it would get each broadcast twice.
        unregisterReceiver(batteryStatusReceiver);
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryStatusReceiver, ifilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the registration made in onStart; after this the receiver gets no battery
        // broadcasts until onStart runs again.
        unregisterReceiver(batteryStatusReceiver);
    }

    /**
     * Posts the language change to run 300 ms later on the looper of the calling thread, which is
     * the main thread for these listeners. Each pick posts its own runnable and none is cancelled,
     * so several quick picks all run in order and the last one sets the language.
     */
    private void SetLanguageSelected(final String locale, final String country) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Call csdkManager.setLanguage after 300ms delay
                csdkManager.setLanguage(locale, country);
            }
        }, 300); // Post-delay of 300 milliseconds
    }

    /**
     * Writes "1" to Settings.Global.AUTO_TIME only when WRITE_SECURE_SETTINGS is granted;
     * otherwise it only logs. Any exception from the helper is passed to Helpers.ShowErrorMessage
     * with its message instead of being thrown.
     */
    private void ForceEnableAutoTimeSettings() {
        try {
            // Requires   uses-permission android:name="android.permission.WRITE_SECURE_SETTINGS"
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {

                settingsHelper.ChangeGlobalSetting(Settings.Global.AUTO_TIME, "1");

            } else {
                Log.d("FadeMove", "android.permission.WRITE_SECURE_SETTINGS denied");
            }
        } catch (Exception ex) {
            Helpers.ShowErrorMessage(this, ex.getMessage());
        }
    }

    /**
     * Returns true only when the permission is granted and the stored value is exactly "1"; a
     * denied permission, any other value or an exception gives false. If ReadGlobalSetting returns
     * null, equals throws a NullPointerException, which the catch below turns into an error
     * message.
     */
    private Boolean ReadEnableAutoTimeSettings() {
        Boolean autoTimeEnabled = false;
        try {
            // Requires   uses-permission android:name="android.permission.WRITE_SECURE_SETTINGS"
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {

                String autoTimeSetting = settingsHelper.ReadGlobalSetting(Settings.Global.AUTO_TIME);
                if (autoTimeSetting.equals("1")) autoTimeEnabled = true;

            } else {
                Log.d("FadeMove", "android.permission.WRITE_SECURE_SETTINGS denied");
            }
        } catch (Exception ex) {
            Helpers.ShowErrorMessage(this, ex.getMessage());
        }
        return autoTimeEnabled;
    }

    /**
     * Mirrors the device locale at startup. When language and country are both non-empty, it sets
     * csdkManager first and then checks the matching button, so the manager gets the locale even
     * when no button matches. An empty country, as in a locale with only a language, skips both
     * the manager and the buttons.
     */
    private void SetLanguageFromAndroidSetting(String language, String country) {
        // Constants for language strings
        final String ENGLISH = "en";
        final String FRENCH = "fr";
        final String GERMAN = "de";
        final String POLISH = "pl";
        final String ITALIAN = "it";
        final String SPANISH = "es";
        final String CZECH = "cs";
        final String JAPANESE = "ja";
        final String NETHERLANDS = "nl";
        final String PORTUGUESE = "pt";
        final String SLOVAK = "sk";

        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            // Set default language based on Android language settings
            csdkManager.setLanguage(language, country);

            // Only the language code is compared, so any country variant, such as fr with CH,
            // checks the French button, while the manager keeps the device's own country.
            if (language.equals(ENGLISH)) {
                radioEnglish.setChecked(true);
            } else if (language.equals(FRENCH)) {
                radioFrench.setChecked(true);
            } else if (language.equals(GERMAN)) {
                radioGerman.setChecked(true);
            } else if (language.equals(POLISH)) {
                radioPolish.setChecked(true);
            } else if (language.equals(ITALIAN)) {
                radioItalian.setChecked(true);
            } else if (language.equals(SPANISH)) {
                radioSpanish.setChecked(true);
            } else if (language.equals(CZECH)) {
                radioCzech.setChecked(true);
            } else if (language.equals(JAPANESE)) {
                radioJapanese.setChecked(true);
            } else if (language.equals(NETHERLANDS)) {
                radioNetherlands.setChecked(true);
            } else if (language.equals(PORTUGUESE)) {
                radioPortuguese.setChecked(true);
            } else if (language.equals(SLOVAK)) {
                radioSlovak.setChecked(true);
            } else {
                // By this point csdkManager has already received the unsupported language, but no
                // button is checked, so the screen shows no selection.
                Helpers.ShowErrorMessage(this, "Language currently not supported");
            }
        } else {
            Helpers.ShowErrorMessage(this, "Unable to get language settings from Android");
        }
    }

    /**
     * Looks up the two CaptioningManager setters by name through reflection. getMethod finds only
     * public methods, and if either one is absent or the call is refused, the exception is logged
     * and nothing else happens. The UI setter is only tried after the first setter has succeeded.
     */
    private void enableLiveCaption(boolean enable) {
        CaptioningManager captioningManager = (CaptioningManager) getSystemService(CAPTIONING_SERVICE);
        // getSystemService can return null when the captioning service is not available; in that
        // case the method does nothing and logs nothing.
        if (captioningManager != null) {
            try {
                java.lang.reflect.Method setCaptioningEnabled = CaptioningManager.class.getMethod("setSystemAudioCaptioningEnabled", boolean.class);
                setCaptioningEnabled.setAccessible(true);
                setCaptioningEnabled.invoke(captioningManager, enable);

                java.lang.reflect.Method setCaptioningUiEnabled = CaptioningManager.class.getMethod("setSystemAudioCaptioningUiEnabled", boolean.class);
                setCaptioningUiEnabled.setAccessible(true);
                setCaptioningUiEnabled.invoke(captioningManager, enable);
                Log.d("LiveCaption", "Live Captioning set to: " + enable);
            } catch (Exception e) {
                Log.e("LiveCaption", "Failed to modify Live Caption setting", e);
            }
        }
    }

}
