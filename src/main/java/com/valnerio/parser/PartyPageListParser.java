/*
 * Fetches a party page by GET, stores its "party_banner" string on a PartyPageListing and turns
 * each "links" element into a ProductData. Several link keys go into ProductData fields with other
 * names: "section" becomes the name, "link" the thumbnail image, "minimum_order" the party minimum
 * order and "type" the product type. A null response sets a failure message without the error
 * flag. No "errors" key is read, so a server error returns a listing without products. Parse
 * failures are logged, and the partly filled listing is returned.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.PartyPageListing;
import com.valnerio.datamodels.ProductData;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartyPageListParser {

    String strUrl;
    Context context;

    public PartyPageListParser(String url, Context context) {
        this.strUrl = url;
        this.context = context;
    }

    /**
     * Returns null only if the connector's constructor or getResponseData throws.
     */
    public PartyPageListing getParseData() {
        PartyPageListing reviewList = null;
        try {
            HttpGetConnector conn = new HttpGetConnector(strUrl, context);
            String response = conn.getResponseData();
            System.out.println("response :: " + response);
            reviewList = new PartyPageListing();

            if (response == null) {
                reviewList.setMessage("Network Failed !");
                return reviewList;
            }

            try {
                JSONObject jsonresponse = new JSONObject(response);
                // The banner is read before the links, so it survives a failure inside the links
                // loop.
                if (jsonresponse.has("party_banner")){
                    reviewList.setParty_banner(jsonresponse.getString("party_banner"));
                }
                if (jsonresponse.has("links")) {
                    JSONArray arrReviews = jsonresponse.getJSONArray("links");
                    // The product list is attached only after every element converts, so an empty
                    // array or a failing element leaves it unset.
                    if (arrReviews != null && arrReviews.length() > 0) {
                        ArrayList<ProductData> dataList = new ArrayList<ProductData>();
                        for (int index = 0; index < arrReviews.length(); index++) {
                            JSONObject objProduct = arrReviews.getJSONObject(index);
                            ProductData data = new ProductData();
                            if (objProduct.has("section")) {
                                data.setName(objProduct.getString("section"));
                            }
                            if (objProduct.has("link")) {
                                // The "link" value is stored as the thumbnail image, so code
                                // reading this ProductData finds it there.
                                data.setThumb_image(objProduct.getString("link"));
                            }
                            if (objProduct.has("product_id")) {
                                data.setProduct_id(objProduct.getString("product_id"));
                            }
                            if (objProduct.has("minimum_order")) {
                                data.setParty_min_order(objProduct.getString("minimum_order"));
                            }
                            if (objProduct.has("price")) {
                                data.setPrice(objProduct.getString("price"));
                            }
                            if (objProduct.has("vendor_id")) {
                                data.setVendor_id(objProduct.getString("vendor_id"));
                            }
                            if (objProduct.has("type")) {
                                data.setProduct_type(objProduct.getString("type"));
                            }
                            dataList.add(data);
                        }
                        reviewList.setProductList(dataList);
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
