/*
 * Bundles one reply's cart lines, totals, vendors, payment flag and order id with the error flag
 * and message. Setters keep the given list references rather than copies.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

/**
 * Cart or confirmed order response. The lists stay null until set; order_id starts empty and
 * needs_payment_now starts false.
 */
public class CartListing {
	private String message = "";
	/**
	 * Package access, so datamodels classes can bypass the accessors.
	 */
	boolean isErrors = false;
	private ArrayList<Cart> cartlist;
	private ArrayList<Total> totalList;
	private ArrayList<Vendor> chefList;
	/**
	 * Reads false unless a setter call turns it on.
	 */
	private boolean needs_payment_now = false;
	/**
	 * Text, so an unset order id reads as "" rather than 0.
	 */
	private String order_id = "";

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isErrors() {
		return isErrors;
	}

	public void setErrors(boolean isErrors) {
		this.isErrors = isErrors;
	}

	public ArrayList<Cart> getCartlist() {
		return cartlist;
	}

	public void setCartlist(ArrayList<Cart> cartlist) {
		this.cartlist = cartlist;
	}

	public ArrayList<Total> getTotalList() {
		return totalList;
	}

	public void setTotalList(ArrayList<Total> totalList) {
		this.totalList = totalList;
	}

	public void setChefList(ArrayList<Vendor> chefList) {
		this.chefList = chefList;
	}

	public boolean isNeeds_payment_now() {
		return needs_payment_now;
	}

	public void setNeeds_payment_now(boolean needs_payment_now) {
		this.needs_payment_now = needs_payment_now;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

}
