/*
 * Runs a pull-to-refresh grid screen that loads data page by page. initData starts the first load
 * through getData(true). A pull down resets indexPage to 1 and reloads, and reaching the last item
 * asks for the next page while more items remain. The callbacks share state, indexPage and
 * totalCount: a next page only starts when state is STATE_NONE, and executeOnLoadFinish returns it
 * to STATE_NONE when results come in through executeOnLoadDataSuccess.
 */
package app.talsanix;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.u1city.shop.adapter.U1CityAdapter;
import com.android.u1city.shop.fragment.BaseListTabFragment;
import com.android.u1city.shop.view.PullToRefreshGridView;
import com.android.yyc.view.PullToRefreshBase;

import java.util.List;

public class U1CityGridActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<GridView>, PullToRefreshBase.OnLastItemVisibleListener,
        AdapterView.OnItemClickListener {

    /**
     * Items per page; indexPage times this estimates how many items are already loaded.
     */
    public static final int PAGE_SIZE = 20;
    protected static final int STATE_NONE = 0;
    protected static final int STATE_REFRESH = 1;
    protected static final int STATE_LOADMORE = 2;
    protected static final int STATE_LOADING = 3;
    protected U1CityAdapter<?> adapter;

    /**
     * One-based number of the last requested page.
     */
    protected int indexPage = 1;

    /**
     * Total item count from the last successful load, compared with indexPage * PAGE_SIZE to
     * decide whether more pages exist.
     */
    protected int totalCount;

    /**
     * Holds one of the STATE_ constants and keeps a load-more from starting while another load is
     * running.
     */
    protected int state = STATE_NONE;

    protected PullToRefreshGridView gv_data;
    private BaseListTabFragment.TabChangedListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState, int layoutview,
                            int layoutAction) {
        super.onCreate(savedInstanceState, layoutview, layoutAction);
    }

    @Override
    public void initView() {
        super.initView();
        // Stays null if the layout has no gv_data view, which is why later methods check it.
        gv_data = (PullToRefreshGridView) findViewById(R.id.gv_data);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Listeners are attached only when the grid exists, so a layout without it gets no refresh
        // or last-item callbacks.
        if (gv_data != null) {
            gv_data.setOnRefreshListener(this);
            gv_data.setOnLastItemVisibleListener(this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The first load is treated as a pull-down, so the adapter starts from an empty list.
        getData(true);
    }

    /**
     * 获取数据
     *
     * @param isDrawDown 是否是下拉刷新
     */
    protected void getData(boolean isDrawDown) {
        // In this class it only records which kind of load is running; no request is made here and
        // indexPage is left as it is.
        if (isDrawDown) {
            state = STATE_REFRESH;
        } else {
            state = STATE_LOADMORE;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }


    /**
     * 加载完成后执行
     */
    protected void executeOnLoadFinish() {
        //隐藏等待ProgressBar
        if (gv_data != null) {
            gv_data.onRefreshComplete();
        }
        // Going back to STATE_NONE is what lets onLastItemVisible start the next page.
        state = STATE_NONE;
    }

    /**
     * 加载数据返回成功后，更新adapter
     *
     * @param data
     */
    protected void executeOnLoadDataSuccess(List<?> data, int totalCount, boolean isDrawDown) {
        // This resets state to STATE_NONE first, so the state check below is never true here and
        // clearing depends on isDrawDown alone.
        executeOnLoadFinish();
        this.totalCount = totalCount;
        if (adapter != null && data != null) {
            if (state == STATE_REFRESH || isDrawDown) {
                adapter.clear();
            }
            adapter.addData(data);
        }
    }

    @Override
    public void onLastItemVisible() {
        // Loads the next page only when idle and short of the total. Example: indexPage 2 with
        // totalCount 45 gives 40 < 45, so page 3 is requested; with totalCount 40 paging stops.
        if (state == STATE_NONE && indexPage * PAGE_SIZE < totalCount) {
            state = STATE_LOADMORE;
            indexPage++;
            getData(false);
        }
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<GridView> refreshView) {
        // Formats the current time with an abbreviated date and time for the header's last-updated
        // label.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                label);
        state = STATE_REFRESH;
        // Paging starts again from page 1, so the next load-more asks for page 2.
        indexPage = 1;
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<GridView> refreshView) {

    }

}
