/*
 * Fetches a JSON document with a GET request through HttpGetConnector and builds a HomeMenuListing
 * of HomeMenu entries from the "festivalimages" array. It also stores a "min_time" value in the
 * shared InformationStorage singleton. A null response becomes an error listing, and a server
 * "errors" array becomes an error message. Parse failures are logged, and the partly filled
 * listing is returned.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.HomeMenu;
import com.valnerio.datamodels.HomeMenuListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeMenuListParser {

    /**
     * The constructor stores the endpoint and Android context, and each getParseData call passes
     * them to a new connector.
     */
    String strUrl;
    Context context;

    public HomeMenuListParser(String url, Context context) {
        this.strUrl = url;
        this.context = context;
    }

    /**
     * Returns null only when the connector's constructor or getResponseData throws, because the
     * listing is created after the response arrives and the outer catch only prints the trace.
     */
    public HomeMenuListing getParseData() {
        HomeMenuListing addressList = null;
        try {
            HttpGetConnector conn = new HttpGetConnector(strUrl, context);
            String response = conn.getResponseData();
            System.out.println("response :: " + response);
            addressList = new HomeMenuListing();

            if (response == null) {
                addressList.setErrors(true);
                addressList.setMessage("Network Failed !");
                return addressList;
            }

            try {
                JSONObject jsonresponse = new JSONObject(response);
                // This runs before the menu array is read, so "45" stores 45, but a non-numeric
                // "min_time" makes parseInt throw into the inner catch and the festival images are
                // skipped.
                if (jsonresponse.has("min_time")) {
                    InformationStorage.getInstance().setMinOrderTime(Integer.parseInt(jsonresponse.getString("min_time")));
                }
                if (jsonresponse.has("festivalimages")) {
                    JSONArray arrVendor = jsonresponse.getJSONArray("festivalimages");
                    // An empty array leaves the listing's menu list unset rather than set to an
                    // empty list.
                    if (arrVendor != null && arrVendor.length() > 0) {
                        ArrayList<HomeMenu> dataList = new ArrayList<HomeMenu>();
                        for (int index = 0; index < arrVendor.length(); index++) {
                            JSONObject objVendor = arrVendor.getJSONObject(index);
                            HomeMenu data = new HomeMenu();
                            if (objVendor.has("title")) {
                                data.setTitle(objVendor.getString("title"));
                            }
                            if (objVendor.has("link")) {
                                data.setLink(objVendor.getString("link"));
                            }
                            if (objVendor.has("image")) {
                                data.setImage(objVendor.getString("image"));
                            }
                            dataList.add(data);
                        }
                        addressList.setHomeMenuList(dataList);
                    }
                } else if (jsonresponse.has("errors")) {
                    // Checked only when "festivalimages" is absent. Only the first error's message
                    // is kept, and an empty "errors" array throws into the inner catch.
                    JSONObject errorobj = jsonresponse.getJSONArray("errors").getJSONObject(0);
                    addressList.setErrors(true);
                    addressList.setMessage(errorobj.getString("message"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppCrashLog.appendLog(ex.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return addressList;
    }
}
