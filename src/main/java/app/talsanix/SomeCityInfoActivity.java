/*
 * Shows a paged list of local shopping articles for the user's current city in a pull-to-zoom list
 * with a header image. From the list the user can open an article or share a fixed info page.
 * initData wires the adapter to the shared datas list, sets refresh and load-more listeners,
 * chooses the city and fetches page 1. getData either replaces or appends the results, updates
 * totalCount and the footer, then switches between the list and the empty view. A successful login
 * reported back with result code 7 reloads from page 1.
 */
package app.talsanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.model.U1CityShareData;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.adapter.SomeCityInfoAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BaiKeAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.TBaoAuthUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToZoomListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特色厦门资讯
 *
 */
public class SomeCityInfoActivity extends U1CityShareActivity implements
        View.OnClickListener {

    /*******************
     * view层
     **************/
    private ImageView img_back_tcinfo;// 返回
    private ImageView img_share_tcinfo;// 分享

    private PullToZoomListView lv_datas_tcinfo;// 数据
    private View data_none;// 没有数据提示
    private SomeCityInfoAdapter adapter;
    /**
     * Set once the no-more footer is added, so initBottomView never adds a second footer.
     */
    private boolean isAddFootView;
    /***************
     * 数据模型+网络参数
     ***********/
    List<ArticleInfo> datas = Collections.synchronizedList(new ArrayList<ArticleInfo>());
    private static final int SOMECITYREQUEST = 0X01;
    public final static int PAGE_SIZE = 20;

    private String CurrentCity;
    /**
     * One-based number of the last page requested. The load-more listener advances it, and a
     * failed load-more rolls it back.
     */
    private int indexPage = 1;

    private U1CityShareData shareData = new U1CityShareData(); //分享信息
    /**
     * Total article count from the last successful response, used to decide whether more pages
     * exist.
     */
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_some_city_info,
                0);
    }

    @Override
    public void initView() {
        super.initView();
        lv_datas_tcinfo = (PullToZoomListView) findViewById(R.id.lv_datas_tcinfo);
        data_none = findViewById(R.id.data_none);
        img_back_tcinfo = (ImageView) findViewById(R.id.img_back_tcinfo);
        img_share_tcinfo = (ImageView) findViewById(R.id.img_share_tcinfo);
        img_back_tcinfo.setOnClickListener(this);
        img_share_tcinfo.setOnClickListener(this);
        
        lv_datas_tcinfo.setOnItemClickListener(mICKListener);
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new SomeCityInfoAdapter(this, datas,
                lv_datas_tcinfo);
        lv_datas_tcinfo.addTitle("特色厦门：汇聚有FUN的本地购物资讯");
        lv_datas_tcinfo.setAdapter(adapter);
        lv_datas_tcinfo.getHeaderView().setImageResource(R.drawable.ic_default_baike);
        lv_datas_tcinfo.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        lv_datas_tcinfo.setPullRefreshListener(new PullToZoomListView.PullRefreshListener() {
            @Override
            public void reFresh() {
                indexPage = 1;
                getData(true);
            }
        });

        lv_datas_tcinfo.setLoadMoreListener(new PullToZoomListView.LoadMoreListener() {
            @Override
            public void loadMore() {

                // Example with totalCount 45: page 1 gives 20 < 45, so page 2 loads. Page 2 gives
                // 40 < 45, so page 3 loads. Then 60 is not below 45, so only the footer is shown.
                if (indexPage * PAGE_SIZE < totalCount) {
                    indexPage++;
                    getData(false);
                } else {
                    initBottomView();
                }
            }
        });

        CurrentCity = PreferencesUtils.getCurrentCity();
        Debug.e("SomeCityInfoActivity:" + CurrentCity);
        Debug.e("SomeCityInfoActivity:" + StringUtils.isEquals(CurrentCity, "000000"));
        // When the stored city equals the literal 000000, a fixed city name is used for the
        // request instead.
        if (StringUtils.isEquals(CurrentCity, "000000")) {
            CurrentCity = "厦门市";
        }
        getData(true);
    }

    private void getData(final boolean isDrawDown) {
        TalsaNixApi.getInstance(this).getSameCityArticleList(CurrentCity,
                indexPage, "" + PAGE_SIZE, new HttpCallBack(this) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // 获得标题图片
                        try {
                            // Header image failures are caught separately, so the list is still
                            // parsed when Result or picUrl is missing.
                            JSONObject data = new JSONObject(
                                    response.getString("Result"));
                            String picUrl = data.getString("picUrl");
                            Debug.e("getSameCityArticleList" + picUrl.toString());
                            ImageManager.getInstance().show(lv_datas_tcinfo.getHeaderView(), picUrl);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        BaiKeAnalysis analysis = new BaiKeAnalysis(
                                response, 0);

                        if (analysis.success()) {
                            totalCount = analysis.getTotalCount();
                            // The footer appears as soon as this page was the last one. For
                            // example, a total of 45 on page 3 gives 45 < 60. A total of exactly
                            // 40 on page 2 gives no footer until the next load-more attempt.
                            if (totalCount < indexPage * PAGE_SIZE) {
                                initBottomView();
                            }
                            // Refresh replaces the list, and load-more appends. An empty page
                            // appends nothing.
                            if (isDrawDown) {
                                datas.clear();
                                datas.addAll(analysis.getDatas());

                            } else {

                                if (analysis.getDatas().size() > 0)
                                    datas.addAll(analysis.getDatas());
                            }

                            adapter.notifyDataSetChanged();
                        }

                        // Runs even when the analysis reports failure, so the empty view reflects
                        // whatever the list now holds.
                        viewHandler();
                    }

                    @Override
                    public void onFailure(VolleyError arg0) {
                        Debug.e(arg0.toString());
                        // Undoes the page increment made by loadMore, so the same page is
                        // requested again next time. A refresh keeps page 1.
                        if (!isDrawDown && indexPage > 1) {
                            indexPage--;
                        }
                    }
                });
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_tcinfo:
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;

            case R.id.img_share_tcinfo:
                // Sharing requires login because the target URL embeds the customer's user id as
                // agentId. Otherwise the login prompt is shown.
                if (loginState()) {
                    String title = "特色厦门——汇聚有FUN的本地购物资讯";// 标题
                    shareData.setTitle(title);
                    shareData.setTargeturl("http://www.shop.example/localInfo?platFormNo=UEJXHE" + "&agentId="
                            + Constants.cust.getUserId());
                    shareData.setSummary("玩转厦门购物，及时发现来自厦门各大实体门店的购物资讯！");
                    shareData.setImageurl("http://www.shop.example/resources/images/shopLogo.png");
                    handleShare(shareData, true);
                } else {
                    showLoginDialog(v);
                }
                break;
            default:
                break;
        }
    }
    
    private void viewHandler() {
        // With items the list is shown and the empty hint hidden. With none it is the reverse.
        if (datas != null && datas.size() > 0) {
            data_none.setVisibility(View.GONE);
            lv_datas_tcinfo.setVisibility(View.VISIBLE);
        } else {
            data_none.setVisibility(View.VISIBLE);
            lv_datas_tcinfo.setVisibility(View.GONE);
        }
    }

    private void initBottomView() {
        if (!isAddFootView) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.list_shop_bottom, null);
            TextView textCata = (TextView) view
                    .findViewById(R.id.tvAboutTitleName);
            TextView textView = (TextView) view.findViewById(R.id.textView1);
            textView.setText("亲，没有更多的资讯了");
            lv_datas_tcinfo.addFooterView(view);
        }
        isAddFootView = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the API singleton to cancel requests associated with this activity when it is
        // destroyed.
        TalsaNixApi.getInstance(this).cancleAll(this);
    }

    private void showLoginDialog(View v) {
        // Records an analytics event before starting the authorization page.
        MobclickAgent.onEvent(this, "loginInHint");
        TBaoAuthUtil.tBaoAuth2H5(this, null, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.println("...............onActivityResult..................>"
                + requestCode + ";;;" + resultCode);
        // Only result code 7 with a login_state extra is handled. True reloads from page 1, false
        // shows a failure toast, and a null intent is ignored.
        if (resultCode == 7) {
            if (data != null) {
                boolean loginState = data.getBooleanExtra("login_state", false);
                if (loginState) {
                    indexPage = 1;
                    getData(true);
                } else {
                    ToastUtil.showToast("登入失败");
                }
            }
        }

    }

    private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // 列表带有头部，位置需减一
            if (position > adapter.getCount() || position - 1 < 0) {
                return;
            }

            ArticleInfo indexInfo = adapter.getItem(position - 1);

            if (indexInfo != null) {
                Intent intent = new Intent(SomeCityInfoActivity.this, BaikeNewDetailAppActivity.class);
                intent.putExtra("catalog", indexInfo);
                SomeCityInfoActivity.this.startActivity(intent, false);
            }
        }
    };

}
