/*
 * Holds one zone of a country as the values given to its setters; only country_id and name can be
 * read back here, while the ISO codes, address format and postcode flag only have setters.
 */
package com.valnerio.datamodels;

/**
 * State entry of a country. All strings start empty.
 */
public class Zone {
	private String country_id = "";
	private String name = "";
	private String iso_code_2 = "";
	private String iso_code_3 = "";
	private String address_format = "";
	/**
	 * A String rather than a boolean, so whatever text the caller passes is stored unchanged.
	 */
	private String postcode_required = "";

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIso_code_2(String iso_code_2) {
		this.iso_code_2 = iso_code_2;
	}

	public void setIso_code_3(String iso_code_3) {
		this.iso_code_3 = iso_code_3;
	}

	public void setAddress_format(String address_format) {
		this.address_format = address_format;
	}

	public void setPostcode_required(String postcode_required) {
		this.postcode_required = postcode_required;
	}

}
