/*
 * Feeds an expandable list with brand groups. groups supplies the header titles and childs the
 * brands under each, matched by index, so both lists must have the same length and order. Group
 * headers show the title and the child count. Child rows show a logo, a badge when the brand has
 * new articles or products, the name, a shortened description, an expired-authorization mark, and
 * a marker on the brand whose shop id equals businessId. Row views are reused through a Holder
 * stored in the view tag.
 */
package app.talsanix.unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.BrandInfo;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.util.StringUtils;
import com.android.yyc.view.RoundedImageView;

import java.util.List;

/**
 * 按类别（常用、衣、食、住、行、用）分组的品牌列表。
 */
public class BrandGroupAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<String> groups;
	private List<List<BrandInfo>> childs;
	private String businessId;// 当前品牌

	public BrandGroupAdapter(Context context, List<String> groups, List<List<BrandInfo>> childs, String businessId) {
		inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.childs = childs;
		this.businessId = businessId;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if childs has fewer entries than groups.
		return childs.get(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public BrandInfo getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds is false, so ids change whenever the lists are
		// reordered.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the layout params on the root of the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.list_brand_group, null);
		}
		((TextView) convertView.findViewById(R.id.tv_grouptitle)).setText(getGroup(groupPosition));
		((TextView) convertView.findViewById(R.id.tv_groupcount)).setText("(" + getChildrenCount(groupPosition) + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_brand_group_item, null);
			holder = new Holder();
			holder.iv_brand_pic = (RoundedImageView) convertView.findViewById(R.id.iv_brand_pic);
			holder.iv_brand_tag = (ImageView) convertView.findViewById(R.id.iv_brand_tag);
			holder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
			holder.tv_brand_brief = (TextView) convertView.findViewById(R.id.tv_brand_brief);
			holder.iv_brand_stop = (ImageView) convertView.findViewById(R.id.iv_brand_stop);
			holder.iv_brand_current = (ImageView) convertView.findViewById(R.id.iv_brand_current);
			convertView.setTag(holder);
		} else {
			// A reused view already carries the Holder set when it was first inflated, which
			// avoids calling findViewById again.
			holder = (Holder) convertView.getTag();
		}
		BrandInfo item = getChild(groupPosition, childPosition);
		String logoUrl = item.getShopLogoUrl();
		if (!StringUtils.isEmpty(logoUrl)) {
			// The size suffix is added only to non-empty URLs, so "logo" becomes
			// "logo_130x130q90.jpg". An empty URL is passed on unchanged.
			logoUrl = logoUrl + "_130x130q90.jpg";
		}
		ImageManager.getInstance().show(holder.iv_brand_pic, logoUrl);
		// 有新文章或新商品时显示角标
		holder.iv_brand_tag.setVisibility(item.getNewArticleCount() > 0 || item.getNewProductCount() > 0
				? View.VISIBLE : View.GONE);
		holder.tv_brand_name.setText(item.getShopName());
		String description = item.getSignature();
		if (StringUtils.isEmpty(description)) {
			description = item.getShopIntroduction();
		}
		// Text of 35 or more characters is cut to its first 35 plus "...", so a 40-character text
		// shows 38 characters. Text of exactly 35 also gets the ellipsis.
		if (description.length() >= 35) {
			description = description.substring(0, 35) + "...";
		}
		holder.tv_brand_brief.setText(description);
		// 授权过期
		holder.iv_brand_stop.setImageResource(item.isSessionKeyExpired() ? R.drawable.stop : 0);
		// Visibility is set on both branches, so a recycled row does not keep the current-brand
		// marker from another brand.
		holder.iv_brand_current.setVisibility(item.getShopId().equals(businessId) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches a row's child views; its fields are filled once per inflated row.
	 */
	static class Holder {
		RoundedImageView iv_brand_pic;
		ImageView iv_brand_tag, iv_brand_stop, iv_brand_current;
		TextView tv_brand_name, tv_brand_brief;
	}
}
