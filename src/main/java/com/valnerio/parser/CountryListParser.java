/*
 * Builds a CountryListing from a JSON body whose "countries" array becomes a list of Country
 * objects. getParseData fetches the body with HttpGetConnector, using the URL and Context given to
 * the constructor. getParsedCountryData instead parses a body the caller already has, and from
 * that point on both methods run the same steps. A null body yields a listing that holds only
 * "Network Failed !", and parse errors are printed and appended to AppCrashLog rather than thrown.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.Country;
import com.valnerio.datamodels.CountryListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryListParser {

	String strUrl;
	Context context;

	public CountryListParser(String url, Context context) {
		this.strUrl = url;
		this.context = context;

	}

	/**
	 * Returns null if creating the connector or reading its response throws, because the listing
	 * is created only after that call.
	 */
	public CountryListing getParseData() {

		String response;
		CountryListing contryList = null;
		try {

			HttpGetConnector conn = new HttpGetConnector(strUrl, context);
			response = conn.getResponseData();

			System.out.println("response :: " + response);

			contryList = new CountryListing();

			if (response == null) {
				contryList.setMessage("Network Failed !");
				return contryList;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return contryList;
		}

		JSONObject jsonresponse;

		try {
			jsonresponse = new JSONObject(response);

			// A missing "countries" key or an empty array leaves the listing's list unset, not set
			// to an empty list.
			if (jsonresponse.has("countries")) {
				JSONArray arrContry = jsonresponse.getJSONArray("countries");

				if (arrContry != null && arrContry.length() > 0) {

					ArrayList<Country> cList = new ArrayList<Country>();

					for (int index = 0; index < arrContry.length(); index++) {
						JSONObject objCountry = arrContry.getJSONObject(index);
						Country data = new Country();

						// Each key is copied only when present, so absent fields keep Country's
						// defaults.
						if (objCountry.has("country_id"))
							data.setCountry_id(objCountry
									.getString("country_id"));

						if (objCountry.has("name"))
							data.setName(objCountry.getString("name"));

						if (objCountry.has("iso_code_2"))
							data.setIso_code_2(objCountry
									.getString("iso_code_2"));

						if (objCountry.has("iso_code_3"))
							data.setIso_code_3(objCountry
									.getString("iso_code_3"));

						if (objCountry.has("address_format"))
							data.setAddress_format(objCountry
									.getString("address_format"));

						if (objCountry.has("postcode_required"))
							data.setPostcode_required(objCountry
									.getString("postcode_required"));

						cList.add(data);
					}
					// The list is attached only after the loop, so an entry that is not an object
					// throws and the listing comes back with no list at all.
					contryList.setClist(cList);
				}
			}

		} catch (Exception ex) {
			// The partly filled listing is still returned. The crash-log call has its own catch,
			// so an exception raised while logging is only printed.
			try {
				ex.printStackTrace();
				AppCrashLog.appendLog(ex.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return contryList;
	}

	/**
	 * Makes no network call. A null argument gives the "Network Failed !" listing, and everything
	 * after that matches getParseData.
	 */
	public CountryListing getParsedCountryData(String response) {
		CountryListing contryList = null;
		try {

			System.out.println("response :: " + response);

			contryList = new CountryListing();

			if (response == null) {
				contryList.setMessage("Network Failed !");
				return contryList;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return contryList;
		}

		JSONObject jsonresponse;

		try {
			jsonresponse = new JSONObject(response);

			if (jsonresponse.has("countries")) {
				JSONArray arrContry = jsonresponse.getJSONArray("countries");

				if (arrContry != null && arrContry.length() > 0) {

					ArrayList<Country> cList = new ArrayList<Country>();

					for (int index = 0; index < arrContry.length(); index++) {
						JSONObject objCountry = arrContry.getJSONObject(index);
						Country data = new Country();

						if (objCountry.has("country_id"))
							data.setCountry_id(objCountry
									.getString("country_id"));

						if (objCountry.has("name"))
							data.setName(objCountry.getString("name"));

						if (objCountry.has("iso_code_2"))
							data.setIso_code_2(objCountry
									.getString("iso_code_2"));

						if (objCountry.has("iso_code_3"))
							data.setIso_code_3(objCountry
									.getString("iso_code_3"));

						if (objCountry.has("address_format"))
							data.setAddress_format(objCountry
									.getString("address_format"));

						if (objCountry.has("postcode_required"))
							data.setPostcode_required(objCountry
									.getString("postcode_required"));

						cList.add(data);
					}
					contryList.setClist(cList);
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
		return contryList;
	}

}
