/*
 * Holds one page of BrandInfo items with a totalCount; the list starts empty, not null, unless a
 * constructor or the setter is given null.
 */
package app.talsanix.model;

import java.util.ArrayList;
import java.util.List;

public class Brand {
	private List<BrandInfo> datas = new ArrayList<BrandInfo>();
	private int totalCount;

	public Brand() {
	}

	public Brand(List<BrandInfo> datas) {
		this.datas = datas;
	}

	public List<BrandInfo> getDatas() {
		return datas;
	}

	public void setDatas(List<BrandInfo> datas) {
		this.datas = datas;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
