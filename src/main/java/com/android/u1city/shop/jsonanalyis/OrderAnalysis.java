/*
 * Turns a paged order-list response into Order objects, each holding its OrderItem lines. The
 * constructor does all the work: it parses the "Result" text as JSON, records "total", then walks
 * "orderList", building one Order per entry and one OrderItem per element of that entry's
 * "tradeList". Callers read the results back through getDatas and getTotalCount.
 */
package com.android.u1city.shop.jsonanalyis;

import app.talsanix.model.Order;
import app.talsanix.model.OrderItem;

import com.android.yyc.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderAnalysis extends BaseAnalysis {
	/**
	 * Starts null but is replaced by an empty list before parsing begins, so getDatas returns a
	 * list even when the payload fails to parse.
	 */
	private List<Order> datas = null ;
	/**
	 * Server-reported count of all orders, which is not the size of datas; it stays 0 if parsing
	 * fails before "total" is read.
	 */
	private int totalCount ;
	public OrderAnalysis(JSONObject json) {
		super(json);
		datas = new ArrayList<Order>() ;
		try {
			// "Result" is read as a string and parsed a second time, so the payload arrives as
			// JSON text; any JSONException below ends parsing, and orders added before it are
			// kept.
			JSONObject jsonObject = new JSONObject(json.getString("Result")) ;
			totalCount = jsonObject.getInt("total") ;
			JSONArray jsonArray = new JSONArray(jsonObject.getString("orderList")) ;
			for(int i = 0 ; i < jsonArray.length() ; i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i) ;
				Order order = new Order() ;
				order.setAgentShopId(jsonObject2.getInt("agentShopId")) ;
				if(!StringUtils.isEmpty(jsonObject2.getString("agentShopUrl"))) {
					order.setAgentShopUrl(jsonObject2.getString("agentShopUrl")) ;
				}
				order.setTid(jsonObject2.getString("tid")) ;
				String strPayment = jsonObject2.getString("payment") ;
				// The text is checked before it is read as a number, because getDouble on an empty
				// string would throw and end the whole parse; an empty payment is just left unset.
				if(!StringUtils.isEmpty(strPayment)) {
					order.setPayment(jsonObject2.getDouble("payment")) ;
				}
				order.setNick(jsonObject2.getString("nick")) ;
				String orderStutas = jsonObject2.getString("status") ;
				if(!StringUtils.isEmpty(orderStutas)) {
					order.setOrderStatus(orderStutas) ;
				}
				order.setSuccessDate(jsonObject2.getString("successDate")) ;
				order.setTid(jsonObject2.getString("tid")) ;
				order.setTmallShopId(jsonObject2.getString("tmallShopId")) ;
				order.setTmallShopName(jsonObject2.getString("tmallShopName")) ;
				String receiverMobile = jsonObject2.getString("receiverMobile") ;
				if(!StringUtils.isEmpty(receiverMobile)) {
					order.setReceiverMobile(receiverMobile) ; ;
				}
				String receiverAddress = jsonObject2.getString("receiverAddress") ;
				if(!StringUtils.isEmpty(receiverAddress)) {
					order.setReceiverAddress(receiverAddress) ; ;
				}
				String receiverName = jsonObject2.getString("receiverName") ;
				if(!StringUtils.isEmpty(receiverName)) {
					order.setReceiverName(receiverName) ; ;
				}
				String transportAmount = jsonObject2.getString("transportAmount") ;
				if(!StringUtils.isEmpty(transportAmount)) {
					order.setTransportAmount(transportAmount) ; ;
				}
				JSONArray jsonOrderItem  = jsonObject2.getJSONArray("tradeList") ;
				for(int j = 0 ; j < jsonOrderItem.length(); j++) {
					OrderItem orderItem = new OrderItem() ;
					// Each item copies the shop and trade ids from its parent order, so those
					// fields must already be set on the order at this point.
					orderItem.setAgentShopId(order.getAgentShopId()) ;
					orderItem.setTid(order.getTid()) ;
					orderItem.setTmallShopId(order.getTmallShopId()) ;
					JSONObject jsonObject3 = (JSONObject) jsonOrderItem.opt(j) ;
					orderItem.setPicPath(jsonObject3.getString("picPath")) ;
					orderItem.setTitle(jsonObject3.getString("title")) ;
					String strPayment2 = jsonObject3.getString("payment") ;
					if(!StringUtils.isEmpty(strPayment2)) {
						orderItem.setPayment(jsonObject3.getDouble("payment")) ; ;
					}
					String strNum = jsonObject3.getString("num") ;
					if(!StringUtils.isEmpty(strNum)) {
						orderItem.setNum(jsonObject3.getInt("num")) ; ;
					}
					orderItem.setLocalItemId(jsonObject3.getInt("localItemId")) ;
					// Items are added to the list the order returns, not to one built here, so
					// each order carries its own lines.
					order.getOrderItems().add(orderItem) ;
				}
				datas.add(order) ;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public List<Order> getDatas() {
		return datas;
	}
	public int getTotalCount() {
		return totalCount;
	}
	
}
