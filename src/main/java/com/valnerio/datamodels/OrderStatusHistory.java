/*
 * One step in an order's status trail: when it happened, the status reached and a free-text
 * comment. All are Strings, so default Java serialization writes the full object.
 */
package com.valnerio.datamodels;

import java.io.Serializable;

/**
 * Serializable status change of an order. All strings start empty.
 */
public class OrderStatusHistory implements Serializable {
	private String date_added = "";
	private String status = "";
	/**
	 * Stored unchecked, so null overwrites the empty default.
	 */
	private String comment = "";

	public String getDate_added() {
		return date_added;
	}

	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
