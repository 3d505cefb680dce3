/*
 * Shows a screen with an auto-scrolling ad banner and two grids of product categories, all filled
 * from one server request. initView reads the stored city and binds the views. initData attaches
 * adapters to the shared lists and, only when the network is connected, calls GetData. On success,
 * GetData appends ads, type categories and recommended categories to those lists and refreshes the
 * adapters. Tapping a grid cell opens GoodsListCatalogActivity with the chosen category, and the
 * banner's auto-scroll is started in onResume and stopped in onPause.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.model.ProductCategory;

import com.android.u1city.common.util.StringUtils;
import com.android.u1city.shop.adapter.AdPagerAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.SuperiorProductsAnalysis;
import com.android.u1city.shop.model.BasePojo;
import com.android.u1city.shop.view.AutoScrollViewPager;
import com.android.u1city.shop.view.CirclePageIndicator;
import com.android.volley.VolleyError;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.RoundedImageView;
import com.android.yyc.view.U1CityGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 食养优品
 */
public class SuperiorProductsActivity extends BaseActivity {
    private static final int pageSize = 20;
    private int pageIndex = 1;
    private int total = 0;
    /**
     * City code sent with the data request. It is an empty string when no city is stored or the
     * stored code is "000000".
     */
    private String currentCity = "";

    private AutoScrollViewPager view_pager;
    private CirclePageIndicator ad_circle;
    private U1CityGridView gv_type;
    private U1CityGridView gv_recommend;

    /**
     * Synchronized wrappers that the adapters hold as the same instances, so appending here and
     * calling notifyDataSetChanged is how the grids and banner refresh.
     */
    private List<BasePojo> adData = Collections.synchronizedList(new ArrayList<BasePojo>());
    private List<ProductCategory> typeData = Collections.synchronizedList(new ArrayList<ProductCategory>());
    private List<ProductCategory> recommendData = Collections.synchronizedList(new ArrayList<ProductCategory>());

