/*
 * Holds one information entry as strings (an id, a heading title and a description) together with
 * a message and an error flag; the class implements Serializable.
 */
package com.valnerio.datamodels;

import java.io.Serializable;

public class InformationData implements Serializable {
	private String message = "";
	boolean isErrors = false;
	/**
	 * Every string field defaults to "", so a freshly built object returns empty text rather than
	 * null until a setter stores null.
	 */
	private String information_id = "";
	private String heading_title = "";
	private String description = "";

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

	public String getInformation_id() {
		return information_id;
	}

	public void setInformation_id(String information_id) {
		this.information_id = information_id;
	}

	public String getHeading_title() {
		return heading_title;
	}

	public void setHeading_title(String heading_title) {
		this.heading_title = heading_title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
