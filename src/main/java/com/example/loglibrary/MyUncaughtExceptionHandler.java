package com.example.loglibrary;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Crash log: each exception that it gets is appended, with the time and the device string given
 * to it, to crash_log.txt in the app's files folder. It only records, so a caller may hand it an
 * exception directly and go on.
 */
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    public static final String LOG_FILE_NAME = "crash_log.txt";

    private final File logFile;
    private final String device;

    public MyUncaughtExceptionHandler(Context context, String device) {
        this.logFile = new File(context.getFilesDir(), LOG_FILE_NAME);
        this.device = device;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(logFile, true))) {
            writer.println(new Date() + " device " + device + " thread " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            Log.e("MyUncaughtException", "Unable to write " + logFile, e);
        }
    }
}
