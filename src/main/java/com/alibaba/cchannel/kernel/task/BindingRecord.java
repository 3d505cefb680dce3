/*
 * Holds one app binding (record id, app id, package name, account and a retry count) as stored in
 * the AttachStore and mirrored in the registry.
 */
package com.alibaba.cchannel.kernel.task;

import com.alibaba.cpush.client.PushClient;

public final class BindingRecord implements OfflineTask {

	private int recordId;
	private int appId;
	/**
	 * Only ever written, to zero, through resetRetries.
	 */
	private int retries;
	private String account;
	private String packageName;

	public final int getRecordId() {
		return recordId;
	}

	public final void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	@Override
	public final void execute(PushClient pushClient) throws Exception {
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	public final int getAppId() {
		return appId;
	}

	public final void setAppId(int appId) {
		this.appId = appId;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final void resetRetries() {
		retries = 0;
	}

	public final String getAccount() {
		return account;
	}

	public final String getPackageName() {
		return packageName;
	}
}
