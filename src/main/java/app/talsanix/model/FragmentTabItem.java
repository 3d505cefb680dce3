/*
 * Describes one tab by type, name, icon resource, label and the Fragment class to create; all
 * values are fixed at construction, and only type, name and class have getters.
 */
package app.talsanix.model;

import java.io.Serializable;

/**
 * 分页标签：类型、标题、图标、说明和页面Fragment类
 */
public class FragmentTabItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String name;
	private int iconRes;
	private String label;
	private Class<?> clazz;

	public FragmentTabItem(int type, String name, int iconRes, String label, Class<?> clazz) {
		this.type = type;
		this.name = name;
		this.iconRes = iconRes;
		this.label = label;
		this.clazz = clazz;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public Class<?> getClazz() {
		return clazz;
	}
}