    private TypeAdapter typeAdapter;
    private RecommendAdapter recommendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_superior_products, R.layout.title_commend_1);
    }

    @Override
    public void initView() {
        currentCity = PreferencesUtils.getCurrentCity();
        // A missing city and the "000000" code are treated alike, so the request goes out with an
        // empty city.
        if (StringUtils.isEmpty(currentCity) || currentCity.equals("000000"))
            currentCity = "";

        ((TextView) findViewById(R.id.tv_title)).setText("食养优品");
        findViewById(R.id.tv_back).setOnClickListener(mCKListener);

        ad_circle = (CirclePageIndicator) findViewById(R.id.ad_circle);
        view_pager = (AutoScrollViewPager) findViewById(R.id.view_pager);
        gv_type = (U1CityGridView) findViewById(R.id.gv_type);
        gv_recommend = (U1CityGridView) findViewById(R.id.gv_recommend);
    }

    @Override
    public void initData() {
        // Without a connection no adapters are created, so typeAdapter and recommendAdapter stay
        // null and only a toast is shown.
        if (NetUtil.isNetworkConnected()) {
            view_pager.setAdapter(new AdPagerAdapter(this));
            // The banner loops endlessly and pauses while touched, and the circle indicator
            // follows its pages with no stroke.
            view_pager.setCycle(true);
            view_pager.setStopScrollWhenTouch(true);
            view_pager.setDirection(4000);
            ad_circle.setViewPager(view_pager);
            ad_circle.setStrokeWidth(0f);

            typeAdapter = new TypeAdapter(this, typeData);
            gv_type.setAdapter(typeAdapter);

            recommendAdapter = new RecommendAdapter(this, recommendData);
            gv_recommend.setAdapter(recommendAdapter);

            // Must come after both adapters are created, because the success callback calls
            // notifyDataSetChanged on them.
            GetData();
        } else
            ToastUtil.showNotNetToast();
    }

    @Override
    public void setListener() {

        gv_type.setOnItemClickListener(typeItemClickListener);
        gv_recommend.setOnItemClickListener(RecommendItemClickListener);
    }

    private AdapterView.OnItemClickListener typeItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes typeData directly and matches TypeAdapter.getItem, since both
            // read the same list.
            ProductCategory info = typeData.get(position);
            if (info != null) {
                Intent intent = new Intent();
                intent.setClass(SuperiorProductsActivity.this, GoodsListCatalogActivity.class);
                intent.putExtra("catalog", info);
                startActivity(intent, false);
            }
        }
    };

    private AdapterView.OnItemClickListener RecommendItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ProductCategory info = recommendData.get(position);
            if (info != null) {
                Intent intent = new Intent();
                intent.setClass(SuperiorProductsActivity.this, GoodsListCatalogActivity.class);
                intent.putExtra("catalog", info);
                // This is the only difference from the type listener: recommended categories also
                // pass "isSuperiorProducts" as true.
                intent.putExtra("isSuperiorProducts", true);
                startActivity(intent, false);
            }
        }
    };

    private View.OnClickListener mCKListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_back:
                // The back view in the title bar closes the screen through BaseActivity's
                // finish(true), the same call the hardware back key makes.
                finish(true);
                break;

            default:
                break;
            }
        }
    };

    /**
     * Fetches the data for currentCity and appends the results to whatever the three lists already
     * hold. Nothing clears them first, so each call adds to earlier results.
     */
    public void GetData() {
        TalsaNixApi.getInstance(this).GetSpecialIngredients(currentCity, new HttpCallBack(this) {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                SuperiorProductsAnalysis analysis = new SuperiorProductsAnalysis(jsonObject);
                // When the analysis reports failure, the lists and views stay as they were.
                // onFailure is empty, so a network error also leaves the screen unchanged.
                if (analysis.success()) {
                    adData.addAll(analysis.getADDatas());
                    typeData.addAll(analysis.getTypeDatas());
                    recommendData.addAll(analysis.getRecommendDatas());

                    if (view_pager != null) {
                        // The banner adapter is handed the whole accumulated ad list, not just
                        // this response's ads.
                        AdPagerAdapter adAdapter = (AdPagerAdapter) view_pager.getAdapter();
                        if (adAdapter != null)
                            adAdapter.setAdDatas(adData);
                        adAdapter.notifyDataSetChanged();
                    }

                    typeAdapter.notifyDataSetChanged();
                    recommendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) closes the screen. Repeats and all other
        // keys fall through, and returning false reports every key as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish(true);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause to track Umeng analytics sessions. Auto-scroll restarts
        // here with the same 4000 value passed to the banner in initData.
        MobclickAgent.onResume(this);
        if (view_pager != null)
            view_pager.startAutoScroll(4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stopping auto-scroll while paused keeps the banner from advancing while the screen is
        // not visible. onResume starts it again.
        if (view_pager != null)
            view_pager.stopAutoScroll();
    }

    /**
     * Adapter for the recommended grid. It reads ProductCategory items from the list shared with
     * the activity, and each cell shows the category picture and its name.
     */
    class RecommendAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<ProductCategory> datas;

        public RecommendAdapter(Context context, List<ProductCategory> datas) {
            this.inflater = LayoutInflater.from(context);
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public ProductCategory getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({ "NewApi", "SimpleDateFormat" })
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductCategory info = getItem(position);
            Holder holder;
            // View recycling: the first use inflates the layout and caches its views in a Holder
            // stored as the tag, and later calls reuse that Holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_product_category2, null);
                holder = new Holder();
                holder.iv_type = (RoundedImageView) convertView.findViewById(R.id.iv_type);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The image view is tagged with the same URL that ImageManager is asked to show in it.
            String pic = info.getPicUrl();
            holder.iv_type.setTag(pic);
            ImageManager.getInstance().show(holder.iv_type, pic);
            holder.tv_type.setText(info.getCategoryName());
            return convertView;
        }

        class Holder {
            RoundedImageView iv_type;
            TextView tv_type;
        }
    }

    /**
     * Adapter for the category type grid. It recycles views the same way as RecommendAdapter, but
     * each cell holds only the image, with no name text.
     */
    class TypeAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<ProductCategory> datas;

        public TypeAdapter(Context context, List<ProductCategory> datas) {
            this.inflater = LayoutInflater.from(context);
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public ProductCategory getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({ "NewApi", "SimpleDateFormat" })
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductCategory info = getItem(position);
            Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_product_category1, null);
                holder = new Holder();
                holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            String pic = info.getPicUrl();
            holder.iv_pic.setTag(pic);
            ImageManager.getInstance().show(holder.iv_pic, pic);
            return convertView;
        }

        class Holder {
            ImageView iv_pic;
        }

    }
}
