/*
 * Fills the rows of a list of collected products with picture, title, prices, rebate and shop logo
 * and name, and in delete mode adds a checkbox to each row. Check state is kept apart from the
 * views in the selectCb map, keyed by list position. The constructor seeds the map, or setSelectCb
 * replaces it. A checkbox click writes the map, swaps the checkbox background, reports to
 * ContentsDeleteListener and redraws the list. Clicks on the shop, share and collection areas all
 * go to the one listener passed in, with the row's ProductInfo as the view tag.
 */
package app.talsanix.unit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.ProductInfo;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.util.StringUtils;
import com.android.yyc.view.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MycollectionAdapter extends BaseAdapter {

	private LayoutInflater inflater; // 视图容器
	private List<ProductInfo> product;// 列表商品数据
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Delete mode flag: 1 shows the delete area and checkbox on every row, and any other value
	 * hides it.
	 */
	private int isDel;
	/**
	 * Check state per list position; getView reads it when binding and the checkbox listener
	 * writes it.
	 */
	private Map<Integer, Boolean> selectCb;
	private ContentsDeleteListener mContentsDeleteListener;
	/**
	 * Starts false on every new instance, so the constructor's seeding branch runs once per
	 * adapter.
	 */
	private boolean isLoad = false;
	private OnClickListener mCKListener;

	public MycollectionAdapter(Context context, List<ProductInfo> product,
			OnClickListener listener, int collectType, int isDel,
			int  deleteInfoCount,ContentsDeleteListener contentsDeleteListener) {
		inflater = LayoutInflater.from(context);
		this.product = product;
		this.asyncImageLoader = new AsyncImageLoader();
		this.isDel = isDel;
		mCKListener = listener;
		this.mContentsDeleteListener=contentsDeleteListener;
		// Always taken for a new adapter: deleteInfoCount 3 gives {0=false, 1=false, 2=false}.
		if (!isLoad) {
			selectCb = new HashMap<Integer, Boolean>();
			for (int i = 0; i < deleteInfoCount; i++) {
				selectCb.put(i, false);// false代表未选种
			}
			isLoad = true;
		}

	}

	@Override
	public int getCount() {
		return product.size();
	}

	@Override
	public ProductInfo getItem(int position) {
		return product.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ProductInfo info = getItem(position);
		Holder holder = null;
		// New rows are inflated and their child views cached in a Holder tag; recycled rows reuse
		// that Holder.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.list_mycollection_item, null); // 装载列表项布局
			holder = new Holder();
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_promotion_price = (TextView) convertView
					.findViewById(R.id.tv_promotion_price);
			holder.tv_retail_price = (TextView) convertView
					.findViewById(R.id.tv_retail_price);
			holder.tv_income = (TextView) convertView
					.findViewById(R.id.tv_income);
			holder.riv_shop_pic = (RoundedImageView) convertView
					.findViewById(R.id.riv_shop_pic);
			holder.tv_shop_name = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			holder.llyt_shop = (LinearLayout) convertView
					.findViewById(R.id.llyt_shop);
			holder.llyt_share = (LinearLayout) convertView
					.findViewById(R.id.llyt_share);
			holder.llyt_mycollection = (LinearLayout) convertView
					.findViewById(R.id.llyt_mycollection);
			holder.listSelectCb_pro = (CheckBox) convertView
					.findViewById(R.id.my_select_cb_pro);
			holder.llyt_del_pro = (LinearLayout) convertView
					.findViewById(R.id.llyt_del_pro);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			// A recycled row may still show the previous item's check; it is cleared here and, in
			// delete mode, restored from selectCb further down.
			if (holder.listSelectCb_pro.isChecked()) {

				holder.listSelectCb_pro.setChecked(false);
			}

		}
		holder.iv_pic.setTag(info.getProductPic());
		ImageManager.getInstance().show(holder.iv_pic, info.getProductPic());
		// An empty name leaves whatever text the title view already holds.
		if (!StringUtils.isEmpty(info.getProductName())) {
			holder.tv_title.setText(info.getProductName());
		}
		// 价格
		// 有返利显示
		if (info.getDividendAmount() != 0) {
			holder.tv_income.setText("返利/分成：￥"
					+ String.format("%.2f", info.getDividendAmount()));
		} else {
			holder.tv_income.setText("返利/分成：￥0.00");
		}
		// A promotion price of 0 shows only the retail price with a "原价:" prefix. Otherwise
		// promotion 19.9 and retail 29 show "￥19.90" plus a struck-through "￥29.00".
		if (info.getPromotionPrice() == 0.00) {
			holder.tv_promotion_price.setText("原价:￥"
					+ String.format("%.2f", info.getRetailPrice()));
			holder.tv_retail_price.setVisibility(View.GONE);
		} else {
			holder.tv_promotion_price.setText("￥"
					+ String.format("%.2f", info.getPromotionPrice()));
			holder.tv_retail_price.setText("￥"
					+ String.format("%.2f", info.getRetailPrice()));
			// setFlags replaces all paint flags of the view with the strike-through flag.
			holder.tv_retail_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_retail_price.setVisibility(View.VISIBLE);
		}

		String shopPicPath = info.getTmallShopPicUrl();
		// An empty string or the literal text "null" falls back to the app logo; any other value
		// gets the fixed suffix appended before loading.
		if (shopPicPath.equals("") || shopPicPath.equals("null")) {
			holder.riv_shop_pic.setImageResource(R.drawable.app_logo_new);
		} else {

			holder.riv_shop_pic.setTag(shopPicPath + "_130x130q90.jpg");
			ImageManager.getInstance().show(
					holder.riv_shop_pic, shopPicPath + "_130x130q90.jpg");
		}

		holder.tv_shop_name.setText(info.getTmallShopName());

		// The three areas share one listener, which has to tell them apart by the clicked view and
		// reads the ProductInfo from its tag.
		holder.llyt_shop.setTag(info);
		holder.llyt_shop.setOnClickListener(mCKListener);
		holder.llyt_share.setTag(info);
		holder.llyt_share.setOnClickListener(mCKListener);
		holder.llyt_mycollection.setTag(info);
		holder.llyt_mycollection.setOnClickListener(mCKListener);
		if (isDel == 1) {
			holder.llyt_del_pro.setVisibility(View.VISIBLE);
			if (selectCb != null) {
				// Expects selectCb to hold an entry for this position; the constructor seeds
				// positions 0 to deleteInfoCount-1.
				Boolean isCheck = selectCb.get(position);
				holder.listSelectCb_pro.setChecked(isCheck);
				if (isCheck) {
					holder.listSelectCb_pro
							.setBackgroundResource(R.drawable.collection_del);
				} else {
					holder.listSelectCb_pro
							.setBackgroundResource(R.drawable.collection_cancel);
				}

			}
			final Holder holder1 = holder;
			// Set again on every bind so the captured position matches the item the recycled row
			// now shows.
			holder.listSelectCb_pro.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String tag = position + "";
					CheckBox checkBox = (CheckBox) v;
					// A CheckBox toggles itself before onClick runs, so this is already the new
					// state.
					boolean isChecked = checkBox.isChecked();
					holder1.listSelectCb_pro.setChecked(isChecked);
					selectCb.put(position, isChecked);
					if (isChecked) {
						holder1.listSelectCb_pro
								.setBackgroundResource(R.drawable.collection_del);
					} else {
						holder1.listSelectCb_pro
								.setBackgroundResource(R.drawable.collection_cancel);
					}
					mContentsDeleteListener.contentsDeleteSelect(position, isChecked);
					// Redrawing makes every visible row re-read its check state from selectCb.
					notifyDataSetChanged();
				}
			});
		} else {
			holder.llyt_del_pro.setVisibility(View.GONE);
		}

		return convertView;
	}

	class Holder {
		ImageView iv_pic;
		TextView tv_title;
		TextView tv_promotion_price;
		TextView tv_retail_price;
		TextView tv_income;
		RoundedImageView riv_shop_pic;
		TextView tv_shop_name;
		LinearLayout llyt_shop;
		LinearLayout llyt_share;
		LinearLayout llyt_mycollection;
		CheckBox listSelectCb_pro;
		LinearLayout llyt_del_pro;

	}

	class Holder10 {
		ImageView iv_article_pic;
		TextView tv_article_name;
		TextView tv_article_comefrom;
		ImageView iv_article_type;
		RelativeLayout llyt_article_item;
		CheckBox listSelectCb;
		LinearLayout llyt_del;

	}

	/**
	 * Replaces the seeded map with the caller's map; later clicks write into that same map object.
	 */
	public void setSelectCb(Map<Integer, Boolean> selectCb) {
		this.selectCb = selectCb;
	}

	public void setContentsDeleteListener(
			MycollectionAdapter.ContentsDeleteListener mContentsDeleteListener) {
		this.mContentsDeleteListener = mContentsDeleteListener;
	}

	/**
	 * This adapter calls only contentsDeleteSelect, once per checkbox click, with the position and
	 * its new state.
	 */
	public interface ContentsDeleteListener {
		public void contentDelete(int position);

		public void contentsDeleteSelect(int position, boolean isSelect);
	}

}
