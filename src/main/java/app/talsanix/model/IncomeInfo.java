/*
 * Holds one income record: the date, amounts, logo url and shop nick stay strings as received,
 * while incomeType, paymentDay and buyType are ints.
 */
package app.talsanix.model;

public class IncomeInfo {
	private String incomeDate = "";
	/**
	 * Amounts are text, so any arithmetic or formatting must parse them first.
	 */
	private String incomeMoney = "";
	private String realFee = "";
	private String itemLogoUrl = "";
	private String shopNick = "";
	/**
	 * Ints default to 0 when never set, so 0 cannot be told apart from an absent value.
	 */
	private int incomeType;
	private int paymentDay;
	private int buyType;

	public String getIncomeDate() {
		return incomeDate;
	}

	public void setIncomeDate(String incomeDate) {
		this.incomeDate = incomeDate;
	}

	public String getIncomeMoney() {
		return incomeMoney;
	}

	public void setIncomeMoney(String incomeMoney) {
		this.incomeMoney = incomeMoney;
	}

	public String getRealFee() {
		return realFee;
	}

	public void setRealFee(String realFee) {
		this.realFee = realFee;
	}

	public String getItemLogoUrl() {
		return itemLogoUrl;
	}

	public void setItemLogoUrl(String itemLogoUrl) {
		this.itemLogoUrl = itemLogoUrl;
	}

	public String getShopNick() {
		return shopNick;
	}

	public void setShopNick(String shopNick) {
		this.shopNick = shopNick;
	}

	public int getIncomeType() {
		return incomeType;
	}

	public void setIncomeType(int incomeType) {
		this.incomeType = incomeType;
	}

	public int getPaymentDay() {
		return paymentDay;
	}

	public void setPaymentDay(int paymentDay) {
		this.paymentDay = paymentDay;
	}

	public int getBuyType() {
		return buyType;
	}

	public void setBuyType(int buyType) {
		this.buyType = buyType;
	}
}
