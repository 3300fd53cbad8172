/*
 * Holds a day string and four more string fields, each with a plain get/set pair; the class
 * implements Serializable.
 */
package com.valnerio.datamodels;

import java.io.Serializable;

public class ChefAvailibilityTime implements Serializable{
	/**
	 * All five start as empty strings, so getters return "" rather than null until a setter stores
	 * something else.
	 */
	String day = "", sh = "", sp = "", eh = "", ep = "";

	public String getDay() {
		return day;
	}

	public void setDay(String d) {
		day = d;
	}

	public String getSh() {
		return sh;
	}

	public void setSh(String s) {
		sh = s;
	}

	public String getSp() {
		return sp;
	}

	public void setSp(String s) {
		sp = s;
	}

	public String getEh() {
		return eh;
	}

	public void setEh(String e) {
		eh = e;
	}

	public String getEp() {
		return ep;
	}

	public void setEp(String e) {
		ep = e;
	}
	
	
}
