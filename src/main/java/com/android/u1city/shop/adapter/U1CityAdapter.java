/*
 * Base adapter for paged lists. It holds the data list and a state that decides whether one extra
 * footer row follows the data. getCount adds that footer for the load-more, no-more, network-error
 * and empty-item states, returns 0 for no-data, and otherwise returns just the data size. getView
 * draws the footer at the last position in those states and passes every other position to the
 * subclass's getRealView. setState does not notify the list, so callers must follow it with
 * notifyDataSetChanged, whereas every data mutator notifies by itself.
 */
package com.android.u1city.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.talsanix.R;

import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用adapter
 * 
 * @param <T>
 */
public abstract class U1CityAdapter<T> extends BaseAdapter {
	/**
	 * The list starts empty, and the two-argument constructor or setData replace it with the
	 * caller's list by reference. getData, addData and addItem rebuild a null list, but getCount,
	 * getItem, removeItem and clear assume it is non-null.
	 */
	protected List<T> datas = new ArrayList<T>();
	// 初始化的时候
	public static final int STATE_EMPTY_ITEM = 0;
	// 加载更多
	public static final int STATE_LOAD_MORE = 1;
	// 加载结束
	public static final int STATE_NO_MORE = 2;
	// 没有数据
	public static final int STATE_NO_DATA = 3;
	// 数据没有填满一页
	public static final int STATE_LESS_ONE_PAGE = 4;
	// 数据有错
	public static final int STATE_NETWORK_ERROR = 5;

	protected LayoutInflater inflater;
	/**
	 * The default state adds no footer, so a new adapter shows only its data until the state is
	 * changed.
	 */
	protected int state = STATE_LESS_ONE_PAGE;

	public U1CityAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public U1CityAdapter(Context context, List<T> data) {
		inflater = LayoutInflater.from(context);
		datas = data;
	}

	@Override
	public int getCount() {
		// For example, 10 items in STATE_LOAD_MORE give a count of 11, with the footer at position
		// 10. In STATE_NO_DATA the count is 0 even when data is held.
		switch (getState()) {
		case STATE_LESS_ONE_PAGE:
			return getDataSize();
		case STATE_LOAD_MORE:
			return getDataSize() + 1;
		case STATE_NO_MORE:
			return getDataSize() + 1;
		case STATE_NO_DATA:
			return 0;
		case STATE_NETWORK_ERROR:
		case STATE_EMPTY_ITEM:
			return getDataSize() + 1;
		default:
			return getDataSize();
		}
	}

	/**
	 * 获取list<T>有多少数据
	 * 
	 * @return
	 */
	public int getDataSize() {
		return datas.size();
	}

	/**
	 * 设置状态
	 * 
	 * @param state
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * 获取当前状态
	 * 
	 * @return
	 */
	public int getState() {
		return state;
	}

	@Override
	public Object getItem(int position) {
		// The footer position lies past the data, so it yields null, and callers must handle a
		// null item for the last row.
		return datas.size() > position ? datas.get(position) : null;
	}

	/**
	 * 第一次设定数据
	 * 
	 * @param data
	 */
	@SuppressWarnings("unchecked")
	public void setData(ArrayList data) {
		// The raw parameter type accepts a list of any element type. A wrong type only fails
		// later, when a subclass reads an element as T.
		datas = data;
		notifyDataSetChanged();
	}

	/**
	 * 得到数据
	 * 
	 * @return
	 */
	public List<T> getData() {
		if (datas == null) {
			datas = new ArrayList<T>();
		}
		return datas;

	}

	/**
	 * 加载更多的时候添加滚动的数据
	 * 
	 * @param data
	 */
	@SuppressWarnings("unchecked")
	public void addData(List data) {
		if (datas == null) {
			datas = new ArrayList<T>();
		}
		datas.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 添加数据
	 * 
	 * @param obj
	 */
	public void addItem(T obj) {
		if (datas == null) {
			datas = new ArrayList<T>();
		}
		datas.add(obj);
		notifyDataSetChanged();
	}

	/**
	 * 添加数据
	 * 
	 * @param pos
	 * @param obj
	 */
	public void addItem(int pos, T obj) {
		if (datas == null) {
			datas = new ArrayList<T>();
		}
		// pos must lie between 0 and the current size inclusive, or ArrayList throws
		// IndexOutOfBoundsException.
		datas.add(pos, obj);
		notifyDataSetChanged();
	}

	/**
	 * 移除数据
	 * 
	 * @param obj
	 */
	public void removeItem(T obj) {
		datas.remove(obj);
		notifyDataSetChanged();
	}

	/**
	 * 清空
	 */
	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 是否加载更多有背景
	 * 
	 * @return
	 */
	protected boolean loadMoreHasBg() {
		// Subclasses return false to strip the footer's background.
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// The test uses getCount, so the last position becomes a footer only in states that added
		// one. In STATE_LESS_ONE_PAGE the last real item still goes to getRealView.
		if (position == getCount() - 1 && (getState() == STATE_LOAD_MORE || getState() == STATE_NO_MORE || state == STATE_EMPTY_ITEM || getState() == STATE_NETWORK_ERROR)) {
			// The footer is inflated anew on each call and convertView is not reused for it.
			v = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_list_cell_footer, null);
			if (!loadMoreHasBg()) {
				v.setBackgroundDrawable(null);
			}
			ProgressBar pb = (ProgressBar) v.findViewById(R.id.pb_loading);
			TextView tv = (TextView) v.findViewById(R.id.tv_loading);
			switch (getState()) {
			case STATE_LOAD_MORE:
				v.setVisibility(View.VISIBLE);
				pb.setVisibility(View.VISIBLE);
				tv.setVisibility(View.VISIBLE);
				break;
			case STATE_NO_MORE:
				v.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
				tv.setText("没有更多内容了");
				break;
			// The empty-item row stays in the count but is hidden, so it takes the last slot
			// without showing anything.
			case STATE_EMPTY_ITEM:
				pb.setVisibility(View.GONE);
				v.setVisibility(View.GONE);
				tv.setVisibility(View.GONE);
				break;
			case STATE_NETWORK_ERROR:
				v.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
				// The error text depends on connectivity at bind time, so the same state can show
				// either message.
				if (!NetUtil.isNetworkConnected())
					tv.setText("没有可用的网络");
				else
					tv.setText("对不起,出错了");
				break;
			default:
				pb.setVisibility(View.GONE);
				v.setVisibility(View.GONE);
				tv.setVisibility(View.GONE);
				break;
			}
			Debug.println("*******************loadmore******************************");
			return v;
		}
		v = getRealView(position, convertView, parent);
		return v;
	}

	/**
	 * 加载更多以外的界面的界面
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	protected abstract View getRealView(int position, View convertView, ViewGroup parent);
}
