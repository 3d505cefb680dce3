/*
 * Runs a pull-to-refresh list screen that loads data page by page and switches between the list
 * and an empty-data view. initData and a pull down both go through getData(true), which starts
 * again at page 1. Scrolling to the last item asks for the next page while more items remain, or
 * else shows a no-more marker in the footer. The callbacks share state, indexPage and totalCount,
 * and executeOnLoadDataSuccess ends a load through executeOnLoadFinish, which resets state and
 * updates the empty-view toggle.
 */
package app.talsanix;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.u1city.shop.adapter.U1CityAdapter;
import com.android.u1city.shop.fragment.BaseListTabFragment;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;

import java.util.List;

public class U1CityListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener,
        AdapterView.OnItemClickListener {

    public static final int PAGE_SIZE = 20;
    protected static final int STATE_NONE = 0;
    protected static final int STATE_REFRESH = 1;
    protected static final int STATE_LOADMORE = 2;
    protected static final int STATE_LOADING = 3;
    protected U1CityAdapter<?> adapter;

    protected int indexPage = 1;

    protected int totalCount;

    protected int state = STATE_NONE;

    protected PullToRefreshListView lv_datas;
    private BaseListTabFragment.TabChangedListener mListener;

    /**
     * Footer marker that is shown once every page is loaded.
     */
    private View iv_nomore;
    private View mFooterView;
    /**
     * Layout shown in place of the list when the adapter holds no items.
     */
    protected View data_none;

    @Override
    protected void onCreate(Bundle savedInstanceState, int layoutview,
                            int layoutAction) {
        super.onCreate(savedInstanceState, layoutview, layoutAction);
    }

    @Override
    public void initView() {
        super.initView();
        data_none = findViewById(R.id.data_none_layout);
        // Inflated without a parent and added to the inner ListView as a footer, so it scrolls
        // below the last row.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.v2_list_cell_footer, null);
        // Looked up inside the footer rather than the activity, so onLastItemVisible can toggle
        // it.
        iv_nomore = mFooterView.findViewById(R.id.iv_nomore);
        lv_datas = (PullToRefreshListView) findViewById(R.id.list_view);
        if (lv_datas != null) {
            lv_datas.getRefreshableView().addFooterView(mFooterView);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        if (lv_datas != null) {
            lv_datas.setOnRefreshListener(this);
            lv_datas.setOnLastItemVisibleListener(this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        getData(true);
    }

    /**
     * 获取数据
     *
     * @param isDrawDown 是否是下拉刷新
     */
    protected void getData(boolean isDrawDown) {
        if (isDrawDown) {
            state = STATE_REFRESH;
            // A pull-down load resets paging here, so initData also starts on page 1.
            indexPage = 1;
        } else {
            state = STATE_LOADMORE;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Clicks on the footer row are ignored.
        if (mFooterView != null && view == mFooterView) {
            return;
        }
    }


    /**
     * 加载完成后执行
     */
    protected void executeOnLoadFinish() {
        //隐藏等待ProgressBar
        if (lv_datas != null) {
            lv_datas.onRefreshComplete();
        }
        state = STATE_NONE;
        // Keeps the empty view in step with the adapter after each finished load.
        viewHandler();
    }

    /**
     * 加载数据返回成功后，更新adapter
     *
     * @param data
     */
    protected void executeOnLoadDataSuccess(List<?> data, int totalCount, boolean isDrawDown) {
        this.totalCount = totalCount;
        // The refresh indicator and the state reset only happen inside this branch, after the
        // adapter is updated, so viewHandler sees the new item count.
        if (adapter != null && data != null) {

            // state is still STATE_REFRESH or STATE_LOADMORE at this point, so a refresh clears
            // old rows even when isDrawDown is false.
            if (state == STATE_REFRESH || isDrawDown) {
                adapter.clear();
            }
            adapter.addData(data);
            executeOnLoadFinish();
        }
    }

    @Override
    public void onLastItemVisible() {

        if (state == STATE_NONE) {
            // Example: indexPage 2 with totalCount 45 gives 40 < 45, so the marker is hidden and
            // page 3 is requested; with totalCount 40 the marker is shown instead.
            if (indexPage * PAGE_SIZE < totalCount) {
                if (iv_nomore.getVisibility() == View.VISIBLE) {
                    iv_nomore.setVisibility(View.GONE);
                }
                state = STATE_LOADMORE;
                indexPage++;
                getData(false);
            } else {
                if (iv_nomore.getVisibility() == View.GONE) {
                    iv_nomore.setVisibility(View.VISIBLE);
                }
                // Leaving state at STATE_LOADMORE makes later last-item callbacks do nothing until
                // executeOnLoadFinish returns it to STATE_NONE.
                state = STATE_LOADMORE;
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sets the header's last-updated label to the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        state = STATE_REFRESH;
        indexPage = 1;
        getData(true);
    }

    /**
     * Shows data_none or the list depending on adapter.getDataSize(); a null adapter counts as
     * empty.
     */
    protected void viewHandler() {

        if (adapter != null && adapter.getDataSize() > 0) {
            data_none.setVisibility(View.GONE);
            lv_datas.setVisibility(View.VISIBLE);
        } else {
            data_none.setVisibility(View.VISIBLE);
            lv_datas.setVisibility(View.GONE);
        }

    }

}
