/*
 * Holds a message, an error flag and a wish list of ProductData, each with a get/set pair.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

public class MyWishListListing {
	private String message = "";
	boolean isErrors = false;
	/**
	 * Stays null until setWishList is called; message starts empty.
	 */
	private ArrayList<ProductData> wishList;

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

	public ArrayList<ProductData> getWishList() {
		return wishList;
	}

	public void setWishList(ArrayList<ProductData> wishList) {
		this.wishList = wishList;
	}

}
