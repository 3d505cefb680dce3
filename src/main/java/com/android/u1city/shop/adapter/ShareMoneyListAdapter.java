/*
 * Feeds an expandable list of earnings, where each group header shows a date and subtotal and each
 * child row shows a ColdInfo record's operation type and coins. Every lookup reads straight from
 * the moneyGroupInfos list given at construction, which is kept by reference, so later changes to
 * that list appear on the next refresh. The adapter also serves IphoneTreeView as its
 * pinned-header adapter. configurePinnedHeader writes the same date and subtotal into the floating
 * header that getGroupView writes into a group row.
 */
package com.android.u1city.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.talsanix.R;

import com.android.u1city.shop.jsonanalyis.ColdInfo;
import com.android.u1city.shop.model.ShareMoneyGroupInfo;
import com.android.yyc.view_treeview.IphoneTreeView;

import java.util.List;

/**
 * 查看收益adapter
 */
public class ShareMoneyListAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter {
	private static final String TAG = "PhoneListAdapter";
	private List<ShareMoneyGroupInfo> moneyGroupInfos;
	private Context mContext;

	public ShareMoneyListAdapter(Context context, List<ShareMoneyGroupInfo> moneyGroupInfos) {
		this.mContext = context;
		this.moneyGroupInfos = moneyGroupInfos;
	}

	// 组
	@Override
	public int getGroupCount() {
		return moneyGroupInfos != null ? moneyGroupInfos.size() : 0;
	}

	// 组中的元素
	@Override
	public int getChildrenCount(int groupPosition) {
		// The null guard covers only the outer list, so each group must carry a non-null
		// moneyInfos list or this call throws.
		return moneyGroupInfos != null ? moneyGroupInfos.get(groupPosition).moneyInfos.size() : 0;
	}

	// 组
	@Override
	public Object getGroup(int groupPosition) {
		return moneyGroupInfos != null ? moneyGroupInfos.get(groupPosition) : null;
	}

	// 组中的子元素
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return moneyGroupInfos != null ? moneyGroupInfos.get(groupPosition).moneyInfos.get(childPosition) : null;
	}

	// 组id
	@Override
	public long getGroupId(int id) {
		// Ids are just positions, and hasStableIds returns false, so the list does not rely on
		// them staying tied to the same data across changes.
		return id;
	}

	// 子元素id
	@Override
	public long getChildId(int groupId, int childId) {
		return childId;
	}

	// 是否有稳定id
	@Override
	public boolean hasStableIds() {
		return false;
	}

	// 组view
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A fresh group view is inflated on every call and convertView is ignored, so group rows
		// are never recycled.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_share_group, null);
		TextView groupTextView = (TextView) view.findViewById(R.id.groupTextView);
		TextView tv_subtotal = (TextView) view.findViewById(R.id.tv_subtotal);
		// A position of -1 is mapped to 1, so that header shows the second group. With fewer than
		// two groups the lookup below throws.
		if (groupPosition == -1) {
			groupPosition = 1;
		}
		groupTextView.setText(moneyGroupInfos.get(groupPosition).gropTitle.getDate());
		tv_subtotal.setText(moneyGroupInfos.get(groupPosition).gropTitle.getSubtotal());
		return view;
	}

	// 子view
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share, null);
			holder = new ChildViewHolder();
			holder.tv_share_content1 = (TextView) convertView.findViewById(R.id.tv_share_content1);
			holder.tv_share_number1 = (TextView) convertView.findViewById(R.id.tv_share_number1);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		ColdInfo moneyInfo = moneyGroupInfos.get(groupPosition).moneyInfos.get(childPosition);
		// Concatenating with an empty string renders each value as text whatever its type. An int
		// passed straight to setText would instead be looked up as a string resource id.
		holder.tv_share_content1.setText("" + moneyInfo.getOperationType());
		holder.tv_share_number1.setText("" + moneyInfo.getCoins());
		return convertView;

	}

	// 子元素是否可选
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getPinnedHeaderState(int groupPosition, int childPosition) {
		// Returns the constant 2 for every position. How the tree view reacts to that value is
		// decided inside IphoneTreeView.
		return 2;
	}

	@Override
	public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
		TextView textView = (TextView) header.findViewById(R.id.groupTextView);
		TextView tv_subtotal = (TextView) header.findViewById(R.id.tv_subtotal);
		// A negative group position leaves the header's text as it was.
		if (groupPosition >= 0) {
			textView.setText(moneyGroupInfos.get(groupPosition).gropTitle.getDate());
			tv_subtotal.setText(moneyGroupInfos.get(groupPosition).gropTitle.getSubtotal());
		}
	}

	@Override
	public boolean getChildLastView(int groupPosition) {
		return false;
	}

	@Override
	public List<String> getIndexList() {
		return null;
	}

	static class GroupViewHolder {
		TextView groupTextView;
	}

	/**
	 * getChildView fills only the two fields ending in 1; the others stay null.
	 */
	static class ChildViewHolder {
		TextView tv_share_content2;
		TextView tv_share_number2;
		TextView tv_share_content1;
		TextView tv_share_number1;
	}
}
