/*
 * Holds one coin record: the amount, the creation text and the operation type. The two string
 * fields start as "" rather than null.
 */
package com.android.u1city.shop.jsonanalyis;

/** 一条分享金币记录 */
public class ColdInfo {
	private int coins;
	private String created = "";
	private String operationType = "";

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}
}
