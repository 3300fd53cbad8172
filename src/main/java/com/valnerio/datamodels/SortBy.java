/*
 * Pairs a display name, sortby_name, with a code string; both start as empty strings and have
 * plain get/set pairs.
 */
package com.valnerio.datamodels;

public class SortBy {
	private String sortby_name = "";
	private String code = "";

	public String getSortby_name() {
		return sortby_name;
	}

	public void setSortby_name(String sortby_name) {
		this.sortby_name = sortby_name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
