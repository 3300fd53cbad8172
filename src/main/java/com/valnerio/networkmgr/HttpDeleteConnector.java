package com.valnerio.networkmgr;

import android.content.Context;
import android.util.Log;

import com.valnerio.utils.AppCrashLog;
import com.valnerio.utils.Constants;

import cz.msebera.android.httpclient.client.methods.HttpDelete;

/**
 * Sends a DELETE carrying the access token stored in shared preferences.
 */
public class HttpDeleteConnector {

    private String url;
    private Context context;
    private String token = "";

    public HttpDeleteConnector(String strUrl, Context context) {
        url = Constants.serverUrl(strUrl.replaceAll(" ", "%20"));
        this.context = context;
        token = context.getSharedPreferences("accesstokenPref", Context.MODE_PRIVATE).getString("accesstoken", "");
    }

    /**
     * Returns null when no network is available or when any exception is thrown. Otherwise it
     * returns the response body as one string, "" when empty.
     */
    public String getResponseData() {
        String strResponse = null;
        try {
            if (Constants.isNetAvailable(context)) {
                strResponse = HttpGetConnector.execute(new HttpDelete(url), token, context);
            }
        } catch (Exception e) {
            Log.e("HttpException", ">>>" + e);
            AppCrashLog.appendLog("HttpDeleteConnectorException>>>" + e);
        }
        return strResponse;
    }
}
