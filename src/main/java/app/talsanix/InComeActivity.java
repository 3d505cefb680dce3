/*
 * Shows the logged-in user's income totals and a paged list of income records in a pull-to-refresh
 * list. initData attaches the adapter to the shared listData and loads page 1. A pull-down resets
 * pageIndex to 1 and reloads, while reaching the last row advances pageIndex and appends the next
 * page of 20 until pageIndex times pageSize reaches the server's record count. GetNewIncome writes
 * the totals only for page 1, replaces the rows after a non-empty pull-down result and otherwise
 * appends, then viewHandler toggles an empty-state header. Leaving by the back button or the back
 * key returns result code 1 to the caller.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.CustomerInfo;
import app.talsanix.model.IncomeInfo;
import app.talsanix.unit.AsyncImageLoader;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.IncomeAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.frg.ActionSheetButton;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 功 能：我的收入列表
 */

public class InComeActivity extends BaseActivity implements ActionSheetButton.ActionSheetButtonListener {

    /**
     * Used both as the page size in the request and in the last-page check in onLastItemVisible.
     */
    private static final int pageSize = 20; // 每页加载数
    private Adapter adapter;
    private PullToRefreshListView list_view;
    /**
     * 1-based page number. It is incremented before a load-more request and decremented again if
     * that request fails.
     */
    private int pageIndex = 1;
    /**
     * Record count from the latest successful response. While it is 0, reaching the last row does
     * nothing.
     */
    private int total = 0;
    /**
     * The adapter holds this same list object, so changes here show after notifyDataSetChanged.
     */
    private List<IncomeInfo> listData = Collections.synchronizedList(new ArrayList<IncomeInfo>());

    private ImageView image_nogoods;
    private TextView textNoneData;
    /**
     * 0 until the empty-state header has been added to the list, then 1, so that header is
     * inflated only once.
     */
    private int isAdd = 0;

    private TextView txtIncomeTotal; // 总收入
    private TextView txtIncomeWait; // 未结算
    private TextView txtIncomeAlready;//已结算
    private TextView textHintText;//结算说明文本
    private LinearLayout lyExplain;//结算说明布局

    private String strTotalIncome = "";
    private String strWaitCalcIncome = "";
    private String alreadyCalcIncome = "";
    private int paymentDay = 0; // 帐期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_income, R.layout.title_selling_goods);
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的收入");

        // 返回
        findViewById(R.id.btn_back).setOnClickListener(mCKListener);

        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText("品牌收入");
        tv_name.setVisibility(View.GONE); // 隐藏“品牌收入”
        tv_name.setOnClickListener(mCKListener);

        list_view = (PullToRefreshListView) findViewById(R.id.list_view_income);

