/*
 * Holds one vendor list result: a message, an error flag, the vendors and a vendor count, each
 * written by its setter, with only the vendor list readable here.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

/**
 * Chef list response. vendorList stays null until set and totalVendors stays 0.
 */
public class VendorListing {
	private String message = "";
	boolean isErrors = false;
	private ArrayList<Vendor> vendorList;
	/**
	 * The count is set apart from vendorList, so nothing here keeps it equal to the list's size.
	 */
	private int totalVendors = 0;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setErrors(boolean isErrors) {
		this.isErrors = isErrors;
	}

	public ArrayList<Vendor> getVendorList() {
		return vendorList;
	}

	public void setVendorList(ArrayList<Vendor> vendorList) {
		this.vendorList = vendorList;
	}

	public void setTotalVendors(int totalVendors) {
		this.totalVendors = totalVendors;
	}

}
