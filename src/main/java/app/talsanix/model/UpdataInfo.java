/*
 * Describes an available update by version, description and download url. Unlike the String fields
 * of the other model classes here, these have no initial value and stay null until set.
 */
package app.talsanix.model;

/** 新版本信息 */
public class UpdataInfo {
	private String version;
	private String description;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
