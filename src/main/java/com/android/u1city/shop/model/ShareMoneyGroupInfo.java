/*
 * Pairs one MontyGropModle header with its ColdInfo rows; both public fields start as null.
 */
package com.android.u1city.shop.model;

import com.android.u1city.shop.jsonanalyis.ColdInfo;
import com.android.u1city.shop.jsonanalyis.MontyGropModle;

import java.util.List;

/** 按日期分组的分享金币记录 */
public class ShareMoneyGroupInfo {
	public List<ColdInfo> moneyInfos;
	public MontyGropModle gropTitle;
}
