/*
 * Holds a message, an error flag and a list of HomeMenu, and implements Serializable.
 */
package com.valnerio.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeMenuListing implements Serializable {
	private String message = "";
	boolean isErrors = false;
	/**
	 * Stays null until set; serialization of the list also needs HomeMenu to be serializable.
	 */
	private ArrayList<HomeMenu> homeMenuList;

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

	public ArrayList<HomeMenu> getHomeMenuList() {
		return homeMenuList;
	}

	public void setHomeMenuList(ArrayList<HomeMenu> homeMenuList) {
		this.homeMenuList = homeMenuList;
	}

}
