/*
 * Serializable node in a category tree. Each category carries its own id, its parent's id in
 * fatherId, a name, a picture URL and its children in childCategoryList, which holds the same
 * type.
 */
package app.talsanix.model;

import java.io.Serializable;
import java.util.List;

public class ProductCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	private int categoryId;
	private int fatherId;
	private String categoryName = "";
	private String picUrl = "";
	/**
	 * Null until set, so a leaf may have no list at all. The tree serializes recursively through
	 * this field because each child is also a ProductCategory.
	 */
	private List<ProductCategory> childCategoryList;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getFatherId() {
		return fatherId;
	}

	public void setFatherId(int fatherId) {
		this.fatherId = fatherId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public List<ProductCategory> getChildCategoryList() {
		return childCategoryList;
	}

	public void setChildCategoryList(List<ProductCategory> childCategoryList) {
		this.childCategoryList = childCategoryList;
	}
}
