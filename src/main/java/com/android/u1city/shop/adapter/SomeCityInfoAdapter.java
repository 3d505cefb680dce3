/*
 * Binds ArticleInfo items to rows that show a banner picture, a rounded brand logo, a source name
 * and a title. Image addresses are built by appending fixed size suffixes to the item's picture
 * and shop-logo values, and the loading is handed to ImageManager. On each bind, every image view
 * gets a placeholder and is tagged with its address before the load is requested.
 */
package com.android.u1city.shop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.ArticleInfo;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.view.PullToZoomListView;
import com.android.yyc.view.RoundedImageView;

import java.util.List;

/**
 * 淘城资讯adapter
 */
public class SomeCityInfoAdapter extends BaseAdapter {
	private PullToZoomListView listView;
	private List<ArticleInfo> article;
	private LayoutInflater inflater;

	public SomeCityInfoAdapter(Activity activity, List<ArticleInfo> article, PullToZoomListView listView) {
		this.article = article;
		this.listView = listView;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return article.size();
	}

	@Override
	public ArticleInfo getItem(int position) {
		return article.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleInfo articleInfo = getItem(position);
		Holder holder;
		// Plain concatenation is used, so a base of "abc" gives "abc_640x480q90.jpg", and a null
		// base gives "null_640x480q90.jpg".
		String picurl = articleInfo.getPicurl() + "_640x480q90.jpg";
		String picurl1 = articleInfo.getTmallShopLogo() + "_250x250q90.jpg";
		String brandname = articleInfo.getComeFrom();
		String title = articleInfo.getTitle();
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_tcinfo_somecityinfo, null);

			holder.tv_title_tcinfo = (TextView) convertView.findViewById(R.id.tv_title_tcinfo);
			holder.tv_brandname_tcinfo = (TextView) convertView.findViewById(R.id.tv_brandname_tcinfo);

			holder.img_banner_tcinfo = (ImageView) convertView.findViewById(R.id.img_banner_tcinfo);
			holder.img_brand_tcinfo = (RoundedImageView) convertView.findViewById(R.id.img_brand_tcinfo);
			ImageManager.getInstance().show(holder.img_banner_tcinfo, picurl);
			ImageManager.getInstance().show(holder.img_brand_tcinfo, picurl1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The address goes into the tag and a placeholder is set before the request. This way a
		// recycled row stops showing the previous article's picture at once.
		holder.img_banner_tcinfo.setTag(picurl);
		holder.img_banner_tcinfo.setImageResource(R.drawable.ic_default_baike);

		holder.img_brand_tcinfo.setTag(picurl1);
		holder.img_brand_tcinfo.setImageResource(R.drawable.app_logo_new);

		ImageManager.getInstance().show(holder.img_banner_tcinfo, picurl);
		ImageManager.getInstance().show(holder.img_brand_tcinfo, picurl1);

		holder.tv_brandname_tcinfo.setText(brandname);
		holder.tv_title_tcinfo.setText(title);
		return convertView;
	}

	/**
	 * Holder caches the row's views so findViewById runs only when a row is first inflated.
	 */
	class Holder {
		TextView tv_title_tcinfo, tv_brandname_tcinfo;
		ImageView img_banner_tcinfo;
		RoundedImageView img_brand_tcinfo;
	}

}
