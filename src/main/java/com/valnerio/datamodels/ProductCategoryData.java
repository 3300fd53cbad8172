/*
 * Forms a category tree: each node has an int id, a name, a description, a thumbnail and a product
 * count. Its subCategoryList holds further nodes of the same type, so the depth is whatever the
 * caller builds.
 */
package com.valnerio.datamodels;

import java.util.ArrayList;

/**
 * Category with its sub-categories. Strings start empty, the ids and counts start at 0
 * and subCategoryList stays null until set.
 */
public class ProductCategoryData {
	private int category_id = 0;
	private String name = "";
	private String description = "";
	private String thumbImage = "";
	private int total_product = 0;
	/**
	 * Null marks a node whose children were never set. For example, a parent with two leaves has a
	 * list of size 2, and both entries return null here, so recursive walks need a null check at
	 * each level.
	 */
	private ArrayList<ProductCategoryData> subCategoryList;

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}

	public int getTotal_product() {
		return total_product;
	}

	public void setTotal_product(int total_product) {
		this.total_product = total_product;
	}

	public ArrayList<ProductCategoryData> getSubCategoryList() {
		return subCategoryList;
	}

	public void setSubCategoryList(
			ArrayList<ProductCategoryData> subCategoryList) {
		this.subCategoryList = subCategoryList;
	}

}
