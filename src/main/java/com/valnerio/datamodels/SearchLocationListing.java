/*
 * Holds a message, an error flag and a list of SearchLocation, and implements Serializable.
 */
package com.valnerio.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchLocationListing implements Serializable{
	private String message = "";
	boolean isErrors = false;
	/**
	 * Starts explicitly null and stays so until set; serialization of the list also needs
	 * SearchLocation to be serializable.
	 */
	private ArrayList<SearchLocation> searchLocationList = null;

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

	public ArrayList<SearchLocation> getSearchLocationList() {
		return searchLocationList;
	}

	public void setSearchLocationList(
			ArrayList<SearchLocation> searchLocationList) {
		this.searchLocationList = searchLocationList;
	}
	
	

}
