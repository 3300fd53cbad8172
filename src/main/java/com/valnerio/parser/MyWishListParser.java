/*
 * Fetches a wish list by GET and turns each element of the "products" array into a ProductData
 * with optional id, name, price, thumbnail and vendor strings. The list is stored on a
 * MyWishListListing only when the array has at least one element. A null response sets a failure
 * message without the error flag. A reply without "products" yields an empty listing with no
 * message, since no error keys are read.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.MyWishListListing;
import com.valnerio.datamodels.ProductData;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyWishListParser {

    String strUrl;
    Context context;

    public MyWishListParser(String url, Context context) {
        this.strUrl = url;
        this.context = context;
    }

    /**
     * Returns null only if the connector's constructor or getResponseData throws. A parse failure
     * is logged, and the listing is returned as built so far.
     */
    public MyWishListListing getParseData() {
        MyWishListListing reviewList = null;
        try {
            HttpGetConnector conn = new HttpGetConnector(strUrl, context);
            String response = conn.getResponseData();
            System.out.println("response :: " + response);
            reviewList = new MyWishListListing();

            if (response == null) {
                reviewList.setMessage("Network Failed !");
                return reviewList;
            }

            try {
                JSONObject jsonresponse = new JSONObject(response);
                if (jsonresponse.has("products")) {
                    JSONArray arrReviews = jsonresponse.getJSONArray("products");
                    if (arrReviews != null && arrReviews.length() > 0) {
                        ArrayList<ProductData> dataList = new ArrayList<ProductData>();
                        // An element that is not an object throws. Because the list is attached
                        // only after the loop, every entry is then lost, not just that one.
                        for (int index = 0; index < arrReviews.length(); index++) {
                            JSONObject objProduct = arrReviews.getJSONObject(index);
                            ProductData data = new ProductData();
                            if (objProduct.has("product_id")) {
                                data.setProduct_id(objProduct.getString("product_id"));
                            }
                            if (objProduct.has("name")) {
                                data.setName(objProduct.getString("name"));
                            }
                            if (objProduct.has("price")) {
                                data.setPrice(objProduct.getString("price"));
                            }
                            if (objProduct.has("thumb")) {
                                data.setThumb_image(objProduct.getString("thumb"));
                            }
                            // The key read here is "vendor", while PartyPageListParser fills the
                            // same setter from "vendor_id".
                            if (objProduct.has("vendor")) {
                                data.setVendor_id(objProduct.getString("vendor"));
                            }
                            dataList.add(data);
                        }
                        reviewList.setWishList(dataList);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppCrashLog.appendLog(ex.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return reviewList;
    }
}
