/*
 * Serializable order record for the order list and detail screens. Scalar fields describe the
 * buyer, shop, receiver, payment and status, and orderItems holds the goods in the order. Every
 * String field starts empty rather than null. orderItems starts as an empty ArrayList and has no
 * setter, so callers add items by changing the list returned from getOrderItems() in place.
 */
package app.talsanix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单（我的订单列表、订单详情）
 */
public class Order implements Serializable {
	/**
	 * A fixed serial version keeps serialized Orders readable by this class while its fields stay
	 * the same.
	 */
	private static final long serialVersionUID = 1L;
	private int agentShopId;
	private String agentShopUrl = "";
	private String tid = "";
	private double payment;
	private String nick = "";
	private String orderStatus = "";
	private String successDate = "";
	private String tmallShopId = "";
	private String tmallShopName = "";
	private String receiverMobile = "";
	private String receiverAddress = "";
	private String receiverName = "";
	/**
	 * transportAmount is kept as a String, unlike payment, which is a double, so any arithmetic on
	 * it needs parsing first and can fail on the empty default.
	 */
	private String transportAmount = "";
	/**
	 * For a whole Order to serialize, every element added here must be a Serializable OrderItem.
	 */
	private List<OrderItem> orderItems = new ArrayList<OrderItem>();

	public int getAgentShopId() {
		return agentShopId;
	}

	public void setAgentShopId(int agentShopId) {
		this.agentShopId = agentShopId;
	}

	public void setAgentShopUrl(String agentShopUrl) {
		this.agentShopUrl = agentShopUrl;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public double getPayment() {
		return payment;
	}

	public void setPayment(double payment) {
		this.payment = payment;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getSuccessDate() {
		return successDate;
	}

	public void setSuccessDate(String successDate) {
		this.successDate = successDate;
	}

	public String getTmallShopId() {
		return tmallShopId;
	}

	public void setTmallShopId(String tmallShopId) {
		this.tmallShopId = tmallShopId;
	}

	public String getTmallShopName() {
		return tmallShopName;
	}

	public void setTmallShopName(String tmallShopName) {
		this.tmallShopName = tmallShopName;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getTransportAmount() {
		return transportAmount;
	}

	public void setTransportAmount(String transportAmount) {
		this.transportAmount = transportAmount;
	}

	/**
	 * Returns the internal list itself, not a copy, so changes the caller makes are seen by this
	 * Order.
	 */
	public List<OrderItem> getOrderItems() {
		return orderItems;
	}
}
