/*
 * Plain holder for one address as the app reads and writes it. Each setter stores the value
 * exactly as given, with no checks, trimming or conversion. Passing null therefore replaces the
 * empty default, and the matching getter then returns null. Ids, postcode and phone number are
 * kept as text, so comparisons must use equals rather than ==, and leading zeros in a postcode or
 * phone number survive.
 */
package com.valnerio.datamodels;

/**
 * Saved address. Strings start empty, the distance values and delivery_charges start at 0
 * and checked starts false; delivery_charges and checked are kept on the phone only.
 */
public class Address {
	/**
	 * The address id is text, so an unset address reads as "" rather than 0.
	 */
	private String address_id = "";
	private String firstname = "";
	private String lastname = "";
	private String email = "";
	private String company = "";
	private String company_id = "";
	private String tax_id = "";
	private String address_1 = "";
	private String address_2 = "";
	private String postcode = "";
	private String phone_no = "";
	/**
	 * city and city_id are set separately. Nothing here keeps the name and the id in step.
	 */
	private String city = "";
	private String city_id = "";
	/**
	 * zone, zone_id and zone_code are three independent fields. Setting one leaves the others
	 * unchanged.
	 */
	private String zone = "";
	private String zone_id = "";
	private String zone_code = "";
	private String country = "";
	private String country_id = "";
	private String iso_code_2 = "";
	private String iso_code_3 = "";
	private String address_format = "";
	/**
	 * Stored apart from address_1 and address_2. Setting it does not change either line.
	 */
	private String delivery_location = "";
	/**
	 * distance and distance_issue are ints, so a fractional value has to be converted before it is
	 * set. For example, a cast turns 2.7 into 2.
	 */
	private int distance = 0;
	private int distance_issue = 0;
	/**
	 * An int, so delivery charges are whole numbers only.
	 */
	private int delivery_charges = 0;
	private boolean checked = false;

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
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

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public void setTax_id(String tax_id) {
		this.tax_id = tax_id;
	}

	public String getAddress_1() {
		return address_1;
	}

	public void setAddress_1(String address_1) {
		this.address_1 = address_1;
	}

	public String getAddress_2() {
		return address_2;
	}

	public void setAddress_2(String address_2) {
		this.address_2 = address_2;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getZone_id() {
		return zone_id;
	}

	public void setZone_id(String zone_id) {
		this.zone_id = zone_id;
	}

	public void setZone_code(String zone_code) {
		this.zone_code = zone_code;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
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

	public String getDelivery_location() {
		return delivery_location;
	}

	public void setDelivery_location(String delivery_location) {
		this.delivery_location = delivery_location;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setDistance_issue(int distance_issue) {
		this.distance_issue = distance_issue;
	}

	public int getDelivery_charges() {
		return delivery_charges;
	}

	public void setDelivery_charges(int delivery_charges) {
		this.delivery_charges = delivery_charges;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * A mutable flag on the instance itself. Any list holding this object sees the change.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
