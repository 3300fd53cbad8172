/*
 * Fetches reviews with a GET request and converts each object in the "reviews" array into a
 * ChefsReview held by a ChefsReviewListing. An "errors" key in the reply is not read, so a server
 * error only shows as an unset review list.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.ChefsReview;
import com.valnerio.datamodels.ChefsReviewListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewsListParser {

	String strUrl;
	Context context;

	public ReviewsListParser(String strUrl, Context context) {
		this.strUrl = strUrl;
		this.context = context;
	}

	/**
	 * Returns null if the connector throws; a null response gives a listing whose message is
	 * "Network Failed !".
	 */
	public ChefsReviewListing getParseData() {

		String response = null;
		ChefsReviewListing reviewList = null;
		try {
			HttpGetConnector conn = new HttpGetConnector(strUrl, context);
			response = conn.getResponseData();
			System.out.println("response :: " + response);
			reviewList = new ChefsReviewListing();
			if (response == null) {
				reviewList.setMessage("Network Failed !");
				return reviewList;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return reviewList;
		}

		try {
			JSONObject jsonresponse = new JSONObject(response);
			if (jsonresponse.has("reviews")) {
				JSONArray arrReviews = jsonresponse.getJSONArray("reviews");
				if (arrReviews != null && arrReviews.length() > 0) {
					ArrayList<ChefsReview> dataList = new ArrayList<>();
					for (int index = 0; index < arrReviews.length(); index++) {
						JSONObject objProduct = arrReviews.getJSONObject(index);
						ChefsReview data = new ChefsReview();

						if (objProduct.has("author")) {
							data.setAuthor(objProduct.getString("author"));
						}
						if (objProduct.has("text")) {
							data.setText(objProduct.getString("text"));
						}
						if (objProduct.has("rating")) {
							// The rating is kept as a string, so a numeric rating of 4 comes back
							// from getString as "4".
							data.setRating(objProduct.getString("rating"));
						}
						if (objProduct.has("chef_name")) {
							data.setChef_name(objProduct.getString("chef_name"));
						}
						dataList.add(data);
					}
					// The list is attached only after every element parses; one bad element throws
					// before this, so no reviews are returned.
					reviewList.setReviewList(dataList);
				}
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
				AppCrashLog.appendLog(e.getMessage());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return reviewList;
	}

}
