/*
 * Groups the error flag, message and address list of one reply. Setters store references as given,
 * so the list is shared with whoever set it, not copied.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

/**
 * Address list response. The list stays null until set.
 */
public class AddressListing {
	private String message = "";
	/**
	 * Package access, so datamodels classes can bypass the accessors.
	 */
	boolean isErrors = false;
	private ArrayList<Address> addressList;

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

	public ArrayList<Address> getAddressList() {
		return addressList;
	}

	public void setAddressList(ArrayList<Address> addressList) {
		this.addressList = addressList;
	}

}
