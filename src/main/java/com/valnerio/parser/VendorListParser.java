/*
 * Fetches a JSON document from a fixed URL with a blocking GET and turns it into a VendorListing
 * that holds Vendor objects. getParseData creates a new HttpGetConnector on each call, stores it
 * in the conn field and reads the body. It then tries four response shapes in a fixed order (a
 * vendors array, a chefdetail array, a searchresult array and an errors array) and uses only the
 * first that matches. cancelParser reads the same conn field, so it has an effect only once
 * getParseData has created a connector. The three vendor branches copy mostly the same keys but
 * differ in a few, which are noted where they occur.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.ChefAvailibilityTime;
import com.valnerio.datamodels.Vendor;
import com.valnerio.datamodels.VendorListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VendorListParser {
    /**
     * The URL and context come from construction and are handed to a new connector on every
     * getParseData call, so one parser can fetch the same address again.
     */
    String strUrl;
    Context context;
    /**
     * Shared by getParseData, which replaces it on every call, and cancelParser; it stays null
     * until the first fetch starts.
     */
    HttpGetConnector conn;

    public VendorListParser(String url, Context context) {
        this.strUrl = url;
        this.context = context;

    }

    /**
     * Blocking call that returns null only when creating the connector or reading the response
     * throws. Otherwise a listing is always returned. A null body sets errors with a fixed
     * message, and a JSON failure is logged and sets errors, leaving whatever fields were filled
     * before it.
     */
    public VendorListing getParseData() {
        VendorListing vendorList = null;
        try {
            // The field is assigned before the blocking read, and that is what lets cancelParser
            // reach this request while the read is still waiting.
            conn = new HttpGetConnector(strUrl, context);
            String response = conn.getResponseData();
            System.out.println("response :: " + response);
            vendorList = new VendorListing();
            if (response == null) {
                vendorList.setErrors(true);
                vendorList.setMessage("Network Failed !");
            } else {
                try {
                    JSONObject jsonresponse = new JSONObject(response);
                    // Keys are tested in order, so a body that holds both vendors and errors is
                    // parsed as a vendor list and its errors are ignored.
                    if (jsonresponse.has("vendors")) {
                        if (jsonresponse.has("totalVendors")) {
                            // totalVendors is optional, but when it is present getInt throws on a
                            // value that cannot be read as an int, which lands in the inner catch
                            // with errors set.
                            vendorList.setTotalVendors(jsonresponse.getInt("totalVendors"));
                        }
                        // Unlike the searchresult branch, the type is not checked first: a vendors
                        // value that is not an array makes getJSONArray throw, and the listing is
                        // marked as failed.
                        JSONArray arrVendor = jsonresponse.getJSONArray("vendors");
                        // An empty array skips the loop and setVendorList is not called, so the
                        // listing keeps whatever vendor list VendorListing starts with.
                        if (arrVendor != null && arrVendor.length() > 0) {
                            ArrayList<Vendor> dataList = new ArrayList<>();
                            for (int index = 0; index < arrVendor.length(); index++) {
                                // Every element must be a JSON object. One that is not throws, and
                                // because setVendorList runs only after the loop, no vendor from
                                // this response reaches the listing, while a totalVendors already
                                // set stays.
                                JSONObject objVendor = arrVendor.getJSONObject(index);
                                Vendor data = new Vendor();
                                // Each key is copied only when present, so an absent key leaves
                                // that Vendor field at its default instead of failing the whole
                                // parse.
                                if (objVendor.has("vendor_id")) {
                                    data.setVendor_id(objVendor.getString("vendor_id"));
                                }
                                if (objVendor.has("thumb")) {
                                    data.setThumb(objVendor.getString("thumb"));
                                }
                                if (objVendor.has("name")) {
                                    data.setName(objVendor.getString("name"));
                                }
                                if (objVendor.has("rating")) {
                                    data.setRating(objVendor.getString("rating"));
                                }
                                if (objVendor.has("address")) {
                                    data.setAddress(objVendor.getString("address"));
                                }
                                if (objVendor.has("description")) {
                                    data.setDescription(objVendor.getString("description"));
                                }
                                if (objVendor.has("review")) {
                                    data.setReview(objVendor.getString("review"));
                                }
                                if (objVendor.has("href")) {
                                    data.setHref(objVendor.getString("href"));
                                }
                                if (objVendor.has("review_count")) {
                                    data.setReview_count(objVendor.getString("review_count"));
                                }
                                if (objVendor.has("display_categories")) {
                                    // This branch reads display_categories into categories, while
                                    // the chefdetail and searchresult branches read a key named
                                    // categories.
                                    data.setCategories(objVendor.getString("display_categories"));
                                }
                                if (objVendor.has("products")) {
                                    data.setProducts(objVendor.getString("products"));
                                }
                                if (objVendor.has("delivery_within")) {
                                    data.setDelivery_within(objVendor.getString("delivery_within"));
                                }
                                if (objVendor.has("order_before")) {
                                    data.setOrder_before(objVendor.getString("order_before"));
                                }
                                if (objVendor.has("Lthumb")) {
                                    data.setLthumb(objVendor.getString("Lthumb"));
                                }
                                if (objVendor.has("min_amount")) {
                                    data.setMinimum_order_amount(objVendor.getString("min_amount"));
                                }
                                if (objVendor.has("city")) {
                                    data.setCity(objVendor.getString("city"));
                                }
                                if (objVendor.has("telephone")) {
                                    data.setPhone(objVendor.getString("telephone"));
                                }
                                if (objVendor.has("email")) {
                                    data.setEmail(objVendor.getString("email"));
                                }
                                dataList.add(data);
                            }
                            vendorList.setVendorList(dataList);
                        }
                    } else if (jsonresponse.has("chefdetail")) {

                        // Chef detail responses reuse the vendor mapping and add schedule fields.
                        // Here the array is read before totalVendors, so a chefdetail value that
                        // is not an array fails before the total is set.
                        JSONArray arrVendor = jsonresponse.getJSONArray("chefdetail");

                        if (jsonresponse.has("totalVendors")) {
                            vendorList.setTotalVendors(jsonresponse.getInt("totalVendors"));
                        }

                        if (arrVendor != null && arrVendor.length() > 0) {
                            ArrayList<Vendor> dataList = new ArrayList<>();
                            for (int index = 0; index < arrVendor.length(); index++) {
                                JSONObject objVendor = arrVendor.getJSONObject(index);
                                Vendor data = new Vendor();
                                if (objVendor.has("vendor_id")) {
                                    data.setVendor_id(objVendor.getString("vendor_id"));
                                }
                                if (objVendor.has("thumb")) {
                                    data.setThumb(objVendor.getString("thumb"));
                                }
                                if (objVendor.has("name")) {
                                    data.setName(objVendor.getString("name"));
                                }
                                if (objVendor.has("rating")) {
                                    data.setRating(objVendor.getString("rating"));
                                }
                                if (objVendor.has("address")) {
                                    data.setAddress(objVendor.getString("address"));
                                }
                                if (objVendor.has("description")) {
                                    data.setDescription(objVendor.getString("description"));
                                }
                                if (objVendor.has("review")) {
                                    data.setReview(objVendor.getString("review"));
                                }
                                if (objVendor.has("href")) {
                                    data.setHref(objVendor.getString("href"));
                                }
                                if (objVendor.has("review_count")) {
                                    data.setReview_count(objVendor.getString("review_count"));
                                }
                                if (objVendor.has("categories")) {
                                    data.setCategories(objVendor.getString("categories"));
                                }
                                if (objVendor.has("products")) {
                                    data.setProducts(objVendor.getString("products"));
                                }
                                if (objVendor.has("delivery_within")) {
                                    data.setDelivery_within(objVendor.getString("delivery_within"));
                                }
                                if (objVendor.has("order_before")) {
                                    data.setOrder_before(objVendor.getString("order_before"));
                                }
                                if (objVendor.has("Lthumb")) {
                                    data.setLthumb(objVendor.getString("Lthumb"));
                                }
                                if (objVendor.has("min_amount")) {
                                    data.setMinimum_order_amount(objVendor.getString("min_amount"));
                                }
                                if (objVendor.has("city")) {
                                    data.setCity(objVendor.getString("city"));
                                }

                                if (objVendor.has("vendor_date_start")) {
                                    // The date range and weekday_allowed are read only in this
                                    // branch. weekday_allowed must be stored before the
                                    // timeAvailability block below, which reads it back from the
                                    // Vendor.
                                    data.setVendor_date_start(objVendor.getString("vendor_date_start"));
                                }
                                if (objVendor.has("vendor_date_end")) {
                                    data.setVendor_date_end(objVendor.getString("vendor_date_end"));
                                }
                                if (objVendor.has("weekday_allowed")) {
                                    data.setWeekday_allowed(objVendor.getString("weekday_allowed"));
                                }

                                if (objVendor.has("telephone")) {
                                    data.setPhone(objVendor.getString("telephone"));
                                }
                                if (objVendor.has("email")) {
                                    data.setEmail(objVendor.getString("email"));
                                }

                                if (objVendor.has("fssai_number")) {
                                    // fssai_number is also read only by the chefdetail branch.
                                    data.setFssai_number(objVendor.getString("fssai_number"));
                                }

                                // timeAvailability has to be a JSON object keyed by lower-case day
                                // names; getJSONObject throws for any other value, which fails the
                                // parse.
                                if(objVendor.has("timeAvailability")){
                                    JSONObject timeObj=objVendor.getJSONObject("timeAvailability");
                                    if(timeObj!=null){
                                        // When weekday_allowed is empty, no schedule is built and
                                        // setTimeList is not called for this vendor.
                                        if(!data.getWeekday_allowed().equalsIgnoreCase("")){
                                            // Days are separated by colons, for example
                                            // "Mon:Wed:Fri" gives three names, and each is
                                            // lower-cased only for the lookup below.
                                            String[] day=data.getWeekday_allowed().split(":");
                                            if(day!=null && day.length>0){
                                                ArrayList<ChefAvailibilityTime> timeList=new ArrayList<>();
                                                for(int i=0;i<day.length;i++){
                                                    ChefAvailibilityTime cat=new ChefAvailibilityTime();
                                                    // A day listed in weekday_allowed but missing from
                                                    // timeAvailability is skipped. For "Mon:Wed" with
                                                    // only a mon entry, the list holds one item whose
                                                    // day keeps the spelling Mon.
                                                    if(timeObj.has(day[i].toLowerCase())){
                                                        cat=new ChefAvailibilityTime();
                                                        JSONObject obj=timeObj.getJSONObject(day[i].toLowerCase());
                                                        cat.setDay(day[i]);

                                                        // The sh, sp, eh and ep values are copied as strings
                                                        // when present; any that are absent stay at the
                                                        // ChefAvailibilityTime defaults.
                                                        if(obj.has("sh")){
                                                            cat.setSh(obj.getString("sh"));
                                                        }

                                                        if(obj.has("sp")){
                                                            cat.setSp(obj.getString("sp"));
                                                        }

                                                        if(obj.has("eh")){
                                                            cat.setEh(obj.getString("eh"));
                                                        }

                                                        if(obj.has("ep")){
                                                            cat.setEp(obj.getString("ep"));
                                                        }
                                                        timeList.add(cat);
                                                    }
                                                }
                                                // The list is set even when no day matched, which
                                                // gives the vendor an empty schedule rather than
                                                // none.
                                                data.setTimeList(timeList);
                                            }
                                        }
                                    }
                                }

                                dataList.add(data);
                            }
                            vendorList.setVendorList(dataList);
                        }

                    } else if (jsonresponse.has("searchresult") && jsonresponse.get("searchresult") instanceof JSONArray) {

                        // This branch is entered only when searchresult is an array. Any other
                        // value falls through to the errors check, and if there is no errors key
                        // the listing comes back with no vendors and errors unset.
                        JSONArray arrVendor = jsonresponse.getJSONArray("searchresult");

                        if (jsonresponse.has("totalVendors")) {
                            vendorList.setTotalVendors(jsonresponse.getInt("totalVendors"));
                        }

                        if (arrVendor != null && arrVendor.length() > 0) {
                            ArrayList<Vendor> dataList = new ArrayList<>();
                            for (int index = 0; index < arrVendor.length(); index++) {
                                JSONObject objVendor = arrVendor.getJSONObject(index);
                                Vendor data = new Vendor();
                                if (objVendor.has("vendor_id")) {
                                    data.setVendor_id(objVendor.getString("vendor_id"));
                                }
                                if (objVendor.has("thumb")) {
                                    data.setThumb(objVendor.getString("thumb"));
                                }
                                if (objVendor.has("name")) {
                                    data.setName(objVendor.getString("name"));
                                }
                                if (objVendor.has("rating")) {
                                    data.setRating(objVendor.getString("rating"));
                                }
                                if (objVendor.has("address")) {
                                    data.setAddress(objVendor.getString("address"));
                                }
                                if (objVendor.has("description")) {
                                    data.setDescription(objVendor.getString("description"));
                                }
                                if (objVendor.has("review")) {
                                    data.setReview(objVendor.getString("review"));
                                }
                                if (objVendor.has("href")) {
                                    data.setHref(objVendor.getString("href"));
                                }
                                if (objVendor.has("review_count")) {
                                    data.setReview_count(objVendor.getString("review_count"));
                                }
                                if (objVendor.has("categories")) {
                                    data.setCategories(objVendor.getString("categories"));
                                }
                                if (objVendor.has("products")) {
                                    data.setProducts(objVendor.getString("products"));
                                }
                                if (objVendor.has("delivery_within")) {
                                    data.setDelivery_within(objVendor.getString("delivery_within"));
                                }
                                if (objVendor.has("order_before")) {
                                    data.setOrder_before(objVendor.getString("order_before"));
                                }

                                // Lthumb is not read for search results, unlike the other two
                                // branches, so it stays at its Vendor default.
                                if (objVendor.has("min_amount")) {
                                    data.setMinimum_order_amount(objVendor.getString("min_amount"));
                                }
                                if (objVendor.has("city")) {
                                    data.setCity(objVendor.getString("city"));
                                }
                                if (objVendor.has("telephone")) {
                                    data.setPhone(objVendor.getString("telephone"));
                                }
                                if (objVendor.has("email")) {
                                    data.setEmail(objVendor.getString("email"));
                                }
                                dataList.add(data);
                            }
                            vendorList.setVendorList(dataList);
                        }

                    } else if (jsonresponse.has("errors")) {
                        // Only the first error's message is kept. An empty errors array throws
                        // here and is caught below, which marks the listing as failed.
                        JSONArray errorarray = jsonresponse.getJSONArray("errors");
                        JSONObject errorobj = errorarray.getJSONObject(0);
                        vendorList.setErrors(true);
                        // getString throws when the first error has no message key, which also
                        // ends in the catch below with errors set.
                        vendorList.setMessage(errorobj.getString("message"));
                    }
                } catch (Exception ex) {
                    // Parse failures are logged and mark the listing as failed.
                    ex.printStackTrace();
                    AppCrashLog.appendLog(ex.getMessage());
                    vendorList.setErrors(true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return vendorList;
    }

    /**
     * Asks the most recently created connector to cancel; before the first getParseData call conn
     * is null and nothing happens.
     */
    public void cancelParser() {
        if (conn != null) {
            conn.cancelRequest();
        }
    }

}
