/*
 * Pairs a winning user's name with the prize title for a lottery result list; both start empty.
 */
package app.talsanix.model;

/**
 * 抽奖游戏：获奖用户
 */
public class UserActivityInfo {
	private String userName = "";
	private String title = "";

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
