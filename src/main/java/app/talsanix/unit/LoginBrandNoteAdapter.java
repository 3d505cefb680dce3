/*
 * Shows one ViewPager page per brand, with logo, name, shop code and introduction. Each page is
 * inflated fresh and added to the pager. The page view itself is returned as the key object, so
 * isViewFromObject is a plain identity check and destroyItem removes that same view.
 */
package app.talsanix.unit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.BrandInfo;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.view.RoundedImageView;

import java.util.List;

public class LoginBrandNoteAdapter extends PagerAdapter {
	private List<BrandInfo> datas;
	private LayoutInflater inflater;

	public LoginBrandNoteAdapter(Context context, List<BrandInfo> datas) {
		inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	/**
	 * Swaps in the new list reference and notifies the pager so it reads getCount again.
	 */
	public void setDatas(List<BrandInfo> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The position must be within datas. There is no bounds check here.
		BrandInfo brandInfo = datas.get(position);
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_login_brand_note, null);
		RoundedImageView iv_brand = (RoundedImageView) view.findViewById(R.id.iv_brand);
		TextView tv_brand = (TextView) view.findViewById(R.id.tv_brand);
		TextView tv_shop_code_info = (TextView) view.findViewById(R.id.tv_shop_code_info);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		ImageManager.getInstance().show(iv_brand, brandInfo.getShopLogoUrl());
		tv_brand.setText(brandInfo.getShopName());
		tv_shop_code_info.setText(" " +brandInfo.getShopCode());
		tv_content.setText(brandInfo.getShopIntroduction());

		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Every object from instantiateItem is a LinearLayout, so each page gets removed.
		if (object instanceof LinearLayout) {
			((ViewPager) container).removeView((LinearLayout) object);
		}
	}
}
