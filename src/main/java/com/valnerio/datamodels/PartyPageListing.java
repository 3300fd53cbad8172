/*
 * Holds a party page response: an outcome message and flag, a banner string and the ProductData
 * list shown on that page.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

/**
 * Party page response. party_banner starts empty; productList stays null until set.
 */
public class PartyPageListing {
	private String message = "";
	/**
	 * No setter here, so it stays false unless same-package code writes it.
	 */
	boolean isErrors = false;
	private String party_banner = "";
	private ArrayList<ProductData> productList;

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isErrors() {
		return isErrors;
	}

	public String getParty_banner() {
		return party_banner;
	}

	public void setParty_banner(String party_banner) {
		this.party_banner = party_banner;
	}

	public ArrayList<ProductData> getProductList() {
		return productList;
	}

	/**
	 * Stores the caller's list itself, so later edits to it show through getProductList.
	 */
	public void setProductList(ArrayList<ProductData> productList) {
		this.productList = productList;
	}

}
