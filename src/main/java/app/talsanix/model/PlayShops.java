/*
 * Wraps one batch of PlayShop articles together with totalCount, the overall count reported
 * alongside it. The list is stored as given, without copying, and may be null.
 */
package app.talsanix.model;

import java.util.List;

public class PlayShops {
	private int totalCount;
	private List<PlayShop> datas;

	public PlayShops(int totalCount, List<PlayShop> datas) {
		this.totalCount = totalCount;
		this.datas = datas;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<PlayShop> getDatas() {
		return datas;
	}

	public void setDatas(List<PlayShop> datas) {
		this.datas = datas;
	}
}
