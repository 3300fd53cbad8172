/*
 * GETs a single product and copies whichever fields are present under "product" into a
 * ProductData. If there is no product, it takes the first entry of an "errors" array as the error
 * message. Any parse exception marks the result as an error with "Network Failed !". The connector
 * is kept in a field so that cancelParser can reach the request started by getParseData.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.ProductData;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDetailParser {
    String strUrl;
    Context context;
    /**
     * Set inside getParseData. It stays null until then, so cancelParser does nothing before a
     * request has been started.
     */
    HttpGetConnector conn;

    public ProductDetailParser(String url, Context context) {
        this.strUrl = url;
        this.context = context;
    }

    /**
     * Returns null only if creating the connector or reading its response throws. If the response
     * holds neither "product" nor "errors", the ProductData comes back with no fields and no error
     * flag set.
     */
    public ProductData getParseData() {
        ProductData data = null;
        String response = null;
        try {
            conn = new HttpGetConnector(strUrl, context);
            response = conn.getResponseData();
            System.out.println("response :: " + response);
            data = new ProductData();
            // A null response is marked as an error as well as given a message, unlike the listing
            // parsers, which set only the message.
            if (response == null) {
                data.setErrors(true);
                data.setMessage("Network Failed !");
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }

        try {
            JSONObject jsonresponse = new JSONObject(response);
            if (jsonresponse.has("product")) {
                JSONObject objProduct = jsonresponse.getJSONObject("product");
                // Each field below is optional: an absent key leaves the ProductData default,
                // while a present key of the wrong shape can throw and end the parse in the catch.
                if (objProduct != null) {
                    if (objProduct.has("product_id")) {
                        data.setProduct_id(objProduct.getString("product_id"));
                    }

                    if (objProduct.has("name")) {
                        data.setName(objProduct.getString("name"));
                    }

                    if (objProduct.has("product_type")) {
                        data.setProduct_type(objProduct.getString("product_type"));
                    }

                    if (objProduct.has("price")) {
                        // Thousands separators are stripped, so "1,299.00" is stored as "1299.00".
                        data.setPrice(objProduct.getString("price").replace(",", ""));
                    }

                    if (objProduct.has("special")) {
                        data.setSpecial(objProduct.getString("special"));
                    }

                    if (objProduct.has("rating")) {
                        data.setRating(objProduct.getString("rating"));
                    }

                    if (objProduct.has("reviews")) {
                        data.setReviews(objProduct.getString("reviews"));
                    }

                    if (objProduct.has("thumb_image")) {
                        data.setThumb_image(objProduct.getString("thumb_image"));
                    }

                    if (objProduct.has("description")) {
                        data.setDescription(objProduct.getString("description"));
                    }

                    if (objProduct.has("vendor_id")) {
                        data.setVendor_id(objProduct.getString("vendor_id"));
                    }

                    if (objProduct.has("vendor_name")) {
                        data.setVendor_name(objProduct.getString("vendor_name"));
                    }

                    if (objProduct.has("min_amount")) {
                        data.setVendor_minimum_order_amount(objProduct.getString("min_amount"));
                    }

                    if (objProduct.has("descriptive_size")) {
                        data.setDescriptive_size(objProduct.getString("descriptive_size"));
                    }

                    if (objProduct.has("quantity_type")) {
                        data.setQuantity_type(objProduct.getString("quantity_type"));
                    }

                    if (objProduct.has("serve_how_many")) {
                        data.setServer_how_many(objProduct.getString("serve_how_many"));
                    }

                    if (objProduct.has("order_before")) {
                        data.setOrder_before(objProduct.getString("order_before"));
                    }

                    if (objProduct.has("minimum")) {
                        // One "minimum" value feeds both the party and the normal minimum
                        // quantity.
                        String minimum = objProduct.getString("minimum");
                        data.setParty_min_order(minimum);//for party
                        data.setMin_quantity(minimum);//for normal
                    }

                }
            } else if (jsonresponse.has("errors")) {
                // Only the first error's message is used. An empty array throws and is caught,
                // which marks the result as an error.
                JSONArray errorarray = jsonresponse.getJSONArray("errors");
                JSONObject errorobj = errorarray.getJSONObject(0);
                data.setErrors(true);
                data.setMessage(errorobj.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppCrashLog.appendLog(e.getMessage());
            // Any parse failure, including a malformed "product" object, is reported to the caller
            // with the same network-failure message as a null response.
            data.setErrors(true);
            data.setMessage("Network Failed !");
        }
        return data;
    }

    /**
     * Delegates to the connector's cancelRequest. It does nothing if getParseData has not yet
     * created a connector.
     */
    public void cancelParser() {
        if (conn != null)
            conn.cancelRequest();
    }

}
