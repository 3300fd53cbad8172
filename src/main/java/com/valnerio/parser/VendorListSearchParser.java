/*
 * Fetches a chef search result with a blocking GET and builds a VendorListingSearch with a product
 * count, a chef count and a list of Vendor objects. getParseData creates the connector and stores
 * it in conn, where cancelParser can reach it. It then maps each chefs element onto a Vendor and
 * renames several keys along the way, such as id to vendor_id and image to thumb.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.Vendor;
import com.valnerio.datamodels.VendorListingSearch;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VendorListSearchParser {
    String strUrl;
    Context context;
    HttpGetConnector conn;

    public VendorListSearchParser(String url, Context context) {
        this.strUrl = url;
        this.context = context;

    }

    public VendorListingSearch getParseData() {
        VendorListingSearch vendorList = null;
        try {
            // The conn field is set before the blocking read, which lets cancelParser reach a
            // request still in progress.
            conn = new HttpGetConnector(strUrl, context);
            String response = conn.getResponseData();
            System.out.println("response :: " + response);
            vendorList = new VendorListingSearch();
            if (response == null) {
                vendorList.setErrors(true);
                vendorList.setMessage("Network Failed !");
            } else {
                try {
                    JSONObject jsonresponse = new JSONObject(response);
                    // totalProducts, totalChefs and chefs are all required. A missing or
                    // unreadable one throws, and the catch below logs it without setting errors,
                    // so the listing comes back with no vendor list and no error flag.
                    vendorList.setTotalProducts(jsonresponse.getInt("totalProducts"));
                    // The chef total is stored through setTotalVendors.
                    vendorList.setTotalVendors(jsonresponse.getInt("totalChefs"));
                    JSONArray arrVendor = jsonresponse.getJSONArray("chefs");
                    if (arrVendor != null && arrVendor.length() > 0) {
                        ArrayList<Vendor> dataList = new ArrayList<>();
                        for (int index = 0; index < arrVendor.length(); index++) {
                            JSONObject objVendor = arrVendor.getJSONObject(index);
                            Vendor data = new Vendor();
                            // Only these twelve keys are read, and an absent key leaves that
                            // Vendor field at its default.
                            if (objVendor.has("id")) {
                                data.setVendor_id(objVendor.getString("id"));
                            }
                            if (objVendor.has("name")) {
                                data.setName(objVendor.getString("name"));
                            }
                            if (objVendor.has("address")) {
                                data.setAddress(objVendor.getString("address"));
                            }
                            if (objVendor.has("description")) {
                                data.setDescription(objVendor.getString("description"));
                            }
                            if (objVendor.has("image")) {
                                data.setThumb(objVendor.getString("image"));
                            }
                            if (objVendor.has("reviews")) {
                                data.setReview(objVendor.getString("reviews"));
                            }
                            if (objVendor.has("products")) {
                                data.setProducts(objVendor.getString("products"));
                            }
                            if (objVendor.has("rating")) {
                                data.setRating(objVendor.getString("rating"));
                            }
                            if (objVendor.has("delivery_within")) {
                                data.setDelivery_within(objVendor.getString("delivery_within"));
                            }
                            if (objVendor.has("chef_month")) {
                                data.setChef_month(objVendor.getString("chef_month"));
                            }
                            if (objVendor.has("order_before")) {
                                data.setOrder_before(objVendor.getString("order_before"));
                            }
                            if (objVendor.has("min_amount")) {
                                data.setMinimum_order_amount(objVendor.getString("min_amount"));
                            }

                            dataList.add(data);
                        }
                        vendorList.setVendorList(dataList);
                    } else if (jsonresponse.has("errors")) {
                        JSONArray errorarray = jsonresponse.getJSONArray("errors");
                        JSONObject errorobj = errorarray.getJSONObject(0);
                        vendorList.setErrors(true);
                        vendorList.setMessage(errorobj.getString("message"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Unlike VendorListParser and ViewOrderParser, this handler does not call
                    // setErrors; the listing keeps whatever fields were filled before the failure.
                    AppCrashLog.appendLog(ex.getMessage());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return vendorList;
    }

    /**
     * Cancels the connector from the last getParseData call; before the first call conn is null
     * and nothing happens.
     */
    public void cancelParser() {
        if (conn != null) {
            conn.cancelRequest();
        }
    }

}
