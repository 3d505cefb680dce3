/*
 * Loads a product-category list in initData and shows it in a grid where each cell has an image, a
 * name and a background that marks the selected position. getData sends a fixed request, and only
 * a successful parse installs a new adapter, so a failure leaves the grid as it was. Tapping a
 * cell hands that category's BasePojo to UIHelper. onClick and onRefresh do nothing.
 */
package com.android.u1city.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talsanix.R;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.LiveCatalogAnalysis;
import com.android.u1city.shop.model.BasePojo;
import com.android.volley.VolleyError;
import com.android.yyc.util.UIHelper;
import com.android.yyc.view.RoundedImageView;

import java.util.List;

import org.json.JSONObject;

public class CatalogFragment extends BaseTabFragment {
    private GridView gv_data;
    private Adapter adadpter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_catalog, false, false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {

    }

    private void getData() {
        // The arguments 1 and a fixed city name are the same every time; nothing is cached, so
        // each initData call sends a new request.
        TalsaNixApi.getInstance(getActivity()).getClassifyProductList(1, "厦门市", new HttpCallBack(this) {
            @Override
            public void onSuccess(JSONObject t) {
                LiveCatalogAnalysis analysis = new LiveCatalogAnalysis(t);
                if (analysis.success()) {
                    // A new adapter is built on every success, which also resets the highlighted
                    // position to -1.
                    adadpter = new Adapter(analysis.getDatas());
                    gv_data.setAdapter(adadpter);
                }

            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        gv_data = (GridView) findViewById(R.id.gv_data);
    }

    @Override
    public void initData() {
        super.initData();
        getData();
    }

    public void setListener() {
        super.setListener();
        gv_data.setOnItemClickListener(mICKListener);
    }

    private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // adadpter is set before setAdapter, and cells exist only after that call, so a click
            // always finds the adapter in place.
            BasePojo pojo = adadpter.getItem(position);
            UIHelper.homeLivestartHotGoods(CatalogFragment.this, pojo);

        }
    };

    class Adapter extends BaseAdapter {
        List<BasePojo> datas;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        /**
         * -1 matches no position, so no cell is highlighted until setSelectPosition is called.
         */
        private int clickPosition = -1;

        public Adapter(List<BasePojo> datas) {
            // Keeps the list passed in by reference; getCount and getItem read it directly.
            this.datas = datas;
        }

        public void setSelectPosition(int pos) {
            clickPosition = pos;
            // Redrawing the grid lets the previously highlighted cell go back to the unselected
            // color.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public BasePojo getItem(int arg0) {
            return datas.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Uses the position itself as the row id.
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            BasePojo pojo = getItem(arg0);
            Holder mHolder = null;
            if (arg1 == null) {
                mHolder = new Holder();
                arg1 = inflater.inflate(R.layout.item_product_category2, null);
                mHolder.iv_type = (RoundedImageView) arg1.findViewById(R.id.iv_type);
                mHolder.tv_type = (TextView) arg1.findViewById(R.id.tv_type);
                mHolder.bg = (LinearLayout) arg1.findViewById(R.id.bg);
                arg1.setTag(mHolder);
            } else {
                mHolder = (Holder) arg1.getTag();
            }
            ImageManager.getInstance().show(mHolder.iv_type, pojo.getUrl());
            // Every bind sets the color because recycled cells may still carry an old one; for
            // example, after setSelectPosition(2) cell 2 turns white and all others use the
            // unselected color.
            if (arg0 == clickPosition) {
                mHolder.bg.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                mHolder.bg.setBackgroundColor(getResources().getColor(R.color.home_live_catalog_unselect));
            }
            mHolder.tv_type.setText(pojo.getName());
            return arg1;
        }


        class Holder {
            LinearLayout bg;
            RoundedImageView iv_type;
            TextView tv_type;
        }

    }

}
