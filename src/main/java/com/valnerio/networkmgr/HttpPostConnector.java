package com.valnerio.networkmgr;

import android.content.Context;
import android.util.Log;

import com.valnerio.utils.AppCrashLog;
import com.valnerio.utils.Constants;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;

import java.util.ArrayList;

/**
 * Sends a form-encoded POST carrying the access token stored in shared preferences. With null
 * params the request has no body.
 */
public class HttpPostConnector {

    private String url;
    private ArrayList<NameValuePair> nameValuePairs;
    private Context context;
    private String token = "";

    public HttpPostConnector(String strUrl, ArrayList<NameValuePair> nameValuePairs, Context context) {
        url = Constants.serverUrl(strUrl.replaceAll(" ", "%20"));
        this.nameValuePairs = nameValuePairs;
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
                HttpPost httpPost = new HttpPost(url);
                if (nameValuePairs != null) {
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                }
                strResponse = HttpGetConnector.execute(httpPost, token, context);
            }
        } catch (Exception e) {
            Log.e("HttpException", ">>>" + e);
            AppCrashLog.appendLog("HttpPostConnectorException>>>" + e);
        }
        return strResponse;
    }
}
