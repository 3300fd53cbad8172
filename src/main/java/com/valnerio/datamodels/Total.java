/*
 * One named line of an order's totals: code and title identify it, and text and value are two
 * separately set strings. All are Strings, so default serialization writes the whole line.
 */
package com.valnerio.datamodels;

import java.io.Serializable;

/**
 * Serializable total line (sub-total, delivery, total...). All strings start empty.
 */
public class Total implements Serializable {
	private String code = "";
	private String title = "";
	private String text = "";
	/**
	 * Kept as text, so adding lines together needs each value parsed first.
	 */
	private String value = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
