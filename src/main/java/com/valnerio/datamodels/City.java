package com.valnerio.datamodels;

/**
 * City entry of a state. All strings start empty.
 */
public class City {
	private String city_id = "";
	private String name = "";
	private String code = "";

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
