/*
 * Shop profile data: a numeric shopId and customerId, then name, logo, notice, back, signature,
 * commission and businessId as Strings that start empty.
 */
package app.talsanix.model;

/**
 * 小店或品牌店铺信息
 */
public class ShopInfo {
	private int shopId;
	private int customerId;
	private String shopName = "";
	private String logo = "";
	private String notice = "";
	private String back = "";
	private String signature = "";
	/**
	 * commission is a String here, unlike the double commission in ProductInfo, so any arithmetic
	 * needs parsing first and can fail on the empty default.
	 */
	private String commission = "";
	/**
	 * businessId is a String. BrandGroupAdapter takes a value of the same name and compares it
	 * with BrandInfo.getShopId() using equals, so the two must use the same text form.
	 */
	private String businessId = "";

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getBack() {
		return back;
	}

	public void setBack(String back) {
		this.back = back;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}
}
