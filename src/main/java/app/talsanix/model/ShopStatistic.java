/*
 * Per-shop statistics row: names and a logo URL as Strings, tradePrice as a double, and turnOver
 * and visitVolume as int counts, all defaulting to empty or 0.
 */
package app.talsanix.model;

/**
 * 数据中心：品牌店铺浏览统计
 */
public class ShopStatistic {
	private String agentShopName = "";
	private String logoUrl = "";
	private String tmallShopName = "";
	private double tradePrice;
	/**
	 * turnOver and visitVolume are both ints, so a ratio computed between them truncates; for
	 * example, 3 / 4 gives 0. Cast to double first.
	 */
	private int turnOver;
	private int visitVolume;

	public void setAgentShopName(String agentShopName) {
		this.agentShopName = agentShopName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getTmallShopName() {
		return tmallShopName;
	}

	public void setTmallShopName(String tmallShopName) {
		this.tmallShopName = tmallShopName;
	}

	public double getTradePrice() {
		return tradePrice;
	}

	public void setTradePrice(double tradePrice) {
		this.tradePrice = tradePrice;
	}

	public int getTurnOver() {
		return turnOver;
	}

	public void setTurnOver(int turnOver) {
		this.turnOver = turnOver;
	}

	public int getVisitVolume() {
		return visitVolume;
	}

	public void setVisitVolume(int visitVolume) {
		this.visitVolume = visitVolume;
	}
}
