/*
 * POSTs the stored form parameters to a promo-code endpoint and turns the reply into a
 * PromoCodeResponse that carries only an error flag and message. A null response becomes "Network
 * Failed !". A reply with an "errors" array contributes its first error's message. Apart from that
 * array, nothing else in the reply is read.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.PromoCodeResponse;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.utils.AppCrashLog;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoCodeParser {
    String strUrl;
    Context context;
    ArrayList<NameValuePair> namevalueparams;

    public PromoCodeParser(String url, ArrayList<NameValuePair> namevalueparams, Context context) {
        this.strUrl = url;
        this.context = context;
        this.namevalueparams = namevalueparams;
    }

    public PromoCodeResponse getParseData() {
        PromoCodeResponse productList = null;
        String response = null;
        try {

            HttpPostConnector conn = new HttpPostConnector(strUrl, namevalueparams, context);
            response = conn.getResponseData();

            System.out.println("response :: " + response);
            productList = new PromoCodeResponse();
            if (response == null) {
                productList.setError(true);
                productList.setMessgae("Network Failed !");
                return productList;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null if creating the connector or reading its response throws, because the
            // response object does not exist yet.
            return productList;
        }

        try {
            JSONObject jsonresponse = new JSONObject(response);
            // A reply without "errors" leaves the flag and message at their defaults. An empty
            // "errors" array throws and is caught below.
            if (jsonresponse.has("errors")) {
                JSONArray errorarray = jsonresponse.getJSONArray("errors");
                JSONObject errorobj = errorarray.getJSONObject(0);
                productList.setError(true);
                productList.setMessgae(errorobj.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure sets the error flag but no message.
            productList.setError(true);

            AppCrashLog.appendLog(e.getMessage());
        }
        return productList;
    }

}
