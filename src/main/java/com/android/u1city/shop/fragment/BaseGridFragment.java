/*
 * Base tab fragment for a pull-to-refresh grid that loads server data in pages of PAGE_SIZE items.
 * Subclasses override getData to send the request and call executeOnLoadDataSuccess when the reply
 * arrives. initData starts with a refresh, and onLastItemVisible asks for the next page while
 * indexPage times PAGE_SIZE is below totalCount. The inherited state field links the two paths: 1
 * during a refresh, 2 while a page load is pending or paging has stopped, 0 when another page may
 * be requested.
 */
package com.android.u1city.shop.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import app.talsanix.R;

import com.android.u1city.shop.adapter.U1CityAdapter;
import com.android.u1city.shop.view.PullToRefreshGridView;
import com.android.yyc.util.Debug;
import com.android.yyc.view.PullToRefreshBase;

import java.util.List;

public class BaseGridFragment extends BaseTabFragment implements
		PullToRefreshBase.OnRefreshListener2<GridView>,
		PullToRefreshBase.OnLastItemVisibleListener, AdapterView.OnItemClickListener {

	public interface TabChangedListener {
		/**
		 *
		 * @param tabFragment
		 * @return true则执行BaseTabFragment里的方法，否则不执行
		 */
		public abstract boolean isCurrent(BaseTabFragment tabFragment);
	}

	protected U1CityAdapter<?> adapter;
	protected int indexPage = 1;

	/**
	 * Item total reported by the server; onLastItemVisible compares it with PAGE_SIZE * indexPage
	 * to decide whether to page further.
	 */
	protected int totalCount;
	protected PullToRefreshGridView gv_data;

	private TabChangedListener mListener;

	public static final int PAGE_SIZE = 20;

	public BaseGridFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			int resource, boolean attachToRoot, boolean hasTitle) {
		return super.onCreateView(inflater, container, resource, attachToRoot,
				hasTitle);
	}

	@Override
	public void initView() {
		super.initView();
		gv_data = (PullToRefreshGridView) findViewById(R.id.gv_data);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void setListener() {
		super.setListener();
		if (gv_data != null) {
			gv_data.setOnRefreshListener(this);
			gv_data.setOnLastItemVisibleListener(this);
		}
	}

	/**
	 * <pre>
	 * 设置Fragment的参数，比如上一个Activity带过来的一些参数
	 * 可以通过IArguments类，获取值。
	 * </pre>
	 * @param bundle
	 */
	@Override
	public void setIArguments(Bundle bundle) {

	}

	@Override
	public void initData() {
		super.initData();
		getData(true);
	}

	/**
	 *
	 * <pre>
	 * 父类不调用此方法，需要子类请求服务器成功之后调用。
	 * 刷新List适配器里面的数据，同时根据请求回来的条数，确定是否分页。
	 * </pre>
	 * @param data
	 *            加载的数据
	 * @param totalCount
	 *            此数据总共的条数
	 * @param isDrawDown
	 *            是否下拉刷新
	 */
	protected void executeOnLoadDataSuccess(List<?> data, int totalCount,
			boolean isDrawDown) {
		this.totalCount = totalCount;
		// With a null adapter or null data nothing changes, neither the grid, state nor the
		// refresh indicator.
		if (adapter != null && data != null) {
			// A refresh (state 1 or isDrawDown) replaces the grid contents; otherwise the new page
			// is appended.
			if (state == 1
					|| isDrawDown) {
				adapter.clear();
			}
			adapter.addData(data);
			if (data != null && data.size() < PAGE_SIZE) {
				state = 2;
			} else {
				state = 0;
			}
			executeOnLoadFinish();
		}
	}

	protected void viewHandler() {

	}

	public final void addTabChangeListener(TabChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void tabFragmentRefresh() {

	}

	/**
	 * Ends the pull animation and sets state to 0 so that the next last-item event can page, then
	 * calls the viewHandler hook for subclasses.
	 */
	protected void executeOnLoadFinish() {
		if (gv_data != null) {
			gv_data.onRefreshComplete();
		}
		state = 0;
		viewHandler();
	}

	// 加载更多
	@Override
	public void onLastItemVisible() {
		if (state == 0) {
			// Example: with indexPage 2 and totalCount 45, 40 < 45, so page 3 is requested; with
			// totalCount 40 paging stops and state becomes 2.
			if (PAGE_SIZE * indexPage < totalCount) {
				Debug.println(".......................onLastItemVisible.................>"
						+ state);
				state = 2;
				indexPage++;
				getData(false);
			} else {
				state = 2;
			}
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<GridView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The pull-down stamps the header with the current date and time, then restarts paging
		// from page 1.
		state = 1;
		indexPage = 1;
		getData(true);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<GridView> refreshView) {

	}

	/**
	 * This base version only updates paging state (a refresh resets indexPage to 1, load-more
	 * marks a request pending); subclasses override it to fetch data.
	 */
	protected void getData(boolean isDrawDown) {
		if (isDrawDown) {
			state = 1;
			indexPage = 1;
		} else {
			state = 2;
		}
	}

	@Override
	public void lvGoToTop() {
		super.lvGoToTop();
	}

	@Override
	public void onTabResume() {
	}

	@Override
	public void onTabPause() {

	}

	@Override
	public void onTabDestroy() {

	}

}
