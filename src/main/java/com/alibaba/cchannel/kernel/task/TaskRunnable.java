/*
 * Runs one offline task on the Handler's thread, then removes it from the manager's SQLite store
 * or in-memory list under the manager's lock.
 */
package com.alibaba.cchannel.kernel.task;

import android.util.Log;

import com.alibaba.cpush.client.PushClient;

final class TaskRunnable implements Runnable {

	final OfflineTaskManager manager;

	final OfflineTask task;

	final PushClient pushClient;

	TaskRunnable(OfflineTaskManager manager, OfflineTask task, PushClient pushClient) {
		this.manager = manager;
		this.task = task;
		this.pushClient = pushClient;
	}

	@Override
	public final void run() {
		try {
			task.execute(pushClient);
			// Removal happens only after execute returns normally; a thrown error is logged and
			// the task stays queued.
			synchronized (manager.lock) {
				if (task instanceof PersistentTask) {
					PersistentTask pt = (PersistentTask) task;
					manager.sqliteStore.delete(pt.getMessageId());
				} else {
					manager.pendingTasks.remove(task);
				}
			}
		} catch (Throwable e) {
			Log.e("CloudChannel", "ex", e);
		}
	}

}
