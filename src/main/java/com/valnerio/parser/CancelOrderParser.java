/*
 * Sends a request to strUrl, by POST when parameters are given and by GET when they are null, and
 * reduces the reply to a CancelOrderListing that carries only an errors flag and message. No order
 * data is read: the flag is set for a null body, for an "errors" reply without an "order" key, or
 * for any parse failure.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.CancelOrderListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.utils.AppCrashLog;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CancelOrderParser {

    Context context;

    String strUrl;

    public CancelOrderParser(String strUrl, Context context) {
        super();
        this.strUrl = strUrl;
        this.context = context;
    }

    /**
     * Returns null if the connector throws before the listing exists.
     */
    public CancelOrderListing getParseData(ArrayList<NameValuePair> nameValueParams) {
        String response = null;
        CancelOrderListing productList = null;
        try {
            if (nameValueParams != null) {
                HttpPostConnector conn = new HttpPostConnector(strUrl, nameValueParams,
                        context);

                response = conn.getResponseData();
            } else {
                HttpGetConnector conn = new HttpGetConnector(strUrl, context);
                response = conn.getResponseData();
            }

            System.out.println("response :: " + response);

            productList = new CancelOrderListing();

            if (response == null) {
                productList.setErrors(true);
                productList.setMessage("Network Failed !");
                return productList;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return productList;
        }

        try {
            JSONObject jsonresponse = new JSONObject(response);

            // An "order" object means success; only report errors otherwise
            if (!jsonresponse.has("order") && jsonresponse.has("errors")) {
                JSONArray errorarray = jsonresponse.getJSONArray("errors");
                // Only the first error's message is used. An empty array throws here before
                // setErrors, and the catch below marks the result as failed.
                JSONObject errorobj = errorarray.getJSONObject(0);
                productList.setErrors(true);
                productList.setMessage(errorobj.getString("message"));
            }
        } catch (Exception e) {
            // Unlike the other two parsers, any parse exception, such as a body that is not JSON,
            // marks the result failed; the message stays as the listing had it.
            productList.setErrors(true);
            try {
                e.printStackTrace();
                AppCrashLog.appendLog(e.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return productList;
    }
}
