/*
 * Holds one response: a message, an error flag, a list of ProductCategoryData and a list of Total,
 * each with a get/set pair.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

public class CategoryListing {
	private String message = "";
	boolean isErrors = false;
	/**
	 * Both lists stay null until set, and the getters return the stored list objects, so callers
	 * share them.
	 */
	private ArrayList<ProductCategoryData> categorylist;
	private ArrayList<Total> totalList;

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

	public ArrayList<ProductCategoryData> getCategorylist() {
		return categorylist;
	}

	public void setCategorylist(ArrayList<ProductCategoryData> categorylist) {
		this.categorylist = categorylist;
	}

	public ArrayList<Total> getTotalList() {
		return totalList;
	}

	public void setTotalList(ArrayList<Total> totalList) {
		this.totalList = totalList;
	}

}
