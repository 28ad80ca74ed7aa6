/*
 * Robolectric tests of MainActivity, the language screen, mostly checked through the CSDK
 * manager's recorded calls. They cover the start state (device locale checked, rotation off,
 * permissions requested), language picking with its 300 ms delay, the Next button, the hidden
 * five-tap password entry, auto time on resume, the LTE permission check, shutdown after power
 * loss, and the crash log. Each test sets the system state it needs before building its own
 * activity, because the activity reads that state during setup.
 */
package com.galvator.bohagetstarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RadioButton;

import com.example.loglibrary.MyUncaughtExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * All eleven language radio buttons, so checkedLanguages can show that exactly one, or none,
     * is on.
     */
    private static final int[] LANGUAGES = {R.id.radioEnglish, R.id.radioSpanish, R.id.radioFrench, R.id.radioItalian,
            R.id.radioGerman, R.id.radioNetherlands, R.id.radioCzech, R.id.radioJapanese, R.id.radioPolish,
            R.id.radioPortuguese, R.id.radioSlovanian};

    private static int checkedLanguages(MainActivity activity) {
        int checked = 0;
        for (int id : LANGUAGES) {
            checked += ((RadioButton) activity.findViewById(id)).isChecked() ? 1 : 0;
        }
        return checked;
    }

    @Test
    public void startChecksTheDeviceLanguageAndTurnsRotationOff() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Under Robolectric's default en-US locale, English is checked and setLanguage(en, US) is
        // sent at start.
        assertTrue(((RadioButton) activity.findViewById(R.id.radioEnglish)).isChecked());
        assertEquals(1, checkedLanguages(activity));
        assertTrue(activity.csdkManager.calls.contains("setLanguage(en, US)"));
        assertTrue(activity.csdkManager.calls.contains("enableSmartAutoRotation(false)"));
        // The default of -1 is returned only for a missing value, so reading 0 shows the activity
        // actually wrote the setting.
        assertEquals(0, Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        // Checks only that these two permissions are part of the last request; the same request
        // may include others.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE)));
    }

    @Test
    public void unlistedLanguageIsNotSupported() {
        // Swedish is not among the eleven languages, so no radio button is checked and the error
        // toast appears.
        Locale.setDefault(new Locale("sv", "SE"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Error: Language currently not supported", ShadowToast.getTextOfLatestToast());
        assertEquals(0, checkedLanguages(activity));
    }

    @Test
    public void pickingALanguageUnchecksTheOthersAndSendsItAfter300Ms() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ((RadioButton) activity.findViewById(R.id.radioFrench)).setChecked(true);
        // Checking French clears English immediately, while sending the language is delayed.
        assertFalse(((RadioButton) activity.findViewById(R.id.radioEnglish)).isChecked());
        assertEquals(1, checkedLanguages(activity));
        // At 299 ms setLanguage(fr, CA) has not been sent; one more millisecond, reaching exactly
        // 300 ms, sends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertFalse(activity.csdkManager.calls.contains("setLanguage(fr, CA)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.csdkManager.calls.contains("setLanguage(fr, CA)"));

        ((RadioButton) activity.findViewById(R.id.radioSlovanian)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.csdkManager.calls.contains("setLanguage(sk, SK)"));

        ((RadioButton) activity.findViewById(R.id.radioGerman)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // German must be the last recorded call, showing no earlier choice was sent again, and the
        // process default locale becomes Locale.GERMANY.
        assertEquals("setLanguage(de, DE)", activity.csdkManager.calls.get(activity.csdkManager.calls.size() - 1));
        assertEquals(Locale.GERMANY, Locale.getDefault());
    }

    @Test
    public void nextOpensTheNetworkScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.buttonNext).performClick();

        assertEquals(SetNetwork.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fiveTapsOnTheTitleAskForThePassword() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the intents started during setup, so the later asserts see only those started by
        // the password entries.
        shadowOf(activity).clearNextStartedActivities();
        // Four taps must not open the dialog; the fifth one does.
        for (int tap = 0; tap < 4; tap++) {
            activity.findViewById(R.id.tv_GetStarted).performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.tv_GetStarted).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog is dismissed before TestSupport.enterPassword drives an entry of its own.
        ShadowDialog.getLatestDialog().dismiss();

        // Each accepted password has its own target, one opening DiagnosticPanel and another Wi-Fi
        // settings. The first password in lower case is refused and starts nothing, so the match
        // is case-sensitive.
        TestSupport.enterPassword(activity.findViewById(R.id.tv_GetStarted), "Test");
        assertEquals(DiagnosticPanel.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestSupport.enterPassword(activity.findViewById(R.id.tv_GetStarted), "WIFI");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        TestSupport.enterPassword(activity.findViewById(R.id.tv_GetStarted), "test");
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resumeTurnsAutoTimeOnOnlyWithWriteSecureSettings() {
        Settings.Global.putString(TestSupport.application().getContentResolver(), Settings.Global.AUTO_TIME, "0");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Without WRITE_SECURE_SETTINGS the activity leaves AUTO_TIME at 0.
        assertEquals("0", Settings.Global.getString(TestSupport.application().getContentResolver(), Settings.Global.AUTO_TIME));

        // Once the permission is granted and AUTO_TIME is cleared, the activity writes 1, and a
        // toast starting with "Error: " is also expected on this path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        Settings.Global.putString(TestSupport.application().getContentResolver(), Settings.Global.AUTO_TIME, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertEquals("1", Settings.Global.getString(TestSupport.application().getContentResolver(), Settings.Global.AUTO_TIME));
    }

    @Test
    public void lteCheckAsksWhileAnyPermissionIsMissing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Only coarse location is granted and other LTE permissions are missing, so the check
        // returns false and requests them with request code 100.
        assertFalse(activity.permissionHelper.CheckLTEPermissions());
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    /**
     * Builds a battery broadcast that carries only the status extra.
     */
    static Intent battery(int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void powerLossShutsTheDeviceDownAfterTwoSeconds() {
        TestSupport.application().sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Charging and then full both count as powered, so after three seconds no shutdown is
        // recorded.
        TestSupport.application().sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_FULL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.csdkManager.calls.contains("shutdownDevice()"));

        TestSupport.application().sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING));
        // Discharging starts a two-second delay: at 1999 ms nothing is recorded, and at 2000 ms
        // shutdownDevice() is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(activity.csdkManager.calls.contains("shutdownDevice()"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.csdkManager.calls.contains("shutdownDevice()"));
    }

    @Test
    public void crashLogRecordsAnUncaughtExceptionWithTheSerialNumber() throws Exception {
        // The crash log is expected to contain this serial, so the handler installed during setup
        // must have been given it as the device string.
        ShadowBuild.setSerial("T2A14-0001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Calls the default handler directly, so nothing really crashes; the handler appends to
        // its log file and returns.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("lost the printer"));

        // Reads the whole file and decodes it with the platform's default charset.
        String log = new String(Files.readAllBytes(new File(activity.getFilesDir(), MyUncaughtExceptionHandler.LOG_FILE_NAME).toPath()));
        assertTrue(log.contains("T2A14-0001"));
        assertTrue(log.contains("java.lang.IllegalStateException: lost the printer"));
    }
}
