/*
 * Holds filter results: a list of ProductData, a list of Vendor, dish and chef totals, two int
 * codes, a message and an error flag. The class implements Serializable, but serialization
 * succeeds only if ProductData and Vendor are serializable too.
 */
package com.valnerio.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterResultListing implements Serializable{
	private String message = "";
	boolean isErrors = false;
	private int total_dishes = 0;
	private int total_chefs = 0;
	/**
	 * msg and msgChef both start at -1, while the two totals start at 0, until their setters run.
	 */
	private int msg = -1;
	private int msgChef = -1;
	/**
	 * Unlike the other listing classes in this package, both lists start empty rather than null,
	 * so callers can iterate them unless a setter stores null.
	 */
	private ArrayList<ProductData> plist = new ArrayList<ProductData>();
	private ArrayList<Vendor> vlist = new ArrayList<Vendor>();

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

	public ArrayList<ProductData> getPlist() {
		return plist;
	}

	public void setPlist(ArrayList<ProductData> plist) {
		this.plist = plist;
	}

	public ArrayList<Vendor> getVlist() {
		return vlist;
	}

	public void setVlist(ArrayList<Vendor> vlist) {
		this.vlist = vlist;
	}

	public int getTotal_dishes() {
		return total_dishes;
	}

	public void setTotal_dishes(int total_dishes) {
		this.total_dishes = total_dishes;
	}

	public int getTotal_chefs() {
		return total_chefs;
	}

	public void setTotal_chefs(int total_chefs) {
		this.total_chefs = total_chefs;
	}

	public int getMsg() {
		return msg;
	}

	public void setMsg(int msg) {
		this.msg = msg;
	}

	public int getMsgChef() {
		return msgChef;
	}

	public void setMsgChef(int msgChef) {
		this.msgChef = msgChef;
	}
	
	
}
