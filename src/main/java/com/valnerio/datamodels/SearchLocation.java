/*
 * Holds one location suggestion's id, name, city id and state as text; each setter stores what it
 * gets, so null replaces the empty default.
 */
package com.valnerio.datamodels;

/**
 * Location suggestion. All strings start empty.
 */
public class SearchLocation {
	private String id = "";
	private String name = "";
	private String city_id = "";
	private String state = "";

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setState(String state) {
		this.state = state;
	}

}
