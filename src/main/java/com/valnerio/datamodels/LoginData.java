/*
 * Carries the result of a login or account call: message and isErrors describe the outcome, and
 * the remaining fields describe the customer. Each setter stores its argument unchanged. A null
 * from the caller therefore overwrites the empty default, and later getters return null.
 */
package com.valnerio.datamodels;

/**
 * Login or account response. Every string starts empty.
 */
public class LoginData {
	private String message = "";
	/**
	 * Starts false and is changed only through setErrors or by same-package code, since the field
	 * is package-private.
	 */
	boolean isErrors = false;
	private String customer_id = "";
	private String firstname = "";
	private String lastname = "";
	private String email = "";
	private String telephone = "";
	private String fax = "";
	private String newsletter = "";
	/**
	 * Balance is text, not a number, so any comparison or sum needs the caller to parse it.
	 */
	private String balance = "";
	/**
	 * Verification status and code are two separate strings; nothing here ties one to the other or
	 * checks the code's form.
	 */
	private String verification_status = "";
	private String verification_code = "";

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

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setNewsletter(String newsletter) {
		this.newsletter = newsletter;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getVerification_status() {
		return verification_status;
	}

	public void setVerification_status(String verification_status) {
		this.verification_status = verification_status;
	}

	public String getVerification_code() {
		return verification_code;
	}

	public void setVerification_code(String verification_code) {
		this.verification_code = verification_code;
	}

}
