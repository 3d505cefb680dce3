/*
 * Groups a list of ProductInfo with two counters, totalCount and updatesCount. productList has no
 * initial value, so it stays null until setProductList is called and callers should check it
 * before iterating.
 */
package app.talsanix.model;

import java.util.List;

public class Product {
	private List<ProductInfo> productList;
	private int totalCount;
	private int updatesCount;

	public List<ProductInfo> getProductList() {
		return productList;
	}

	public void setProductList(List<ProductInfo> productList) {
		this.productList = productList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getUpdatesCount() {
		return updatesCount;
	}

	public void setUpdatesCount(int updatesCount) {
		this.updatesCount = updatesCount;
	}
}
