/*
 * Holds a message, an error flag, a list of ProductData and one ProductCategoryData, each with a
 * get/set pair.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

public class ProductListing {
	private String message = "";
	boolean isErrors = false;
	/**
	 * plist and categoryData both stay null until set, so callers must set them or check for null
	 * before use.
	 */
	private ArrayList<ProductData> plist;
	private ProductCategoryData categoryData;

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

	public ArrayList<ProductData> getPlist() {
		return plist;
	}

	public void setPlist(ArrayList<ProductData> plist) {
		this.plist = plist;
	}

	public ProductCategoryData getCategoryData() {
		return categoryData;
	}

	public void setCategoryData(ProductCategoryData categoryData) {
		this.categoryData = categoryData;
	}

}
