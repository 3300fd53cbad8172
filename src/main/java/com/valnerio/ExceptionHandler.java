package com.valnerio;

import android.app.Activity;

import com.valnerio.utils.AppCrashLog;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records an uncaught exception in the crash log, then hands it on to the handler that was
 * installed before the app's own, so the crash still takes its normal course.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final String activityName;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public ExceptionHandler(Activity activity) {
        activityName = activity.getClass().getSimpleName();
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        AppCrashLog.appendLog("Crash in " + activityName + ": " + trace);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
