/*
 * Carries one order's details, filled field by field through setters: customer contact, delivery
 * and payment methods, a delivery address, a separate shipping contact, a delivery time, and lists
 * of dishes, totals and status history. Every field except message, the error flag and phone has a
 * getter that returns exactly what was last set. Being Serializable lets the whole object be
 * written out, which succeeds only if every element in the three lists is itself serializable.
 */
package com.valnerio.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable order detail. Strings start empty; the three lists stay null until set.
 */
public class ViewOrderDetailListing implements Serializable {
	private String message = "";
	/**
	 * With no access modifier, code in the same package can read or write this flag directly; from
	 * elsewhere only setErrors reaches it.
	 */
	boolean isErrors = false;
	/**
	 * Setters store whatever they are given, null included, so a getter can return null despite
	 * the initial values.
	 */
	private String order_id = "";
	private String email = "";
	private String first_name = "";
	private String last_name = "";
	private String phone = "";
	private String delivery_method = "";
	private String payment_method = "";
	/**
	 * The address is kept as separate strings; nothing here joins or checks them, so combining
	 * address lines, postal code, city, zone and country is left to the caller.
	 */
	private String delivery_address1 = "";
	private String delivery_address2 = "";
	private String delivery_postal_code = "";
	private String delivery_city = "";
	private String delivery_zone = "";
	private String delivery_country = "";
	/**
	 * These shipping contact fields are independent of first_name, last_name and phone; setting
	 * one set never changes the other.
	 */
	private String shippingPhone = "";
	private String shippingFirstname = "";
	private String shippingLastname = "";
	/**
	 * Kept as plain text with no parsing, so whatever date and time format the caller passes comes
	 * back unchanged.
	 */
	private String delivery_date_time = "";
	/**
	 * The list setters store the caller's list itself, so later changes to that list show through
	 * the getters.
	 */
	private ArrayList<ProductData> dishList;
	private ArrayList<Total> totalList;
	private ArrayList<OrderStatusHistory> statusHistoryList;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setErrors(boolean isErrors) {
		this.isErrors = isErrors;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDelivery_method() {
		return delivery_method;
	}

	public void setDelivery_method(String delivery_method) {
		this.delivery_method = delivery_method;
	}

	public String getPayment_method() {
		return payment_method;
	}

	public void setPayment_method(String payment_method) {
		this.payment_method = payment_method;
	}

	public String getDelivery_address1() {
		return delivery_address1;
	}

	public void setDelivery_address1(String delivery_address1) {
		this.delivery_address1 = delivery_address1;
	}

	public String getDelivery_address2() {
		return delivery_address2;
	}

	public void setDelivery_address2(String delivery_address2) {
		this.delivery_address2 = delivery_address2;
	}

	public String getDelivery_postal_code() {
		return delivery_postal_code;
	}

	public void setDelivery_postal_code(String delivery_postal_code) {
		this.delivery_postal_code = delivery_postal_code;
	}

	public String getDelivery_city() {
		return delivery_city;
	}

	public void setDelivery_city(String delivery_city) {
		this.delivery_city = delivery_city;
	}

	public String getDelivery_zone() {
		return delivery_zone;
	}

	public void setDelivery_zone(String delivery_zone) {
		this.delivery_zone = delivery_zone;
	}

	public String getDelivery_country() {
		return delivery_country;
	}

	public void setDelivery_country(String delivery_country) {
		this.delivery_country = delivery_country;
	}

	public String getShippingPhone() {
		return shippingPhone;
	}

	public void setShippingPhone(String shippingPhone) {
		this.shippingPhone = shippingPhone;
	}

	public String getShippingFirstname() {
		return shippingFirstname;
	}

	public void setShippingFirstname(String shippingFirstname) {
		this.shippingFirstname = shippingFirstname;
	}

	public String getShippingLastname() {
		return shippingLastname;
	}

	public void setShippingLastname(String shippingLastname) {
		this.shippingLastname = shippingLastname;
	}

	public String getDelivery_date_time() {
		return delivery_date_time;
	}

	public void setDelivery_date_time(String delivery_date_time) {
		this.delivery_date_time = delivery_date_time;
	}

	public ArrayList<ProductData> getDishList() {
		return dishList;
	}

	public void setDishList(ArrayList<ProductData> dishList) {
		this.dishList = dishList;
	}

	public ArrayList<Total> getTotalList() {
		return totalList;
	}

	public void setTotalList(ArrayList<Total> totalList) {
		this.totalList = totalList;
	}

	public ArrayList<OrderStatusHistory> getStatusHistoryList() {
		return statusHistoryList;
	}

	public void setStatusHistoryList(
			ArrayList<OrderStatusHistory> statusHistoryList) {
		this.statusHistoryList = statusHistoryList;
	}

}
