/*
 * Carries one branch shop's id, distance, coordinates, phone, sale activity text, address and
 * picture list; it is Serializable so BrandShopMapActivity can receive it as an intent extra.
 */
package app.talsanix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandShopInfo implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private int storeId;
	private double distance;
	private double shopLatitude;
	private double shopLongitude;
	/**
	 * Strings start empty and pics starts as an empty list, so getters return non-null values
	 * unless a setter passes null.
	 */
	private String shopName = "";
	private String tel = "";
	private String saleActivity = "";
	private String shopAddr = "";
	private List<String> pics = new ArrayList<String>();

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getShopLatitude() {
		return shopLatitude;
	}

	public void setShopLatitude(double shopLatitude) {
		this.shopLatitude = shopLatitude;
	}

	public double getShopLongitude() {
		return shopLongitude;
	}

	public void setShopLongitude(double shopLongitude) {
		this.shopLongitude = shopLongitude;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getSaleActivity() {
		return saleActivity;
	}

	public void setSaleActivity(String saleActivity) {
		this.saleActivity = saleActivity;
	}

	/**
	 * Lowercase name kept as it is; BrandShopMapActivity calls it for the address line.
	 */
	public String getshopAddr() {
		return shopAddr;
	}

	public void setshopAddr(String shopAddr) {
		this.shopAddr = shopAddr;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}
}
