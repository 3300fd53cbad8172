package com.valnerio;

import android.os.AsyncTask;
import android.util.Log;

import com.citrus.mobile.Callback;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;
import com.valnerio.utils.Constants;

import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

/**
 * Asks the merchant's bill page for a signed bill of the given amount (GET url?amount=...) and
 * hands the answer to the callback on the main thread: the bill JSON with an empty error, or a
 * null bill with the error text when the request failed.
 */
public class GetBill extends AsyncTask<Void, Void, String> {

    private static final String TAG = GetBill.class.getSimpleName();
    private String url;
    private Callback callback;
    private String error = "";

    public GetBill(String url, double amount, Callback callback) {
        this.url = Constants.serverUrl(url + "?amount=" + amount);
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        String strResponse = null;
        try {
            HttpGet httpGet = new HttpGet(url);
            httpGet.setHeader("Accept", "*/*");
            try (CloseableHttpClient client = HttpClientBuilder.create().build();
                 CloseableHttpResponse response = client.execute(httpGet)) {
                strResponse = HttpGetConnector.convertStreamToString(response.getEntity().getContent());
            }
            Log.d(TAG, "bill :: " + strResponse);
        } catch (Exception e) {
            Log.e("HttpException", ">>>" + e);
            AppCrashLog.appendLog("GetBillException>>>" + e);
            error = "Unable to get the bill, please try again later.";
        }
        return strResponse;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        callback.onTaskexecuted(result, error);
    }
}