        initFootView();
    }

    /**
     * Inflates the totals block and adds it as a header of the inner ListView. It keeps references
     * to the three total fields, and to the explanation row whose click opens the explanation
     * screen.
     */
    private void initFootView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.list_income_top, null);
        txtIncomeTotal = (TextView) headView.findViewById(R.id.txtIncomeTotal);
        txtIncomeWait = (TextView) headView.findViewById(R.id.txtIncomeWait);
        txtIncomeAlready = (TextView) headView.findViewById(R.id.txtIncomeAlready);
        textHintText = (TextView) headView.findViewById(R.id.textHintText);
        lyExplain = (LinearLayout) headView.findViewById(R.id.lyExplain);

        list_view.getRefreshableView().addHeaderView(headView);

        lyExplain.setOnClickListener(mCKListener);
    }

    @Override
    public void initData() {
        adapter = new Adapter(this, listData);
        list_view.setAdapter(adapter);
        // Without a network no request is made; a toast appears and the empty-state header is
        // shown at once.
        if (NetUtil.isNetworkConnected()) {
            GetNewIncome(true);
        } else {
            ToastUtil.showNotNetToast();
            viewHandler();
        }
    }

    @Override
    public void setListener() {
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(InComeActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resetting to page 1 before the request makes the response update the totals and,
                // if it has rows, replace the list.
                pageIndex = 1;

                GetNewIncome(true);
            }
        });

        list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (total > 0) {
                    // With total 45: at page 1, 20 < 45 loads page 2; at page 2, 40 < 45 loads
                    // page 3; at page 3, 60 is not below 45, so only the toast appears.
                    if (pageIndex * pageSize < total) {// 最后一页不在加载
                        pageIndex++;

                        GetNewIncome(false);
                    } else {
                        ToastUtil.showToast("无更多内容");
                    }
                }
            }
        });
    }

    //自己的收入
    private void GetNewIncome(final boolean isDropDown) {
        // Requests are sent only for a logged-in user; otherwise the method returns without any
        // callback.
        if (loginState()) {
            CustomerInfo customerInfo = Constants.cust;

            TalsaNixApi.getInstance(this).GetNewIncome(customerInfo.getUserId(), pageIndex, pageSize, new HttpCallBack(this) {
                @Override
                public void onSuccess(JSONObject response) {
                    IncomeAnalysis analsysis = new IncomeAnalysis(response);
                    if (analsysis.success()) {
                        // Only the first page carries the totals shown in the header, so later
                        // pages leave them untouched.
                        if (pageIndex == 1) {
                            txtIncomeTotal.setText(analsysis.GetTotalIncome());
                            txtIncomeWait.setText(analsysis.GetWaitCalcIncome());
                            txtIncomeAlready.setText(analsysis.GetAlreadyCalcIncome());
                        }
                        // Overwritten on every successful page and read by the load-more check.
                        total = analsysis.getRecordCount();
                        if (analsysis.getDatas() != null) {
                            // Old rows are cleared only for a pull-down that returned at least one
                            // row. An empty pull-down result keeps the previous rows, and a
                            // load-more always appends.
                            if (analsysis.getDatas().size() > 0 && isDropDown) {
                                listData.clear();
                            }
                            listData.addAll(analsysis.getDatas());
                        }
                        if (listData.size() > 0) {
                            list_view.requestLayout();
                            adapter.notifyDataSetChanged();
                        }
                        viewHandler();
                    }
                    // Ends the refresh indicator whether or not the analysis succeeded.
                    list_view.onRefreshComplete();
                }

                @Override
                public void onFailure(VolleyError error) {
                    // Rolls back the page increment of a failed load-more, so the next last-row
                    // event asks for the same page again. A pull-down already sits at page 1.
                    if (!isDropDown) {
                        pageIndex--;
                    }
                    list_view.onRefreshComplete();
                    ToastUtil.showToast("加载失败");
                }
            });
        }
    }

    // 没有收入记录时的提示
    private void viewHandler() {
        // The empty-state view is a second list header, added on the first call only. Later calls
        // only change its visibility.
        if (isAdd == 0) {
            isAdd = 1;// 防止重复加载

            View norecord = LayoutInflater.from(this).inflate(R.layout.list_none_income, null);
            image_nogoods = (ImageView) norecord.findViewById(R.id.image_nogoods);
            textNoneData = (TextView) norecord.findViewById(R.id.textNoneData);

            list_view.getRefreshableView().addHeaderView(norecord);
        }

        // The image and text show when no rows are loaded and hide as soon as any are.
        if (listData.size() == 0) {
            image_nogoods.setVisibility(View.VISIBLE);
            textNoneData.setVisibility(View.VISIBLE);
        } else {
            image_nogoods.setVisibility(View.GONE);
            textNoneData.setVisibility(View.GONE);
        }
    }

    // 按钮处理
    private View.OnClickListener mCKListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    // Returns result code 1 to the caller, the same code the back key returns in
                    // onKeyDown.
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    break;

                case R.id.tv_name:
                    MobclickAgent.onEvent(InComeActivity.this, "incomeOfBrandClick");

                    Intent intent1 = new Intent();
                    intent1.setClass(InComeActivity.this, IncomeShopActivity.class);
                    InComeActivity.this.startActivity(intent1);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    break;

                case R.id.lyExplain:
                    MobclickAgent.onEvent(InComeActivity.this, "incomeStatement");

                    Intent intent2 = new Intent();
                    intent2.setClass(InComeActivity.this, InComeExplainActivity.class);
                    InComeActivity.this.startActivity(intent2);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
            }
        }
    };

    // 按键重定义，返回并传值
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key, with repeat count 0, finishes with result 1. The
        // method returns false in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            setResult(1, intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return false;
    }

    /**
     * Reads straight from the list it was given, which is the activity's listData, so getCount
     * follows every change to it.
     */
    class Adapter extends BaseAdapter {
        private View.OnClickListener mCKListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncomeInfo info = (IncomeInfo) v.getTag();
                if (info != null) {
                    v.getId();
                }
            }
        };
        private LayoutInflater inflater;
        private List<IncomeInfo> incomes;
        private AsyncImageLoader asyncImageLoader;

        public Adapter(Context context, List<IncomeInfo> productList) {
            inflater = LayoutInflater.from(context);
            incomes = productList;
            asyncImageLoader = new AsyncImageLoader();
        }

        @Override
        public int getCount() {
            return incomes.size();
        }

        @Override
        public IncomeInfo getItem(int i) {
            return incomes.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply its position.
            return i;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            IncomeInfo income = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_income_item, null);
                holder = new Holder();
                holder.textIncomeDate = (TextView) convertView.findViewById(R.id.txtIncometime);
                holder.textIncomeMoney = (TextView) convertView.findViewById(R.id.txtincome);
                holder.ivIncomePic = (ImageView) convertView.findViewById(R.id.ivIncomePic);
                holder.tvInComeDesc = (TextView) convertView.findViewById(R.id.tvInComeDesc);//分享分成:
                holder.tvIncomeState = (TextView) convertView.findViewById(R.id.tvIncomeState);

                holder.tv_paymentday = (TextView) convertView.findViewById(R.id.tv_paymentday);
                holder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            ImageManager.getInstance().show(holder.ivIncomePic, income.getItemLogoUrl());
            holder.tv_shopname.setText("店铺：" + income.getShopNick());

            // A payment period above 0 is shown in days. 0 or less shows the no-period text.
            if (income.getPaymentDay() > 0) {
                holder.tv_paymentday.setText("帐期" + income.getPaymentDay() + "天");
            } else {
                holder.tv_paymentday.setText("无帐期");
            }

            String date = income.getIncomeDate();
            // Commas are stripped before parsing, so "1,234.50" becomes 1234.5. A null or
            // non-numeric value throws here.
            double incomeMoney = Double.parseDouble(income.getIncomeMoney().replace(",", ""));
            String realFee = income.getRealFee();
            int incomeType = income.getIncomeType();

            String strIncomeDesc = "";//收入描述：自购返利、分享分成


            String strIncomeState = "";//到账:未到帐、无返利、已到帐

            //判断收入描述
            if (income.getBuyType() == 0) {
                strIncomeDesc = "自购返利";
            } else {
                strIncomeDesc = "分享分成";
            }

            //判断是否到帐
            if (realFee.equals("") || realFee.equals("null")) {//没有返现金额，属未到帐
                strIncomeState = "未到帐";
                if (incomeMoney > 0) {
                    holder.textIncomeMoney.setText(String.format("%.2f", incomeMoney));
                } else {
                    holder.textIncomeMoney.setText("0.00");
                }
            } else {//判断返现金额是否有值
                // A parsed realFee above 0 counts as credited and is the amount shown. 0 or less
                // counts as no rebate and shows "0.00".
                double dRealFee = Double.parseDouble(realFee.replace(",", ""));

                if (dRealFee > 0) {
                    strIncomeState = "已到帐";
                    holder.textIncomeMoney.setText(String.format("%.2f", dRealFee));

                    double dLeaveMoney = incomeMoney - dRealFee;
                } else {
                    strIncomeState = "无返利";
                    holder.textIncomeMoney.setText("0.00");
                }
            }

            holder.tvInComeDesc.setText(strIncomeDesc);
            // incomeType 2 replaces the description set just above with the promotion-commission
            // text.
            if (incomeType == 2){
                holder.tvInComeDesc.setText("推广分成");
            }


            // Keeps only the text before the first space, i.e. the date part of a "date time"
            // string. An empty or "null" date leaves the field unchanged.
            if (!date.equals("") && !date.equals("null")) {
                String strdate = date.split(" ")[0].toString();
                holder.textIncomeDate.setText(strdate);
            }

            holder.tvIncomeState.setText(strIncomeState);

            // The credited state gets one text color and every other state a second one.
            if (strIncomeState.equals("已到帐")) {
                holder.tvIncomeState.setTextColor(Color.parseColor("#60D848"));
            } else {
                holder.tvIncomeState.setTextColor(Color.parseColor("#FF1E00"));
            }

            return convertView;
        }

        private Drawable getDrawable(String imageUrl) {
            Drawable drawable = asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {

                // 通过tag找到列表中对应的ImageView
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                    ImageView imageViewByTag = (ImageView) list_view.findViewWithTag(imageUrl);
                    if (imageViewByTag != null) {
                        imageViewByTag.setImageDrawable(imageDrawable);
                    }
                }
            });

            return drawable;
        }

        class Holder {
            ImageView ivIncomePic;
            TextView textIncomeDate; // 日期
            TextView textIncomeMoney; // 收入金额
            TextView tvInComeDesc; // 收入描述
            TextView tvIncomeState; // 到账状态
            TextView tv_shopname; // 店铺名称
            TextView tv_paymentday;
        }
    }

    @Override
    public void onDismiss(ActionSheetButton actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheetButton actionSheet, int index) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is paired here with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
