/*
 * Holds an error flag and a message string, both with get/set pairs.
 */
package com.valnerio.datamodels;

public class PromoCodeResponse {
	boolean Error = false;
	String Messgae = "";

	public boolean isError() {
		return Error;
	}

	public void setError(boolean error) {
		Error = error;
	}

	public String getMessgae() {
		return Messgae;
	}

	public void setMessgae(String messgae) {
		Messgae = messgae;
	}

}
