/*
 * Holds the header of one dated group, its date and its subtotal as ready-to-show strings; both
 * start as "", so the getters return "" until they are set.
 */
package com.android.u1city.shop.jsonanalyis;

/** 金币记录分组的标题：日期和当日小计 */
public class MontyGropModle {
	private String date = "";
	private String subtotal = "";

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
}
