/*
 * Opens trade pages in an in-app web view activity. openCart loads the configured cart URL.
 * addItemToCart builds an item detail URL from a product id, keeps the callback in a shared static
 * slot, and reports tracking data when taoke parameters are given. Both start the web view for a
 * result under the same request code.
 */
package com.taobao.tae.sdk.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taobao.tae.sdk.ConfigManager;
import com.taobao.tae.sdk.ItemIdConverter;
import com.taobao.tae.sdk.TaokeReporter;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.constant.RequestCode;
import com.taobao.tae.sdk.constant.ResultCode;
import com.taobao.tae.sdk.model.TaokeParams;
import com.taobao.tae.sdk.ui.TradeWebViewActivity;
import com.taobao.tae.sdk.util.MapFormatter;
import com.taobao.tae.sdk.util.ResourceHelper;
import com.taobao.tae.sdk.util.TaeUtils;

import java.util.Map;

public class TradeHelper {

	public final static String TAG = TradeHelper.class.getSimpleName();
	
	private static TradeHelper instance;
	
	private TradeHelper(){}
	
	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls cannot create
	 * two.
	 */
	public static synchronized TradeHelper getInstance(){
		if(instance==null){
			instance = new TradeHelper();
		}
		return instance;
	}
	
	public static void openCart(Activity activity){
		Intent intent = new Intent(activity,TradeWebViewActivity.class);
		intent.putExtra("url", ConfigManager.SHOW_CART_URL);
		intent.putExtra("title", ResourceHelper.getString2("com_taobao_tae_sdk_order_title"));
		// The result returns to this activity's onActivityResult under RequestCode.OPEN_H5_TRADE.
		activity.startActivityForResult(intent, RequestCode.OPEN_H5_TRADE);
	}
	
	public static void addItemToCart(Activity activity,TradeProcessCallback tradeProcessCallback,String customTitle,String pid,Map<String, String> cinfoMap,TaokeParams taokeParams){		
		//获取商详页面地址
		String url = null;
		// Stored before validation, so even a failed call replaces any earlier callback in this
		// shared static field.
		CallbackContext.tradeProcessCallback = tradeProcessCallback;
		if (pid != null) {
			ItemIdConverter.getInstance();
			Long id = ItemIdConverter.parseItemId(pid);
			if (id != null) {
				String cinfo = "";
				if(cinfoMap!=null){
					cinfo = MapFormatter.format(cinfoMap);
				}				
				// The template is filled with the parsed id and cinfo text, or an empty string
				// when no map was given, then gets action_tae=cart, from_tae=true and the fragment
				// sku.
				url = Uri.parse(String.format(ConfigManager.TB_ITEM_DETAIL_URL, id, cinfo)).buildUpon().appendQueryParameter("action_tae", "cart").appendQueryParameter("from_tae", "true").fragment("sku").build().toString();
			}
		}
		// url stays null when pid is null or parses to no id.
		if (url == null) {
			TaeUtils.notifyFailure(tradeProcessCallback,ResultCode.ILLEGAL_PARAM);
		} else {
			//埋点
			if(taokeParams!=null){
				ItemIdConverter.getInstance();
				Long id = ItemIdConverter.parseItemId(pid);
				if (id != null) {
					TaokeReporter.getInstance().report(id, url, taokeParams);
				}
			}
			//页面跳转
			Intent intent = new Intent(activity,TradeWebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", customTitle);
			activity.startActivityForResult(intent, RequestCode.OPEN_H5_TRADE);
		}
	}
}
