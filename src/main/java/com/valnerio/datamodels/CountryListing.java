/*
 * Holds a message, an error flag and a list of Country, each with a get/set pair.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

public class CountryListing {
	private String message = "";
	boolean isErrors = false;
	/**
	 * clist stays null until setClist is called; message starts empty.
	 */
	private ArrayList<Country> clist;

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

	public ArrayList<Country> getClist() {
		return clist;
	}

	public void setClist(ArrayList<Country> clist) {
		this.clist = clist;
	}

}
