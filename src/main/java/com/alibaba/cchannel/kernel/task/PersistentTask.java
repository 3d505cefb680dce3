/*
 * Stores one message delivery whose execute asks the PushClient to deliver to the target id with
 * the task's priority and mode. TaskRunnable deletes it from the SQLite store by messageId after
 * success.
 */
package com.alibaba.cchannel.kernel.task;

import com.alibaba.cpush.client.PushClient;

public final class PersistentTask implements OfflineTask {

	/**
	 * Key by which the SQLite store deletes this task after it runs.
	 */
	private long messageId;
	private long timestamp;
	private long targetId;
	private int priority;
	private byte mode;

	public final int getPriority() {
		return priority;
	}

	public final void setMode(byte mode) {
		this.mode = mode;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final void setMessageId(long pid) {
		this.messageId = pid;
	}

	@Override
	public final void execute(PushClient pushClient) throws Exception {
		// messageId and timestamp are not passed; only target, priority and mode reach the client.
		pushClient.deliver(targetId, priority, mode);
	}

	public final long getMessageId() {
		return messageId;
	}

	public final void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public final long getTargetId() {
		return targetId;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final byte getMode() {
		return mode;
	}

	public final long getTimestamp() {
		return timestamp;
	}
}
