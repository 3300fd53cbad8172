/*
 * Holds a message, an error flag and a list of ShippingMethod, each with a getter and a setter.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

public class ShippingMethodListing {
	private String message = "";
	boolean isErrors = false;
	private ArrayList<ShippingMethod> shippingMethodList;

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

	/**
	 * Returns the list stored by setShippingMethodList; the getter's name differs from the
	 * setter's, so callers must use this exact name.
	 */
	public ArrayList<ShippingMethod> getShippingAMethodList() {
		return shippingMethodList;
	}

	public void setShippingMethodList(
			ArrayList<ShippingMethod> shippingMethodList) {
		this.shippingMethodList = shippingMethodList;
	}

	

}
