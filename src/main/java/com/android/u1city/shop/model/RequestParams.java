/*
 * Bundles the values one screen passes to another when opening a search or a web detail page.
 * Because it is Serializable, it can be placed in an Intent extra or a Bundle. Strings start as
 * "", numbers at 0 and store at false, so the receiver gets these defaults for anything the sender
 * never set.
 */
package com.android.u1city.shop.model;

import java.io.Serializable;

/**
 * 页面跳转参数：搜索(关键字、类型、分类)和网页详情(loadType、id)
 */
public class RequestParams implements Serializable {
	/**
	 * A fixed version id lets instances serialized by one side be read by the other while the
	 * field set stays the same.
	 */
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String keyWord = "";
	private String picUrl = "";
	private String summary = "";
	private String titleString = "";
	private String typeName = "";
	private int loadType;
	private int tmallShopId;
	private int agentShopId;
	private int typeId;
	private int searchType;
	private int catagoryType;
	private boolean store;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitleString() {
		return titleString;
	}

	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getLoadType() {
		return loadType;
	}

	public void setLoadType(int loadType) {
		this.loadType = loadType;
	}

	public int getTmallShopId() {
		return tmallShopId;
	}

	public void setTmallShopId(int tmallShopId) {
		this.tmallShopId = tmallShopId;
	}

	public int getAgentShopId() {
		return agentShopId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public int getCatagoryType() {
		return catagoryType;
	}

	public void setCatagoryType(int catagoryType) {
		this.catagoryType = catagoryType;
	}

	public boolean isStore() {
		return store;
	}

	public void setStore(boolean store) {
		this.store = store;
	}
}
