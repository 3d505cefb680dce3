/*
 * General-purpose Serializable holder used by several parsers, where the meaning of each field
 * depends on who fills it. For example, SuperiorProductsAnalysis stores advertisementType in type,
 * bannerUrl in url and linkId in placeholderStr. Numbers start at 0, store starts at false and
 * every String starts as "", so a getter returns null only after a setter was given null.
 */
package com.android.u1city.shop.model;

import java.io.Serializable;

public class BasePojo implements Serializable {
	/**
	 * A fixed version id keeps serialized copies compatible while the field layout stays the same.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int type;
	/**
	 * This integer slot and the string slot placeholderStr are independent; setting one leaves the
	 * other untouched.
	 */
	private int placeholder;
	private double price;
	private boolean store;
	private String name = "";
	private String title = "";
	private String url = "";
	private String picUrl = "";
	private String content = "";
	private String linkValue = "";
	private String placeholderStr = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(int placeholder) {
		this.placeholder = placeholder;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public boolean isStore() {
		return store;
	}

	public void setStore(boolean store) {
		this.store = store;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLinkValue() {
		return linkValue;
	}

	public void setLinkValue(String linkValue) {
		this.linkValue = linkValue;
	}

	public String getPlaceholderStr() {
		return placeholderStr;
	}

	public void setPlaceholderStr(String placeholderStr) {
		this.placeholderStr = placeholderStr;
	}
}
