/*
 * Sends the given name–value pairs by POST through HttpPostConnector and maps the JSON reply into
 * LoginData. Account fields come from "account", and the message comes from whichever of several
 * keys appear. The "errors" key sets an error flag and may also carry a verification code. A null
 * response sets only a failure message and leaves the error flag unset. Parse failures are logged,
 * and the partly filled object is returned.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.LoginData;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.utils.AppCrashLog;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginParser {

    String strUrl;
    Context context;

    public LoginParser(String url, Context context) {
        this.strUrl = url;
        this.context = context;
    }

    /**
     * Returns null only if the connector's constructor or getResponseData throws, because
     * loginData is created after the response.
     */
    public LoginData getParseData(ArrayList<NameValuePair> nameValueParams) {
        LoginData loginData = null;
        try {
            HttpPostConnector conn = new HttpPostConnector(strUrl, nameValueParams, context);
            String response = conn.getResponseData();
            System.out.println("response :: " + response);
            loginData = new LoginData();

            if (response == null) {
                loginData.setMessage("Network Failed !");
                return loginData;
            }

            try {
                JSONObject jsonresponse = new JSONObject(response);
                // The message keys are checked in the order "Msg", "msg", errors, "message", so
                // each later one overwrites an earlier one; with both "msg" and "message" present,
                // "message" wins.
                if (jsonresponse.has("Msg")) {
                    loginData.setMessage(jsonresponse.getString("Msg"));
                }
                if (jsonresponse.has("account")) {
                    JSONObject objCustomer = jsonresponse.getJSONObject("account");
                    // These fields are read unconditionally, so a missing one throws into the
                    // inner catch. The fields already set are kept, and the message and error keys
                    // below are skipped.
                    loginData.setCustomer_id(objCustomer.getString("customer_id"));
                    loginData.setFirstname(objCustomer.getString("firstname"));
                    loginData.setLastname(objCustomer.getString("lastname"));
                    loginData.setEmail(objCustomer.getString("email"));
                    loginData.setTelephone(objCustomer.getString("telephone"));
                    loginData.setFax(objCustomer.getString("fax"));
                    loginData.setNewsletter(objCustomer.getString("newsletter"));
                    loginData.setBalance(objCustomer.getString("balance"));
                    if (objCustomer.has("smshare_sms_code")) {
                        loginData.setVerification_status(objCustomer.getString("smshare_sms_code"));
                    }
                }
                if (jsonresponse.has("msg")) {
                    loginData.setMessage(jsonresponse.getString("msg"));
                }
                if (jsonresponse.has("errors")) {
                    JSONArray errorarray = jsonresponse.getJSONArray("errors");
                    loginData.setErrors(true);
                    // A "message" that is an array holds a verification code at index 0 and the
                    // text at index 1. An array with one element sets the code and then throws at
                    // index 1, so the earlier message stays.
                    if(errorarray.getJSONObject(0).get("message") instanceof JSONArray) {
                        JSONArray msgarray = errorarray.getJSONObject(0).getJSONArray("message");
                        if(msgarray != null) {
                            loginData.setVerification_code(msgarray.getString(0));
                            loginData.setMessage(msgarray.getString(1));
                        }
                    }else {
                        loginData.setMessage(errorarray.getJSONObject(0).getString("message"));
                    }
                }
                if (jsonresponse.has("message")) {
                    loginData.setMessage(jsonresponse.getString("message"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppCrashLog.appendLog(ex.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return loginData;
    }
}
