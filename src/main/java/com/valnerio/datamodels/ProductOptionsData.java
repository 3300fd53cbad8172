package com.valnerio.datamodels;

import java.io.Serializable;

/**
 * Serializable option of a dish, held inside ProductData. All strings start empty.
 */
public class ProductOptionsData implements Serializable {
	private String name = "";
	private String product_option_id = "";
	private String option_id = "";

	public void setName(String name) {
		this.name = name;
	}

	public String getProduct_option_id() {
		return product_option_id;
	}

	public void setProduct_option_id(String product_option_id) {
		this.product_option_id = product_option_id;
	}

	public void setOption_id(String option_id) {
		this.option_id = option_id;
	}

}
