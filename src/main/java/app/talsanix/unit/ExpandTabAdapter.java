/*
 * Adapter that draws BrandTypeInfo rows for a drop-down tab list and highlights the row whose type
 * name equals the stored selected text. The selection is kept by name, so every row with that name
 * is highlighted. One shared click listener reads the row position from a view tag and updates the
 * selection, which redraws the list. It then passes the click to the registered
 * OnItemClickListener. Category decides how a selected row looks: category 1 changes the title
 * colour, while categories 0 and 2 change the row background.
 */
package app.talsanix.unit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.BrandTypeInfo;

import com.android.yyc.util.StringUtils;

import java.util.List;

/**
 * 下拉标签adapter
 */
public class ExpandTabAdapter extends BaseAdapter {

	private Context mContext;// 上下文
	/**
	 * Read directly by getCount and getItem with no null check, so it must be non-null whenever
	 * the list is shown, even though the selection setters check for null.
	 */
	private List<BrandTypeInfo> datas;// 数据对象集合
	/**
	 * 当前选择选项
	 */
	private int selectedPos = -1;
	/**
	 * 当前选择文字
	 */
	private String selectedText = "";
	/**
	 * 是否推荐标签
	 */
	private int isRecommend = 0;

	/**
	 * Item点击接口
	 */
	private OnItemClickListener mOnItemClickListener;

	/**
	 * 点击监听器
	 */
	private View.OnClickListener onClickListener;

	/**
	 * 
	 * @param context
	 * @param listData
	 *            数据对象
	 * @param isRecommend
	 *            是否推荐标签
	 */
	public ExpandTabAdapter(Context context, List<BrandTypeInfo> listData,
			int isRecommend) {
		this.mContext = context;
		this.datas = listData;
		this.isRecommend = isRecommend;
		// Builds the one click listener that every row shares.
		init();

	}

	private void init() {
		// A single instance serves all rows, so the row is identified only by the expandtab_pos
		// tag that getView sets before it attaches this listener.
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPos = (Integer) v.getTag(R.id.expandtab_pos);
				// Updates the selected text and redraws before the external callback runs, so the
				// listener sees the new highlight already applied.
				setSelectedPosition(selectedPos);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, selectedPos);
				}
			}
		};
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public BrandTypeInfo getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Sets the select item
	 * 
	 * @param pos
	 *            int
	 */
	public void setSelectedPosition(int pos) {
		if (datas != null) {
			// Only the upper bound is checked: with 3 items, pos 3 is ignored and keeps the old
			// selection with no redraw.
			if (pos < datas.size()) {
				selectedPos = pos;
				// The name, not the index, drives highlighting in getView.
				selectedText = datas.get(pos).getTypeName();
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Unlike setSelectedPosition, this stores pos even when it is out of range. Only an in-range
	 * pos changes the text, and nothing redraws until the caller notifies the adapter.
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
		if (datas != null) {
			if (pos < datas.size()) {
				selectedText = datas.get(pos).getTypeName();
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		BrandTypeInfo obj = getItem(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_expandtab, null);
			holder.llyt_expandtab = (LinearLayout) convertView
					.findViewById(R.id.llyt_expandtab);
			holder.iv_type_pic = (ImageView) convertView
					.findViewById(R.id.iv_type_pic);
			holder.tv_type_title = (TextView) convertView
					.findViewById(R.id.tv_type_title);
			holder.tv_type_count = (TextView) convertView
					.findViewById(R.id.tv_type_count);
			// Uses a keyed tag so the holder does not clash with the expandtab_pos tag on the same
			// view.
			convertView.setTag(R.id.expandtab_object, holder);
		} else {
			holder = (Holder) convertView.getTag(R.id.expandtab_object);
		}
		// A positive picId is used as a drawable resource id; zero or below hides the icon.
		if (obj.getPicId() > 0) {
			holder.iv_type_pic.setVisibility(View.VISIBLE);
			holder.iv_type_pic.setBackgroundDrawable(mContext.getResources()
					.getDrawable(obj.getPicId()));
		} else {
			holder.iv_type_pic.setVisibility(View.GONE);
		}
		holder.tv_type_title.setText(obj.getTypeName());
		// Recommend lists never show counts. Otherwise the count appears only when non-empty,
		// wrapped as "12" becomes "(12)".
		if (isRecommend == 1) {
			holder.tv_type_count.setVisibility(View.GONE);
		} else if (!StringUtils.isEmpty(obj.getTypeCount())) {
			holder.tv_type_count.setVisibility(View.VISIBLE);
			holder.tv_type_count.setText("(" + obj.getTypeCount() + ")");
		} else {
			holder.tv_type_count.setVisibility(View.GONE);
		}
		// For category 1 the title is black when selected and gray otherwise. Every other category
		// uses a black title.
		if (obj.getCategory() == 1) {
			if (this.selectedText != null
					&& this.selectedText.equals(obj.getTypeName())) {
				holder.tv_type_title.setTextColor(0xff000000);
			} else {
				holder.tv_type_title.setTextColor(0xff888888);
			}
		} else {
			holder.tv_type_title.setTextColor(0xff000000);
		}
		// Categories 0 and 2 mark the selected row with a white background and all other rows with
		// light gray.
		if (obj.getCategory() == 0 || obj.getCategory() == 2) {
			if (this.selectedText != null
					&& this.selectedText.equals(obj.getTypeName())) {
				holder.llyt_expandtab.setBackgroundColor(0xffffffff);
			} else {
				holder.llyt_expandtab.setBackgroundColor(Color
						.parseColor("#ECECEC"));
			}
		}
		// Reset on every bind because a recycled view may now stand for a different position.
		convertView.setTag(R.id.expandtab_pos, position);
		convertView.setOnClickListener(onClickListener);
		return convertView;
	}

	class Holder {
		LinearLayout llyt_expandtab;
		ImageView iv_type_pic;
		TextView tv_type_title;
		TextView tv_type_count;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	/**
	 * Receives the clicked row view and its adapter position, after the selection has been
	 * updated.
	 */
	public interface OnItemClickListener {
		public void onItemClick(View v, int position);
	}

}
