/*
 * Holds one banner's title, link and image as plain text through get/set pairs with no checks, so
 * a null argument replaces the empty default.
 */
package com.valnerio.datamodels;

/**
 * Home screen banner. All strings start empty.
 */
public class HomeMenu {
	private String title = "";
	private String link = "";
	private String image = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
