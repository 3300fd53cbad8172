/*
 * Describes one delivery option: a code, a title, and its cost kept twice, as display text and as
 * a raw value.
 */
package com.valnerio.datamodels;

/**
 * Delivery method. All strings start empty.
 */
public class ShippingMethod {
	private String code = "";
	private String title = "";
	/**
	 * display_cost and cost are set separately, and nothing keeps them in agreement.
	 */
	private String display_cost = "";
	private String cost = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDisplay_cost() {
		return display_cost;
	}

	public void setDisplay_cost(String display_cost) {
		this.display_cost = display_cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

}
