/*
 * Wraps a credit response: a message and error flag, the overall balance and transaction count as
 * text, and the FoodCloudCredit rows. The rows are kept by reference.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

/**
 * Credit response: balance, transaction count and transactions. Strings start empty;
 * creditList stays null until set.
 */
public class FoodCloudCreditListing {
	private String message = "";
	/**
	 * Package-private and without a setter here, so only same-package code can change it from
	 * false.
	 */
	boolean isErrors = false;
	private String balance = "";
	/**
	 * Held as text and set on its own, so it need not match creditList.size(); nothing here checks
	 * that.
	 */
	private String total_transactions = "";
	private ArrayList<FoodCloudCredit> creditList;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isErrors() {
		return isErrors;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getTotal_transactions() {
		return total_transactions;
	}

	public void setTotal_transactions(String total_transactions) {
		this.total_transactions = total_transactions;
	}

	public ArrayList<FoodCloudCredit> getCreditList() {
		return creditList;
	}

	public void setCreditList(ArrayList<FoodCloudCredit> creditList) {
		this.creditList = creditList;
	}

}
