/*
 * Sends a form-encoded HTTP PUT to a server address and returns the response body as a string. The
 * constructor prepares the URL and loads the saved access token from shared preferences.
 * getResponseData builds the request with that token in its headers, runs it with a new client,
 * reads the body through convertStreamToString, and then closes the stream and the client. Each
 * call of getResponseData opens and closes its own client.
 */
package com.valnerio.networkmgr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valnerio.utils.AppCrashLog;
import com.valnerio.utils.Constants;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPut;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class HttpPutConnector {

    private String url;
    private ArrayList<NameValuePair> nameValuePairs;
    private Context context;
    private SharedPreferences tokenPref;
    private String token = "";
    private String tokenType = "";

    public HttpPutConnector(String strUrl,
                            ArrayList<NameValuePair> nameValuePairs, Context context) {

        // Spaces are encoded before Constants.serverUrl receives the string, so "items/my list"
        // becomes "items/my%20list"; other characters are left as they are.
        url = strUrl.replaceAll(" ", "%20");
        url = Constants.serverUrl(url);
        this.context = context;
        this.nameValuePairs = nameValuePairs;
        tokenPref = context.getSharedPreferences("accesstokenPref", Context.MODE_PRIVATE);
        // Missing preference values default to "", which gives an empty cookie value and an
        // Authorization header of "Bearer ".
        token = tokenPref.getString("accesstoken", "");
        tokenType = tokenPref.getString("tokenType", "");
    }

    /**
     * Returns null when the network check fails or when any exception is thrown before the body is
     * read; otherwise returns the body text, which may be empty.
     */
    public String getResponseData() {
        String strResponse = null;
        InputStream httpResponseStream = null;
        CloseableHttpClient httpClient = null;

        try {
            if (Constants.isNetAvailable(context)) {

                httpClient = HttpClientBuilder.create().build();
                HttpPut httpPut = new HttpPut(url);
                // UrlEncodedFormEntity serialises the pairs as an
                // application/x-www-form-urlencoded request body.
                httpPut.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                httpPut.setHeader("Accept", "application/json");
                httpPut.setHeader("Accept", "*/*");
                // The same token is sent twice: as is in the PHPSESSID cookie, and trimmed as the
                // bearer credential.
                httpPut.setHeader("Cookie", "PHPSESSID=" + token);
                httpPut.setHeader("Authorization", "Bearer " + token.trim());

                HttpResponse response = httpClient.execute(httpPut);
                HttpEntity entity = response.getEntity();
                httpResponseStream = entity.getContent();

                strResponse = convertStreamToString(httpResponseStream);
                System.out.println("response :: " + strResponse);
            }

        } catch (Exception e) {
            Log.e("HttpException", ">>>" + e);
            AppCrashLog.appendLog("HttpGetConnectorException>>>" + e);
        } finally {
            // Each close has its own try, so a failure while closing the stream still lets the
            // client be closed.
            try {
                if (httpResponseStream != null) {
                    httpResponseStream.close();
                }
            } catch (Exception e) {
                Log.e("HttpException", ">>>" + e);
            }
            try {
                if (httpClient != null) {
                    httpClient.close();
                }
            } catch (Exception e) {
                Log.e("HttpException", ">>>" + e);
            }
        }

        return strResponse;
    }

    /**
     * Lines are appended with no separator because readLine strips line terminators, so a body of
     * "a\nb" comes back as "ab". On a read error, the text gathered so far is returned. The stream
     * is decoded with the platform default charset and is not closed here; the caller owns it.
     */
    public String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            Log.e("HttpGetException", ">>>" + e.getMessage());
        }
        return sb.toString();
    }
}
