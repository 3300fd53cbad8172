/*
 * Wraps an order history call: message and isErrors give the outcome, and orderHistoryList holds
 * the rows, stored by reference with no copy.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

/**
 * Order history response. The list stays null until set.
 */
public class OrderHistoryListing {
	private String message = "";
	boolean isErrors = false;
	/**
	 * Null until setOrderHistoryList runs, so readers must check for null before iterating.
	 */
	private ArrayList<OrderHistory> orderHistoryList;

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

	public ArrayList<OrderHistory> getOrderHistoryList() {
		return orderHistoryList;
	}

	public void setOrderHistoryList(ArrayList<OrderHistory> orderHistoryList) {
		this.orderHistoryList = orderHistoryList;
	}

}
