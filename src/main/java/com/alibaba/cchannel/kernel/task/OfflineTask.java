/*
 * Defines one unit of deferred work that runs against a PushClient and may throw.
 */
package com.alibaba.cchannel.kernel.task;

import com.alibaba.cpush.client.PushClient;

/**
 * 任务
 */
public interface OfflineTask {

	public void execute(PushClient pushClient) throws Exception;
}
