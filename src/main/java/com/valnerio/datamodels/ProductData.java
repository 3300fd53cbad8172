/*
 * Describes a dish as used both in listings and in the local cart, with server fields sitting
 * beside values the phone fills in itself. The server fields cover price, ratings, vendor details,
 * ordering limits, category and options. Every member is a plain get/set pair that stores its
 * argument unchanged. Consistency between related fields, such as selectedQuantity and
 * min_quantity, is up to the caller. The fields are Strings, ints, a boolean and an ArrayList of
 * Serializable ProductOptionsData, so a whole dish with its options can pass through Java
 * serialization.
 */
package com.valnerio.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable dish. Every string starts empty, wishlist and selectedQuantity start at 0 and
 * optionList stays null until set. selectedQuantity and special_instruction are kept on the phone
 * for the local cart; the vendor leave dates are copied in by the screens.
 */
public class ProductData implements Serializable {
	private String product_id = "";
	private String name = "";
	private String description = "";
	/**
	 * Price and special are both held as text with no link between them; this class neither parses
	 * nor compares them.
	 */
	private String price = "";
	private String special = "";
	private String rating = "";
	private String reviews = "";
	private String thumb_image = "";
	private String vendor_name = "";
	private String vendor_address = "";
	private String vendor_address1 = "";
	private String vendor_image = "";
	private String vendor_delivery_within = "";
	private String vendor_rating = "";
	private String product_type = "";
	private String vendor_id = "";
	/**
	 * Kept as text, so a minimum-order check must parse it first; for example, a value "250" has
	 * to become 250 before it can be compared with a cart sum.
	 */
	private String vendor_minimum_order_amount = "";
	private String descriptive_size = "";
	private String quantity_type = "";
	private String server_how_many = "";
	private String order_before = "";
	/**
	 * An int, not text like most fields; this class gives no meaning to particular values and just
	 * stores what setWishlist gets.
	 */
	private int wishlist = 0;
	/**
	 * Text, while selectedQuantity is an int, so comparing them needs a parse. With a min_quantity
	 * of "2" and a selectedQuantity of 1, nothing here rejects the 1.
	 */
	private String min_quantity = "";
	private String party_min_order = "";
	private String cat_id = "";
	private String cat_name = "";
	/**
	 * Null until setOptionList runs; the setter keeps the caller's list itself, not a copy.
	 */
	private ArrayList<ProductOptionsData> optionList;
	/**
	 * quantity and total are text, separate from the int selectedQuantity. No setter updates one
	 * from another, so changing selectedQuantity leaves total as it was.
	 */
	private String quantity = "";
	private String total = "";
	/**
	 * Starts at 0, so a dish not yet picked counts as quantity 0 in the local cart.
	 */
	private int selectedQuantity = 0;
	private String special_instruction = "";
	/**
	 * The two leave dates are set independently, and nothing checks that the start comes before
	 * the end or that either is a valid date.
	 */
	private String vendor_start_leave_date = "";
	private String vendor_end_leave_date = "";
	private String href = "";
	private String message = "";
	/**
	 * Package-private and written through setErrors; together with message, it lets a single-dish
	 * response carry an error outcome.
	 */
	boolean isErrors = false;

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setReviews(String reviews) {
		this.reviews = reviews;
	}

	public String getThumb_image() {
		return thumb_image;
	}

	public void setThumb_image(String thumb_image) {
		this.thumb_image = thumb_image;
	}

	public String getVendor_name() {
		return vendor_name;
	}

	public void setVendor_name(String vendor_name) {
		this.vendor_name = vendor_name;
	}

	public String getVendor_address() {
		return vendor_address;
	}

	public void setVendor_address(String vendor_address) {
		this.vendor_address = vendor_address;
	}

	public void setVendor_address1(String vendor_address1) {
		this.vendor_address1 = vendor_address1;
	}

	public String getVendor_image() {
		return vendor_image;
	}

	public void setVendor_image(String vendor_image) {
		this.vendor_image = vendor_image;
	}

	public String getVendor_delivery_within() {
		return vendor_delivery_within;
	}

	public void setVendor_delivery_within(String vendor_delivery_within) {
		this.vendor_delivery_within = vendor_delivery_within;
	}

	public void setVendor_rating(String vendor_rating) {
		this.vendor_rating = vendor_rating;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public String getVendor_id() {
		return vendor_id;
	}

	public void setVendor_id(String vendor_id) {
		this.vendor_id = vendor_id;
	}

	public String getVendor_minimum_order_amount() {
		return vendor_minimum_order_amount;
	}

	public void setVendor_minimum_order_amount(String vendor_minimum_order_amount) {
		this.vendor_minimum_order_amount = vendor_minimum_order_amount;
	}

	public String getDescriptive_size() {
		return descriptive_size;
	}

	public void setDescriptive_size(String descriptive_size) {
		this.descriptive_size = descriptive_size;
	}

	public String getQuantity_type() {
		return quantity_type;
	}

	public void setQuantity_type(String quantity_type) {
		this.quantity_type = quantity_type;
	}

	public String getServer_how_many() {
		return server_how_many;
	}

	public void setServer_how_many(String server_how_many) {
		this.server_how_many = server_how_many;
	}

	public String getOrder_before() {
		return order_before;
	}

	public void setOrder_before(String order_before) {
		this.order_before = order_before;
	}

	public int getWishlist() {
		return wishlist;
	}

	public void setWishlist(int wishlist) {
		this.wishlist = wishlist;
	}

	public String getMin_quantity() {
		return min_quantity;
	}

	public void setMin_quantity(String min_quantity) {
		this.min_quantity = min_quantity;
	}

	public String getParty_min_order() {
		return party_min_order;
	}

	public void setParty_min_order(String party_min_order) {
		this.party_min_order = party_min_order;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public ArrayList<ProductOptionsData> getOptionList() {
		return optionList;
	}

	public void setOptionList(ArrayList<ProductOptionsData> optionList) {
		this.optionList = optionList;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public int getSelectedQuantity() {
		return selectedQuantity;
	}

	/**
	 * Stores any int, zero or negative included, with no bound check.
	 */
	public void setSelectedQuantity(int selectedQuantity) {
		this.selectedQuantity = selectedQuantity;
	}

	public String getSpecial_instruction() {
		return special_instruction;
	}

	public void setSpecial_instruction(String special_instruction) {
		this.special_instruction = special_instruction;
	}

	public String getVendor_start_leave_date() {
		return vendor_start_leave_date;
	}

	public void setVendor_start_leave_date(String vendor_start_leave_date) {
		this.vendor_start_leave_date = vendor_start_leave_date;
	}

	public String getVendor_end_leave_date() {
		return vendor_end_leave_date;
	}

	public void setVendor_end_leave_date(String vendor_end_leave_date) {
		this.vendor_end_leave_date = vendor_end_leave_date;
	}

	public String getHref() {
		return href;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setErrors(boolean isErrors) {
		this.isErrors = isErrors;
	}

}
