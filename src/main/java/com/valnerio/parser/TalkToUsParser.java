/*
 * Sends the given parameters with a POST request to the URL from construction and reports the
 * outcome as a TalkToUsListing message. The reply is checked for "emailstatus", then "msg", then
 * "errors", and only the first of these present is used.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.TalkToUsListing;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.utils.AppCrashLog;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TalkToUsParser
{
    String strUrl;
    Context context;

    public TalkToUsParser(String strUrl, Context context) {
        this.strUrl = strUrl;
        this.context = context;
    }

    /**
     * Returns null if the connector throws; a null response gives a listing with errors true and
     * the message "Network Failed !".
     */
    public TalkToUsListing getParseDataGetAddresses(ArrayList<NameValuePair> namevalueparams) {

        String response = null;
        TalkToUsListing talkToUsData = null;
        try {
            HttpPostConnector conn = new HttpPostConnector(strUrl, namevalueparams, context);
            response = conn.getResponseData();
            System.out.println("response :: " + response);
            talkToUsData = new TalkToUsListing();
            if (response == null) {
                talkToUsData.setErrors(true);
                talkToUsData.setMessage("Network Failed !");
                return talkToUsData;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return talkToUsData;
        }
        try {
            JSONObject jsonresponse = new JSONObject(response);
            // emailstatus and msg only set the message and leave the errors flag untouched.
            if (jsonresponse.has("emailstatus")) {
                talkToUsData.setMessage(jsonresponse.getString("emailstatus"));
            }else if (jsonresponse.has("msg")){
                talkToUsData.setMessage(jsonresponse.getString("msg"));
            }
            else if (jsonresponse.has("errors")) {
                JSONArray errorarray = jsonresponse.getJSONArray("errors");
                JSONObject errorobj = errorarray.getJSONObject(0);
                talkToUsData.setErrors(true);
                talkToUsData.setMessage(errorobj.getString("message"));
            }
        } catch (Exception e) {
            // A malformed reply or an empty errors array is flagged as an error here, while any
            // message already set is kept.
            talkToUsData.setErrors(true);
            try {
                e.printStackTrace();
                AppCrashLog.appendLog(e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return talkToUsData;
    }
}
