/*
 * Shows one brand tab as a refreshable list of BrandInfo rows. The tab's type is read from the
 * serialized FragmentTabItem under "tab_top", either in onCreate or in setIArguments. It is sent
 * with the user id in each paged shop-list request, it adds a picture header for type 1, and it
 * picks one of three row layouts in the inner adapter. getData sends a request only when the user
 * is logged in; the parsed rows go to the base-class list helpers, and after any response
 * viewHandler switches between the list and the empty view. Tapping the empty view resets paging
 * and reloads, and tapping a row opens the shop details screen for that shop.
 */
package com.android.u1city.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.BrandDetailsNewActivity;
import app.talsanix.R;
import app.talsanix.model.BrandInfo;
import app.talsanix.model.FragmentTabItem;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.adapter.U1CityAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BrandNewAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.view.RoundedImageView;

import org.json.JSONObject;

public class BrandTabItemFragment extends BaseListTabFragment {
    private View data_none;

    /**
     * These three filters start at 0, nothing in this class changes them, and they go unchanged
     * into every list request.
     */
    private int businessType = 0;
    private int typeId = 0;
    private int orderType = 0;

    private int type;// 类别，0用户足迹TAB，1同城TAB，2全部TAB

    /**
     * 二级栏目的tab要配置的东西
     */
    private FragmentTabItem baiKeTopItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // With no arguments, baiKeTopItem stays null and type keeps its default of 0.
        if (b != null) {
            baiKeTopItem = (FragmentTabItem) b.getSerializable("tab_top");
        }
        if (baiKeTopItem != null) {
            type = baiKeTopItem.getType();
        }
    }

    @Override
    public void setIArguments(Bundle b) {
        if (b != null) {
            baiKeTopItem = (FragmentTabItem) b.getSerializable("tab_top");
        }
        if (baiKeTopItem != null) {
            type = baiKeTopItem.getType();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_tab, false, false);
    }

    @Override
    public void initView() {
        super.initView();
        data_none = findViewById(R.id.data_none);
        // This log line dereferences baiKeTopItem, so initView needs a "tab_top" argument to have
        // been supplied beforehand.
        Debug.println("...>" + baiKeTopItem.getName() + "...............>" + baiKeTopItem.getType());
        if (type == 1) {// 同城
            ImageView iv_pic = new ImageView(getActivity());
            iv_pic.setBackgroundResource(R.drawable.brand_citywide_top);
            // The header is added to the inner ListView, so list positions are shifted by one
            // header row for type 1.
            lv_datas.getRefreshableView().addHeaderView(iv_pic);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter is kept across view rebuilds; it is created once and then rebound to the new
        // list view.
        if (adapter == null) {
            adapter = new Adapter<>(getActivity());
        }
        lv_datas.setAdapter(adapter);
    }

    @Override
    protected void viewHandler() {
        // The empty view appears both when there is no adapter and when the adapter holds zero
        // rows, which covers a failed or empty first load.
        if (adapter != null && adapter.getDataSize() > 0) {
            data_none.setVisibility(View.GONE);
            lv_datas.setVisibility(View.VISIBLE);
        } else {
            data_none.setVisibility(View.VISIBLE);
            lv_datas.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        ((TextView) findViewById(R.id.textNoneData)).setText("暂无数据");// 商品为空显示一句话
        // Makes the empty view clickable so the user can retry; onClick handles it.
        data_none.setOnClickListener(this);
        lv_datas.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the parent's adapter, which counts header rows in the position; a
        // header carries no BrandInfo, so the null check skips it.
        BrandInfo brandInfo = (BrandInfo) parent.getAdapter().getItem(position);
        if (brandInfo != null) {
            Intent intent = new Intent();
            // The shop id is passed under the key "businessId".
            intent.putExtra("businessId", brandInfo.getShopId());
            intent.setClass(getActivity(), BrandDetailsNewActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending API requests registered for this fragment when it is destroyed.
        TalsaNixApi.getInstance(getActivity()).cancleAll(this);

    }

    @Override
    protected void getData(final boolean isDrawDown) {
        if (loginState()) {
            int userid = Constants.cust.getUserId();
            // Sends the user id and tab type as strings, the three zero filters, a literal 0, the
            // base class's indexPage and a page size of 20; for example, page 1 asks for rows 1 to
            // 20.
            TalsaNixApi.getInstance(getActivity()).GetNewBusinessList(userid + "", type + "", businessType, typeId, orderType, 0, indexPage, 20, new HttpCallBack(this) {
                @Override
                public void onSuccess(JSONObject t) {
                    BrandNewAnalysis analysis = new BrandNewAnalysis(t, false);
                    if (analysis.success()) {
                        // Rows are delivered only when the parse reports success, together with
                        // the total count and whether this load came from a pull-down.
                        executeOnLoadDataSuccess(analysis.getDatas(), analysis.getTotalCount(), isDrawDown);
                    }
                    // Loading ends and visibility is updated even when the response is not a
                    // success, so the refresh indicator stops in every case.
                    executeOnLoadFinish();
                    viewHandler();
                }

                @Override
                public void onFailure(VolleyError error) {
                    executeOnLoadFinish();
                    viewHandler();
                }
            });
        } else {
            // When not logged in, no request is sent and only the loading state is ended;
            // viewHandler is not called, so visibility stays as it was.
            executeOnLoadFinish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.data_none:
                // Resets the base-class paging to state 1 and page 1 before reloading as a
                // pull-down.
                this.state = 1;
                this.indexPage = 1;
                getData(true);
                break;
            default:
                break;
        }

    }

    /**
     * Reads the enclosing fragment's type on every bind, so one adapter instance serves only its
     * own tab's layout.
     */
    class Adapter<T extends Object> extends U1CityAdapter {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            BrandInfo brandinfo = (BrandInfo) getItem(position);
            // Because type is fixed for each fragment, a recycled convertView always carries the
            // holder class of the same branch that created it.
            if (type == 0) {
                Holder1 mHolder1;
                if (convertView == null) {
                    mHolder1 = new Holder1();
                    convertView = inflater.inflate(R.layout.list_brand_mytrace, null);
                    mHolder1.iv_mytrace_left = (ImageView) convertView.findViewById(R.id.iv_mytrace_left);
                    mHolder1.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    mHolder1.iv_brand_pic = (RoundedImageView) convertView.findViewById(R.id.iv_brand_pic);
                    mHolder1.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
                    mHolder1.tv_brand_brief = (TextView) convertView.findViewById(R.id.tv_brand_brief);
                    mHolder1.iv_initial = (ImageView) convertView.findViewById(R.id.iv_initial);
                    convertView.setTag(mHolder1);
                } else {
                    mHolder1 = (Holder1) convertView.getTag();
                }


                // The first row shows the initial marker in place of the timeline connector and
                // date; every later row shows its created date.
                if (position == 0) {
                    mHolder1.iv_mytrace_left.setVisibility(View.GONE);
                    mHolder1.tv_date.setVisibility(View.GONE);
                    mHolder1.iv_initial.setVisibility(View.VISIBLE);
                } else {
                    mHolder1.iv_mytrace_left.setVisibility(View.VISIBLE);
                    mHolder1.tv_date.setVisibility(View.VISIBLE);
                    mHolder1.tv_date.setText(brandinfo.getCreated());
                    mHolder1.iv_initial.setVisibility(View.GONE);
                }

                // A fixed size suffix is appended to the logo URL here, while the all-shops branch
                // loads the plain logo URL.
                ImageManager.getInstance().show(mHolder1.iv_brand_pic, brandinfo.getShopLogoUrl() + "_200x200q90.jpg");
                mHolder1.tv_brand_name.setText(brandinfo.getShopName());
                mHolder1.tv_brand_brief.setText(brandinfo.getSignature());

            } else if (type == 1) {
                Holder2 mHolder2;
                if (convertView == null) {
                    mHolder2 = new Holder2();
                    convertView = inflater.inflate(R.layout.list_brand_citywide, null);
                    mHolder2.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
                    mHolder2.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
                    mHolder2.tv_officehours = (TextView) convertView.findViewById(R.id.tv_officehours);
                    mHolder2.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
                    convertView.setTag(mHolder2);
                } else {
                    mHolder2 = (Holder2) convertView.getTag();
                }


                mHolder2.tv_shopname.setText(brandinfo.getShopName());
                mHolder2.tv_addr.setText(brandinfo.getShopName());
                mHolder2.tv_officehours.setText(brandinfo.getShopName());
                mHolder2.tv_distance.setText(brandinfo.getShopName());

            } else if (type == 2) {
                Holder3 mHolder3;
                if (convertView == null) {
                    mHolder3 = new Holder3();
                    convertView = inflater.inflate(R.layout.list_brand_group_item, null);
                    mHolder3.iv_brand_pic = (RoundedImageView) convertView.findViewById(R.id.iv_brand_pic);
                    mHolder3.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
                    mHolder3.tv_brand_brief = (TextView) convertView.findViewById(R.id.tv_brand_brief);
                    mHolder3.iv_brand_tag = (ImageView) convertView.findViewById(R.id.iv_brand_tag);
                    mHolder3.iv_brand_current = (ImageView) convertView.findViewById(R.id.iv_brand_current);
                    convertView.setTag(mHolder3);
                } else {
                    mHolder3 = (Holder3) convertView.getTag();
                }

                // The tag and current markers are hidden on every row of this list.
                mHolder3.iv_brand_tag.setVisibility(View.GONE);
                mHolder3.iv_brand_current.setVisibility(View.GONE);

                ImageManager.getInstance().show(mHolder3.iv_brand_pic, brandinfo.getShopLogoUrl());
                mHolder3.tv_brand_name.setText(brandinfo.getShopName());
                mHolder3.tv_brand_brief.setText(brandinfo.getSignature());
            }
            return convertView;
        }

        /**
         * Each holder caches the view lookups for one row layout and is stored as that row's tag.
         */
        class Holder1 {
            ImageView iv_mytrace_left, iv_initial;
            TextView tv_date, tv_brand_name, tv_brand_brief;
            RoundedImageView iv_brand_pic;
        }

        class Holder2 {
            TextView tv_shopname, tv_addr, tv_officehours, tv_distance;
        }

        class Holder3 {
            RoundedImageView iv_brand_pic;
            TextView tv_brand_name, tv_brand_brief;
            ImageView iv_brand_tag, iv_brand_current;
        }


    }


}
