/*
 * Holds the customer's profile and session data; the current one is kept in Constants.cust.
 * WelcomeTopActivity treats it as logged in only with a non-empty shopId and businessId and a
 * non-zero userId, and MainActivity sends userId and businessId with its requests.
 */
package app.talsanix.model;

public class CustomerInfo {
	/**
	 * 0 means no user: MainActivity sends 0 for guests, and WelcomeTopActivity will not skip login
	 * with it.
	 */
	private int userId;
	/**
	 * Every String field starts empty, not null, so StringUtils.isEmpty checks treat an unset
	 * value as empty.
	 */
	private String shopId = "";
	private String userNick = "";
	private String topUserId = "";
	private String name = "";
	private String mobile = "";
	private String gender = "";
	private String refreshToken = "";
	private String accessToken = "";
	/**
	 * Sent by MainActivity with the update-count request; it must be non-empty for
	 * WelcomeTopActivity to go straight to the main screen.
	 */
	private String businessId = "";
	private String code = "";
	private String session = "";
	private String logourl = "";
	private String authenticated = "";
	private String shopFrom = "";
	private String tmallShopName = "";
	/**
	 * Location fields are plain strings with no checks here; the getter and setter keep the
	 * provice spelling.
	 */
	private String provice = "";
	private String city = "";
	private String area = "";

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getTopUserId() {
		return topUserId;
	}

	public void setTopUserId(String topUserId) {
		this.topUserId = topUserId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getAuthenticated() {
		return authenticated;
	}

	public void setAuthenticated(String authenticated) {
		this.authenticated = authenticated;
	}

	public String getShopFrom() {
		return shopFrom;
	}

	public void setShopFrom(String shopFrom) {
		this.shopFrom = shopFrom;
	}

	public String getTmallShopName() {
		return tmallShopName;
	}

	public void setTmallShopName(String tmallShopName) {
		this.tmallShopName = tmallShopName;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
