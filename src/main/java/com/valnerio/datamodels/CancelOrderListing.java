package com.valnerio.datamodels;

/**
 * Cancel order response. Only the error flag and the message; the message starts empty.
 */
public class CancelOrderListing {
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
