/*
 * Describes one brand category entry; typeId and typeCount are strings, while category, picId and
 * parentId are ints.
 */
package app.talsanix.model;

public class BrandTypeInfo {
	/**
	 * Int fields default to 0 and string fields start empty when never set.
	 */
	private int category;
	private int picId;
	private int parentId;
	private String typeId = "";
	private String typeName = "";
	private String typeCount = "";

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeCount() {
		return typeCount;
	}

	public void setTypeCount(String typeCount) {
		this.typeCount = typeCount;
	}
}
