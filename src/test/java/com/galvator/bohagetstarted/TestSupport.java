package com.galvator.bohagetstarted;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import standin.TemsStandInServer;

/** Helpers shared by the tests: the stand-in cloud, the network state and waiting for answers. */
final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in cloud with its data file on a free port and points TEMSService at it. */
    static TemsStandInServer startCloud() throws Exception {
        TemsStandInServer server = new TemsStandInServer(0, Paths.get("stubs/tems-data.json"));
        System.setProperty("boha.tems.url", "http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    /** Makes the active network one of this transport, validated or not, with these link properties. */
    static void activeNetwork(int transport, boolean validated, LinkProperties linkProperties) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (validated) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), linkProperties);
    }

    /** Runs the main looper until the condition holds, for at most 40 s. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** The timer of SetNetwork's 5 s cloud check. */
    static Timer polling(SetNetwork activity) throws Exception {
        Field timer = SetNetwork.class.getDeclaredField("timer");
        timer.setAccessible(true);
        return (Timer) timer.get(activity);
    }

    /** Stops SetNetwork's 5 s cloud check, which would otherwise go on into later tests. */
    static void stopPolling(SetNetwork activity) throws Exception {
        polling(activity).cancel();
    }

    /** Taps the title five times and answers the password dialog that opens. */
    static void enterPassword(View title, String password) {
        for (int tap = 0; tap < 5; tap++) {
            title.performClick();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of this type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Application application() {
        return RuntimeEnvironment.getApplication();
    }
}
