/*
 * Holds an error flag, a message and a max_order_time string, each with a get/set pair.
 */
package com.valnerio.datamodels;

public class GetMaxOrderListing {
	boolean Error = false;
	/**
	 * Both strings start empty and Error starts false, so a new object reads as no error.
	 */
	String Messgae = "", max_order_time = "";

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

	public String getMax_order_time() {
		return max_order_time;
	}

	public void setMax_order_time(String max_order_time) {
		this.max_order_time = max_order_time;
	}

}
