/*
 * Fetches promo-code sharing details with a GET request to the URL given at construction and maps
 * the JSON reply onto a PromoCodeShareListing. getParseData first gets the raw response, then
 * reads each optional key, so a missing key leaves its setter uncalled. An "errors" array marks
 * the listing as failed with the first entry's message, even when other fields were already
 * filled.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.PromoCodeShareListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoCodeSharingParser {

	String strUrl;
	Context context;
    ArrayList<NameValuePair> namevalueparams;

    public PromoCodeSharingParser(String strUrl, Context context) {
		this.strUrl = strUrl;
		this.context = context;
	}

	/**
	 * The listing is built only after getResponseData returns, so an exception from the connector
	 * returns null, while a null response returns a listing flagged with "Network Failed !".
	 */
	public PromoCodeShareListing getParseData() {

		String response = null;
		PromoCodeShareListing promocodeShareListing = null;
		try {
			HttpGetConnector conn = new HttpGetConnector(strUrl, context);
			response = conn.getResponseData();
			System.out.println("response :: " + response);
			promocodeShareListing = new PromoCodeShareListing();
			if (response == null) {
				promocodeShareListing.setError(true);
				promocodeShareListing.setMessage("Network Failed !");
				return promocodeShareListing;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return promocodeShareListing;
		}

		// Any parse or type error is logged and swallowed, and fields set before it stay on the
		// returned listing.
		try {
			JSONObject jsonresponse = new JSONObject(response);
			if (jsonresponse.has("promocode")) {
				promocodeShareListing.setPromocode(jsonresponse.getString("promocode"));
			}
			if (jsonresponse.has("inviteLink")) {
				promocodeShareListing.setInviteLink(jsonresponse.getString("inviteLink"));
			}

			if (jsonresponse.has("fbshareurl")) {
				promocodeShareListing.setFbshareurl(jsonresponse.getString("fbshareurl"));
			}
			if (jsonresponse.has("twitshareurl")) {
				promocodeShareListing.setTwitshareurl(jsonresponse.getString("twitshareurl"));
			}

			if (jsonresponse.has("mailSubject")) {
				promocodeShareListing.setMailSubject(jsonresponse.getString("mailSubject"));
			}
			if (jsonresponse.has("mailMsg")) {
				promocodeShareListing.setMailMsg(jsonresponse.getString("mailMsg"));
			}

			if (jsonresponse.has("errors")) {
				JSONArray errorarray = jsonresponse.getJSONArray("errors");
				// Only the first error object is read; an empty "errors" array throws here and is
				// caught below, leaving the error flag unset.
				JSONObject errorobj = errorarray.getJSONObject(0);
				promocodeShareListing.setError(true);
				promocodeShareListing.setMessage(errorobj.getString("message"));
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
				AppCrashLog.appendLog(e.getMessage());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return promocodeShareListing;
	}

}
