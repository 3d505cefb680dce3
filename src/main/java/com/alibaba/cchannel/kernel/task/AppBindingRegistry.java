/*
 * Keeps an in-memory registry of app bindings, mapping a string id to a map with "appID",
 * "packageName" and "account". The registry is a static ConcurrentHashMap, so every instance and
 * the static isBindingStale share it. bind first reloads all saved records from the AttachStore,
 * dropping those whose package is no longer installed, then merges and persists the new binding.
 * unbind and detachByPackage remove entries from both the registry and the store, and
 * detachByPackage also detaches the app through the channel client.
 */
package com.alibaba.cchannel.kernel.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.cchannel.kernel.ChannelService;
import com.alibaba.cchannel.kernel.persistence.AttachStore;
import com.alibaba.cpush.client.ChannelException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppBindingRegistry {

	private static Map<String, Map<String, String>> registry;

	private OfflineTaskManager taskManager;

	private ChannelService channelService;

	static {
		registry = new ConcurrentHashMap<String, Map<String, String>>();
	}

	public AppBindingRegistry(ChannelService channelService, OfflineTaskManager taskManager) {
		this.taskManager = taskManager;
		this.channelService = channelService;
	}

	public static Map<String, Map<String, String>> getRegistry() {
		return registry;
	}

	/**
	 * The registry is looked up by the app id as a string; when the account is null the binding is
	 * stale if any entry exists, and otherwise it is stale when no entry exists or the stored
	 * account differs, for example stored "a" against new "b" gives true.
	 */
	public static boolean isBindingStale(int app_id, String account) {
		Map<String, String> map = registry.get(String.valueOf(app_id));
		if (account == null) {
			/*
			 * 账号为null,表示本次解绑定.仅当本地账号为null的时候,才是同步解绑定状态
			 */
			return map != null;
		} else {
			/*
			 * 账号不为null,本地可以拥有可以不拥有：
			 * 1.如果本地没账号: 新账号需要同步到本地
			 * 2.如果本地有账号: 如果账号不一样, 需要用新的账号替换旧的账号
			 */
			return map == null || !account.equals(map.get("account"));
		}
	}

	private boolean isPackageInstalled(String packageName) {
		boolean isFound = false;
		// A null or empty name counts as not installed without querying the PackageManager.
		if (packageName != null && !"".equals(packageName)) {
			try {
				Context context = channelService.getContext();
				context.getApplicationContext().getPackageManager()
					.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				isFound = true;
			} catch (PackageManager.NameNotFoundException ignore) {
			}
		}
		return isFound;
	}

	/**
	 * 解绑
	 */
	public final void unbind(int app_id) {
		// The entry is read before it is removed so its stored "appID" can be used to clear the
		// persistent store.
		Map<String, String> removed = registry.get(String.valueOf(app_id));
		registry.remove(String.valueOf(app_id));
		if (removed != null) {
			taskManager.getStore().removeByAppId(Integer.parseInt(removed.get("appID")));
		}
	}

	/**
	 * 绑定
	 * 
	 * @param recordId 绑定记录Id
	 */
	public final void bind(int recordId, int appId, String packageName, String account) {
		/*
		 * 从数据库加载注册缓存
		 */
		AttachStore store = taskManager.getStore();
		List<BindingRecord> attach_list = store.getAttachList();
		if (attach_list != null && attach_list.size() > 0) {
			for (BindingRecord r : attach_list) {
				Map<String, String> val = new HashMap<String, String>();
				val.put("appID", "" + r.getAppId());
				val.put("packageName", r.getPackageName());
				val.put("account", r.getAccount());
				if (isPackageInstalled(r.getPackageName())) {
					// Only records whose package is still installed are cached; the others are
					// deleted from the store.
					registry.put("" + r.getRecordId(), val);
				} else {
					store.removeByAppId(r.getAppId());// 未安装则从存储中移除
				}
			}
		}

		/*
		 * 装配绑定关系信息
		 */
		Map<String, String> val = registry.get(String.valueOf(recordId));
		// An existing entry is updated in place, so a null account keeps the account already
		// stored.
		if (val == null) {
			val = new HashMap<String, String>();
		}

		val.put("appID", String.valueOf(appId));
		val.put("packageName", packageName);
		if (account != null) {
			val.put("account", account);
		}

		/*
		 * 保存注册权限信息到注册缓存
		 */
		registry.put(String.valueOf(recordId), val);

		/*
		 * 同步注册权限信息到数据库
		 */
		BindingRecord obj = new BindingRecord();
		obj.setRecordId(recordId);
		obj.setAppId(appId);
		obj.setPackageName(packageName);
		// Retries restart at zero each time a binding is saved again.
		obj.resetRetries();
		if (account != null) {
			obj.setAccount(account);
		}
		store.saveAttach(obj);
	}

	/**
	 * 根据packageName把绑定信息清除
	 */
	public final void detachByPackage(String packageName) {
		try {
			int appId = 0;
			// -1 marks that no entry matched; only the first entry with the package name is
			// detached.
			int recordId = -1;
			Iterator<Map.Entry<String, Map<String, String>>> it = registry.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Map<String, String>> e = it.next();
				Map<String, String> val = e.getValue();
				if (val != null && packageName.equals(val.get("packageName"))) {
					appId = Integer.parseInt(val.get("appID"));
					recordId = Integer.parseInt(e.getKey());
					break;
				}
			}

			if (recordId >= 0) {
				registry.get(String.valueOf(recordId));
				registry.remove(String.valueOf(recordId));
				taskManager.getStore().removeByAppId(appId);
				try {
					// A failed remote detach is logged, and the local entry and stored records are
					// already gone by then.
					channelService.getClient().detach(appId);
				} catch (ChannelException e) {
					Log.e("AliPush", "detach error = ", e);
				}
			}
		} catch (Throwable e) {
			// Any error, including a null packageName or a non-numeric id, is logged instead of
			// thrown.
			Log.e("AliPush", "detach error = ", e);
		}
	}
}
