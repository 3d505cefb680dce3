/*
 * Holds one article: an id, a title, body content, a cover image name and URL, and its creation
 * time. Strings start empty.
 */
package app.talsanix.model;

public class PlayShop {
	private int articleId;
	private String content = "";
	private String coverImageName = "";
	private String coverImageUrl = "";
	/**
	 * created is stored as text, so sorting or comparing by date needs parsing first.
	 */
	private String created = "";
	private String title = "";

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCoverImageName(String coverImageName) {
		this.coverImageName = coverImageName;
	}

	public void setCoverImageUrl(String coverImageUrl) {
		this.coverImageUrl = coverImageUrl;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
