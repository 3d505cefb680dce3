/*
 * Shows the "more" page: four menu rows handled in onClick, plus a recommend-count label filled in
 * by initData when the user is logged in. The data-center and income rows send visitors to
 * showLoginDialog, which records an analytics event and starts the H5 auth flow with the given
 * hint. The income row opens H5 page type "3" for an unverified account and the income screen
 * otherwise, and the recommended-app row opens H5 page type "8" with the user id. Pending API
 * requests are cancelled in onDestroy.
 */
package com.android.u1city.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.talsanix.BaseActivity;
import app.talsanix.DataCenterActivity;
import app.talsanix.GameActivity;
import app.talsanix.H5DetailActivity;
import app.talsanix.InComeActivity;
import app.talsanix.R;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.TBaoAuthUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 发现
 */
public class FindFragment extends U1CityFragment {
    public static final int MAIN_ACTIVITY_REQUEST = 0x01;



    private TextView tv_type;
    private TextView tv_share_to_other;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_find, true, false);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_name)).setText("更多");
        // Kept as a field because the asynchronous count callback updates it later.
        tv_share_to_other = (TextView) findViewById(R.id.tv_share_to_other);
        findViewById(R.id.rlyt_try_your_lucky).setOnClickListener(this);
        findViewById(R.id.rlyt_shop_count).setOnClickListener(this);
        findViewById(R.id.rlyt_my_income).setOnClickListener(this);
        findViewById(R.id.rlyt_recommended_app).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The count is fetched only for logged-in users; otherwise the label keeps its layout
        // text.
        if (loginState()) {
            GetRecommCount();
        }
    }

    @Override
    public void setListener() {
    }

    /**
     * 获取我的推荐数量
     */
    public void GetRecommCount() {
        TalsaNixApi.getInstance(getActivity()).GetRecommCount(Constants.cust.getUserId(), new HttpCallBack(FindFragment.this) {
            @Override
            public void onSuccess(JSONObject t) {
                BaseAnalysis analysis = new BaseAnalysis(t);
                if (analysis.success()) {
                    String recommendCount = analysis.getValueByResult("recommendCount");
                    // The label changes only for a positive count; for example "3" becomes
                    // "已推荐3人", while an empty result or "0" leaves the default text.
                    if (!StringUtils.isEmpty(recommendCount) && Integer.parseInt(recommendCount) > 0) {
                        tv_share_to_other.setText("已推荐" + recommendCount + "人");
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_try_your_lucky:
                Intent intent = new Intent(getActivity(), GameActivity.class);
                startActivity(intent, false);
                break;
            case R.id.rlyt_shop_count:
                // A visitor gets the auth prompt instead of the data center screen.
                if (Constants.IsVisitor(getActivity())) {
                    showLoginDialog("","","");
                } else {
                    startActivity(new Intent(getActivity(), DataCenterActivity.class), false);
                }
                break;
            case R.id.rlyt_my_income:
                if (Constants.IsVisitor(getActivity())) {
                    showLoginDialog("","","");
                } else {
                    String authenticated = Constants.cust.getAuthenticated();
                    // "UNAUTHENTICATED", an empty string and the literal text "null" are all
                    // treated as unverified and open H5 page type "3"; any other value opens the
                    // income screen.
                    if (authenticated.equals("UNAUTHENTICATED") || authenticated.equals("") || authenticated.equals("null")) {
                        Intent intent1 = new Intent(getActivity(), H5DetailActivity.class);
                        intent1.putExtra("type", "3");
                        startActivity(intent1);
                    } else {
                        startActivity(new Intent(getActivity(), InComeActivity.class), false);
                    }
                }
                break;
            case R.id.rlyt_recommended_app:
                // This row checks loginState rather than visitor status, and shows the hint text
                // in the auth prompt when the user is not logged in.
                if (loginState()) {
                    Intent intent1 = new Intent(getActivity(), H5DetailActivity.class);
                    intent1.putExtra("type", "8");
                    intent1.putExtra("userId", Constants.cust.getUserId());
                    startActivity(intent1, false);
                } else {
                    showLoginDialog("绑定淘宝帐号后每邀请到一个好友即可获得10个分享币哦！", "","");
                }
                break;
        }
    }


    private void showLoginDialog(String hint,String confirm, String cancel) {
        // The analytics event "loginInHint" is recorded each time the prompt is shown, before the
        // auth flow starts.
        MobclickAgent.onEvent(getActivity(), "loginInHint");
        // The host activity is cast to BaseActivity, so this fragment must be attached to one.
        TBaoAuthUtil.tBaoAuth2H5((BaseActivity) getActivity(), hint, true);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending API requests registered for this fragment when it is destroyed.
        TalsaNixApi.getInstance(getActivity()).cancleAll(this);
    }
}
