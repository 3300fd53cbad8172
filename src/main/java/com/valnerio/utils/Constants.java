package com.valnerio.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

/**
 * App-wide flags and small checks.
 */
public class Constants {

    /**
     * True while an activity is resumed (set by BaseActivity).
     */
    public static boolean appRunning = false;
    /**
     * Set once an order is placed, so the screens of the checkout flow close themselves.
     */
    public static boolean isOrderPlace = false;

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showAlertDialog(String message, Context context) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * With the system property "server.url" set (for example http://127.0.0.1:8080), the scheme
     * and host of the given URL are replaced by it. Without it the URL is returned unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("server.url");
        if (server == null) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
