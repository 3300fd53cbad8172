/*
 * GETs a product list and maps each entry of the "products" array to a ProductData, copying only
 * the keys that are present. From each product's "options" array, it keeps only options whose name
 * contains "Special Instructions:". If "products" is absent, the first entry of an "errors" array
 * supplies the error message. Any parse exception marks the whole listing with "Invalid response
 * !".
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.ProductListing;
import com.valnerio.datamodels.ProductOptionsData;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListParser {
    String strUrl;
    Context context;

    public ProductListParser(String url, Context context) {
        this.strUrl = url;
        this.context = context;
    }

    /**
     * Returns null only when creating the connector or reading its response throws. A null
     * response gives a listing with just the "Network Failed !" message.
     */
    public ProductListing getParseData() {
        ProductListing productList = null;
        String response = null;
        try {
            HttpGetConnector conn = new HttpGetConnector(strUrl, context);
            response = conn.getResponseData();
            System.out.println("response :: " + response);
            productList = new ProductListing();
            if (response == null) {
                productList.setMessage("Network Failed !");
                return productList;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return productList;
        }

        try {
            JSONObject jsonresponse = new JSONObject(response);
            if (jsonresponse.has("products")) {
                JSONArray arrProduct = jsonresponse.getJSONArray("products");
                // An empty "products" array leaves the product list unset rather than empty.
                if (arrProduct != null && arrProduct.length() > 0) {
                    ArrayList<ProductData> dataList = new ArrayList<ProductData>();
                    for (int index = 0; index < arrProduct.length(); index++) {
                        // Every entry must be a JSON object. Otherwise getJSONObject throws, and
                        // the catch marks the whole listing invalid.
                        JSONObject objProduct = arrProduct.getJSONObject(index);
                        ProductData data = new ProductData();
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
                            // Commas are removed from the price, for example "2,450" becomes
                            // "2450".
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

                        if (objProduct.has("address_1")) {
                            // address_1 is stored through setVendor_address1, and address_2
                            // through setVendor_address.
                            data.setVendor_address1(objProduct.getString("address_1"));
                        }

                        if (objProduct.has("address_2")) {
                            data.setVendor_address(objProduct.getString("address_2"));
                        }

                        if (objProduct.has("vendor_image")) {
                            data.setVendor_image(objProduct.getString("vendor_image"));
                        }

                        if (objProduct.has("wishlist")) {
                            // wishlist is read as an int, so a value that cannot be read as a
                            // number throws and fails the whole listing.
                            data.setWishlist(objProduct.getInt("wishlist"));
                        }

                        if (objProduct.has("minimum")) {
                            data.setMin_quantity(objProduct.getString("minimum"));
                        }

                        if (objProduct.has("options")) {
                            // An "options" value that is not an array is ignored. An empty array
                            // leaves the option list unset. A non-empty array with no matching
                            // names sets an empty list.
                            if (objProduct.get("options") instanceof JSONArray) {
                                JSONArray optionArray = objProduct.getJSONArray("options");
                                ArrayList<ProductOptionsData> optionList = new ArrayList<ProductOptionsData>();
                                if (optionArray != null) {
                                    if (optionArray.length() > 0) {

                                        for (int i = 0; i < optionArray.length(); i++) {
                                            JSONObject obj = optionArray.getJSONObject(i);
                                            if (obj.has("name")) {
                                                // A substring match: "Special Instructions: Cake" is
                                                // kept, and "Size" is dropped. Only the name and the
                                                // two id fields are copied for a kept option.
                                                if (obj.getString("name").contains("Special Instructions:")) {
                                                    ProductOptionsData pod = new ProductOptionsData();
                                                    pod.setName(obj.getString("name"));

                                                    if (obj.has("product_option_id")) {
                                                        pod.setProduct_option_id(obj.getString("product_option_id"));
                                                    }

                                                    if (obj.has("option_id")) {
                                                        pod.setOption_id(obj.getString("option_id"));
                                                    }
                                                    optionList.add(pod);

                                                }

                                            }
                                        }

                                        data.setOptionList(optionList);
                                    }
                                }
                            }
                        }

                        dataList.add(data);
                    }
                    // Set only after every entry is parsed, so an exception on any product leaves
                    // no list, and the catch flags the error.
                    productList.setPlist(dataList);
                }
            } else if (jsonresponse.has("errors")) {
                JSONArray errorarray = jsonresponse.getJSONArray("errors");
                // Only the first error is read. An empty array throws and is handled by the catch
                // below.
                JSONObject errorobj = errorarray.getJSONObject(0);
                productList.setErrors(true);
                // A missing "message" key on the first error throws, and the catch then replaces
                // the message with "Invalid response !".
                productList.setMessage(errorobj.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppCrashLog.appendLog(e.getMessage());
            productList.setErrors(true);
            // Any failure while parsing overwrites an earlier error message with this generic one.
            productList.setMessage("Invalid response !");
        }
        return productList;
    }

}
