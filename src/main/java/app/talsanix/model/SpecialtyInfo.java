/*
 * Holds one local specialty entry: a record id with a title and a picture URL. Both Strings start
 * empty, so they can be read before they are set.
 */
package app.talsanix.model;

/**
 * 地方特产
 */
public class SpecialtyInfo {
	private int recordId;
	private String title = "";
	private String picUrl = "";

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
