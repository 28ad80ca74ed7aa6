/*
 * Shows a diagnostic panel of image buttons, each of which opens another app on the device by its
 * package name. If that app has no launch intent, an error message is shown instead. The back
 * button starts MainActivity. During setup, the device serial number is read through CSDKManager
 * and passed to a process-wide uncaught exception handler, which is installed before the listeners
 * are attached.
 */
package com.galvator.bohagetstarted;

import android.app.csdk.CSDKManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.example.loglibrary.MyUncaughtExceptionHandler;

public class DiagnosticPanel extends AppCompatActivity {

    /**
     * Created in onCreate. In this class it is used only to read the serial number for the
     * exception handler.
     */
    CSDKManager csdkManager;
    // Declare the button widgets
    public ImageButton imageBOHAVerify;
    public ImageButton imageESN;
    public ImageButton imagePrintDemo;
    public ImageButton imageDeviceInfo;
    /**
     * Returns to MainActivity; the four image buttons launch external packages.
     */
    public Button dpbuttonback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosticpanel);

        // Assign button widgets a value
        imageBOHAVerify = findViewById(R.id.imageBOHAVerify);
        imageESN = findViewById(R.id.imageESN);
        imagePrintDemo = findViewById(R.id.imagePrintDemo);
        imageDeviceInfo = findViewById(R.id.imageDeviceInfo);
        // findViewById returns null for an id missing from activity_diagnosticpanel, and the
        // setOnClickListener calls below would then throw a NullPointerException.
        dpbuttonback = findViewById(R.id.dpbuttonBack);

        csdkManager = new CSDKManager(this);
        // The serial number is read first so it can be given to the handler.
        // setDefaultUncaughtExceptionHandler replaces the default for every thread, and each
        // onCreate installs a fresh handler.
        String serialNumber = csdkManager.getDeviceInfo(2);
        // Set the uncaught exception handler
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(this, serialNumber));

        // Set on click listener for image buttons
        imageBOHAVerify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity; then an error toast shows instead. The three listeners
                // below behave the same way.
                Intent openbohaverify = getPackageManager().getLaunchIntentForPackage("com.galvator.bohaverifyapplication");
                if (openbohaverify != null) {
                    startActivity(openbohaverify);
                } else {
                    Helpers.ShowErrorMessage(DiagnosticPanel.this, "App not installed");
                }
            }
        });

        // Opens the ESN registration package using the same null check as above.
        imageESN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent openesn = getPackageManager().getLaunchIntentForPackage("com.galvator.esnregistrationappandroid");
                if (openesn != null) {
                    startActivity(openesn);
                } else {
                    Helpers.ShowErrorMessage(DiagnosticPanel.this, "App not installed");
                }
            }
        });

        imagePrintDemo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent openprintdemo = getPackageManager().getLaunchIntentForPackage("transact.boha.usb.printer.demo.v3");
                if (openprintdemo != null) {
                    startActivity(openprintdemo);
                } else {
                    Helpers.ShowErrorMessage(DiagnosticPanel.this, "App not installed");
                }
            }
        });

        imageDeviceInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent opendeviceinfo = getPackageManager().getLaunchIntentForPackage("com.galvator.deviceinfo");
                if (opendeviceinfo != null) {
                    startActivity(opendeviceinfo);
                } else {
                    Helpers.ShowErrorMessage(DiagnosticPanel.this, "App not installed");
                }
            }
        });

        // Set on-click listener for button to go back to the main activity
        dpbuttonback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A plain explicit intent with no flags is used, and this activity is not finished
                // here. What happens to the panel depends on the back stack and MainActivity's
                // launch mode.
                Intent myIntent = new Intent(DiagnosticPanel.this, MainActivity.class);
                startActivity(myIntent);
            }
        });
    }
}
