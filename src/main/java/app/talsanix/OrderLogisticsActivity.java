/*
 * Shows the shipment tracking for one order: it reads the order id from the launching intent, asks
 * the API for the express detail, and fills the carrier name, tracking number and a list of
 * tracking entries. The activity and its adapter share one list, listData; the request callback
 * changes it in place, notifies the adapter, and then calls viewHandler, which shows either the
 * list or the "no data" placeholder depending on whether the list is empty. Pulling the list down
 * sends the same request again and replaces the entries. initView must run before initData and
 * setListener, because both use the views it looks up.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.OrderLogistics;
import app.talsanix.unit.AsyncImageLoader;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.OrderLogisticsAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class OrderLogisticsActivity extends BaseActivity
{
    TextView tv_company_name, tv_tracking_number;
    private View data_none;
    private PullToRefreshListView list_view;
    private Adapter adapter;
    /**
     * The adapter holds this exact list instance, so the code changes it in place with clear and
     * addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<OrderLogistics> listData = Collections.synchronizedList(new ArrayList<OrderLogistics>());
    /**
     * Stays "0" when the intent carries no "tid" extra or an empty one.
     */
    private String tid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, R.layout.activity_order_logistics, R.layout.title_left_item);
    }

    @Override
    public void initView()
    {
        ((TextView) findViewById(R.id.title_text)).setText("物流详情");
        ((TextView) findViewById(R.id.textNoneData)).setText("暂无物流信息");
        // Only the back button uses mCKListener, and it finishes the screen with the slide-out
        // animation.
        findViewById(R.id.btnback).setOnClickListener(mCKListener);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_tracking_number = (TextView) findViewById(R.id.tv_tracking_number);
        data_none = findViewById(R.id.data_none);
        list_view = (PullToRefreshListView) findViewById(R.id.list_view_logistics);
    }

    @Override
    public void initData()
    {
        Intent intent = getIntent();
        // The extra is checked with StringUtils.isEmpty before it is copied, so a missing or blank
        // value keeps the default id.
        if (!StringUtils.isEmpty(intent.getStringExtra("tid")))
        {
            tid = intent.getStringExtra("tid");
        }
        // The adapter is attached before any request is sent, so notifyDataSetChanged in the
        // callback reaches a list that is already bound.
        adapter = new Adapter(this, listData);
        list_view.setAdapter(adapter);
        // With no network, no request is made; viewHandler then runs on the still-empty list,
        // which shows the placeholder and hides the list.
        if (NetUtil.isNetworkConnected())
        {
            getData(true);
        }
        else
        {
            ToastUtil.showNotNetToast();
            viewHandler();
        }
    }

    @Override
    public void setListener()
    {
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // 更新下拉时间
                String label = DateUtils.formatDateTime(OrderLogisticsActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // true makes the response replace the current entries instead of being added after
                // them.
                getData(true);
            }
        });
    }

    private View.OnClickListener mCKListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            switch (arg0.getId())
            {
                case R.id.btnback:
                    OrderLogisticsActivity.this.finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    break;
            }
        }
    };
    
    /**
     * isDropDown picks how results are merged: true clears listData and then adds the new entries,
     * false only appends them. Every call in this activity passes true.
     */
    private void getData(final boolean isDropDown)
    {
        TalsaNixApi.getInstance(this).GetExpressDetail(tid, new HttpCallBack(OrderLogisticsActivity.this)
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                OrderLogisticsAnalysis analysis = new OrderLogisticsAnalysis(response);
                // When the analysis reports no success, the header texts, the list and the
                // empty-state views stay as they were, and only the refresh indicator is stopped.
                if (analysis.success())
                {
                    tv_company_name.setText(analysis.getExpressName());
                    tv_tracking_number.setText(analysis.getExpressNumber());
                    if (isDropDown)
                    {
                        listData.clear();
                        listData.addAll(analysis.getDatas());
                    }
                    else
                    {
                        listData.addAll(analysis.getDatas());
                    }
                    adapter.notifyDataSetChanged();
                    viewHandler();
                }
                // onRefreshComplete runs after both the success and the failure branch, so the
                // pull-to-refresh spinner is always stopped once the request ends.
                list_view.onRefreshComplete();
            }

            @Override
            public void onFailure(VolleyError error)
            {
                list_view.onRefreshComplete();
            }
        });

    }

    /**
     * An empty list shows data_none and removes the list from layout with GONE. A list with at
     * least one entry does the reverse.
     */
    private void viewHandler()
    {
        if (listData.size() == 0)
        {
            data_none.setVisibility(View.VISIBLE);
            list_view.setVisibility(View.GONE);
        }
        else
        {
            data_none.setVisibility(View.GONE);
            list_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        TalsaNixApi.getInstance(this).cancleAll(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back key event acts; a repeat count of 0 means that holding the key down
        // does not call finish again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return false;
    }

    public void onResume()
    {
        super.onResume();
        // The Umeng analytics onResume call here and the onPause call below form a pair that marks
        // when this screen is visible.
        MobclickAgent.onResume(this);
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Renders two kinds of row from the shared list: an entry whose getType is 0 becomes a
     * tracking event with an icon and a bubble, and any other type becomes a date header row.
     */
    class Adapter extends BaseAdapter
    {
        private List<OrderLogistics> logistice;
        private String lastDate;
        private LayoutInflater inflater;

        private AsyncImageLoader asyncImageLoader;

        public Adapter(Context context, List<OrderLogistics> list)
        {
            this.inflater = LayoutInflater.from(context);
            this.logistice = list;
            asyncImageLoader = new AsyncImageLoader();
        }

        @Override
        public int getCount()
        {
            return logistice.size();
        }

        @Override
        public OrderLogistics getItem(int position)
        {
            return logistice.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            OrderLogistics info = getItem(position);
            // A fresh row is inflated on every call and convertView is never reused; the Holder is
            // built only to group the views for this one call.
            if (info.getType() == 0)
            {
                convertView = inflater.inflate(R.layout.list_order_logistics, null);
                Holder holder = new Holder();
                holder.line1 = convertView.findViewById(R.id.line1);
                holder.iv_logistics_addr = (ImageView) convertView.findViewById(R.id.iv_logistics_addr);
                holder.iv_content_left = (ImageView) convertView.findViewById(R.id.iv_content_left);
                holder.tv_logistics_content = (TextView) convertView.findViewById(R.id.tv_logistics_content);
                convertView.setTag(holder);
                // Styling depends on the absolute row position and not on how many events come
                // before it. Position 0 gets a transparent line (color 0 is ARGB fully
                // transparent), the car icon and a grey bubble; position 2 gets addr2 and the red
                // bubble; every other position, for example 1 or 3, gets addr1 and grey.
                if (position == 0)
                {
                    holder.line1.setBackgroundColor(0);
                    holder.iv_logistics_addr.setBackgroundResource(R.drawable.logistics_car);
                    holder.iv_content_left.setBackgroundResource(R.drawable.logistics_content_left1);
                    holder.tv_logistics_content.setBackgroundResource(R.drawable.logistics_content_grey);
                }
                else if (position == 2)
                {
                    holder.iv_logistics_addr.setBackgroundResource(R.drawable.logistics_addr2);
                    holder.iv_content_left.setBackgroundResource(R.drawable.logistics_content_left2);
                    holder.tv_logistics_content.setBackgroundResource(R.drawable.logistics_content_red);
                }
                else
                {
                    holder.iv_logistics_addr.setBackgroundResource(R.drawable.logistics_addr1);
                    holder.iv_content_left.setBackgroundResource(R.drawable.logistics_content_left1);
                    holder.tv_logistics_content.setBackgroundResource(R.drawable.logistics_content_grey);
                }
                // The row text is three spaces, then the status time, two spaces, and the
                // description.
                holder.tv_logistics_content.setText("   " + info.getStatusTime() + "  " + info.getDesc());
            }
            else
            {
                convertView = inflater.inflate(R.layout.list_order_logistics_date, null);
                dateHolder holder = new dateHolder();
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                convertView.setTag(holder);
                // A date row shows only the entry's status time.
                holder.tv_date.setText(info.getStatusTime());
            }
            return convertView;
        }

        class Holder
        {
            View line1;
            ImageView iv_logistics_addr, iv_content_left;
            TextView tv_logistics_content;
        }

        class dateHolder
        {
            TextView tv_date;
        }
    }
}
