/*
 * Feeds a ViewPager with one ImageView page per ad. setAdDatas replaces the adapter's own list and
 * refreshes the pager. instantiateItem builds each page with a size-suffixed image URL and puts
 * the ad object in the view's tag. One shared click listener reads that tag to open the ad's
 * detail screen.
 */
package com.android.u1city.shop.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.talsanix.BaseActivity;

import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.model.BasePojo;
import com.android.yyc.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class AdPagerAdapter extends PagerAdapter {

	private BaseActivity context;
	private List<BasePojo> adDatas;
	private boolean isInfiniteLoop;
	public AdPagerAdapter(BaseActivity context) {
		this.context = context;
		adDatas = new ArrayList<BasePojo>();
		isInfiniteLoop = false;
	}

	/**
	 * Copies the items into the adapter's own list, so later changes to the caller's list do not
	 * reach the pager until this is called again.
	 */
	public void setAdDatas(List<BasePojo> adDatas) {
		this.adDatas.clear();
		this.adDatas.addAll(adDatas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		 return adDatas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the ImageView itself, so a page matches only its
		// own view.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		BasePojo basePojo=adDatas.get(position);
		String picUrl=basePojo.getUrl()+"_640x480q90.jpg";
		ImageView iv = new ImageView(context);
		// The tag carries the ad to mCKListener, which has no position of its own and relies on it
		// to know which ad was tapped.
		iv.setTag(basePojo);
		iv.setOnClickListener(mCKListener);
		ImageManager.getInstance().show(iv, picUrl);
		((ViewPager) container).addView(iv);
		return iv;
	}
	
	private View.OnClickListener mCKListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			BasePojo basePojo =(BasePojo)v.getTag();
			UIHelper.startAdPagerDetail( context,basePojo);
		}
	};
}
