/*
 * Bean of four text fields read and written through plain get/set pairs with no validation; as
 * every field is a String, Java serialization writes out a whole review.
 */
package com.valnerio.datamodels;

import java.io.Serializable;

/**
 * Serializable review of a chef. All strings start empty.
 */
public class ChefsReview implements Serializable {
	private String text = "";
	private String author = "";
	/**
	 * Rating is held as text, so ordering or averaging reviews needs the caller to parse it first.
	 */
	private String rating = "";
	private String chef_name = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getChef_name() {
		return chef_name;
	}

	public void setChef_name(String chef_name) {
		this.chef_name = chef_name;
	}

}
