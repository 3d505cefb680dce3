/*
 * Holds one message category row: a numeric type, a count and display text, with text starting as
 * an empty string rather than null.
 */
package app.talsanix.model;

/** 消息分类：0 咨询消息，1 系统消息 */
public class MymessageTypeInfo {
	private int type;
	private int total;
	private String text = "";

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
