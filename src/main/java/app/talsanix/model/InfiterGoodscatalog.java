/*
 * Holds one goods filter tag; the name and id are set once in the constructor, while the check
 * flag can change through setIsCheck.
 */
package app.talsanix.model;

/**
 * 商品筛选标签，isCheck 1 选中，0 未选中
 */
public class InfiterGoodscatalog {
	private String tagName;
	private int tagId;
	private int isCheck;

	public InfiterGoodscatalog(String tagName, int tagId, int isCheck) {
		this.tagName = tagName;
		this.tagId = tagId;
		this.isCheck = isCheck;
	}

	public String getTagName() {
		return tagName;
	}

	public int getTagId() {
		return tagId;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
}
