/*
 * Carries a Facebook user's name, email, location and phone as strings. Since it is Serializable
 * with only String fields, the whole object can go through Java serialization. The setters store
 * values unchecked, null included.
 */
package com.valnerio.datamodels;

import java.io.Serializable;

/**
 * Serializable Facebook profile handed to sign-up. All strings start empty.
 */
public class FacebookInfo implements Serializable {
	private String first_name = "";
	private String last_name = "";
	/**
	 * Stored as given; no check on the address format happens here.
	 */
	private String email = "";
	private String location = "";
	private String phone = "";

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
