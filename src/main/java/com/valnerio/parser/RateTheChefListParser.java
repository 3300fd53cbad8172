/*
 * Downloads a vendor list with a GET request and turns each element of the reply's "vendors" array
 * into a Vendor, collected on a RateTheChefListListing. A null response yields a listing that
 * carries only a "Network Failed !" message, with no error flag set. A key missing from a vendor
 * object just leaves that field unset, and an "errors" key in the reply is not read.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.RateTheChefListListing;
import com.valnerio.datamodels.Vendor;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RateTheChefListParser {

	String strUrl;
	Context context;

	public RateTheChefListParser(String strUrl, Context context) {
		this.strUrl = strUrl;
		this.context = context;
	}

	/**
	 * Returns null only when creating or running the connector throws, since the listing is
	 * constructed after the response arrives.
	 */
	public RateTheChefListListing getParseData() {

		String response = null;
		RateTheChefListListing reviewList = null;
		try {
			HttpGetConnector conn = new HttpGetConnector(strUrl, context);
			response = conn.getResponseData();
			System.out.println("response :: " + response);
			reviewList = new RateTheChefListListing();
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
			if (jsonresponse.has("vendors")) {
				JSONArray arrReviews = jsonresponse.getJSONArray("vendors");
				// An absent or empty array leaves the chef list unset rather than setting an empty
				// list.
				if (arrReviews != null && arrReviews.length() > 0) {
					ArrayList<Vendor> dataList = new ArrayList<>();
					for (int index = 0; index < arrReviews.length(); index++) {
						JSONObject objProduct = arrReviews.getJSONObject(index);
						Vendor data = new Vendor();

						if (objProduct.has("vendor_id")) {
							data.setVendor_id(objProduct.getString("vendor_id"));
						}

						if (objProduct.has("vendor_name")) {
							// The JSON key vendor_name feeds setName, and telephone below feeds
							// setPhone, so the reply and model names differ here.
							data.setName(objProduct.getString("vendor_name"));
						}

						if (objProduct.has("product_name")) {
							data.setProduct_name(objProduct.getString("product_name"));
						}
                        if (objProduct.has("product_id")) {
                            data.setProduct_id(objProduct.getString("product_id"));
                        }
                        // getString keeps the rating as sent, so 4.5 stays "4.5" and fractions
                        // are not truncated.
                        if (objProduct.has("rating")) {
							data.setRating(objProduct.getString("rating"));
						}

						if (objProduct.has("thumb")) {
							data.setThumb(objProduct.getString("thumb"));
						}

						if (objProduct.has("email")) {
							data.setEmail(objProduct.getString("email"));
						}

						if (objProduct.has("telephone")) {
							data.setPhone(objProduct.getString("telephone"));
						}

						// If a later element fails to parse, the exception skips setChefList, so
						// vendors read so far are dropped and the listing has no list.
						dataList.add(data);
					}

					reviewList.setChefList(dataList);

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
