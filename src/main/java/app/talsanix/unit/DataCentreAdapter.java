/*
 * Shows one list row per Object[] entry whose first element is a JSONObject, choosing the row
 * layout from the tag string: the shop layout for "DataOfShopFragment", the product layout for
 * "DataOfProFragment", and the third layout for any other tag, null included. Row views are cached
 * in a Holder kept as the view's tag. Recycling therefore assumes every convertView came from this
 * adapter with the same tag. The share, browse and sales fields are filled in every layout, while
 * the image and title are filled only where the layout has those views.
 */
package app.talsanix.unit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.R;

import com.android.u1city.shop.image.ImageManager;

import java.util.List;

import org.json.JSONObject;

/**
 * 数据中心（旧版）列表adapter：每行 Object[0] 为 JSONObject {url, title, share, browse, sales}，
 * tag 为所在 fragment 的类名，决定行布局（百科 / 商品 / 店铺）
 */
public class DataCentreAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The caller owns this list, and getCount reads its size on every call, so changes appear
	 * after notifyDataSetChanged; a null list fails on first use.
	 */
	private List<Object[]> datas;
	@SuppressWarnings("unused")
	private ListView listView;
	private String tag;

	public DataCentreAdapter(Activity activity, List<Object[]> datas, ListView listView, String tag) {
		inflater = LayoutInflater.from(activity);
		this.datas = datas;
		this.listView = listView;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object[] getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Element 0 must be a JSONObject, or the cast throws ClassCastException; missing keys come
		// back as "" from optString.
		JSONObject json = (JSONObject) getItem(position)[0];
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			if ("DataOfShopFragment".equals(tag)) {
				convertView = inflater.inflate(R.layout.list_datacentre_shop, null);
				holder.tv_browse = (TextView) convertView.findViewById(R.id.textVisitorvolume);
				holder.tv_sales = (TextView) convertView.findViewById(R.id.textTradingvolume);
				holder.tv_share = (TextView) convertView.findViewById(R.id.textPercentconversion);
			} else if ("DataOfProFragment".equals(tag)) {
				convertView = inflater.inflate(R.layout.list_datacentre_pro, null);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.imagepicPro);
				holder.tv_title = (TextView) convertView.findViewById(R.id.textTitlePro);
				holder.tv_share = (TextView) convertView.findViewById(R.id.textSharePro);
				holder.tv_browse = (TextView) convertView.findViewById(R.id.textBrowsePro);
				holder.tv_sales = (TextView) convertView.findViewById(R.id.textSalesPro);
			} else {
				convertView = inflater.inflate(R.layout.list_datacentre_baike, null);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.imagepicBaike);
				holder.tv_title = (TextView) convertView.findViewById(R.id.textTitleBaike);
				holder.tv_share = (TextView) convertView.findViewById(R.id.textShareBaike);
				holder.tv_browse = (TextView) convertView.findViewById(R.id.textBrowseBaike);
				holder.tv_sales = (TextView) convertView.findViewById(R.id.textSalesBaike);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The shop layout leaves iv_pic and tv_title null, so these checks keep shop rows from
		// touching views they lack; the three text views below must exist in every layout.
		if (holder.iv_pic != null) {
			ImageManager.getInstance().show(holder.iv_pic, json.optString("url"));
		}
		if (holder.tv_title != null) {
			holder.tv_title.setText(json.optString("title"));
		}
		holder.tv_share.setText(json.optString("share"));
		holder.tv_browse.setText(json.optString("browse"));
		holder.tv_sales.setText(json.optString("sales"));
		return convertView;
	}

	class Holder {
		ImageView iv_pic;
		TextView tv_title, tv_share, tv_browse, tv_sales;
	}
}
