/*
 * Fetches the URL given to the constructor through HttpGetConnector and turns the JSON reply into
 * one ZoneListing. The country fields come from the "country" object, and each element of its
 * "state" array becomes one Zone. Every call to getParseData makes a new request. A null reply
 * gives a listing whose only content is a network-failure message. A JSON error leaves a partly
 * filled listing and is logged. An exception before the listing is created makes the method return
 * null.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.Zone;
import com.valnerio.datamodels.ZoneListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZoneListParser {
    String strUrl;
    Context context;

    public ZoneListParser(String url, Context cx) {
        strUrl = url;
        context = cx;
    }

    public ZoneListing getParseData() {

        String response = null;
        ZoneListing contryList = null;
        try {
            HttpGetConnector conn = new HttpGetConnector(strUrl, context);
            response = conn.getResponseData();
            System.out.println("response :: " + response);
            contryList = new ZoneListing();
            // A null reply is the only case that sets a message, so callers can tell a failed
            // request from a reply that had no usable data.
            if (response == null) {
                contryList.setMessage("Network Failed !");
                return contryList;
            } else {
                try {
                    JSONObject jresponse = new JSONObject(response);

                    // If the "country" key is missing, the listing comes back empty and carries no
                    // message.
                    if (jresponse.has("country")) {
                        JSONObject jsonresponse = jresponse.getJSONObject("country");
                        if (jsonresponse != null) {
                            // Every key is optional, so a missing key just leaves that setter
                            // uncalled. A key whose value is not a string-convertible value would
                            // throw and fall to the inner catch.
                            if (jsonresponse.has("country_id"))
                                contryList.setCountry_id(jsonresponse
                                        .getString("country_id"));


                            if (jsonresponse.has("name"))
                                contryList.setName(jsonresponse.getString("name"));

                            if (jsonresponse.has("iso_code_2"))
                                contryList.setIso_code_2(jsonresponse.getString("iso_code_2"));

                            if (jsonresponse.has("iso_code_3"))
                                contryList.setIso_code_3(jsonresponse.getString("iso_code_3"));

                            if (jsonresponse.has("address_format"))
                                contryList.setAddress_format(jsonresponse.getString("address_format"));

                            if (jsonresponse.has("postcode_required"))
                                contryList.setPostcode_required(jsonresponse.getString("postcode_required"));

                            if (jsonresponse.has("state")) {
                                JSONArray arrContry = jsonresponse.getJSONArray("state");
                                // An absent or empty "state" array means setZoneList is never
                                // called, so the listing keeps whatever zone list it started with.
                                if (arrContry != null && arrContry.length() > 0) {
                                    ArrayList<Zone> cList = new ArrayList<Zone>();
                                    // Each element must be a JSON object. If element 3 is not,
                                    // getJSONObject throws, and the zones already built for
                                    // elements 0 to 2 are lost because the list is attached only
                                    // after the loop.
                                    for (int index = 0; index < arrContry.length(); index++) {
                                        JSONObject objCountry = arrContry.getJSONObject(index);
                                        Zone data = new Zone();

                                        if (objCountry.has("country_id"))
                                            data.setCountry_id(objCountry.getString("country_id"));


                                        if (objCountry.has("name"))
                                            data.setName(objCountry.getString("name"));

                                        if (objCountry.has("iso_code_2"))
                                            data.setIso_code_2(objCountry.getString("iso_code_2"));

                                        if (objCountry.has("iso_code_3"))
                                            data.setIso_code_3(objCountry.getString("iso_code_3"));

                                        if (objCountry.has("address_format"))
                                            data.setAddress_format(objCountry.getString("address_format"));

                                        if (objCountry.has("postcode_required"))
                                            data.setPostcode_required(objCountry.getString("postcode_required"));


                                        cList.add(data);
                                    }
                                    contryList.setZoneList(cList);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // The listing is still returned, with whatever country fields were set before
                    // the failure.
                    ex.printStackTrace();
                    AppCrashLog.appendLog(ex.getMessage());
                }
            }
        } catch (Exception e) {
            // Reached when the connector or response read throws. If that happens before the
            // listing is created, null is returned.
            e.printStackTrace();
        }
        return contryList;
    }
}
