package com.valnerio.datamodels;

/**
 * Contact request response. The message carries either the success text or the error; it
 * starts empty.
 */
public class TalkToUsListing {
	private String message = "";
	boolean isErrors = false;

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

}
