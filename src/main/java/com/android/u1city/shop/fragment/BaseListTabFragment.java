/*
 * Base tab fragment for a pull-to-refresh ListView that loads data in pages of PAGE_SIZE items and
 * shows a "no more" marker in a list footer. onCreateView inflates the footer before the parent
 * builds the layout, initView attaches the footer, and setListener hooks the refresh and last-item
 * events. Subclasses override getData to request a page and call executeOnLoadDataSuccess with the
 * result. The inherited state field is 1 during a refresh, 2 while a page is loading and 0 when
 * the next page may be requested.
 */
package com.android.u1city.shop.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import app.talsanix.R;

import com.android.u1city.shop.adapter.U1CityAdapter;
import com.android.yyc.util.Debug;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;

import java.util.List;

public class BaseListTabFragment extends BaseTabFragment implements
		PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {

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

	protected int totalCount;
	/**
	 * The layout may lack this view, so every use checks it for null.
	 */
	protected PullToRefreshListView lv_datas;
	protected View iv_nomore;

	private TabChangedListener mListener;

	public static final int PAGE_SIZE = 20;

	protected View mFooterView;

	public BaseListTabFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			int resource, boolean attachToRoot, boolean hasTitle) {
		// Inflated without a parent because initView adds it through addFooterView; it must exist
		// before initView runs.
		mFooterView = inflater.inflate(R.layout.v2_list_cell_footer, null);
		iv_nomore = mFooterView.findViewById(R.id.iv_nomore);
		return super.onCreateView(inflater, container, resource, attachToRoot,
				hasTitle);
	}

	@Override
	public void initView() {
		super.initView();
		lv_datas = (PullToRefreshListView) findViewById(R.id.lv_datas);
		if (lv_datas != null) {
			lv_datas.getRefreshableView().addFooterView(mFooterView);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Stamps the pull header with the current date and time, then restarts paging from page 1
		// before requesting data.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		state = 1;
		indexPage = 1;
		getData(true);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void setListener() {
		super.setListener();
		if (lv_datas != null) {
			lv_datas.setOnRefreshListener(this);
			lv_datas.setOnLastItemVisibleListener(this);
		}
	}

	/**
	 * <pre>
	 * 设置Fragment的参数，比如上一个Activity带过来的一些参数
	 * 可以通过IArguments类，获取值。
	 * </pre>
	 *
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
	 *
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
		Debug.println(">>>>>>>>>>>>>>>>>>>>>>>>>"+totalCount);
		// With a null adapter or null data nothing changes, neither the list, state, marker nor
		// the refresh indicator.
		if (adapter != null && data != null) {
			// A refresh (state 1 or isDrawDown) replaces the list contents; otherwise the new page
			// is appended.
			if (state == 1
					|| isDrawDown) {
				adapter.clear();
			}
			adapter.addData(data);
			// A page shorter than 20 items shows the no-more marker; only onLastItemVisible hides
			// it again, when it starts another page load.
			if (data != null && data.size() < PAGE_SIZE) {
				state = 2;
				iv_nomore.setVisibility(View.VISIBLE);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mFooterView!=null&&view==mFooterView) {

		}
	}

	@Override
	public void tabFragmentRefresh() {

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

	protected void executeOnLoadFinish() {
		// state returns to 0 before the refresh ends so that the next last-item event can page;
		// the viewHandler hook runs last.
		state = 0;
		if (lv_datas != null) {
			lv_datas.onRefreshComplete();
		}
		viewHandler();
	}

	// 加载更多
	@Override
	public void onLastItemVisible() {
		if (state == 0) {

			// Example: with indexPage 3 and totalCount 70, 60 < 70, so the marker is hidden and
			// page 4 loads; with totalCount 60 the marker shows and nothing loads.
			if (PAGE_SIZE * indexPage < totalCount) {
				if (iv_nomore.getVisibility() == View.VISIBLE) {
					iv_nomore.setVisibility(View.GONE);
				}
				Debug.println(".......................onLastItemVisible.................>"
						+ state);
				state = 2;
				indexPage++;
				getData(false);
			} else {
				if (iv_nomore.getVisibility() == View.GONE) {
					iv_nomore.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * This base version resets paging only on a refresh; for load-more, state stays as the caller
	 * set it (2 in onLastItemVisible).
	 */
	protected void getData(boolean isDrawDown) {
		if (isDrawDown) {
			state = 1;
			indexPage = 1;
		}
	}

	@Override
	public void lvGoToTop() {
		super.lvGoToTop();
		if (lv_datas != null) {
			// Scrolls the inner list to row 0 with no offset, after the parent's own go-to-top
			// step.
			lv_datas.getRefreshableView().setSelectionFromTop(0, 0);
		}

	}

}
