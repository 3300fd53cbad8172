/*
 * One row of a credit ledger: when it was added, what it was for, an amount and a balance, all
 * kept as text with no parsing.
 */
package com.valnerio.datamodels;

/**
 * One credit transaction. All strings start empty.
 */
public class FoodCloudCredit {
	private String date_added = "";
	private String description = "";
	/**
	 * Amount and balance are strings, so summing rows needs each one parsed first; this class does
	 * no arithmetic.
	 */
	private String amount = "";
	private String balance = "";

	public String getDate_added() {
		return date_added;
	}

	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

}
