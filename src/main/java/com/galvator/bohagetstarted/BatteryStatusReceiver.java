package com.galvator.bohagetstarted;

import android.app.csdk.CSDKManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.util.Log;

public class BatteryStatusReceiver extends BroadcastReceiver {

    CSDKManager csdkManager;
    // Bound to the thread that creates the receiver, the main thread of the activity.
    private final Handler handler = new Handler();
    private final Runnable shutdown = new Runnable() {
        @Override
        public void run() {
            // Shut down after 2 seconds
            csdkManager.shutdownDevice();
        }
    };

    public BatteryStatusReceiver(CSDKManager csdkManager)
    {
        this.csdkManager = csdkManager;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Get battery level and charging status
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Only CHARGING or FULL counts as powered; a missing status extra reads as -1 and so is
        // treated as no power.
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);

        if(!isCharging)
        {
            Log.d("BatteryStatusReceiver", "No power detected");
            // A shutdown already waiting is not queued again.
            if (!handler.hasCallbacks(shutdown)) {
                handler.postDelayed(shutdown, 2000);
            }
        }
        else
        {
            // Power came back within the delay: the waiting shutdown is cancelled.
            handler.removeCallbacks(shutdown);
        }
    }
}
