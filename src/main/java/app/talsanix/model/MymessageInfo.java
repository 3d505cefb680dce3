/*
 * Holds one message row: record id, title, creation time, link id, source and a read flag.
 */
package app.talsanix.model;

/** 系统消息列表的一条消息 */
public class MymessageInfo {
	private int recordId;
	private String title = "";
	private String created = "";
	private String linkId = "";
	private String messageFrom = "";
	/**
	 * False until setRead(true), so a new row counts as unread.
	 */
	private boolean read;

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Spelled setTitile while the getter is getTitle; callers must use this name to set the title.
	 */
	public void setTitile(String title) {
		this.title = title;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	public String getMessageFrom() {
		return messageFrom;
	}

	public void setMessageFrom(String messageFrom) {
		this.messageFrom = messageFrom;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
