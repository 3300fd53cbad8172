/*
 * Sends the constructor's name-value pairs with HttpPutConnector and maps the JSON reply onto a
 * LoginData. The "account" object fills the customer fields, while an "errors" array or a
 * top-level "message" string sets the message. A null reply gives a LoginData saying "Network
 * Failed !", and a failure in the connector step returns null. Parse errors are printed and
 * appended to AppCrashLog, and whatever was set so far is returned.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.LoginData;
import com.valnerio.networkmgr.HttpPutConnector;
import com.valnerio.utils.AppCrashLog;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditAccountParser {

	String strUrl;
	ArrayList<NameValuePair> nameValuePairs;
	Context context;

	public EditAccountParser(String url, ArrayList<NameValuePair> nameValuePairs, Context context) {
		this.strUrl = url;
		this.context = context;
		this.nameValuePairs = nameValuePairs;
	}

	public LoginData getParseData() {

		String response;
		LoginData loginData = null;
		try {

			HttpPutConnector conn = new HttpPutConnector(this.strUrl, nameValuePairs, context);
			response = conn.getResponseData();

			System.out.println("response :: " + response);

			loginData = new LoginData();

			if (response == null) {
				loginData.setMessage("Network Failed !");
				return loginData;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return loginData;
		}

		JSONObject jsonresponse;

		try {
			jsonresponse = new JSONObject(response);

			if (jsonresponse.has("account")) {
				JSONObject objCustomer = jsonresponse.getJSONObject("account");

				// These reads use getString without has checks, so a missing key throws. That
				// skips the remaining fields and the errors and message checks, and returns what
				// was set so far.
				loginData.setCustomer_id(objCustomer.getString("customer_id"));
				loginData.setFirstname(objCustomer.getString("firstname"));
				loginData.setLastname(objCustomer.getString("lastname"));
				loginData.setEmail(objCustomer.getString("email"));
				loginData.setTelephone(objCustomer.getString("telephone"));
				loginData.setFax(objCustomer.getString("fax"));
				loginData.setNewsletter(objCustomer.getString("newsletter"));
				loginData.setBalance(objCustomer.getString("balance"));
			}

			
			if (jsonresponse.has("errors")) {
				JSONArray errorarray = jsonresponse.getJSONArray("errors");

				// Only the first error's message is kept. An empty array makes getJSONObject(0)
				// throw after the errors flag is already true.
				loginData.setErrors(true);
				loginData.setMessage(errorarray.getJSONObject(0).getString("message"));

			}
			
			// This check runs after the errors check, so a top-level message replaces the first
			// error's message when both are present.
			if (jsonresponse.has("message")) {
				loginData.setMessage(jsonresponse.getString("message"));
			}

		} catch (Exception ex) {
			try {
				ex.printStackTrace();
				AppCrashLog.appendLog(ex.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return loginData;
	}

}
