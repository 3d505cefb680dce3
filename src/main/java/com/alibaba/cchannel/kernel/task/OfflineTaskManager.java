/*
 * Queues offline tasks and hands them to a Handler's thread. addTask sends PersistentTask
 * instances to the SQLite store and keeps all other tasks in an in-memory list, both under lock.
 * dispatchTasks posts a TaskRunnable for each task, and that runnable deletes its task under the
 * same lock once it succeeds. Tasks that fail stay queued, so a later dispatch posts them again.
 */
package com.alibaba.cchannel.kernel.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.cchannel.kernel.persistence.AttachStore;
import com.alibaba.cchannel.kernel.persistence.sqlite.DBOpenHelper;
import com.alibaba.cchannel.kernel.persistence.sqlite.SqliteTaskStore;
import com.alibaba.cchannel.utils.SdkLoader;
import com.alibaba.cpush.client.PushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务管理器
 */
public final class OfflineTaskManager {

	private final Context context;

	/**
	 * Shared with TaskRunnable, which takes it when removing a finished task from either queue.
	 */
	Object lock = new Object();

	SqliteTaskStore sqliteStore;

	private AttachStore store;

	List<OfflineTask> pendingTasks = new ArrayList<OfflineTask>();

	public OfflineTaskManager(Context ctx) {
		context = ctx;
		// The database file is cpush_data.db in a "database" folder inside the SDK directory.
		DBOpenHelper helper = new DBOpenHelper(context,
			SdkLoader.getSdkDir(context).getAbsolutePath() + File.separator + "database" + File.separator
				+ "cpush_data.db");
		sqliteStore = new SqliteTaskStore(helper);
		store = new AttachStore(ctx);
		Log.i("CloudChannel", "init sqlite db success");
	}

	/**
	 * 加入待执行的任务列表
	 */
	public final OfflineTaskManager addTask(OfflineTask task) {
		Log.i("CloudChannel", "OfflineTaskManager: add task ...");
		synchronized (lock) {
			if (task instanceof PersistentTask) {
				PersistentTask pt = (PersistentTask) task;
				sqliteStore.insert(pt);
			} else {
				pendingTasks.add(task);
			}
		}
		return this;
	}

	public final AttachStore getStore() {
		return store;
	}

	/**
	 * 派发任务。任务会投递到Handler所在的线程去运行
	 */
	public final void dispatchTasks(PushClient client, Handler handler) {
		// A copy of the list is looped over, so removals by finished runnables do not change the
		// list being iterated.
		List<OfflineTask> _currentTasks = new ArrayList<OfflineTask>(pendingTasks);
		List<PersistentTask> tasks = sqliteStore.queryAll();
		if (tasks != null && tasks.size() > 0) {
			_currentTasks.addAll(tasks);
		}
		for (OfflineTask t : _currentTasks) {
			handler.post(new TaskRunnable(this, t, client));
		}
	}

}
