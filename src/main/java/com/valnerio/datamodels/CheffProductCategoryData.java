/*
 * Plain holder for a group of dishes. The vendor fields and the category fields sit side by side,
 * and each is set on its own. Setters store values as given, and the product list reference is
 * kept, not copied.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

/**
 * Dishes grouped on the phone by chef or by category. Strings start empty; productList
 * stays null until set.
 */
public class CheffProductCategoryData {
	/**
	 * Setting vendor_id leaves vendor_name and every category field unchanged.
	 */
	private String vendor_id = "";
	private String vendor_name = "";
	private String category_id = "";
	private String category_name = "";
	/**
	 * Kept as text, so any comparison with an order total needs parsing first. An unset value is
	 * "".
	 */
	private String min_order_ammount = "";
	/**
	 * Start and end dates are raw strings, with no date parsing or range checks here.
	 */
	private String vendor_start_date = "";
	private String vendor_end_date = "";
	/**
	 * The group holds the given list itself, so adding dishes to that list changes this group as
	 * well.
	 */
	private ArrayList<ProductData> productList;
	private String name = "";

	public String getVendor_id() {
		return vendor_id;
	}

	public void setVendor_id(String vendor_id) {
		this.vendor_id = vendor_id;
	}

	public String getVendor_name() {
		return vendor_name;
	}

	public void setVendor_name(String vendor_name) {
		this.vendor_name = vendor_name;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getMin_order_ammount() {
		return min_order_ammount;
	}

	public void setMin_order_ammount(String min_order_ammount) {
		this.min_order_ammount = min_order_ammount;
	}

	public String getVendor_start_date() {
		return vendor_start_date;
	}

	public void setVendor_start_date(String vendor_start_date) {
		this.vendor_start_date = vendor_start_date;
	}

	public String getVendor_end_date() {
		return vendor_end_date;
	}

	public void setVendor_end_date(String vendor_end_date) {
		this.vendor_end_date = vendor_end_date;
	}

	public ArrayList<ProductData> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<ProductData> productList) {
		this.productList = productList;
	}

	public String getName() {
		return name;
	}

}
