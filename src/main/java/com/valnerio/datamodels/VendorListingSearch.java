/*
 * Holds one vendor search result: a message, an error flag, the matching vendors and separate
 * vendor and product counts, all written through setters with no getters here.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

/**
 * Chef search response. vendorList stays null until set and the totals stay 0.
 */
public class VendorListingSearch {
	private String message = "";
	boolean isErrors = false;
	private ArrayList<Vendor> vendorList;
	private int totalVendors = 0;
	/**
	 * Neither count is derived from vendorList; each holds only what its setter was given.
	 */
	private int totalProducts = 0;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setErrors(boolean isErrors) {
		this.isErrors = isErrors;
	}

	public void setVendorList(ArrayList<Vendor> vendorList) {
		this.vendorList = vendorList;
	}

	public void setTotalVendors(int totalVendors) {
		this.totalVendors = totalVendors;
	}

	public void setTotalProducts(int totalProducts) {
		this.totalProducts = totalProducts;
	}

}
