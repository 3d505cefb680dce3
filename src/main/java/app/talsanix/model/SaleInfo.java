/*
 * Holds one sale event: a title, start and end dates as Strings, and an int state. The dates are
 * text, so range checks need parsing; state defaults to 0.
 */
package app.talsanix.model;

public class SaleInfo {
	private String saleTitle = "";
	private String startDate = "";
	private String endDate = "";
	private int state;

	public String getSaleTitle() {
		return saleTitle;
	}

	public void setSaleTitle(String saleTitle) {
		this.saleTitle = saleTitle;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
