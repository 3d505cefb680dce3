/*
 * Serializable product record. It holds identifiers (productId, recordId, localItemId,
 * agentShopId, tmallShopId), counts, prices and commission values as doubles, three boolean flags
 * and display strings. Every String starts empty, and every number and flag starts at 0 or false,
 * so a fresh instance can be shown without null checks on its strings. The class does no
 * calculation: each getter returns exactly what its setter stored.
 */
package app.talsanix.model;

import java.io.Serializable;

public class ProductInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int productId;
	private int recordId;
	private int localItemId;
	private int num;
	/**
	 * isMiniProduct is an int rather than a boolean, so its values come from the caller; the
	 * default is 0.
	 */
	private int isMiniProduct;
	/**
	 * position is a plain int with default 0, and nothing in this class ties it to a list index.
	 */
	private int position;
	private int agentShopId;
	/**
	 * tmallShopId is an int here, while Order and OrderItem keep a field with the same name as a
	 * String.
	 */
	private int tmallShopId;
	private int monthItemNum;
	/**
	 * The prices are doubles, so decimal amounts are not stored exactly: adding 0.1 and 0.2 gives
	 * 0.30000000000000004. Format them before showing them.
	 */
	private double retailPrice;
	private double promotionPrice;
	private double dividendAmount;
	private double maxIncome;
	private double commission;
	private boolean collect;
	private boolean hot;
	private boolean recommend;
	private String productName = "";
	private String productPic = "";
	private String recommendText = "";
	private String tmallShopName = "";
	private String tmallShopPicUrl = "";
	/**
	 * type is free-form text; this class places no limit on its values.
	 */
	private String type = "";

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public int getLocalItemId() {
		return localItemId;
	}

	public void setLocalItemId(int localItemId) {
		this.localItemId = localItemId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getIsMiniProduct() {
		return isMiniProduct;
	}

	public void setIsMiniProduct(int isMiniProduct) {
		this.isMiniProduct = isMiniProduct;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getAgentShopId() {
		return agentShopId;
	}

	public void setAgentShopId(int agentShopId) {
		this.agentShopId = agentShopId;
	}

	public int getTmallShopId() {
		return tmallShopId;
	}

	public void setTmallShopId(int tmallShopId) {
		this.tmallShopId = tmallShopId;
	}

	public void setMonthItemNum(int monthItemNum) {
		this.monthItemNum = monthItemNum;
	}

	public double getRetailPrice() {
		return retailPrice;
	}

	public void setRetailPrice(double retailPrice) {
		this.retailPrice = retailPrice;
	}

	public double getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(double promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public double getDividendAmount() {
		return dividendAmount;
	}

	public void setDividendAmount(double dividendAmount) {
		this.dividendAmount = dividendAmount;
	}

	public double getMaxIncome() {
		return maxIncome;
	}

	public void setMaxIncome(double maxIncome) {
		this.maxIncome = maxIncome;
	}

	public double getCommission() {
		return commission;
	}

	public void setCommission(double commission) {
		this.commission = commission;
	}

	/**
	 * The three flags are read differently: isCollect() for collect, but getHot() and
	 * getRecommend() for the other two.
	 */
	public boolean isCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	public boolean getHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean getRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public String getRecommendText() {
		return recommendText;
	}

	public void setRecommendText(String recommendText) {
		this.recommendText = recommendText;
	}

	public String getTmallShopName() {
		return tmallShopName;
	}

	public void setTmallShopName(String tmallShopName) {
		this.tmallShopName = tmallShopName;
	}

	public String getTmallShopPicUrl() {
		return tmallShopPicUrl;
	}

	public void setTmallShopPicUrl(String tmallShopPicUrl) {
		this.tmallShopPicUrl = tmallShopPicUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
