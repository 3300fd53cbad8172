/*
 * Fetches a product listing from a URL and turns the JSON reply into a ProductListing.
 * getParseData first gets the raw text through HttpGetConnector. It then checks the top-level keys
 * in a fixed order: a "category" object holding category details and its nested products, a bare
 * "products" array, or an "errors" array. Both product branches map each JSON product onto a
 * ProductData by the same key-by-key rules. A parse failure is logged and the partly filled
 * listing is returned instead of thrown, so callers must inspect the result's fields rather than
 * catch exceptions.
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.ProductCategoryData;
import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.ProductListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryProductListParser {

	/**
	 * Endpoint requested on each call to getParseData; the constructor only stores it and makes no
	 * network call.
	 */
	String strUrl;
	/**
	 * Handed to HttpGetConnector; this class makes no other use of it.
	 */
	Context context;

	public CategoryProductListParser(String url, Context context) {

		strUrl = url;

		this.context = context;
	}

	/**
	 * get parsed the data
	 */
	public ProductListing getParseData() {

		String response = null;

		// Stays null until the connector returns, so an exception while creating or calling the
		// connector makes this method return null, not an empty listing.
		ProductListing productList = null;

		try {
			HttpGetConnector conn = new HttpGetConnector(strUrl, context);
			response = conn.getResponseData();
			System.out.println("response :: " + response);
			productList = new ProductListing();
			// A null response is reported only through the message; the errors flag is not set on
			// this path.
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

			// The keys are checked with else-if, so a reply with "category" is never read for
			// top-level "products" or "errors". A reply with none of the three keys falls through
			// and returns the empty listing.
			if (jsonresponse.has("category")) {

				JSONObject objCategory = jsonresponse.getJSONObject("category");

				ProductCategoryData categoryData = new ProductCategoryData();

				// getInt and getString throw when a key is missing, so any absent category field
				// sends control to the catch below, and the listing comes back without category
				// data.
				categoryData.setCategory_id(objCategory.getInt("category_id"));

				categoryData.setName(objCategory.getString("name"));

				categoryData.setDescription(objCategory
						.getString("description"));

				categoryData
						.setThumbImage(objCategory.getString("thumb_image"));

				// optJSONArray returns null when "products" is absent, so a category without
				// products still keeps its category data.
				JSONArray arrProduct = objCategory.optJSONArray("products");

				// Category data is attached before the products are parsed, so if a later product
				// throws, the returned listing still carries the category but no product list.
				productList.setCategoryData(categoryData);

				// With an empty products array setPlist is not called.
				if (arrProduct != null && arrProduct.length() > 0) {

					ArrayList<ProductData> dataList = new ArrayList<ProductData>();

					for (int index = 0; index < arrProduct.length(); index++) {
						JSONObject objProduct = arrProduct.getJSONObject(index);

						ProductData data = new ProductData();

						// Each product field is copied only when its key is present; getString
						// turns a numeric JSON value into its text, so numbers arrive as strings.
						if (objProduct.has("product_id"))
							data.setProduct_id(objProduct
									.getString("product_id"));

						if (objProduct.has("name"))
							data.setName(objProduct.getString("name"));

						if (objProduct.has("description"))
							data.setDescription(objProduct
									.getString("description"));

						// Thousands separators are removed, so "1,250.00" is stored as "1250.00".
						if (objProduct.has("price")) {
							data.setPrice((objProduct.getString("price")
									.replace(",", "")));
						}
						if (objProduct.has("special"))
							data.setSpecial(objProduct.getString("special"));

						if (objProduct.has("rating"))
							data.setRating(objProduct.getString("rating"));

						if (objProduct.has("reviews"))
							data.setReviews(objProduct.getString("reviews"));

						if (objProduct.has("thumb_image"))
							data.setThumb_image(objProduct
									.getString("thumb_image"));

						if (objProduct.has("vendor_name"))
							data.setVendor_name(objProduct
									.getString("vendor_name"));

						if (objProduct.has("vendor_address"))
							data.setVendor_address(objProduct
									.getString("vendor_address"));

						if (objProduct.has("vendor_image"))
							data.setVendor_image(objProduct
									.getString("vendor_image"));

						if (objProduct.has("vendor_delivery_within"))
							data.setVendor_delivery_within(objProduct
									.getString("vendor_delivery_within"));
						// The vendor rating is kept as the raw string.
						if (objProduct.has("vendor_rating")) {
							data.setVendor_rating(objProduct
									.getString("vendor_rating"));
						}
						if (objProduct.has("product_type"))
							data.setProduct_type(objProduct
									.getString("product_type"));

						if (objProduct.has("vendor_name"))
							data.setVendor_name(objProduct
									.getString("vendor_name"));

						if (objProduct.has("vendor_id"))
							data.setVendor_id(objProduct.getString("vendor_id"));

						if (objProduct.has("min_amount"))
							data.setVendor_minimum_order_amount(objProduct
									.getString("min_amount"));

						if (objProduct.has("descriptive_size"))
							data.setDescriptive_size(objProduct
									.getString("descriptive_size"));

						if (objProduct.has("quantity_type"))
							data.setQuantity_type(objProduct
									.getString("quantity_type"));

						if (objProduct.has("serve_how_many"))
							data.setServer_how_many(objProduct
									.getString("serve_how_many"));

						if (objProduct.has("order_before"))
							data.setOrder_before(objProduct
									.getString("order_before"));

						// Unlike the other fields, wishlist is read as an int; a non-numeric value
						// throws and ends parsing of the whole response.
						if (objProduct.has("wishlist"))
							data.setWishlist(objProduct.getInt("wishlist"));

						if (objProduct.has("minimum"))
							data.setMin_quantity(objProduct.getString("minimum"));

						// The product's categories arrive as an array of objects and are flattened
						// into two parallel comma-separated strings.
						if (objProduct.has("category_id")) {

							JSONArray catarray = objProduct
									.getJSONArray("category_id");

							if (catarray != null && catarray.length() > 0) {
								JSONObject catObj;
								for (int i = 0; i < catarray.length(); i++) {
									catObj = catarray.getJSONObject(i);
									// The first entry starts the strings and later ones are
									// appended. For example, [{id 3, Cakes}, {id 7, Snacks}] gives
									// cat id "3,7" and cat name "Cakes,Snacks".
									if (i == 0) {
										data.setCat_id(catObj.getString("id"));
										data.setCat_name(catObj
												.getString("name"));
									} else {
										data.setCat_id(data.getCat_id() + ","
												+ catObj.getString("id"));
										data.setCat_name(data.getCat_name()
												+ "," + catObj.getString("name"));
									}
								}
							}
						}

						dataList.add(data);
					}

					// The list is set only when at least one product exists.
					productList.setPlist(dataList);
					
				}

				return productList;

			}

			else if (jsonresponse.has("products")) {

				// Used only when the reply has no "category" key; products are mapped by the same
				// rules as above, but no category data is set.
				JSONArray arrProduct = jsonresponse.getJSONArray("products");

				if (arrProduct != null && arrProduct.length() > 0) {

					ArrayList<ProductData> dataList = new ArrayList<ProductData>();

					for (int index = 0; index < arrProduct.length(); index++) {
						JSONObject objProduct = arrProduct.getJSONObject(index);

						ProductData data = new ProductData();

						if (objProduct.has("product_id"))
							data.setProduct_id(objProduct
									.getString("product_id"));

						if (objProduct.has("name"))
							data.setName(objProduct.getString("name"));

						if (objProduct.has("description"))
							data.setDescription(objProduct
									.getString("description"));

						// Same comma removal as in the category branch.
						if (objProduct.has("price")) {
							data.setPrice((objProduct.getString("price")
									.replace(",", "")));
						}

						if (objProduct.has("special"))
							data.setSpecial(objProduct.getString("special"));

						if (objProduct.has("rating"))
							data.setRating(objProduct.getString("rating"));

						if (objProduct.has("reviews"))
							data.setReviews(objProduct.getString("reviews"));

						if (objProduct.has("thumb_image"))
							data.setThumb_image(objProduct
									.getString("thumb_image"));

						if (objProduct.has("vendor_name"))
							data.setVendor_name(objProduct
									.getString("vendor_name"));

						if (objProduct.has("vendor_address"))
							data.setVendor_address(objProduct
									.getString("vendor_address"));

						if (objProduct.has("vendor_image"))
							data.setVendor_image(objProduct
									.getString("vendor_image"));

						if (objProduct.has("vendor_delivery_within"))
							data.setVendor_delivery_within(objProduct
									.getString("vendor_delivery_within"));
						// Here vendor_rating is kept as the raw string, as in the category branch
						// above.
						if (objProduct.has("vendor_rating")) {
							data.setVendor_rating(objProduct
									.getString("vendor_rating"));
						}
						if (objProduct.has("product_type"))
							data.setProduct_type(objProduct
									.getString("product_type"));

						if (objProduct.has("vendor_name"))
							data.setVendor_name(objProduct
									.getString("vendor_name"));

						if (objProduct.has("vendor_id"))
							data.setVendor_id(objProduct.getString("vendor_id"));

						if (objProduct.has("min_amount"))
							data.setVendor_minimum_order_amount(objProduct
									.getString("min_amount"));

						if (objProduct.has("descriptive_size"))
							data.setDescriptive_size(objProduct
									.getString("descriptive_size"));

						if (objProduct.has("quantity_type"))
							data.setQuantity_type(objProduct
									.getString("quantity_type"));

						if (objProduct.has("serve_how_many"))
							data.setServer_how_many(objProduct
									.getString("serve_how_many"));

						if (objProduct.has("order_before"))
							data.setOrder_before(objProduct
									.getString("order_before"));

						if (objProduct.has("wishlist"))
							data.setWishlist(objProduct.getInt("wishlist"));

						if (objProduct.has("minimum"))
							data.setMin_quantity(objProduct.getString("minimum"));

						if (objProduct.has("category_id")) {

							JSONArray catarray = objProduct
									.getJSONArray("category_id");

							if (catarray != null && catarray.length() > 0) {
								JSONObject catObj;
								for (int i = 0; i < catarray.length(); i++) {
									catObj = catarray.getJSONObject(i);
									if (i == 0) {
										data.setCat_id(catObj.getString("id"));
										data.setCat_name(catObj
												.getString("name"));
									} else {
										data.setCat_id(data.getCat_id() + ","
												+ catObj.getString("id"));
										data.setCat_name(data.getCat_name()
												+ "," + catObj.getString("name"));
									}
								}
							}
						}

						dataList.add(data);
					}

					productList.setPlist(dataList);
				}

				// Returned even when the array is empty, which leaves the product list unset.
				return productList;

			} else if (jsonresponse.has("errors")) {

				// Only the first error's message is kept. An empty errors array makes
				// getJSONObject throw before setErrors runs, so the listing returns with neither
				// the flag nor a message.
				JSONArray errorarray = jsonresponse.getJSONArray("errors");

				JSONObject errorobj = errorarray.getJSONObject(0);

				productList.setErrors(true);

				productList.setMessage(errorobj.getString("message"));

				return productList;
			}

		}

		catch (Exception ex) {
			// Logging has its own try, so a failure while writing the crash log cannot escape this
			// method.
			try {
				ex.printStackTrace();
				AppCrashLog.appendLog(ex.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reached after a caught exception; the listing holds whatever was set before the failure.
		return productList;

	}

}
