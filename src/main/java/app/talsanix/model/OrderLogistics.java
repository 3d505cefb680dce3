/*
 * One row of a tracking list. type tells a record row from a date heading row, so both kinds of
 * row can share one list, with statusTime and desc holding the row text.
 */
package app.talsanix.model;

/**
 * 物流跟踪的一行：type 0 跟踪记录，1 日期标题
 */
public class OrderLogistics {
	private int type;
	private String statusTime = "";
	private String desc = "";

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getStatusTime() {
		return statusTime;
	}

	public void setStatusTime(String statusTime) {
		this.statusTime = statusTime;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
