/*
 * Holds a message, an error flag and a list of ChefsReview, each with a get/set pair.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

public class ChefsReviewListing {
	private String message = "";
	boolean isErrors = false;
	/**
	 * Stays null until setReviewList is called; message starts empty and isErrors starts false.
	 */
	private ArrayList<ChefsReview> reviewList;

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

	public ArrayList<ChefsReview> getReviewList() {
		return reviewList;
	}

	public void setReviewList(ArrayList<ChefsReview> reviewList) {
		this.reviewList = reviewList;
	}
}
