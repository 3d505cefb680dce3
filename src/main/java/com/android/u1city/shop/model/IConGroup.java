/*
 * Groups column entries under a name and a type code. The child BasePojo list is created once and
 * filled in place through getChilds(), as there is no setter.
 */
package com.android.u1city.shop.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏分组：0 已关注，1 可添加
 */
public class IConGroup {
	private String name = "";
	private int type;
	private List<BasePojo> childs = new ArrayList<BasePojo>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<BasePojo> getChilds() {
		return childs;
	}
}
