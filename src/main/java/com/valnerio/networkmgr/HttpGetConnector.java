package com.valnerio.networkmgr;

import android.content.Context;
import android.util.Log;

import com.valnerio.utils.AppCrashLog;
import com.valnerio.utils.Constants;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Sends a GET carrying the access token stored in shared preferences. Also holds the request
 * code that the POST and DELETE connectors share.
 */
public class HttpGetConnector {

    private String url;
    private Context context;
    private String token = "";
    private HttpGet httpGet;

    public HttpGetConnector(String strUrl, Context context) {
        url = Constants.serverUrl(strUrl.replaceAll(" ", "%20"));
        this.context = context;
        token = context.getSharedPreferences("accesstokenPref", Context.MODE_PRIVATE).getString("accesstoken", "");
    }

    /**
     * Returns null when no network is available or when any exception is thrown (an aborted
     * request included). Otherwise it returns the response body as one string, "" when empty.
     */
    public String getResponseData() {
        String strResponse = null;
        try {
            if (Constants.isNetAvailable(context)) {
                httpGet = new HttpGet(url);
                strResponse = execute(httpGet, token, context);
            }
        } catch (Exception e) {
            Log.e("HttpException", ">>>" + e);
            AppCrashLog.appendLog("HttpGetConnectorException>>>" + e);
        }
        return strResponse;
    }

    /**
     * Aborts the running request. Does nothing before getResponseData has started one.
     */
    public void cancelRequest() {
        if (httpGet != null) {
            httpGet.abort();
        }
    }

    /**
     * Sends the request with the session headers, keeps the session the server sets and returns
     * the body.
     */
    static String execute(HttpRequestBase request, String token, Context context) throws Exception {
        request.setHeader("Accept", "*/*");
        request.setHeader("Cookie", "PHPSESSID=" + token);
        request.setHeader("Authorization", "Bearer " + token.trim());

        CloseableHttpClient client = HttpClientBuilder.create().build();
        try {
            CloseableHttpResponse response = client.execute(request);
            try {
                saveSession(response, context);
                if (response.getEntity() == null) {
                    return "";
                }
                return convertStreamToString(response.getEntity().getContent());
            } finally {
                response.close();
            }
        } finally {
            client.close();
        }
    }

    /**
     * Stores the session id of a PHPSESSID Set-Cookie under accesstokenPref, where every
     * connector reads its token, so later requests carry the same session.
     */
    private static void saveSession(HttpResponse response, Context context) {
        for (Header header : response.getHeaders("Set-Cookie")) {
            String cookie = header.getValue();
            if (cookie.startsWith("PHPSESSID=")) {
                context.getSharedPreferences("accesstokenPref", Context.MODE_PRIVATE).edit()
                        .putString("accesstoken", cookie.substring("PHPSESSID=".length()).split(";")[0])
                        .putString("tokenType", "Bearer")
                        .commit();
            }
        }
    }

    /**
     * Line terminators are dropped, as in HttpPutConnector.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            Log.e("HttpGetException", ">>>" + e.getMessage());
            return null;
        }
        return sb.toString();
    }
}
