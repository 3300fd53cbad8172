/*
 * Plain holder for one line. Each setter stores its value as given, with no checks.
 */
package com.valnerio.datamodels;

/**
 * One product line of the server cart or of a placed order. Strings start empty and in_stock
 * starts false.
 */
public class Cart {
	private String key = "";
	private String name = "";
	private String model = "";
	private String option = "";
	/**
	 * quantity, price and total are Strings. Any arithmetic needs parsing by the caller, and the
	 * unset value "" is rejected by Integer.parseInt.
	 */
	private String quantity = "";
	private String reward = "";
	private String price = "";
	private String total = "";
	private String recurring = "";
	private String profile_name = "";
	private String profile_description = "";
	private String thumb_image = "";
	/**
	 * A line counts as out of stock unless setIn_stock(true) is called.
	 */
	private boolean in_stock = false;
	/**
	 * Kept as raw text, with no date or time parsing here.
	 */
	private String order_before = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setRecurring(String recurring) {
		this.recurring = recurring;
	}

	public void setProfile_name(String profile_name) {
		this.profile_name = profile_name;
	}

	public void setProfile_description(String profile_description) {
		this.profile_description = profile_description;
	}

	public void setThumb_image(String thumb_image) {
		this.thumb_image = thumb_image;
	}

	public void setIn_stock(boolean in_stock) {
		this.in_stock = in_stock;
	}

	public String getOrder_before() {
		return order_before;
	}

	public void setOrder_before(String order_before) {
		this.order_before = order_before;
	}

}
