/*
 * Adapts a flat list of brands to ListView rows. Each row shows a logo, a badge for new articles
 * or products, the name, the introduction and an expired-authorization mark, and row views are
 * reused through a Holder kept in the view tag.
 */
package app.talsanix.unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.BrandInfo;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.view.RoundedImageView;

import java.util.List;

/**
 * 我的品牌列表。
 */
public class BrandMyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BrandInfo> datas;

	public BrandMyAdapter(Context context, List<BrandInfo> datas, ListView listView) {
		inflater = LayoutInflater.from(context);
		// Keeps a reference to the caller's list, so changes made to it appear after
		// notifyDataSetChanged.
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public BrandInfo getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_brand_my, null);
			holder = new Holder();
			holder.iv_brand_pic = (RoundedImageView) convertView.findViewById(R.id.iv_brand_pic);
			holder.iv_brand_tag = (ImageView) convertView.findViewById(R.id.iv_brand_tag);
			holder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
			holder.tv_brand_brief = (TextView) convertView.findViewById(R.id.tv_brand_brief);
			holder.iv_brand_stop = (ImageView) convertView.findViewById(R.id.iv_brand_stop);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BrandInfo item = getItem(position);
		// Unlike BrandGroupAdapter, the logo URL is passed on without a size suffix.
		ImageManager.getInstance().show(holder.iv_brand_pic, item.getShopLogoUrl());
		// 有新文章或新商品时显示角标
		holder.iv_brand_tag.setVisibility(item.getNewArticleCount() > 0 || item.getNewProductCount() > 0
				? View.VISIBLE : View.GONE);
		holder.tv_brand_name.setText(item.getShopName());
		// Shows the introduction as it is, with no signature fallback and no 35-character cut.
		holder.tv_brand_brief.setText(item.getShopIntroduction());
		// 授权过期
		holder.iv_brand_stop.setImageResource(item.isSessionKeyExpired() ? R.drawable.stop : 0);
		return convertView;
	}

	static class Holder {
		RoundedImageView iv_brand_pic;
		ImageView iv_brand_tag, iv_brand_stop;
		TextView tv_brand_name, tv_brand_brief;
	}
}
