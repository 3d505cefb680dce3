/*
 * Content for one share action: a title, a summary, image and target URLs, message text, and int
 * ids for the share, its type and a code. Strings start empty.
 */
package app.talsanix.model;

public class U1CityShareData {
	private String title = "";
	private String summary = "";
	private String imageurl = "";
	private String targeturl = "";
	private String msgContent = "";
	private int shareId;
	private int shareType;
	/**
	 * codeId has a getter but no setter here, so it stays 0 unless it is assigned by means outside
	 * this class.
	 */
	private int codeId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getTargeturl() {
		return targeturl;
	}

	public void setTargeturl(String targeturl) {
		this.targeturl = targeturl;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public int getShareId() {
		return shareId;
	}

	public void setShareId(int shareId) {
		this.shareId = shareId;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public int getCodeId() {
		return codeId;
	}

	@Override
	public String toString() {
		return "U1CityShareData [title=" + title + ", summary=" + summary
				+ ", imageurl=" + imageurl + ", targeturl=" + targeturl
				+ ", shareId=" + shareId + ", shareType=" + shareType
				+ ", codeId=" + codeId + "]";
	}
}
