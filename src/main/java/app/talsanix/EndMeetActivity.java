/*
 * Shows a paged grid of same-city discounted items, with a header and footer built from the first
 * group of the latest full refresh. initView must run before setListener, because setListener uses
 * the views and header and footer layouts that initView looks up. initData picks the city and
 * calls getData(true). Each response either replaces or extends the shared item list, then
 * viewHandler refreshes the grid. pageIndex and total are shared by the pull-down, pull-up and
 * login-result paths: pull-down and login reset pageIndex to 1, and pull-up advances it only while
 * more items remain.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.talsanix.model.BaiKeDetail;
import app.talsanix.model.EndMeetGroup;
import app.talsanix.model.EndMeetItem;
import app.talsanix.model.U1CityShareData;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.adapter.EndMeetGidAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.EndMeetAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.TBaoAuthUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.GridViewWith;
import com.android.yyc.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own listener for pull-down refresh, pull-up paging and clicks on the back and share
 * buttons.
 */
@SuppressLint("SimpleDateFormat")
public class EndMeetActivity extends U1CityShareActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

    private static final String TAG = "EndMeetActivity";
    /**
     * Items per request; with pageIndex 2 and total 45, 2*20=40<45, so pull-up asks for page 3.
     */
    private static final int pageSize = 20;
    private static final int SOMECITYREQUEST = 1;

    private TextView tv_back;
    private TextView tv_title;
    private ImageView iv_share;
    private ProgressBar pb_loading;

    private PullToRefreshView mPullToRefreshView;
    /**
     * One-based page number sent with each request.
     */
    private int pageIndex = 1;
    /**
     * Total item count reported by the server, overwritten by every successful response.
     */
    private int total = 0;
    private View data_layout;
    private View headView, footerView;
    private GridViewWith gv;
    /**
     * Replaced only on a full refresh; its first element feeds the header, footer and share data,
     * and its size decides whether the empty layout shows.
     */
    private List<EndMeetGroup> mEndMeetGroups = new ArrayList<EndMeetGroup>();
    /**
     * Given to the adapter in setListener; cleared on a full refresh and appended to on paging.
     */
    private List<EndMeetItem> mEndMeetItems = new ArrayList<EndMeetItem>();
    private EndMeetGidAdapter adapter;
    /**
     * Filled by updateHeadAndFooter and read by setShare.
     */
    private U1CityShareData shareData = new U1CityShareData();;
    private String currentCity;

    private ImageView head_iv_headPic;
    private TextView head_tv_saleNum;
    private TextView head_tv_time;
    private ImageView foot_iv_footerPic;
    private TextView foot_tv_hasNext;

    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives both the content layout and the title bar layout.
        super.onCreate(savedInstanceState, R.layout.activity_endmeet, R.layout.title_baike_details);
    }

    public void initView() {
        super.initView();
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        data_layout = findViewById(R.id.data_layout);

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

        // INVISIBLE rather than GONE, so the collect button still takes up its space in the title
        // bar.
        findViewById(R.id.btn_collect).setVisibility(View.INVISIBLE);

        // Header and footer are inflated without a parent because they are attached to the grid in
        // setListener.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        headView = inflater.inflate(R.layout.endmeet_haed, null);
        head_iv_headPic = (ImageView) headView.findViewById(R.id.iv_headPic);
        head_tv_saleNum = (TextView) headView.findViewById(R.id.tv_saleNum);
        head_tv_time = (TextView) headView.findViewById(R.id.tv_time);

        footerView = inflater.inflate(R.layout.endmeet_footerview, null);
        foot_iv_footerPic = (ImageView) footerView.findViewById(R.id.iv_footerPic);
        foot_tv_hasNext = (TextView) footerView.findViewById(R.id.tv_hasNext);

        gv = (GridViewWith) findViewById(R.id.gv);
    }

    @Override
    public void setListener() {
        super.setListener();
        tv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_title.setText("同城尾品-才子专卖");

        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        adapter = new EndMeetGidAdapter(this, mEndMeetItems);
        gv.addHeaderView(headView);
        gv.addFooterView(footerView);
        gv.setAdapter(adapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes two grid positions come before the first item, so position 2 maps to
                // item 0. Integer.valueOf throws NumberFormatException if the id string is not
                // numeric.
                EndMeetItem item = mEndMeetItems.get(position - 2);
                BaiKeDetail mBaiKeDetail = new BaiKeDetail();
                mBaiKeDetail.setLocalItemId(Integer.valueOf(item.getLocalItemId()));
                getProductDetail(mBaiKeDetail);
            }
        });
    }

    /**
     * The detail object built by the item click sets only the id. Either way the target gets
     * productId as a string, type "1" and showOnline false.
     */
    public void getProductDetail(BaiKeDetail model) {
        Intent intent = new Intent();
        intent.setClass(EndMeetActivity.this, ProductDetailActivity.class);
        if (!model.isCanShareByCurrentAgent()) {
            Debug.println("........false......isCanShareByCurrentAgent.....>getProductDetail");
            intent.putExtra("productId", String.valueOf(model.getLocalItemId()));
            intent.putExtra("type", "1");
        } else {
            intent.putExtra("productId", String.valueOf(model.getLocalItemId()));
            intent.putExtra("type", "1");
        }
        intent.putExtra("showOnline", false);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_back:
            finishAnimation();
            break;
        case R.id.iv_share:
            setShare(v);
            break;
        default:
            break;
        }
    }

    public void initData() {
        super.initData();
        currentCity = PreferencesUtils.getCurrentCity();
        // When the stored city equals the sentinel compared here, a fixed default city is used
        // instead.
        if (StringUtils.isEquals(currentCity, "000000")) {
            currentCity = "厦门市";
        }
        getData(true);

    }

    /**
     * isDrawDown true replaces the groups and items and rebuilds the header and footer; false
     * appends only the new items at the current pageIndex. The label id and unid arguments are
     * fixed.
     */
    private void getData(final boolean isDrawDown) {
        Debug.e(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^^^rrrrrresponse=" + currentCity);
        final int lableId = 1;
        final String unid = "";
        TalsaNixApi.getInstance(getApplicationContext()).getSameCityHotProductList(currentCity, lableId, pageIndex,
                pageSize, unid, new HttpCallBack(this) {

                    @Override
                    public void onSuccess(JSONObject response) {
                        Debug.e(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^^^response=" + response);
                        EndMeetAnalysis analysis = new EndMeetAnalysis(response);
                        total = analysis.getTotal();
                        if (isDrawDown) {
                            mEndMeetGroups.clear();
                            mEndMeetItems.clear();
                            mEndMeetGroups.addAll(analysis.getEndMeetGroupList());
                            mEndMeetItems.addAll(analysis.getEndMeetItemList());
                            // Runs only on a full refresh, so paging never changes the header or
                            // footer.
                            updateHeadAndFooter();
                        } else {
                            // An empty page leaves the list as it was.
                            if (analysis.getEndMeetItemList().size() > 0) {
                                mEndMeetItems.addAll(analysis.getEndMeetItemList());
                            }
                        }
                        // Runs on both paths so the adapter sees the list changes.
                        viewHandler();
                    }

                    @Override
                    public void onFailure(VolleyError arg0) {
                        // Failures are only logged; the lists and total are left unchanged.
                        Debug.e(TAG, "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxonFailure.....>" + arg0);
                    }
                });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageIndex = 1;
        getData(true);
        // Ends the header animation after a fixed one-second delay, whether or not the response
        // has arrived, and labels it with the current month-day time.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String time = sdf.format(new Date());
                mPullToRefreshView.onHeaderRefreshComplete("更新于:" + time);
            }
        }, 1000);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        Debug.e(TAG, "---------------------------------------total=" + total);
        // Example: pageIndex 1 and total 20 gives 20<20, which is false, so nothing is requested;
        // total 21 loads page 2.
        if (pageIndex * pageSize < total) {
            pageIndex++;
            getData(false);
        }
        // The footer animation ends at once, even when a page request is still pending.
        mPullToRefreshView.onFooterRefreshComplete();
    }

    private void viewHandler() {
        adapter.notifyDataSetChanged();
        // Checks groups rather than items, so the empty layout can show even while items are
        // listed.
        if (mEndMeetGroups.size() == 0) {
            data_layout.setVisibility(View.VISIBLE);
        } else {
            data_layout.setVisibility(View.GONE);
        }
    }

    private void updateHeadAndFooter() {
        if (!mEndMeetGroups.isEmpty()) {
            EndMeetGroup group = mEndMeetGroups.get(0);
            if (group.getPicUrl() != null && !group.getPicUrl().equals("")) {
                ImageManager.getInstance().show(head_iv_headPic, group.getPicUrl());
            }
            head_tv_saleNum.setText("全场" + group.getSaleNum() + "折");
            head_tv_time.setText(getD_Value(group.getBeginTime(), group.getEndTime()));

            // When hasNow is not 1, the whole footer view is hidden.
            if (group.getHasNow() == 1) {
                if (group.getNextPicUrl() != null && !group.getNextPicUrl().equals("")) {
                    ImageManager.getInstance().show(foot_iv_footerPic, group.getNextPicUrl());
                }
                Debug.e(TAG, "---------------------------------------group.getNextBeginTime()="
                        + group.getNextBeginTime());
                Debug.e(TAG, "---------------------------------------group.getNextEndTime()=" + group.getNextEndTime());
                // The next period counts as absent when either time is the literal text "null".
                if (!group.getNextBeginTime().equals("null") && !group.getNextEndTime().equals("null")) {
                    foot_tv_hasNext.setVisibility(View.VISIBLE);
                    foot_tv_hasNext.setText(getD_Value(group.getNextBeginTime(), group.getNextEndTime()) + "后开始");
                } else {
                    foot_tv_hasNext.setVisibility(View.GONE);
                }
            } else {
                footerView.setVisibility(View.GONE);
            }

            shareData.setTitle("同城尾品——" + group.getActivityName());
            shareData.setSummary("同城尾品");
            // Without a logged-in customer, the login prompt opens during data loading and the
            // share target URL stays unset.
            if (Constants.cust == null) {
                showLoginDialog();
            } else {
                shareData.setTargeturl("http://www.shop.example/tail?platformNo=UEJXHE&agentId="
                        + Constants.cust.getUserId());
            }

            // Putting the literal first keeps equals from running on a null receiver; the suffix
            // asks for a 100x100 version of the picture.
            if (!"null".equals(group.getPicUrl()) && group.getPicUrl() != null) {
                shareData.setImageurl(group.getPicUrl() + "_100x100q90.jpg");
            } else {
                shareData.setImageurl("http://www.shop.example/resources/images/shopLogo.png");
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getD_Value(String begintTime, String endTime) {
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String value = null;
        try {
            java.util.Date now = myFmt.parse(endTime);
            java.util.Date date = myFmt.parse(begintTime);
            long l = now.getTime() - date.getTime();
            long day = l / (24 * 60 * 60 * 1000);
            long hour = (l / (60 * 60 * 1000) - day * 24);
            long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            value = day + "天" + hour + "小时" + min + "分" + s + "秒";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TalsaNixApi.getInstance(this).cancleAll(this);
    }

    private void setShare(View v) {
        // Sharing needs a login; otherwise the same binding prompt used during loading opens.
        if (loginState()) {
            handleShare(shareData, false);
        } else {
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        // Records an analytics event, then opens the account-binding page with the hint text.
        MobclickAgent.onEvent(this, "loginInHint");
        String hint = "绑定淘宝帐号后分享即可获得分享币哦~";
        TBaoAuthUtil.tBaoAuth2H5(this, hint, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.println("...............onActivityResult..................>" + requestCode + ";;;" + resultCode);
        // Switches on the result code, not the request code. Result 7 with login_state true
        // reloads from page 1, false shows a toast, null data is ignored, and other codes do
        // nothing.
        switch (resultCode) {
        case 7:
            if (data != null) {
                boolean login_state = data.getBooleanExtra("login_state", false);
                if (login_state) {
                    pageIndex = 1;
                    getData(true);
                } else {
                    ToastUtil.showToast("登入失败");
                }
            }
            break;
        }

    }

}
