/*
 * Looks up resource ids by type and name in the package of TaeSdk.context, and loads string
 * resources by name.
 */
package com.taobao.tae.sdk.util;

import com.taobao.tae.sdk.TaeSdk;

public class ResourceHelper {
	private static final String TAG = ResourceHelper.class
			.getSimpleName();

	public static int getLayoutId(String name) {
		return getResourceId("layout", name);
	}

	public static int getResourceId(String resourcesType, String resourcesName) {
		if (TaeSdk.context == null || TaeSdk.context.getResources() == null) {
			SdkLogger.error(TAG,
					"getIdentifier null");
		}
		// getIdentifier returns 0 when no resource of that name and type exists; getString2 then
		// passes 0 to getString, which throws Resources.NotFoundException.
		int i = TaeSdk.context
				.getResources()
				.getIdentifier(
						resourcesName,
						resourcesType,
						TaeSdk.context
								.getPackageName());
		return i;

	}

	public static int getDrawableId(String name) {
		return getResourceId("drawable", name);
	}

	public static String getString2(String idName) {
		return TaeSdk.context.getResources().getString(getResourceId("string", idName));
	}

}
