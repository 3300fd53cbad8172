/*
 * Fetches a JSON body with HttpGetConnector and fills a FilterResultListing with result counts,
 * message codes, a product list and a vendor list. The sections run in a fixed order inside one
 * try block: counts, msg codes, "products", "chefs", "searchresult", then "errors". An exception
 * in any section is printed and logged, skips every later section, and keeps what the earlier
 * sections set. Both "chefs" and "searchresult" write the vendor list, and a "searchresult" array
 * ends parsing before "errors" is read. A null body gives a listing holding only "Network Failed
 * !".
 */
package com.valnerio.parser;

import android.content.Context;

import com.valnerio.datamodels.FilterResultListing;
import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.Vendor;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.utils.AppCrashLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterResultListParser {

	String strUrl;
	Context context;

	public FilterResultListParser(String url, Context context) {
		this.strUrl = url;
		this.context = context;
	}

	/**
	 * Returns null if the connector step throws, since the listing is created only after the
	 * response is read.
	 */
	public FilterResultListing getParseData() {

		String response;
		FilterResultListing productList = null;
		try {

			HttpGetConnector conn = new HttpGetConnector(strUrl, context);
			response = conn.getResponseData();

			System.out.println("response :: " + response);

			productList = new FilterResultListing();

			if (response == null) {
				productList.setMessage("Network Failed !");
				return productList;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return productList;
		}

		JSONObject jsonresponse;

		try {
			jsonresponse = new JSONObject(response);

			if (jsonresponse.has("totalProducts")) {
				// The total is taken only when the JSON value is an Integer, so a quoted "12" is
				// skipped and the default stays. For a numeric 12, getString gives "12" and
				// Integer.valueOf turns it back into 12.
				if (jsonresponse.get("totalProducts") instanceof Integer) {
					productList.setTotal_dishes(Integer
							.valueOf(jsonresponse.getString("totalProducts")));
				}

			}
			
			if (jsonresponse.has("totalChefs")) {
				// There is no type check here. A numeric string such as "4" is accepted, but a
				// non-numeric value throws NumberFormatException, which abandons products, chefs,
				// searchresult and errors.
				productList.setTotal_chefs(Integer
						.valueOf(jsonresponse.getString("totalChefs")));
			}

			if (jsonresponse.has("msg")) {
				// getInt accepts a number or a numeric string. Any other value throws and ends
				// parsing at this point.
				productList.setMsg(jsonresponse.getInt("msg"));
			}

			if (jsonresponse.has("msgChef")) {
				productList.setMsgChef(jsonresponse.getInt("msgChef"));
			}

			if (jsonresponse.has("products")) {
				// A non-array value such as false or an object is ignored rather than throwing. An
				// empty array leaves the product list unset.
				if (jsonresponse.get("products") instanceof JSONArray) {
					JSONArray arrProduct = jsonresponse
							.getJSONArray("products");

					if (arrProduct != null && arrProduct.length() > 0) {

						ArrayList<ProductData> dataList = new ArrayList<ProductData>();

						for (int index = 0; index < arrProduct.length(); index++) {
							JSONObject objProduct = arrProduct
									.getJSONObject(index);
							ProductData data = new ProductData();

							if (objProduct.has("product_id"))
								data.setProduct_id(objProduct
										.getString("product_id"));

							if (objProduct.has("name"))
								data.setName(objProduct.getString("name"));

							if (objProduct.has("description"))
								data.setDescription(objProduct
										.getString("description"));

							// Only commas are stripped, so "1,250.00" becomes "1250.00" while any
							// other characters stay as they are.
							if (objProduct.has("price")) {
								String price = objProduct.getString("price");
								price = price.replace(",", "");
								data.setPrice(price);
							}

							if (objProduct.has("special"))
								data.setSpecial(objProduct
										.getString("special"));

							if (objProduct.has("rating"))
								data.setRating(objProduct.getString("rating"));

							if (objProduct.has("reviews"))
								data.setReviews(objProduct
										.getString("reviews"));

							// Only a string is stored. Any other value, such as JSON null or
							// false, leaves thumb_image unset.
							if (objProduct.has("thumb_image")) {
								if (objProduct.get("thumb_image") instanceof String)
									data.setThumb_image(objProduct.getString("thumb_image"));
							}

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

							if (objProduct.has("vendor_rating"))
								data.setVendor_rating(objProduct
										.getString("vendor_rating"));
							
							if (objProduct.has("product_type"))
								data.setProduct_type(objProduct.getString("product_type"));
							
							if (objProduct.has("vendor_name"))
								data.setVendor_name(objProduct.getString("vendor_name"));
							
							if (objProduct.has("vendor_id"))
								data.setVendor_id(objProduct.getString("vendor_id"));
							
							if (objProduct.has("min_amount"))
								data.setVendor_minimum_order_amount(objProduct.getString("min_amount"));
							
							if (objProduct.has("descriptive_size"))
								data.setDescriptive_size(objProduct.getString("descriptive_size"));
							
							if (objProduct.has("quantity_type"))
								data.setQuantity_type(objProduct.getString("quantity_type"));
							
							if (objProduct.has("serve_how_many"))
								data.setServer_how_many(objProduct.getString("serve_how_many"));
							
							if (objProduct.has("order_before"))
								data.setOrder_before(objProduct.getString("order_before"));
							
							// This uses getInt, so a non-numeric wishlist value throws. Because
							// the list is attached only after the loop, that drops the whole
							// product list.
							if (objProduct.has("wishlist"))
								data.setWishlist(objProduct.getInt("wishlist"));
							
							// category_id must be an array of objects, each with id and name,
							// which are joined with commas in array order. For example,
							// [{"id":"3","name":"Soup"},{"id":"7","name":"Salad"}] gives cat_id
							// "3,7" and cat_name "Soup,Salad". An empty array leaves both fields
							// unset.
							if (objProduct.has("category_id")) {
								JSONArray catarray = objProduct.getJSONArray("category_id");
								
								if (catarray != null && catarray.length() > 0){
									for (int i = 0; i < catarray.length(); i++) {
										JSONObject catObj = catarray.getJSONObject(i);
										if (i == 0) {
											data.setCat_id(catObj.getString("id"));
											data.setCat_name(catObj.getString("name"));
										} else {
											data.setCat_id(data.getCat_id() + "," + catObj.getString("id"));
											data.setCat_name(data.getCat_name() + "," + catObj.getString("name"));
										}
									}
								}
							}
							
							dataList.add(data);
						}
						productList.setPlist(dataList);
					}
				}
			}

			if (jsonresponse.has("chefs")) {
				if (jsonresponse.get("chefs") instanceof JSONArray) {
					JSONArray arrVendor = jsonresponse.getJSONArray("chefs");

					if (arrVendor != null && arrVendor.length() > 0) {

						ArrayList<Vendor> dataList = new ArrayList<Vendor>();

						for (int index = 0; index < arrVendor.length(); index++) {
							JSONObject objVendor = arrVendor
									.getJSONObject(index);
							Vendor data = new Vendor();

							if (objVendor.has("id"))
								data.setVendor_id(objVendor.getString("id"));

							// When both image and thumb exist, thumb wins because it is written
							// second. image only fills in when thumb is absent.
							if (objVendor.has("image"))
								data.setThumb(objVendor.getString("image"));
							
							if (objVendor.has("thumb"))
								data.setThumb(objVendor.getString("thumb"));

							if (objVendor.has("name"))
								data.setName(objVendor.getString("name"));

							if (objVendor.has("rating"))
								data.setRating(objVendor.getString("rating"));
							
							// As with thumb_image, only a string address is stored, and any other
							// type is skipped without error.
							if (objVendor.has("address")) {
								if (objVendor.get("address") instanceof String)
									data.setAddress(objVendor.getString("address"));
							}
							
							if (objVendor.has("description"))
								data.setDescription(objVendor
										.getString("description"));

							if (objVendor.has("review"))
								data.setReview(objVendor.getString("review"));

							if (objVendor.has("href"))
								data.setHref(objVendor.getString("href"));

							if (objVendor.has("reviews"))
								data.setReview_count(objVendor
										.getString("reviews"));

							if (objVendor.has("display_categories"))
								data.setCategories(objVendor.getString("display_categories"));

							if (objVendor.has("products"))
								data.setProducts(objVendor.getString("products"));

							if (objVendor.has("delivery_within"))
								data.setDelivery_within(objVendor.getString("delivery_within"));
								
							if (objVendor.has("order_before"))
								data.setOrder_before(objVendor.getString("order_before"));
							
							if (objVendor.has("Lthumb"))
								data.setLthumb(objVendor.getString("Lthumb"));
							
							if (objVendor.has("min_amount"))
								data.setMinimum_order_amount(objVendor.getString("min_amount"));
							
							if (objVendor.has("city"))
								data.setCity(objVendor.getString("city"));

							dataList.add(data);
						}
						productList.setVlist(dataList);
					}
				}
			}
			
			
			// Entries here read vendor_id and review_count instead of the id and reviews keys used
			// for chefs. A non-empty array replaces any vendor list set by chefs.
			if (jsonresponse.has("searchresult")) {
				if (jsonresponse.get("searchresult") instanceof JSONArray) {
					JSONArray arrVendor = jsonresponse.getJSONArray("searchresult");

					if (arrVendor != null && arrVendor.length() > 0) {

						ArrayList<Vendor> dataList = new ArrayList<Vendor>();

						for (int index = 0; index < arrVendor.length(); index++) {
							JSONObject objVendor = arrVendor
									.getJSONObject(index);
							Vendor data = new Vendor();

							if (objVendor.has("vendor_id"))
								data.setVendor_id(objVendor.getString("vendor_id"));

							if (objVendor.has("image"))
								data.setThumb(objVendor.getString("image"));
							
							if (objVendor.has("thumb"))
								data.setThumb(objVendor.getString("thumb"));

							if (objVendor.has("name"))
								data.setName(objVendor.getString("name"));

							if (objVendor.has("rating"))
								data.setRating(objVendor.getString("rating"));
							
							if (objVendor.has("review_count"))
								data.setReview_count(objVendor.getString("review_count"));
							
							if (objVendor.has("address")) {
								if (objVendor.get("address") instanceof String)
									data.setAddress(objVendor.getString("address"));
							}
							
							if (objVendor.has("description"))
								data.setDescription(objVendor
										.getString("description"));

							if (objVendor.has("review"))
								data.setReview(objVendor.getString("review"));

							if (objVendor.has("href"))
								data.setHref(objVendor.getString("href"));

							if (objVendor.has("review"))
								data.setReview_count(objVendor
										.getString("review"));

							if (objVendor.has("display_categories"))
								data.setCategories(objVendor.getString("display_categories"));

							if (objVendor.has("products"))
								data.setProducts(objVendor.getString("products"));

							if (objVendor.has("delivery_within"))
								data.setDelivery_within(objVendor.getString("delivery_within"));
								
							if (objVendor.has("order_before"))
								data.setOrder_before(objVendor.getString("order_before"));
							
							if (objVendor.has("Lthumb"))
								data.setLthumb(objVendor.getString("Lthumb"));
							
							if (objVendor.has("min_amount"))
								data.setMinimum_order_amount(objVendor.getString("min_amount"));
							
							if (objVendor.has("city"))
								data.setCity(objVendor.getString("city"));

							dataList.add(data);
						}
						productList.setVlist(dataList);
					}
					// Returns as soon as searchresult is an array, even an empty one, so an errors
					// array in the same body is never read.
					return productList;
				}
			}

			// Only the first error object is used. An empty array throws before the errors flag is
			// set, so the listing carries no error message.
			if (jsonresponse.has("errors")) {
				JSONArray errorarray = jsonresponse.getJSONArray("errors");

				JSONObject errorobj = errorarray.getJSONObject(0);

				productList.setErrors(true);
				productList.setMessage(errorobj.getString("message"));

			}

		} catch (Exception ex) {
			// Whatever the earlier sections filled is still returned after the exception is
			// printed and appended to the crash log.
			try {
				ex.printStackTrace();
				AppCrashLog.appendLog(ex.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return productList;
	}

}
