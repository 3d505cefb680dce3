/*
 * Holds one shop's income total: the shop id as an int, and the nick, picture url and totalFee as
 * strings that start empty.
 */
package app.talsanix.model;

public class IncomeShopInfo {
	private int shopId;
	private String shopNick = "";
	private String shopPicUrl = "";
	/**
	 * Kept as text; parse it before any arithmetic.
	 */
	private String totalFee = "";

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getShopNick() {
		return shopNick;
	}

	public void setShopNick(String shopNick) {
		this.shopNick = shopNick;
	}

	public String getShopPicUrl() {
		return shopPicUrl;
	}

	public void setShopPicUrl(String shopPicUrl) {
		this.shopPicUrl = shopPicUrl;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
}
