/*
 * Holds a message, an error flag and a list of Vendor named chefList, each with a get/set pair.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

public class RateTheChefListListing {
	private String message = "";
	boolean isErrors = false;
	/**
	 * Stays null until setChefList is called; message starts empty.
	 */
	private ArrayList<Vendor> chefList;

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

	public ArrayList<Vendor> getChefList() {
		return chefList;
	}

	public void setChefList(ArrayList<Vendor> chefList) {
		this.chefList = chefList;
	}
}
