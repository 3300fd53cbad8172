/*
 * Fetches a JSON body with HttpGetConnector and fills a FoodCloudCreditListing with the overall
 * balance, the transaction count and one FoodCloudCredit per entry of the "transactions" array. A
 * null body gives a listing carrying "Network Failed !", and a failure in the connector step
 * returns null. Parse errors are printed and appended to AppCrashLog, and the partly filled
 * listing is returned.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.FoodCloudCredit;
import com.valnerio.datamodels.FoodCloudCreditListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoodCloudCreditListParser {

	String strUrl;
	Context context;

	public FoodCloudCreditListParser(String url, Context context) {
		this.strUrl = url;
		this.context = context;
	}

	public FoodCloudCreditListing getParseData() {
		String response;
		FoodCloudCreditListing reviewList = null;
		try {

			HttpGetConnector conn = new HttpGetConnector(strUrl, context);
			response = conn.getResponseData();

			System.out.println("response :: " + response);

			reviewList = new FoodCloudCreditListing();

			if (response == null) {
				reviewList.setMessage("Network Failed !");
				return reviewList;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return reviewList;
		}

		JSONObject jsonresponse;

		try {
			jsonresponse = new JSONObject(response);
			
			// Balance and total count are kept as strings, exactly as getString renders them. They
			// are set before the transactions are read, so they survive a failure inside the
			// array.
			if (jsonresponse.has("balance"))
				reviewList.setBalance(jsonresponse.getString("balance"));
			
			
			if (jsonresponse.has("total_transactions"))
				reviewList.setTotal_transactions(jsonresponse.getString("total_transactions"));
			

			if (jsonresponse.has("transactions")) {
				JSONArray arrReviews = jsonresponse.getJSONArray("transactions");

				// An empty or absent array leaves the credit list unset. Each entry copies only
				// the keys it has, and the list is attached only once every entry has been read.
				if (arrReviews != null && arrReviews.length() > 0) {

					ArrayList<FoodCloudCredit> dataList = new ArrayList<FoodCloudCredit>();

					for (int index = 0; index < arrReviews.length(); index++) {
						JSONObject objProduct = arrReviews.getJSONObject(index);
						FoodCloudCredit data = new FoodCloudCredit();

						if (objProduct.has("date_added"))
							data.setDate_added(objProduct.getString("date_added"));

						if (objProduct.has("description"))
							data.setDescription(objProduct.getString("description"));

						if (objProduct.has("amount"))
							data.setAmount(objProduct.getString("amount"));

						if (objProduct.has("balance"))
							data.setBalance(objProduct.getString("balance"));

						

						dataList.add(data);
					}
					reviewList.setCreditList(dataList);
				}
			}

		} catch (Exception ex) {
			try {
				ex.printStackTrace();
				AppCrashLog.appendLog(ex.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return reviewList;
	}
}
