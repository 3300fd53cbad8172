/*
 * Loads a cart or order from strUrl, by POST when parameters are given and by GET when they are
 * null, and fills a CartListing with line items (Cart), totals (Total) and chef_detail entries
 * (Vendor). A "cart" object and an "order" object are each read if present, and the order's lists
 * replace the cart's when both arrive; the order path also reads needs_payment_now and order_id.
 * Server errors are read only when no "order" key exists. Parse failures are logged to AppCrashLog
 * and the listing is returned with whatever was set before the failure.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.Cart;
import com.valnerio.datamodels.CartListing;
import com.valnerio.datamodels.Total;
import com.valnerio.datamodels.Vendor;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.utils.AppCrashLog;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarttListParser {

    /**
     * Passed to each connector the parser builds.
     */
    Context context;

    /**
     * Single endpoint for both the GET and POST requests.
     */
    String strUrl;

    public CarttListParser(String strUrl, Context context) {
        super();
        this.strUrl = strUrl;
        this.context = context;
    }

    /**
     * A null nameValueParams selects GET. Returns null if the connector throws before the listing
     * is created, and a listing flagged "Network Failed !" when the body is null.
     */
    public CartListing getParseData(ArrayList<NameValuePair> nameValueParams) {
        String response = null;
        CartListing productList = null;
        try {
            if (nameValueParams != null) {
                HttpPostConnector conn = new HttpPostConnector(strUrl, nameValueParams,
                        context);

                response = conn.getResponseData();
            } else {
                HttpGetConnector conn = new HttpGetConnector(strUrl, context);
                response = conn.getResponseData();
            }

            System.out.println("response :: " + response);

            productList = new CartListing();

            if (response == null) {
                productList.setErrors(true);
                productList.setMessage("Network Failed !");
                return productList;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return productList;
        }

        try {
            JSONObject jsonresponse = new JSONObject(response);

            // The "cart" and "order" blocks are separate ifs, not if/else, so one reply may fill
            // the listing from both.
            if (jsonresponse.has("cart")) {
                JSONObject objCart = jsonresponse.getJSONObject("cart");

                // The instanceof guard skips "products" when it is not an array, leaving the cart
                // list unset instead of throwing; the "order" block below has no such guard.
                if (objCart.has("products") && objCart.get("products") instanceof JSONArray) {
                    JSONArray arrProduct = objCart.getJSONArray("products");
                    // An empty array sets no cart list.
                    if (arrProduct != null && arrProduct.length() > 0) {
                        ArrayList<Cart> dataList = new ArrayList<Cart>();
                        for (int index = 0; index < arrProduct.length(); index++) {
                            JSONObject objProduct = arrProduct.getJSONObject(index);
                            Cart data = new Cart();
                            if (objProduct.has("key")) {
                                data.setKey(objProduct
                                        .getString("key"));
                            }
                            if (objProduct.has("name")) {
                                data.setName(objProduct.getString("name"));
                            }
                            if (objProduct.has("model")) {
                                data.setModel(objProduct.getString("model"));
                            }
                            if (objProduct.has("option")) {
                                data.setOption(objProduct.getString("option"));
                            }
                            if (objProduct.has("quantity")) {
                                data.setQuantity(objProduct.getString("quantity"));
                            }
                            if (objProduct.has("reward")) {
                                data.setReward(objProduct.getString("reward"));
                            }
                            if (objProduct.has("price")) {
                                data.setPrice(objProduct.getString("price"));
                            }
                            if (objProduct.has("total")) {
                                data.setTotal(objProduct.getString("total"));
                            }

                            if (objProduct.has("recurring")) {
                                data.setRecurring(objProduct.getString("recurring"));
                            }
                            if (objProduct.has("profile_name")) {
                                data.setProfile_name(objProduct.getString("profile_name"));
                            }
                            if (objProduct.has("profile_description")) {
                                data.setProfile_description(objProduct.getString("profile_description"));
                            }
                            if (objProduct.has("thumb_image")) {
                                data.setThumb_image(objProduct.getString("thumb_image"));
                            }
                            // A value getBoolean cannot read throws here and aborts the rest of
                            // the parse, including totals and chef details.
                            if (objProduct.has("in_stock")) {
                                data.setIn_stock(objProduct.getBoolean("in_stock"));
                            }
                            if (objProduct.has("vendor_order")) {
                                data.setOrder_before(objProduct.getString("vendor_order"));
                            }
                            dataList.add(data);
                        }
                        // Set only after the loop, so an exception on any product leaves the cart
                        // list unset and nothing later in the reply is read.
                        productList.setCartlist(dataList);
                    }
                }

                // Same guard and empty-array rule as products; reached only when products parsed
                // without throwing.
                if (objCart.has("totals") && objCart.get("totals") instanceof JSONArray) {
                    JSONArray arrTotal = objCart.getJSONArray("totals");
                    if (arrTotal != null && arrTotal.length() > 0) {
                        ArrayList<Total> totalList = new ArrayList<Total>();
                        for (int index = 0; index < arrTotal.length(); index++) {
                            JSONObject objTotal = arrTotal.getJSONObject(index);
                            Total tdata = new Total();
                            if (objTotal.has("code")) {
                                tdata.setCode(objTotal
                                        .getString("code"));
                            }
                            if (objTotal.has("title")) {
                                tdata.setTitle(objTotal.getString("title"));
                            }
                            if (objTotal.has("text")) {
                                tdata.setText(objTotal.getString("text"));
                            }
                            if (objTotal.has("value")) {
                                tdata.setValue(objTotal.getString("value"));
                            }
                            totalList.add(tdata);
                        }
                        productList.setTotalList(totalList);
                    }
                }

                // Each entry becomes a Vendor holding its total, name, allowed weekdays and leave
                // value.
                if (objCart.has("chef_detail") && objCart.get("chef_detail") instanceof JSONArray) {
                    JSONArray arrChef = objCart.getJSONArray("chef_detail");
                    if (arrChef != null && arrChef.length() > 0) {
                        ArrayList<Vendor> chefList = new ArrayList<Vendor>();
                        for (int index = 0; index < arrChef.length(); index++) {
                            JSONObject objChef = arrChef.getJSONObject(index);
                            Vendor tdata = new Vendor();
                            if (objChef.has("total")) {
                                // total must be readable as an int and is stored back as text, so
                                // 12 becomes "12".
                                tdata.setTotal(String.valueOf(objChef
                                        .getInt("total")));
                            }
                            if (objChef.has("name")) {
                                tdata.setName(objChef.getString("name"));
                            }
                            // A weekday_allowed that is not an array, or is empty, leaves the
                            // vendor's list unset; elements are read with getString in array
                            // order.
                            if (objChef.has("weekday_allowed") && objChef.get("weekday_allowed") instanceof JSONArray) {
                                JSONArray arrLeave = objChef.getJSONArray("weekday_allowed");
                                if (arrLeave != null && arrLeave.length() > 0) {
                                    ArrayList<String> leaveList = new ArrayList<String>();
                                    for (int leaveIndex = 0; leaveIndex < arrLeave.length(); leaveIndex++) {
                                        leaveList.add(arrLeave.getString(leaveIndex));
                                    }
                                    tdata.setWeekday_allowed_list(leaveList);
                                }
                            }
                            if (objChef.has("leave")) {
                                tdata.setLeave(objChef.getString("leave"));
                            }
                            chefList.add(tdata);
                        }
                        productList.setChefList(chefList);
                    }
                }

            }
            // When both keys exist, the order's products, totals and chef details overwrite what
            // the cart block set; a list the order lacks or has empty keeps the cart's value.
            if (jsonresponse.has("order")) {
                JSONObject objCart = jsonresponse.getJSONObject("order");

                // No instanceof guard: a "products" value that is not an array throws and ends the
                // parse, so totals, chef details, needs_payment_now and order_id are not read.
                if (objCart.has("products")) {
                    JSONArray arrProduct = objCart.getJSONArray("products");
                    if (arrProduct != null && arrProduct.length() > 0) {
                        ArrayList<Cart> dataList = new ArrayList<Cart>();
                        for (int index = 0; index < arrProduct.length(); index++) {
                            JSONObject objProduct = arrProduct.getJSONObject(index);
                            // Order lines read fewer keys than cart lines: "reward", "thumb_image"
                            // and "in_stock" are skipped.
                            Cart data = new Cart();
                            if (objProduct.has("key")) {
                                data.setKey(objProduct
                                        .getString("key"));
                            }
                            if (objProduct.has("name")) {
                                data.setName(objProduct.getString("name"));
                            }
                            if (objProduct.has("model")) {
                                data.setModel(objProduct.getString("model"));
                            }
                            if (objProduct.has("option")) {
                                data.setOption(objProduct.getString("option"));
                            }
                            if (objProduct.has("quantity")) {
                                data.setQuantity(objProduct.getString("quantity"));
                            }
                            if (objProduct.has("price")) {
                                data.setPrice(objProduct.getString("price"));
                            }
                            if (objProduct.has("total")) {
                                data.setTotal(objProduct.getString("total"));
                            }

                            if (objProduct.has("recurring")) {
                                data.setRecurring(objProduct.getString("recurring"));
                            }
                            if (objProduct.has("profile_name")) {
                                data.setProfile_name(objProduct.getString("profile_name"));
                            }
                            if (objProduct.has("profile_description")) {
                                data.setProfile_description(objProduct.getString("profile_description"));
                            }
                            if (objProduct.has("vendor_order")) {
                                data.setOrder_before(objProduct.getString("vendor_order"));
                            }
                            dataList.add(data);
                        }
                        productList.setCartlist(dataList);
                    }
                }

                // Also unguarded; a "totals" value that is not an array throws and skips the
                // remaining order fields.
                if (objCart.has("totals")) {
                    JSONArray arrTotal = objCart.getJSONArray("totals");
                    if (arrTotal != null && arrTotal.length() > 0) {
                        ArrayList<Total> totalList = new ArrayList<Total>();
                        for (int index = 0; index < arrTotal.length(); index++) {
                            JSONObject objTotal = arrTotal.getJSONObject(index);
                            Total tdata = new Total();
                            if (objTotal.has("code")) {
                                tdata.setCode(objTotal
                                        .getString("code"));
                            }
                            if (objTotal.has("title")) {
                                tdata.setTitle(objTotal.getString("title"));
                            }
                            if (objTotal.has("text")) {
                                tdata.setText(objTotal.getString("text"));
                            }
                            if (objTotal.has("value")) {
                                tdata.setValue(objTotal.getString("value"));
                            }
                            totalList.add(tdata);
                        }
                        productList.setTotalList(totalList);
                    }
                }

                // Guarded like the cart block, so a chef_detail that is not an array is skipped
                // rather than thrown.
                if (objCart.has("chef_detail") && objCart.get("chef_detail") instanceof JSONArray) {
                    JSONArray arrChef = objCart.getJSONArray("chef_detail");
                    if (arrChef != null && arrChef.length() > 0) {
                        ArrayList<Vendor> chefList = new ArrayList<Vendor>();
                        for (int index = 0; index < arrChef.length(); index++) {
                            JSONObject objChef = arrChef.getJSONObject(index);
                            Vendor tdata = new Vendor();
                            if (objChef.has("total")) {
                                tdata.setTotal(String.valueOf(objChef
                                        .getInt("total")));
                            }
                            if (objChef.has("name")) {
                                tdata.setName(objChef.getString("name"));
                            }
                            if (objChef.has("weekday_allowed") && objChef.get("weekday_allowed") instanceof JSONArray) {
                                JSONArray arrLeave = objChef.getJSONArray("weekday_allowed");
                                if (arrLeave != null && arrLeave.length() > 0) {
                                    ArrayList<String> leaveList = new ArrayList<String>();
                                    for (int leaveIndex = 0; leaveIndex < arrLeave.length(); leaveIndex++) {
                                        leaveList.add(arrLeave.getString(leaveIndex));
                                    }
                                    tdata.setWeekday_allowed_list(leaveList);
                                }
                            }
                            if (objChef.has("leave")) {
                                tdata.setLeave(objChef.getString("leave"));
                            }
                            chefList.add(tdata);
                        }
                        productList.setChefList(chefList);
                    }
                }

                // Set only on the order path; a cart-only reply never sets them.
                if (objCart.has("needs_payment_now")) {
                    productList.setNeeds_payment_now(objCart.getBoolean("needs_payment_now"));
                }
                if (objCart.has("order_id")) {
                    productList.setOrder_id(objCart.getString("order_id"));
                }


            } else if (jsonresponse.has("errors")) {
                // The else binds to the "order" check only, so errors are read whenever "order" is
                // absent, even after a "cart" was parsed, leaving cart data and the errors flag
                // together. Only the first message is used, and an empty array throws before
                // setErrors.
                JSONArray errorarray = jsonresponse.getJSONArray("errors");
                JSONObject errorobj = errorarray.getJSONObject(0);
                productList.setErrors(true);
                productList.setMessage(errorobj.getString("message"));
            }
        } catch (Exception e) {
            // The errors flag is not set here; for example, if chef_detail fails, the cart list
            // and totals already attached are still returned.
            try {
                e.printStackTrace();
                AppCrashLog.appendLog(e.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return productList;
    }
}
