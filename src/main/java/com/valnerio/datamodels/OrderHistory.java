/*
 * Describes one past order for display: id, name, status, placement and delivery dates, product
 * summary and total. All are text stored exactly as set, so formatting dates and money is left to
 * whoever fills and reads the object.
 */
package com.valnerio.datamodels;

/**
 * One past order. All strings start empty.
 */
public class OrderHistory {
	private String order_id = "";
	private String name = "";
	private String status = "";
	/**
	 * Two forms of the placing date sit side by side, one plain and one with the time. The setters
	 * do not derive one from the other, so both must be set for them to agree.
	 */
	private String date_added = "";
	private String date_delivery = "";
	private String date_added_with_time = "";
	/**
	 * One string, not a list, so any split into single items is up to the reader.
	 */
	private String products = "";
	private String total = "";

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDate_added() {
		return date_added;
	}

	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}

	public void setDate_delivery(String date_delivery) {
		this.date_delivery = date_delivery;
	}

	public String getDate_added_with_time() {
		return date_added_with_time;
	}

	public void setDate_added_with_time(String date_added_with_time) {
		this.date_added_with_time = date_added_with_time;
	}

	public String getProducts() {
		return products;
	}

	public void setProducts(String products) {
		this.products = products;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
