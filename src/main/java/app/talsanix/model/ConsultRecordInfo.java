/*
 * Holds one consultation row: shop id, name, picture path, last content and an unread message
 * count, with string fields starting empty rather than null.
 */
package app.talsanix.model;

public class ConsultRecordInfo {
	private String tmallShopId = "";
	private String name = "";
	private String picPath = "";
	private String content = "";
	/**
	 * Starts at 0 until set.
	 */
	private int unReadMessageCount;

	public String getTmallShopId() {
		return tmallShopId;
	}

	public void setTmallShopId(String tmallShopId) {
		this.tmallShopId = tmallShopId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getUnReadMessageCount() {
		return unReadMessageCount;
	}

	public void setUnReadMessageCount(int unReadMessageCount) {
		this.unReadMessageCount = unReadMessageCount;
	}
}
