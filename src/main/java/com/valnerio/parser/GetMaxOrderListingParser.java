/*
 * POSTs name-value pairs with HttpPostConnector to the constructor's URL and reads max_order_time
 * and the first error message into a GetMaxOrderListing. Unlike the other parsers here, a null
 * response also sets the error flag along with "Network Failed !".
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.GetMaxOrderListing;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.utils.AppCrashLog;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMaxOrderListingParser {

	String strUrl;
	ArrayList<NameValuePair> namevalueparams;
	Context context;

	public GetMaxOrderListingParser(String url, Context context) {
		this.strUrl = url;
		this.context = context;
	}

	/**
	 * The parameters are passed on each call rather than to the constructor. Returns null if the
	 * connector step throws, since the listing is created after it.
	 */
	public GetMaxOrderListing getParseData(ArrayList<NameValuePair> nameValueParams) {

		String response;
		GetMaxOrderListing productList = null;
		try {

			HttpPostConnector conn = new HttpPostConnector(strUrl, nameValueParams, context);
			response = conn.getResponseData();

			System.out.println("response :: " + response);

			productList = new GetMaxOrderListing();

			if (response == null) {
				productList.setError(true);
				productList.setMessgae("Network Failed !");
				return productList;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return productList;
		}

		JSONObject jsonresponse;

		try {
			jsonresponse = new JSONObject(response);

			if (jsonresponse.has("max_order_time")) {
				productList.setMax_order_time(jsonresponse.getString("max_order_time"));

			}


			// Only the first error object's message is kept. An empty array throws and is logged,
			// leaving the flag unset while any max_order_time already read stays.
			if (jsonresponse.has("errors")) {
				JSONArray errorarray = jsonresponse.getJSONArray("errors");

				JSONObject errorobj = errorarray.getJSONObject(0);

				productList.setError(true);
				productList.setMessgae(errorobj.getString("message"));

			}

		} catch (Exception ex) {
			try {
				ex.printStackTrace();
				AppCrashLog.appendLog(ex.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return productList;
	}

}
