/*
 * Binds meeting-summary items to a list, one row per EndMeetItem. Each row shows the item's
 * picture, title, price, struck-through original value and discount. The views are held in a
 * ViewHolder stored in the row's tag.
 */
package com.android.u1city.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.EndMeetItem;

import com.android.u1city.shop.image.ImageManager;

import java.util.List;

/**
 * 会后总结适配器
 */
public class EndMeetGidAdapter extends BaseAdapter {
    
	private static final String TAG = "EndMeetGidAdapter";
	private LayoutInflater inflater;
	private List<EndMeetItem> endMeetItems;

	private Context context;
	public EndMeetGidAdapter(Context context,List<EndMeetItem> endMeetItems) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.endMeetItems = endMeetItems;
	}
	@Override
	public int getCount() {
		return endMeetItems.size();
	}

	@Override
	public EndMeetItem getItem(int position) {
		return endMeetItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EndMeetItem endMeetItem = getItem(position);
		String url = endMeetItem.getLocalItemUrl();
		// The holder is created together with a newly inflated row, or read back from the tag of a
		// reused row.
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.endmeet_item, null);
			holder = new ViewHolder();
			holder.iv_itemPic= (ImageView) convertView
					.findViewById(R.id.iv_itemPic);
			holder.tv_shoppingcontent = (TextView) convertView
					.findViewById(R.id.tv_shoppingcontent);
			holder.tv_money= (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.tv_initvalue= (TextView) convertView
					.findViewById(R.id.tv_initvalue);
			holder.tv_discount= (TextView) convertView
					.findViewById(R.id.tv_discount);
			if(url !=null && !url.equals("")){
			ImageManager.getInstance().show(
					holder.iv_itemPic,
					url);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A reused row first gets the default picture, so the previous item's image does not
			// stay while the new one loads. If this item has no URL, the default picture remains.
			holder.iv_itemPic.setImageResource(R.drawable.ic_default_baike);
		}
		// A load starts only for a URL that is neither null nor empty.
		if(url !=null && !url.equals("")){
		ImageManager.getInstance().show(
				holder.iv_itemPic,
				url);
		}
		holder.tv_shoppingcontent.setText(endMeetItem.getLocalItemTitle());
		// Appending "" turns each value into text before it reaches setText.
		holder.tv_money.setText(endMeetItem.getLocalItemPrice()+"");
		holder.tv_initvalue.getPaint().setAntiAlias(true);	 
		holder.tv_initvalue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);	 
		// setFlags replaces every paint flag, so this last call settles them: strike-through plus
		// anti-aliasing for the original value.
		holder.tv_initvalue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);	
		holder.tv_initvalue.setText(endMeetItem.getLocalItemFeatures()+""); 
		holder.tv_discount.setText(endMeetItem.getLocalItemSale()+"");
		return convertView;
	}
	/**
	 * Holds the picture and four text views of an endmeet_item row.
	 */
	class ViewHolder {
		ImageView iv_itemPic;
		TextView tv_shoppingcontent;
		TextView tv_money;
		TextView tv_initvalue;
		TextView tv_discount;
	}

}
