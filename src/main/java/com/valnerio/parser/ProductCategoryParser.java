/*
 * Turns a category JSON document into a CategoryListing of ProductCategoryData entries, each with
 * a nested list of subcategories. The document comes from an HTTP GET, from an HTTP POST with form
 * parameters, or as a string the caller already holds. All three methods follow the same order.
 * They create the listing and mark a null response with the "Network Failed !" message. Then they
 * walk the top-level "categories" array. The GET path and the string path keep only categories
 * with ids 59 to 64, and only subcategories flagged top "1" that have products. The POST path
 * keeps every entry.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.CategoryListing;
import com.valnerio.datamodels.ProductCategoryData;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.utils.AppCrashLog;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductCategoryParser {

    /**
     * Endpoint handed to the connector by the two fetching methods. getParsedCategoryData reads
     * neither this field nor the context, and neither field is changed after construction, so
     * calls can be repeated on one instance.
     */
    String strUrl;
    Context context;

    public ProductCategoryParser(String url, Context context) {
        this.strUrl = url;
        this.context = context;
    }

    /**
     * GETs strUrl and builds the filtered listing. If creating the connector or reading its
     * response throws, the listing has not been created yet, so the method returns null instead of
     * a listing.
     */
    public CategoryListing getParseData() {

        CategoryListing categoryListing = null;
        String response = null;
        try {
            // The listing is created only after the response is read, so a failure on these two
            // lines leaves categoryListing null for the catch below to return.
            HttpGetConnector conn = new HttpGetConnector(strUrl, context);
            response = conn.getResponseData();
            System.out.println("category response :: " + response);
            categoryListing = new CategoryListing();
            // A null response ends the call with a listing that carries only the failure message
            // and no category list.
            if (response == null) {
                categoryListing.setMessage("Network Failed !");
                return categoryListing;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return categoryListing;
        }

        try {
            JSONObject jsonresponse = new JSONObject(response);
            // Without a top-level "categories" key, the listing is returned with no list and no
            // message set here.
            if (jsonresponse.has("categories")) {
                JSONArray categoryArray = jsonresponse.getJSONArray("categories");
                if (categoryArray != null) {
                    // An empty array leaves the category list unset, rather than set to an empty
                    // list.
                    if (categoryArray.length() > 0) {
                        ArrayList<ProductCategoryData> categoryList = new ArrayList<ProductCategoryData>();
                        for (int i = 0; i < categoryArray.length(); i++) {
                            // Entries that are not JSON objects are skipped instead of aborting
                            // the parse.
                            if (categoryArray.get(i) != null && categoryArray.get(i) instanceof JSONObject) {
                                JSONObject categoryobj = categoryArray.getJSONObject(i);
                                ProductCategoryData categoryData = new ProductCategoryData();
                                // The id is read before the filter, so an entry without
                                // category_id throws and ends the whole parse in the catch below.
                                int catid = categoryobj.getInt("category_id");
                                // Only ids 59 through 64 pass. Any other entry is read no further
                                // and does not appear in the list; for example, ids 12, 59 and 64
                                // give a list of two categories.
                                if (catid == 59 || catid == 60 || catid == 61 || catid == 62 || catid == 63 || catid == 64) {
                                    categoryData.setCategory_id(categoryobj
                                            .getInt("category_id"));
                                    categoryData.setName(categoryobj
                                            .getString("name"));
                                    categoryData.setDescription(categoryobj
                                            .getString("description"));
                                    categoryData.setThumbImage(categoryobj
                                            .getString("thumb_image"));
                                    // Every kept category must have name, description, thumb_image
                                    // and total_products. A missing key throws and stops the
                                    // remaining entries.
                                    categoryData.setTotal_product(categoryobj.getInt("total_products"));
                                    boolean has = categoryobj.has("categories");
                                    // A missing or non-array "categories" value leaves this
                                    // category's subcategory list unset. An array with no entries
                                    // gets an empty list from the else branch below.
                                    if (has && (categoryobj.get("categories") != null && categoryobj.get("categories") instanceof JSONArray)) {
                                        JSONArray subCategoryArray = categoryobj.getJSONArray("categories");
                                        if (subCategoryArray != null && subCategoryArray.length() > 0) {
                                            ArrayList<ProductCategoryData> subCategoryList = new ArrayList<ProductCategoryData>();
                                            for (int j = 0; j < subCategoryArray.length(); j++) {
                                                // Non-object subcategory entries are skipped the
                                                // same way as top-level ones.
                                                if (subCategoryArray.get(j) != null && subCategoryArray.get(j) instanceof JSONObject) {
                                                    JSONObject subcategoryobj = subCategoryArray
                                                            .getJSONObject(j);
                                                    if (subcategoryobj != null) {
                                                        ProductCategoryData subcategoryData = new ProductCategoryData();
                                                        subcategoryData
                                                                .setCategory_id(subcategoryobj
                                                                        .getInt("category_id"));
                                                        subcategoryData
                                                                .setName(subcategoryobj
                                                                        .getString("name"));
                                                        subcategoryData
                                                                .setDescription(subcategoryobj
                                                                        .getString("description"));
                                                        subcategoryData
                                                                .setThumbImage(subcategoryobj
                                                                        .getString("thumb_image"));
                                                        subcategoryData.setTotal_product(subcategoryobj
                                                                .getInt("total_products"));
                                                        subcategoryData.setTotal_product(subcategoryobj
                                                                .getInt("total_products"));

                                                        // A subcategory is kept only when its top value,
                                                        // trimmed and compared ignoring case, is "1" and it
                                                        // has more than zero products. For example, top " 1"
                                                        // with 4 products is kept, while top "1" with 0
                                                        // products or top "0" with 4 products is dropped. A
                                                        // missing top key throws and ends the parse.
                                                        if (subcategoryobj.getString("top").trim().equalsIgnoreCase("1")
                                                                && subcategoryobj
                                                                .getInt("total_products") > 0) {
                                                            subCategoryList.add(subcategoryData);
                                                        }

                                                    }
                                                }

                                            }

                                            // The list is set even when every subcategory was
                                            // filtered out, so the category then carries an empty
                                            // list.
                                            categoryData.setSubCategoryList(subCategoryList);
                                        } else {
                                            ArrayList<ProductCategoryData> subCategoryList = new ArrayList<ProductCategoryData>();
                                            categoryData.setSubCategoryList(subCategoryList);

                                        }

                                    }

                                    categoryList.add(categoryData);

                                }

                            }
                            // This runs at the end of each loop pass with the same list object.
                            // Once the array is non-empty, the listing holds the list even if no
                            // entry passed the id filter. An exception on a later entry still
                            // leaves the entries accepted before it.
                            categoryListing.setCategorylist(categoryList);

                        }
                    }

                }
            }

        } catch (Exception e) {
            // Parse failures are logged to AppCrashLog but set no message or flag on the listing,
            // so the caller receives whatever was filled in before the failure.
            e.printStackTrace();
            AppCrashLog.appendLog(e.getMessage());

        }
        return categoryListing;
    }


    /**
     * POSTs nameValueParams to strUrl and parses the same response shape, without the id filter or
     * the top filter, so every category and subcategory in the response is kept.
     */
    public CategoryListing getParseDataForSearchProduct(ArrayList<NameValuePair> nameValueParams) {

        CategoryListing categoryListing = null;
        String response = null;
        try {
            // The form parameters are used for this request only and are not stored on the parser.
            HttpPostConnector conn = new HttpPostConnector(strUrl, nameValueParams, context);
            response = conn.getResponseData();
            System.out.println("category response :: " + response);
            categoryListing = new CategoryListing();
            // As in getParseData, a null response returns a listing holding only the failure
            // message.
            if (response == null) {
                categoryListing.setMessage("Network Failed !");
                return categoryListing;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return categoryListing;
        }

        try {
            JSONObject jsonresponse = new JSONObject(response);
            if (jsonresponse.has("categories")) {
                JSONArray categoryArray = jsonresponse.getJSONArray("categories");
                if (categoryArray != null) {
                    if (categoryArray.length() > 0) {
                        ArrayList<ProductCategoryData> categoryList = new ArrayList<ProductCategoryData>();
                        for (int i = 0; i < categoryArray.length(); i++) {
                            // There is no type check here: a non-object entry makes getJSONObject
                            // throw, and the whole parse stops with no list set.
                            JSONObject categoryobj = categoryArray.getJSONObject(i);
                            ProductCategoryData categoryData = new ProductCategoryData();
                            categoryData.setCategory_id(categoryobj
                                    .getInt("category_id"));
                            categoryData.setName(categoryobj
                                    .getString("name"));
                            categoryData.setDescription(categoryobj
                                    .getString("description"));
                            categoryData.setThumbImage(categoryobj
                                    .getString("thumb_image"));
                            categoryData.setTotal_product(categoryobj.getInt("total_products"));
                            // A "categories" value that is present but not an array throws from
                            // getJSONArray, instead of being skipped as in the filtered methods.
                            if (categoryobj.has("categories")) {
                                JSONArray subCategoryArray = categoryobj.getJSONArray("categories");
                                if (subCategoryArray != null && subCategoryArray.length() > 0) {
                                    ArrayList<ProductCategoryData> subCategoryList = new ArrayList<ProductCategoryData>();
                                    for (int j = 0; j < subCategoryArray.length(); j++) {
                                        JSONObject subcategoryobj = subCategoryArray
                                                .getJSONObject(j);
                                        if (subcategoryobj != null) {
                                            ProductCategoryData subcategoryData = new ProductCategoryData();
                                            subcategoryData
                                                    .setCategory_id(subcategoryobj
                                                            .getInt("category_id"));
                                            subcategoryData
                                                    .setName(subcategoryobj
                                                            .getString("name"));
                                            subcategoryData
                                                    .setDescription(subcategoryobj
                                                            .getString("description"));
                                            subcategoryData
                                                    .setThumbImage(subcategoryobj
                                                            .getString("thumb_image"));
                                            subcategoryData.setTotal_product(subcategoryobj
                                                    .getInt("total_products"));
                                            // Every subcategory object is added, with no top or
                                            // product-count condition.
                                            subCategoryList.add(subcategoryData);
                                        }

                                    }

                                    // A non-empty subcategory array always yields a list here,
                                    // since nothing is filtered out.
                                    categoryData.setSubCategoryList(subCategoryList);
                                } else {
                                    ArrayList<ProductCategoryData> subCategoryList = new ArrayList<ProductCategoryData>();
                                    categoryData.setSubCategoryList(subCategoryList);

                                }

                            }
                            categoryList.add(categoryData);
                        }

                        // The list is set once, after the loop, so a failure on any entry leaves
                        // the listing without a category list at all.
                        categoryListing.setCategorylist(categoryList);

                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // As in the other methods, the failure is logged but not reported on the listing.
            AppCrashLog.appendLog(e.getMessage());

        }
        return categoryListing;
    }


    /**
     * Parses a response string the caller already has, applying the same id and top filtering as
     * getParseData with no network call.
     */
    public CategoryListing getParsedCategoryData(String response) {

        CategoryListing categoryListing = null;
        try {
            System.out.println("category response :: " + response);
            categoryListing = new CategoryListing();
            // A null string is reported the same way as a failed request, with the "Network Failed
            // !" message and no list.
            if (response == null) {
                categoryListing.setMessage("Network Failed !");
                return categoryListing;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return categoryListing;
        }

        try {
            JSONObject jsonresponse = new JSONObject(response);
            if (jsonresponse.has("categories")) {
                JSONArray categoryArray = jsonresponse.getJSONArray("categories");
                if (categoryArray != null) {
                    if (categoryArray.length() > 0) {
                        ArrayList<ProductCategoryData> categoryList = new ArrayList<ProductCategoryData>();
                        for (int i = 0; i < categoryArray.length(); i++) {
                            if (categoryArray.get(i) != null && categoryArray.get(i) instanceof JSONObject) {
                                JSONObject categoryobj = categoryArray.getJSONObject(i);
                                ProductCategoryData categoryData = new ProductCategoryData();
                                int catid = categoryobj.getInt("category_id");
                                // Same id filter as getParseData: only ids 59 to 64 are kept.
                                if (catid == 59 || catid == 60 || catid == 61 || catid == 62 || catid == 63 || catid == 64) {
                                    categoryData.setCategory_id(categoryobj
                                            .getInt("category_id"));
                                    categoryData.setName(categoryobj
                                            .getString("name"));
                                    categoryData.setDescription(categoryobj
                                            .getString("description"));
                                    categoryData.setThumbImage(categoryobj
                                            .getString("thumb_image"));
                                    categoryData.setTotal_product(categoryobj.getInt("total_products"));
                                    boolean has = categoryobj.has("categories");
                                    // As in getParseData, a missing or non-array "categories"
                                    // value leaves the subcategory list unset.
                                    if (has && (categoryobj.get("categories") != null && categoryobj.get("categories") instanceof JSONArray)) {
                                        JSONArray subCategoryArray = categoryobj.getJSONArray("categories");
                                        if (subCategoryArray != null && subCategoryArray.length() > 0) {
                                            ArrayList<ProductCategoryData> subCategoryList = new ArrayList<ProductCategoryData>();
                                            for (int j = 0; j < subCategoryArray.length(); j++) {
                                                if (subCategoryArray.get(j) != null && subCategoryArray.get(j) instanceof JSONObject) {
                                                    JSONObject subcategoryobj = subCategoryArray
                                                            .getJSONObject(j);
                                                    if (subcategoryobj != null) {
                                                        ProductCategoryData subcategoryData = new ProductCategoryData();
                                                        subcategoryData
                                                                .setCategory_id(subcategoryobj
                                                                        .getInt("category_id"));
                                                        subcategoryData
                                                                .setName(subcategoryobj
                                                                        .getString("name"));
                                                        subcategoryData
                                                                .setDescription(subcategoryobj
                                                                        .getString("description"));
                                                        subcategoryData
                                                                .setThumbImage(subcategoryobj
                                                                        .getString("thumb_image"));
                                                        subcategoryData.setTotal_product(subcategoryobj
                                                                .getInt("total_products"));
                                                        subcategoryData.setTotal_product(subcategoryobj
                                                                .getInt("total_products"));

                                                        // Same rule as getParseData: top must equal "1"
                                                        // after trimming, and the product count must be
                                                        // above zero.
                                                        if (subcategoryobj.getString("top").trim().equalsIgnoreCase("1")
                                                                && subcategoryobj
                                                                .getInt("total_products") > 0) {
                                                            subCategoryList.add(subcategoryData);
                                                        }

                                                    }
                                                }

                                            }

                                            categoryData.setSubCategoryList(subCategoryList);
                                        } else {
                                            ArrayList<ProductCategoryData> subCategoryList = new ArrayList<ProductCategoryData>();
                                            categoryData.setSubCategoryList(subCategoryList);

                                        }

                                    }

                                    categoryList.add(categoryData);

                                }

                            }
                            // Set at the end of each pass, as in getParseData, so an exception on
                            // a later entry keeps the entries already accepted.
                            categoryListing.setCategorylist(categoryList);

                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Logged only. The listing returned carries no error message for a parse failure.
            AppCrashLog.appendLog(e.getMessage());

        }
        return categoryListing;
    }
}
