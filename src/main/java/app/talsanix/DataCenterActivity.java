/*
 * Shows per-brand browse statistics (visits, order count and trade amount) for the current user
 * and shop in a pull-to-refresh list whose adapter reads a shared list directly. getDatas requests
 * the statistics with the user and shop ids and replaces or extends that list, and it is called in
 * two places: once from initData and again on each pull-down. Pull-up and last-item events do
 * nothing. Both the back button and the hardware back key set result 3 and finish with a slide-out
 * animation.
 */
package app.talsanix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.ShopStatistic;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.DataCenterShopAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class DataCenterActivity extends BaseActivity {

    public static final int PAGE_SIZE = 20;// 当前每页显示条数

    /**
     * List view that uses mRFListener2 for pull-down and mLIVListener for reaching the end.
     */
    private PullToRefreshListView lv_datas;

    /**
     * Shared by reference with the adapter, so changes must be followed by notifyDataSetChanged
     * for the rows to update.
     */
    private List<ShopStatistic> datas = Collections.synchronizedList(new ArrayList<ShopStatistic>());
    private Adapter adapter;

    private int allGoodsTotalCount;// 全部商品数量返回值
    /**
     * Set back to 1 on each pull-down; no other line here changes it.
     */
    private int shopPage = 1;// 数据页数
    private View data_none_layout;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_data_center_shop, R.layout.title_selling_goods);
    }

    @Override
    public void initView() {
        lv_datas = (PullToRefreshListView) findViewById(R.id.lv_datas);
        ((TextView) findViewById(R.id.tv_title)).setText("品牌浏览统计");
        // Hides this view in the shared title layout on this screen.
        findViewById(R.id.llyt_cmdOnline).setVisibility(View.GONE);

        data_none_layout = findViewById(R.id.data_none_layout);
        // mCKListener only handles btn_back, so clicks from this image reach no case and do
        // nothing.
        findViewById(R.id.image_nogoods).setOnClickListener(mCKListener);
    }

    /**
     * Empties the list the adapter reads, then calls viewHandler, which has no body here.
     */
    public void clearAllData() {
        datas.clear();
        viewHandler();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 6 reads the productId extra with a default of 0.
        if (resultCode == 6) {
            data.getIntExtra("productId", 0);
        }
    }

    @Override
    public void initData() {
        adapter = new Adapter(this, datas);
        lv_datas.setAdapter(adapter);
        // The first load replaces the list; the type argument is never passed on to the request.
        getDatas(true, 0);
    }

    /**
     * isDropDown true clears the list before adding the response items; false appends them after
     * the existing ones.
     */
    private void getDatas(final boolean isDropDown, int type) {

        // The request carries only the current customer's user id and shop id, with no page
        // number.
        TalsaNixApi.getInstance(this).getDataCenterShopAnalysis(Constants.cust.getUserId(),
                Constants.cust.getShopId(), new HttpCallBack(this) {

                    @Override
                    public void onSuccess(JSONObject t) {
                        DataCenterShopAnalysis analysis = new DataCenterShopAnalysis(t);
                        // On a failed analysis the list is left unchanged, but the indicator is
                        // still stopped below.
                        if (analysis.success()) {
                            if (isDropDown) {
                                datas.clear();
                                datas.addAll(analysis.getDatas());
                            } else {
                                datas.addAll(analysis.getDatas());
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Runs on success and failure alike so the pull-to-refresh indicator
                        // always stops.
                        lv_datas.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        lv_datas.onRefreshComplete();
                    }
                });

    }

    @Override
    public void setListener() {
        lv_datas.setOnRefreshListener(mRFListener2);
        lv_datas.setOnLastItemVisibleListener(mLIVListener);
        findViewById(R.id.btn_back).setOnClickListener(mCKListener);
    }

    /**
     * Two-way refresh listener: pull-down stamps the time, resets shopPage and reloads; pull-up
     * does nothing.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> mRFListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(DataCenterActivity.this, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            shopPage = 1;
            getDatas(true, 0);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The switch has only a default branch, so every pull-up returns at once without a
            // request.
            switch (refreshView.getId()) {
                default:
                    return;
            }
        }

    };

    private PullToRefreshBase.OnLastItemVisibleListener mLIVListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
        }
    };

    private void viewHandler() {
    }

    /**
     * Only btn_back has a case; any other view id falls through with no effect.
     */
    private OnClickListener mCKListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    // Result 3 is sent with no intent data.
                    setResult(3);
                    finish();
                    DataCenterActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    break;
            }
        }
    };

    class Adapter extends BaseAdapter {

        private List<ShopStatistic> shopStatistics;
        private LayoutInflater inflater;

        public Adapter(Context context, List<ShopStatistic> shopStatistics) {
            this.shopStatistics = shopStatistics;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return shopStatistics.size();
        }

        @Override
        public ShopStatistic getItem(int position) {
            return shopStatistics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The item is read before any view is reused, so each row shows the data for its
            // current position.
            ShopStatistic shopStatistic = shopStatistics.get(position);
            Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_data_center_shop, null);
                holder = new Holder();
                holder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
                holder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
                holder.tv_visit_count = (TextView) convertView.findViewById(R.id.tv_visit_count);
                holder.tv_order_count = (TextView) convertView.findViewById(R.id.tv_order_count);
                holder.tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_shop.setText(shopStatistic.getTmallShopName());
            // The numbers become text by concatenating them with an empty string, e.g. a visit
            // volume of 12 shows as "12".
            holder.tv_visit_count.setText(shopStatistic.getVisitVolume() + "");
            holder.tv_order_count.setText(shopStatistic.getTurnOver() + "");
            holder.tv_order_money.setText(shopStatistic.getTradePrice() + "");
            // The logo URL goes to ImageManager unchanged, with no size suffix added.
            ImageManager.getInstance().show(holder.iv_shop, shopStatistic.getLogoUrl());
            return convertView;
        }

        class Holder {
            ImageView iv_shop;
            TextView tv_shop;
            TextView tv_visit_count;
            TextView tv_order_count;
            TextView tv_order_money;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike ConsultRecordActivity, held-key repeats are not filtered out, so every back
        // key-down finishes the screen; false is returned either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(3);
            finish();
            DataCenterActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return false;
    }

    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng tracks the time spent on this screen.
        MobclickAgent.onResume(DataCenterActivity.this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(DataCenterActivity.this);
    }
}
