/*
 * Maps a Facebook user JSON body onto a FacebookInfo, copying first_name, last_name, email and the
 * location name when each is present.
 */
package com.valnerio.parser;

import android.util.Log;

import com.valnerio.datamodels.FacebookInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookInfoParser {

	private final String TAG = FacebookInfoParser.class.getSimpleName();

	public FacebookInfoParser() {

	}

	/**
	 * Returns null for an empty string or for a body that is not valid JSON. The argument must not
	 * be null, because equalsIgnoreCase would then throw and only JSONException is caught.
	 */
	public FacebookInfo getParseData(String response) {
		JSONObject jsonresponse;
		FacebookInfo mFbUserInfo = null;
		try {

			if (!response.equalsIgnoreCase("")) {
				jsonresponse = new JSONObject(response);
				if (jsonresponse != null) {
					mFbUserInfo = new FacebookInfo();

					if (jsonresponse.has("first_name"))
						mFbUserInfo.setFirst_name(jsonresponse
								.getString("first_name"));
					if (jsonresponse.has("last_name"))
						mFbUserInfo.setLast_name(jsonresponse
								.getString("last_name"));
					if (jsonresponse.has("email"))
						mFbUserInfo.setEmail(jsonresponse.getString("email"));
					// location is read as a nested object whose name field is stored. If that
					// field is missing, the caught JSONException returns the object with the
					// earlier fields already set.
					if (jsonresponse.has("location"))
						mFbUserInfo.setLocation(jsonresponse.getJSONObject(
								"location").getString("name"));

				}
			} else {
				Log.d(TAG, "response is null");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mFbUserInfo;

	}

}
