/*
 * Lists articles page by page, filtered by a tab type and by optional localItemId and businessId
 * extras, and opens an article's detail page when a row is tapped. initView wires the views and
 * click handling. initData reads the intent extras, binds ArticleAdapter to the shared datas list
 * and loads page 1. setListener adds pull-down refresh and load-more when the last item is
 * reached. getData sends either the logged-in user's id or a device UUID for visitors, then
 * replaces or appends to datas and lets viewHandler choose between the list and the empty layout.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.model.FragmentTabItem;
import app.talsanix.unit.ArticleAdapter;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.BaiKeAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.SystemUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class BaikeActivity extends BaseActivity {

    public static final String BAIKE_TYPE = "type";
    public static final int PAGE_SIZE = 20;
    /**
     * Shared with ArticleAdapter, which renders it. It is changed in place so the adapter sees
     * every update, and it is wrapped as a synchronized list.
     */
    List<ArticleInfo> datas = Collections
            .synchronizedList(new ArrayList<ArticleInfo>());

    private PullToRefreshListView lv_datas;

    private ArticleAdapter adapter;

    /**
     * 1-based page index sent with each request. PAGE_SIZE is not sent; it is used only locally to
     * judge whether the last page has been reached.
     */
    private int indexPage = 1;

    /**
     * Keyword sent with every request. Within this class only clearData changes it, and only back
     * to empty.
     */
    private String content = "";

    /**
     * Article total from the last successful response. It is 0 before any response, which makes
     * load-more stop at once.
     */
    private int totalCount;

    /**
     * Set by initBottomView once the last page is known; nothing in this class clears it.
     */
    private boolean isAddFootView;
    private View data_none;

    private int currentView;

    private int type;

    /**
     * These "0" defaults are kept unless the intent carries a non-empty value.
     */
    private String localItemId = "0";
    private String businessId = "0";



    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_baike,
                R.layout.title_item);
    }

    @Override
    public void initView() {

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("今日分享");
        ImageButton btntype = (ImageButton) findViewById(R.id.btntype);
        btntype.setOnClickListener(mCKListener);

        TextView textView = (TextView) findViewById(R.id.textNoneData);
        textView.setText("无商品百科");

        lv_datas = (PullToRefreshListView) findViewById(R.id.lv_datas);

        data_none = findViewById(R.id.data_none);

        lv_datas.setOnItemClickListener(mICKListener);

        findViewById(R.id.btnback).setOnClickListener(mCKListener);
        // Tapping the empty-data layout retries the first page.
        data_none.setOnClickListener(mCKListener);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (!StringUtils.isEmpty(intent.getStringExtra("localItemId"))) {
            localItemId = intent.getStringExtra("localItemId");
        }

        if(!StringUtils.isEmpty(intent.getStringExtra("businessId"))){
            businessId = intent.getStringExtra("businessId");
        }

        // TYPE is BaseActivity's "type" key. Without a FragmentTabItem, type stays 0 and the title
        // set in initView remains.
        FragmentTabItem item = (FragmentTabItem) intent.getSerializableExtra(TYPE);
        if (item != null) {
            type = item.getType();
            TextView title = (TextView) findViewById(R.id.title_text);
            title.setText(item.getName());
        }
        adapter = new ArticleAdapter(BaikeActivity.this, datas, lv_datas);
        lv_datas.setAdapter(adapter);
        // The first load does not check connectivity. If it fails, viewHandler shows the empty
        // layout, whose tap handler retries.
        getData(true, content);

    }

    @Override
    public void setListener() {
        lv_datas.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(BaikeActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A refresh restarts at page 1 and passes true, so the success handler replaces
                // datas.
                indexPage = 1;

                getData(true, content);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }

        });
        lv_datas.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

                // Requests the next page while the pages loaded cover fewer than totalCount. With
                // 45 articles, pages 2 and 3 follow, and at page 3 (60) the end is marked instead.
                // With totalCount 0, 20 < 0 fails, so the end is marked straight away.
                if (indexPage * PAGE_SIZE < totalCount) {
                    indexPage++;
                    getData(false, content);
                } else {// 加载更多已经到底了
                    initBottomView();
                }

            }
        });

    }

    /**
     * 标记已到底部
     */
    private void initBottomView() {
        isAddFootView = true;

    }

    /**
     * 请求网络数据显示列表
     *
     * @param isDrawDown 是否是下拉刷新
     * @param keyWord    关键字
     */
    private void getData(final boolean isDrawDown, String keyWord) {
        // A logged-in user sends their id with a null visitorId. Anyone else sends userId 0 with a
        // device UUID; since loginState requires a non-zero user id, the two cases never overlap.
        int userId = 0;
        String visitorId = null;

        if (loginState()) {
            userId = Constants.cust.getUserId();
        } else {
            visitorId = SystemUtil.getUUID(BaikeActivity.this);
        }

        // Always sent empty from this screen.
        String exceptStr = "";
        TalsaNixApi.getInstance(BaikeActivity.this).getNewArticleList(
                userId, type, indexPage, businessId, localItemId, keyWord, visitorId, exceptStr,
                new HttpCallBack(BaikeActivity.this) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaiKeAnalysis analysis = new BaiKeAnalysis(response, 0);
                        if (analysis.success()) {
                            // The end is marked when this page reaches past the total. With 35
                            // articles, page 2 covers up to 40, and 35 < 40 sets the flag. An
                            // exact multiple such as 40 is not marked here; onLastItemVisible
                            // marks it on the next scroll.
                            totalCount = analysis.getTotalCount();
                            // 已是最后一页
                            if (totalCount < indexPage * PAGE_SIZE) {
                                initBottomView();
                            }

                            // A refresh swaps in the new page wholesale, while a load-more appends
                            // only when the page returned rows.
                            if (isDrawDown) {
                                datas.clear();
                                datas.addAll(analysis.getDatas());

                            } else {
                                if (analysis.getDatas().size() > 0) {
                                    datas.addAll(analysis.getDatas());
                                }
                            }

                            adapter.notifyDataSetChanged();

                        }

                        // Runs even when the response reports no success. In that case datas keeps
                        // its old contents, and the indicator is stopped and the empty state
                        // re-evaluated against them.
                        lv_datas.onRefreshComplete();
                        viewHandler();
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // A failed load-more steps indexPage back so the same page is asked for on
                        // the next scroll; a failed refresh stays on page 1.
                        if (!isDrawDown) {
                            indexPage--;
                        }
                        lv_datas.onRefreshComplete();
                        viewHandler();
                    }
                });
    }


    /**
     * 清空加载商品数据
     */
    public void clearData() {
        // Resets only the page and the keyword. datas and the list stay as they are until getData
        // is called again.
        indexPage = 1;
        content = "";
    }

    private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The list position is offset by one against datas, so position 1 maps to
            // datas.get(0).
            ArticleInfo article = datas.get(position - 1);

            if (article != null) {
                // The numeric article id is turned into a string for the "baikeid" extra.
                String baikeid = article.getArticleId() + "";
                Intent intent = new Intent(BaikeActivity.this, BaikeDetailAppActivity.class);
                intent.putExtra("baikeid", baikeid);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        }
    };

    private View.OnClickListener mCKListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tvAboutTitleName:
                    Intent intent = new Intent();
                    intent.setClass(BaikeActivity.this, H5DetailActivity.class);
                    intent.putExtra("type", "5");
                    intent.putExtra("id", "0");
                    // Uses BaseActivity.startActivity with false, so this screen stays open and
                    // the left-slide transition plays.
                    startActivity(intent, false);
                    break;
                case R.id.data_none:
                    indexPage = 1;
                    getData(true, content);
                    break;
                case R.id.btnback:
                    finishAnimation();
                    break;

                default:

                    break;
            }

        }

    };

    private void viewHandler() {
        // The list is shown whenever datas holds at least one article. Otherwise the empty layout
        // replaces it, which also hides the pull-down control.
        if (datas != null && datas.size() > 0) {
            data_none.setVisibility(View.GONE);
            lv_datas.setVisibility(View.VISIBLE);
        } else {
            data_none.setVisibility(View.VISIBLE);
            lv_datas.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates to BaseActivity, which finishes with the right-slide transition on the first
        // back press.
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        TalsaNixApi.getInstance(BaikeActivity.this).cancleAll(BaikeActivity.this);
    }

}
