/*
 * Serializable line of an order: one product with its picture, title, quantity and paid amount,
 * tied to its order by tid and to shops by agentShopId and tmallShopId. Strings start empty and
 * numbers start at 0.
 */
package app.talsanix.model;

import java.io.Serializable;

/**
 * 订单中的一件商品
 */
public class OrderItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int agentShopId;
	private String tid = "";
	/**
	 * tmallShopId is a String here while ProductInfo keeps a field with the same name as an int,
	 * so comparing the two needs a conversion.
	 */
	private String tmallShopId = "";
	private String picPath = "";
	private String title = "";
	private double payment;
	private int num;
	private int localItemId;
	/**
	 * isShareOrder is an int flag rather than a boolean; its meaning comes from whoever sets it,
	 * and its default is 0.
	 */
	private int isShareOrder;

	public int getAgentShopId() {
		return agentShopId;
	}

	public void setAgentShopId(int agentShopId) {
		this.agentShopId = agentShopId;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTmallShopId() {
		return tmallShopId;
	}

	public void setTmallShopId(String tmallShopId) {
		this.tmallShopId = tmallShopId;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getPayment() {
		return payment;
	}

	public void setPayment(double payment) {
		this.payment = payment;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getLocalItemId() {
		return localItemId;
	}

	public void setLocalItemId(int localItemId) {
		this.localItemId = localItemId;
	}

	public int getIsShareOrder() {
		return isShareOrder;
	}

	public void setIsShareOrder(int isShareOrder) {
		this.isShareOrder = isShareOrder;
	}
}
