/*
 * Describes a chef as the screens use it: identity and images, rating and reviews, contact and
 * licence data, ordering limits, and availability dates and weekdays. It can also hold one product
 * id and name. Every member is a plain accessor pair that stores its argument unchanged, so values
 * arrive in whatever text format the caller supplies, and null replaces the empty default. The
 * Strings and the ArrayList<String> serialize by default. The timeList entries must themselves be
 * Serializable for a Vendor holding them to be written out.
 */
package com.valnerio.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable chef. Every string starts empty; timeList and weekday_allowed_list stay null
 * until set.
 */
public class Vendor implements Serializable {
	private String vendor_id = "";
	private String name = "";
	private String thumb = "";
	/**
	 * A second image field beside thumb; the two are set independently, with no link between them.
	 */
	private String Lthumb = "";
	/**
	 * Rating, review_count and minimum_order_amount are text, so sorting or comparing chefs needs
	 * each one parsed first.
	 */
	private String rating = "";
	private String address = "";
	private String description = "";
	private String review = "";
	private String review_count = "";
	private String href = "";
	private String categories = "";
	private String products = "";
	private String chef_month = "";
	private String delivery_within = "";
	private String order_before = "";
	private String minimum_order_amount = "";
	private String city = "";
	private String phone = "";
	private String email = "";
	private String fssai_number = "";
	/**
	 * Start and end dates are stored as given; nothing checks their order or format.
	 */
	private String vendor_date_start = "";
	private String vendor_date_end = "";
	/**
	 * The weekdays are held twice, as the single string weekday_allowed and as
	 * weekday_allowed_list. Setting one does not update the other, so callers must keep both in
	 * step.
	 */
	private String weekday_allowed = "";
	/**
	 * Null until setTimeList runs; the setter stores the caller's list itself.
	 */
	private ArrayList<ChefAvailibilityTime> timeList;
	private String total = "";
	private String leave = "";
	private ArrayList<String> weekday_allowed_list;
	/**
	 * product_id and product_name let a vendor entry point at one dish; both stay empty unless
	 * set.
	 */
	private String product_id = "";
	private String product_name = "";

	public String getVendor_id() {
		return vendor_id;
	}

	public void setVendor_id(String vendor_id) {
		this.vendor_id = vendor_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getLthumb() {
		return Lthumb;
	}

	public void setLthumb(String Lthumb) {
		this.Lthumb = Lthumb;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public String getReview_count() {
		return review_count;
	}

	public void setReview_count(String review_count) {
		this.review_count = review_count;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getCategories() {
		return categories;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public void setProducts(String products) {
		this.products = products;
	}

	public void setChef_month(String chef_month) {
		this.chef_month = chef_month;
	}

	public String getDelivery_within() {
		return delivery_within;
	}

	public void setDelivery_within(String delivery_within) {
		this.delivery_within = delivery_within;
	}

	public String getOrder_before() {
		return order_before;
	}

	public void setOrder_before(String order_before) {
		this.order_before = order_before;
	}

	public String getMinimum_order_amount() {
		return minimum_order_amount;
	}

	public void setMinimum_order_amount(String minimum_order_amount) {
		this.minimum_order_amount = minimum_order_amount;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFssai_number() {
		return fssai_number;
	}

	public void setFssai_number(String fssai_number) {
		this.fssai_number = fssai_number;
	}

	public String getVendor_date_start() {
		return vendor_date_start;
	}

	public void setVendor_date_start(String vendor_date_start) {
		this.vendor_date_start = vendor_date_start;
	}

	public String getVendor_date_end() {
		return vendor_date_end;
	}

	public void setVendor_date_end(String vendor_date_end) {
		this.vendor_date_end = vendor_date_end;
	}

	public String getWeekday_allowed() {
		return weekday_allowed;
	}

	public void setWeekday_allowed(String weekday_allowed) {
		this.weekday_allowed = weekday_allowed;
	}

	public ArrayList<ChefAvailibilityTime> getTimeList() {
		return timeList;
	}

	public void setTimeList(ArrayList<ChefAvailibilityTime> timeList) {
		this.timeList = timeList;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setLeave(String leave) {
		this.leave = leave;
	}

	public void setWeekday_allowed_list(ArrayList<String> weekday_allowed_list) {
		this.weekday_allowed_list = weekday_allowed_list;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

}
