/*
 * Shows a paged list of frequently asked questions under a banner image, and opens a question's
 * detail page when its row is tapped. BaseActivity's init runs initView, then initData, then
 * setListener, so the list view exists before the adapter is bound and the listeners are attached.
 * GetCommonQuestionList fetches page pageIndex of pageSize entries. On a pull-down refresh it
 * replaces the shared listData; when the last item scrolls into view it appends instead. The
 * server's total decides whether another page exists, and viewHandler swaps between the list and
 * the empty-data layout depending on whether listData holds anything.
 */
package app.talsanix;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutQuestionsActivity extends BaseActivity {
    /**
     * Number of questions requested per page; together with total it decides when the last page
     * has been reached.
     */
    private static final int pageSize = 20;
    private PullToRefreshListView list_view;
    private SimpleAdapter adapter;
    /**
     * 1-based page to request next. It is reset to 1 on refresh, advanced on load-more, and
     * stepped back when a load-more request fails.
     */
    private int pageIndex = 1;
    /**
     * Total entries reported by the server. It stays 0 until the first successful response, which
     * blocks load-more until then.
     */
    private int total = 0;
    private TextView textNoneData;
    private View data_none;
    /**
     * This same list instance is handed to the SimpleAdapter, so it must only be changed in place
     * with clear and addAll, never reassigned, or the adapter would keep showing the old list.
     */
    private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_list, R.layout.title_left_item);
    }

    @Override
    public void initView() {

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("常见问题");
        findViewById(R.id.btnback).setOnClickListener(mCKListener);
        data_none = findViewById(R.id.data_none_layout);
        TextView textNoneData = (TextView) findViewById(R.id.textNoneData);
        textNoneData.setText("暂无数据");
        list_view = (PullToRefreshListView) findViewById(R.id.list_view);

        // 添加头布局
        addHeaderView();
    }

    /**
     * 添加HeaderView
     */
    private void addHeaderView() {
        ImageView imgview = new ImageView(this);
        imgview.setBackgroundResource(R.drawable.faq_banner);
        // As a list header, the banner takes position 0 and shifts every question's position by
        // one.
        list_view.getRefreshableView().addHeaderView(imgview);
    }

    @Override
    public void initData() {
        // Maps each row map's "id" and "title" keys onto the two text views of the row layout, so
        // the id is displayed as well as the title.
        adapter = new SimpleAdapter(this, listData,
                R.layout.list_questions, new String[]{"id", "title"},
                new int[]{R.id.txtquestionsId, R.id.txtTitle});
        list_view.setAdapter(adapter);
        // Without a network the request is skipped; because listData is still empty, viewHandler
        // then shows the empty-data layout.
        if (NetUtil.isNetworkConnected()) {
            GetCommonQuestionList(true);
        } else {
            ToastUtil.showNotNetToast();
            viewHandler();
        }
    }

    @Override
    public void setListener() {
        list_view.setOnItemClickListener(mICKListener);
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(AboutQuestionsActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull-down always restarts from the first page, and passing true makes the
                // success handler replace the list rather than append to it.
                pageIndex = 1;
                GetCommonQuestionList(true);
            }
        });

        list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads another page only while the pages loaded so far cover fewer than total
                // entries. With total 45: at page 1, 20 < 45 loads page 2; at page 2, 40 < 45
                // loads page 3; at page 3, 60 stops. A total of 0 means nothing has loaded yet.
                if (total > 0 && pageIndex * pageSize < total) {
                    pageIndex++;
                    GetCommonQuestionList(false);
                }
            }
        });
    }

    private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position counts the header row; getItemAtPosition resolves it through the list's
            // header-aware adapter and returns the row's map for data rows.
            HashMap<String, Object> item = (HashMap<String, Object>) parent
                    .getItemAtPosition(position);
            // the banner header carries no data
            if (item == null) {
                return;
            }
            String faqId = (String) item.get("id");
            Intent intent = new Intent();
            intent.setClass(AboutQuestionsActivity.this, H5DetailActivity.class);
            // The faqId string that was stored under "id" when the page was parsed is passed on,
            // together with a fixed type value of "4".
            intent.putExtra("type", "4");
            intent.putExtra("id", faqId);
            startActivity(intent);
            overridePendingTransition(
                    R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    };

    private View.OnClickListener mCKListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btnback:
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    break;

                default:

                    break;
            }

        }

    };

    /**
     * flag true means a refresh that replaces listData; false means a load-more that appends to
     * it. The request uses the current pageIndex, so callers must set pageIndex before calling.
     */
    public void GetCommonQuestionList(final boolean flag) {
        TalsaNixApi.getInstance(AboutQuestionsActivity.this).GetCommonQuestionList(pageIndex, pageSize,
                new HttpCallBack(AboutQuestionsActivity.this) {

                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseAnalysis result = new BaseAnalysis(response);
                        if (result.success()) {
                            // Rows are collected in a local list first, so a JSONException on any
                            // entry leaves the displayed list untouched.
                            List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
                            try {
                                JSONObject jObject = new JSONObject(response.getString("Result"));
                                JSONArray faqArray = jObject.getJSONArray("list");
                                // total is read after the list array, so a response without "list"
                                // throws before total changes.
                                total = jObject.getInt("total");
                                int len = faqArray.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject faqObject = faqArray.getJSONObject(i);
                                    Map<String, Object> item = new HashMap<String, Object>();
                                    item.put("id", faqObject.getString("faqId"));
                                    item.put("title", faqObject.getString("title"));
                                    listData.add(item);
                                }
                                if (flag) {
                                    AboutQuestionsActivity.this.listData.clear();
                                }
                                AboutQuestionsActivity.this.listData.addAll(listData);
                                adapter.notifyDataSetChanged();
                                viewHandler();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The refresh indicator is stopped whether or not parsing succeeded, while
                        // viewHandler only runs after a successful parse.
                        list_view.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // A failed load-more gives back the page it claimed, so the next scroll to
                        // the bottom requests that same page again. A failed refresh leaves
                        // pageIndex at 1.
                        if (!flag && pageIndex > 1) {
                            pageIndex--;
                        }
                        list_view.onRefreshComplete();
                    }
                });
    }

    private void viewHandler() {
        // Depends only on the size of listData, so it must run after the list has been updated.
        if (listData.size() == 0) {
            data_none.setVisibility(View.VISIBLE);
            list_view.setVisibility(View.GONE);
        } else {
            data_none.setVisibility(View.GONE);
            list_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) finishes the screen with the right-slide
        // transition. false is returned for every key, so the event is not reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
            overridePendingTransition(
                    R.anim.push_right_in,
                    R.anim.push_right_out);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(AboutQuestionsActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(AboutQuestionsActivity.this);
    }

}
