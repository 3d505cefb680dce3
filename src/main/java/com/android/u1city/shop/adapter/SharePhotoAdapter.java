/*
 * Shows the entries of a share-order draft, and each entry is either a photo with a caption or a
 * text-only experience. The kind is chosen per item by whether getShowPhoto() is null. Both kinds
 * share one inflated layout, and getView shows one section and hides the other, so a recycled row
 * is right whichever kind it held before. Each cancel icon carries its ShareMyShop in the view tag
 * and uses one shared listener. After a confirmation dialog, that listener removes the item from
 * myShops and calls notifyDataSetChanged.
 */
package com.android.u1city.shop.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talsanix.BaseActivity;
import app.talsanix.R;

import com.android.u1city.shop.jsonanalyis.ShareMyShop;
import com.android.yyc.util.Debug;

import java.util.ArrayList;

/**
 * 晒图晒单选择adapter
 */
public class SharePhotoAdapter extends BaseAdapter {
	private BaseActivity mContext;
	private LayoutInflater inflater;
	/**
	 * This is the caller's own list, so removals made from the dialog change it for the caller as
	 * well.
	 */
	ArrayList<ShareMyShop> myShops;

	public SharePhotoAdapter(BaseActivity context, ArrayList<ShareMyShop> myShops) {
		inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.myShops = myShops;
	}

	@Override
	public int getCount() {
		return myShops.size();
	}

	@Override
	public ShareMyShop getItem(int position) {
		return myShops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareMyShop myShop = myShops.get(position);
		AllHolder holder;
		if (null == convertView) {
			holder = new AllHolder();
			convertView = inflater.inflate(R.layout.item_share_shareorder, null);

			holder.et_share_your_experience = (TextView) convertView.findViewById(R.id.et_share_your_experience);
			holder.iv_share_your_experience_cancel = (ImageView) convertView.findViewById(R.id.iv_share_your_experience_cancel);

			holder.iv_show_photo_item = (ImageView) convertView.findViewById(R.id.iv_show_photo_item);
			holder.tv_input_photo_des = (TextView) convertView.findViewById(R.id.tv_input_photo_des);
			holder.iv_share_photo_cancel = (ImageView) convertView.findViewById(R.id.iv_share_photo_cancel);

			holder.ll_sharephoto_shareorder = (LinearLayout) convertView.findViewById(R.id.ll_sharephoto_shareorder);
			holder.ll_shareexperience_shareorder = (LinearLayout) convertView.findViewById(R.id.ll_shareexperience_shareorder);
			convertView.setTag(holder);
		} else {
			holder = (AllHolder) convertView.getTag();
		}

		// A null photo file means a text-only experience entry.
		if (null == myShop.getShowPhoto()) {

			holder.ll_shareexperience_shareorder.setVisibility(View.VISIBLE);
			holder.ll_sharephoto_shareorder.setVisibility(View.GONE);

			// The tag is reset on every bind so that a recycled cancel icon points at the item now
			// shown, not the one it was first bound to.
			holder.iv_share_your_experience_cancel.setTag(myShop);
			holder.iv_share_your_experience_cancel.setOnClickListener(mKListener);

			holder.et_share_your_experience.setText(myShop.getDescriblePhoto());
		} else {

			holder.ll_sharephoto_shareorder.setVisibility(View.VISIBLE);
			holder.ll_shareexperience_shareorder.setVisibility(View.GONE);

			// getShowPhoto supplies a File for Uri.fromFile, and setImageURI decodes that file on
			// the UI thread at each bind.
			holder.iv_show_photo_item.setImageURI(Uri.fromFile(myShop.getShowPhoto()));
			holder.tv_input_photo_des.setText(myShop.getDescriblePhoto());

			holder.iv_share_photo_cancel.setTag(myShop);
			holder.iv_share_photo_cancel.setOnClickListener(mKListener);
		}
		return convertView;
	}

	/**
	 * One listener serves both cancel icons. It tells them apart by view id and reads the target
	 * item from the tag set in getView.
	 */
	private View.OnClickListener mKListener = new View.OnClickListener() {
		public void onClick(View v) {
			ShareMyShop myShop = (ShareMyShop) v.getTag();
			switch (v.getId()) {
			case R.id.iv_share_your_experience_cancel:
				showDialog(myShop, "确定删除该体验吗？");
				break;
			case R.id.iv_share_photo_cancel:
				showDialog(myShop, "确定删除该图片吗？");
				break;
			default:
				break;
			}
		}
	};

	class AllHolder {
		// 晒图部分
		ImageView iv_show_photo_item;
		TextView tv_input_photo_des;
		ImageView iv_share_photo_cancel;

		// 体验部分
		TextView et_share_your_experience;
		ImageView iv_share_your_experience_cancel;

		// 每一项显示的大背景
		LinearLayout ll_sharephoto_shareorder, ll_shareexperience_shareorder;
	}

	/**
	 * 提示对话框
	 * 
	 */
	private void showDialog(final ShareMyShop share, String msg) {
		// The dialog is built on the activity held in mContext, so that activity must still be
		// showing when an icon is tapped.
		new AlertDialog.Builder(mContext).setTitle("提示").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// The contains check covers an item that is already gone, for example when two
				// dialogs for the same entry are both confirmed. remove matches by equals and
				// deletes only the first match. The list is refreshed in either case.
				if (myShops.contains(share)) {
					myShops.remove(share);
					Debug.println("......................1111.........>" + myShops.size());
				} else {
					Debug.println("......................2222.........>" + myShops.size());
				}
				notifyDataSetChanged();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			// The cancel button does nothing beyond the dialog's default dismissal.
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

}
