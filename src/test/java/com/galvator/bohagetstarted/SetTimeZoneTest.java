/*
 * Drives the SetTimeZone activity under Robolectric: it should show the default zone's name,
 * switch automatic time on, and forward that name with the lteSignal extra to Summary. Its
 * hour-format switch should mirror and write Settings.System TIME_12_24. When writing that setting
 * is refused, the switch should open the write-settings screen instead.
 */
package com.galvator.bohagetstarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SetTimeZoneTest {

    /**
     * Read when the test instance is built, before any test changes it; TimeZone.setDefault is
     * JVM-wide, so without restoring it a later test would still see Chicago.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    private static SetTimeZone start() {
        return Robolectric.buildActivity(SetTimeZone.class, new Intent().putExtra("lteSignal", "75%")).setup().get();
    }

    private static String text(SetTimeZone activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheZoneAndHandsItOnToTheSummary() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        // Stored as 0 before the activity starts, so reading 1 afterwards shows the activity
        // turned automatic time on.
        Settings.Global.putString(TestSupport.application().getContentResolver(), Settings.Global.AUTO_TIME, "0");
        // Android requires this permission to write Settings.Global, so it is granted before the
        // activity starts.
        shadowOf(TestSupport.application()).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        SetTimeZone activity = start();

        assertEquals("Central Standard Time", text(activity, R.id.tvTimezone));
        assertEquals("1", Settings.Global.getString(activity.getContentResolver(), Settings.Global.AUTO_TIME));

        activity.findViewById(R.id.btnTimezone).performClick();
        // getNextStartedActivity removes and returns the oldest intent not yet read, so each click
        // is checked against its own launch.
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.buttonNext).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Summary.class.getName(), next.getComponent().getClassName());
        assertEquals("75%", next.getStringExtra("lteSignal"));
        // The zone is passed on as its display name, the same text shown on screen.
        assertEquals("Central Standard Time", next.getStringExtra("timezone"));
    }

    @Test
    public void hourSwitchShowsAndWritesTheSystemFormat() {
        Settings.System.putString(TestSupport.application().getContentResolver(), Settings.System.TIME_12_24, "24");
        SetTimeZone activity = start();
        Switch hourFormat = activity.findViewById(R.id.switchHourFormat);
        assertTrue(hourFormat.isChecked());
        assertEquals("24-hour format", text(activity, R.id.textHourFormat));

        hourFormat.setChecked(false);
        assertEquals("12", Settings.System.getString(activity.getContentResolver(), Settings.System.TIME_12_24));
        assertEquals("12-hour format", text(activity, R.id.textHourFormat));

        // MODE_ERRORED withdraws the app's right to write system settings, so the next toggle is
        // expected to leave the stored 12 alone and open the manage-write-settings screen.
        shadowOf(TestSupport.application().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        hourFormat.setChecked(true);
        assertEquals("12", Settings.System.getString(activity.getContentResolver(), Settings.System.TIME_12_24));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void unsetFormatShowsTwelveHours() {
        SetTimeZone activity = start();

        // No TIME_12_24 value is written in this test, and that absent value is expected to read
        // as 12-hour.
        assertFalse(((Switch) activity.findViewById(R.id.switchHourFormat)).isChecked());
        assertEquals("12-hour format", text(activity, R.id.textHourFormat));
    }
}
