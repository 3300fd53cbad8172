/*
 * Fetches one information record by GET and copies its "information_id", "heading_title" and
 * "description" strings into InformationData, each only when present. A null response yields an
 * error result. Parse failures are logged, and the partly filled object is returned. The connector
 * is kept in a field so cancelParser can reach it.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.InformationData;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import org.json.JSONObject;

public class InformationParser {

    String strUrl;
    Context context;
    /**
     * Each getParseData call sets this again, so cancelParser acts on whichever connector was
     * created last.
     */
    HttpGetConnector conn;

    public InformationParser(String url, Context context) {
        this.strUrl = url;
        this.context = context;
    }

    public InformationData getParseData() {
        InformationData data = null;
        try {
            conn = new HttpGetConnector(strUrl, context);
            String response = conn.getResponseData();
            System.out.println("response :: " + response);
            data = new InformationData();

            if (response == null) {
                data.setErrors(true);
                data.setMessage("Network Failed !");
                return data;
            }
            try {
                JSONObject jsonresponse = new JSONObject(response);
                if (jsonresponse.has("information_id")) {
                    data.setInformation_id(jsonresponse.getString("information_id"));
                }
                if (jsonresponse.has("heading_title")) {
                    data.setHeading_title(jsonresponse.getString("heading_title"));
                }
                if (jsonresponse.has("description")) {
                    data.setDescription(jsonresponse.getString("description"));
                } else if (jsonresponse.has("errors")) {
                    // The "errors" array is read only when "description" is missing, even if the
                    // id and title were already set. Only the first entry's message is used.
                    JSONObject errorobj = jsonresponse.getJSONArray("errors").getJSONObject(0);
                    data.setErrors(true);
                    data.setMessage(errorobj.getString("message"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppCrashLog.appendLog(ex.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public void cancelParser() {
        // Does nothing if called before getParseData has created a connector.
        if(conn != null)
            conn.cancelRequest();
    }
}
