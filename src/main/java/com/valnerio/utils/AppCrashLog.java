package com.valnerio.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * Appends lines to the app's crash log, a file in java.io.tmpdir (the app's cache directory on
 * the phone). A failure to write is only logged.
 */
public class AppCrashLog {

    public static void appendLog(String text) {
        try {
            FileWriter writer = new FileWriter(new File(System.getProperty("java.io.tmpdir"), "crash_log.txt"), true);
            writer.write(new Date() + " " + text + "\n");
            writer.close();
        } catch (Exception e) {
            Log.e("AppCrashLog", ">>>" + e);
        }
    }
}
