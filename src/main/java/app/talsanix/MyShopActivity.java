/*
 * Shows a shop page, either for the shop id passed in the intent or for the signed-in customer's
 * shop: a header with the shop name, notice, avatar and background, then a paged pull-to-refresh
 * list of that shop's products. initData picks the shop id and starts GetDataTask, which calls the
 * mini-shop API on a background thread, fills the shared shop and total fields and builds one page
 * of products. Its onPostExecute merges that page into listData, clearing it first on a full
 * reload, and refreshes the header and empty-state views. Adapter draws listData rows and sends
 * row taps to the detail page, sharing, or a remote favourite toggle. pageIndex, total and
 * listData are shared by the refresh and load-more listeners, the task and onActivityResult, so
 * set pageIndex to 1 before any full reload.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.talsanix.model.ApiResult;
import app.talsanix.model.CustomerInfo;
import app.talsanix.model.Product;
import app.talsanix.model.ProductInfo;
import app.talsanix.model.ShopInfo;
import app.talsanix.model.U1CityShareData;
import app.talsanix.unit.AESHelper;
import app.talsanix.unit.AsyncImageLoader;
import app.talsanix.unit.Constants;
import app.talsanix.unit.UshopPost;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.frg.ActionSheetButton;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.android.yyc.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 我的小店页面
 *
 */
public class MyShopActivity extends U1CityShareActivity implements ActionSheetButton.ActionSheetButtonListener {
    /**
     * Intent extra key read in initData; when it is absent or 0, the shop id falls back to the
     * signed-in customer's shop id.
     */
    public static final String SHOP_ID = "shop_id";
    /* 页面中的控件 */

    private PullToRefreshListView list_view;
    private Adapter adapter;
    private TextView tv_shop_name, tv_note;
    private RoundedImageView iv_user;
    private ImageView iv_bg_shop;

    /* 页面的实体类 */
    private ShopInfo shop;
    private ProductInfo product;

    // 下拉刷新加载类型
    private int pageIndex = 1;
    /**
     * Rows requested per page; with pageIndex and total it decides whether another page exists
     * (pageIndex * pageSize < total).
     */
    private static final int pageSize = 20;
    /**
     * Server-reported count of all items in the shop, overwritten by every page that parses; it
     * stays 0 until the first good response, so load-more never fires before then.
     */
    private int total = 0;
    /**
     * The same list instance is handed to Adapter, so the rows change only by mutating this list
     * and then calling notifyDataSetChanged; the synchronized wrapper makes each single call
     * atomic.
     */
    private List<ProductInfo> listData = Collections.synchronizedList(new ArrayList<ProductInfo>());

    /**
     * Goes from 0 to 1 once, either when the end of the list is reached or when a load leaves at
     * most one page of rows.
     */
    private int isAddFoot = 0;
    private String sharedId = "";
    private String platformId = "";
    private String shareTypeId = "";
    /**
     * Guards initBottomView so the footer view is added to the list only once.
     */
    private boolean isAddFootView = false;
    /**
     * Resolved in initData; 0 means no shop id is known, and the empty-state tap then leaves out
     * the shop id extra.
     */
    private int shopId = 0;
    /*
     * View 控件
     */
    private ImageView image_nogoods;
    private TextView textNoneData;
    private RelativeLayout rlyt_norecord;
    /**
     * 0 until viewHandler first inflates the empty-state view and adds it as a list header;
     * afterwards that view is reused and only its visibility changes.
     */
    private int isAdd = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands the page layout and the title bar layout to the base activity; setup of views,
        // data and listeners happens in the overridden hooks below.
        super.onCreate(savedInstanceState, R.layout.activity_myshop, R.layout.title_item);
    }

    /**
     * Wires the title bar back and share buttons to the shared click listener, then adds the shop
     * header to the list.
     */
    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title_text)).setText("我的小店");
        findViewById(R.id.btnback).setOnClickListener(mCKListener);
        ImageButton btnType = (ImageButton) findViewById(R.id.btntype);
        btnType.setImageResource(R.drawable.collection_share);
        btnType.setOnClickListener(mCKListener);

        list_view = (PullToRefreshListView) findViewById(R.id.list_view_shop);
        // Needs list_view to be found first, because the header is attached to its inner ListView.
        initFootView();

    }

    /*
     * 
     * 记在HeadView 的控件和视图
     */
    private void initFootView() {
        // Despite its name, this builds the list header that holds the shop name, notice, avatar
        // and background, and keeps references to them so onPostExecute can fill them later;
        // tapping the avatar or the background opens the edit sheet.
        View headView = LayoutInflater.from(this).inflate(
                R.layout.list_shop_top, null);
        tv_shop_name = (TextView) headView.findViewById(R.id.tv_shop_name);
        tv_note = (TextView) headView.findViewById(R.id.tv_note);
        iv_bg_shop = (ImageView) headView.findViewById(R.id.iv_bg_shop);
        iv_user = (RoundedImageView) headView.findViewById(R.id.iv_user);

        // getRefreshableView returns the inner ListView, so the header scrolls together with the
        // product rows.
        list_view.getRefreshableView().addHeaderView(headView);

        iv_bg_shop.setOnClickListener(mCKListener);
        iv_user.setOnClickListener(mCKListener);

    }

    @Override
    public void initData() {
        // getIntExtra returns 0 when the extra is missing, which triggers the fallback below.
        shopId = getIntent().getIntExtra(SHOP_ID, 0);
        if (shopId == 0) {
            try {
                // A null or non-numeric shop id string makes Integer.valueOf throw
                // NumberFormatException, which is caught here and leaves shopId at 0.
                shopId = Integer.valueOf(Constants.cust.getShopId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The adapter reads listData directly, so pages merged in later show up once
        // notifyDataSetChanged runs.
        adapter = new Adapter(this, listData);
        list_view.setAdapter(adapter);
        if (NetUtil.isNetworkConnected()) {
            // true makes the task replace the list instead of appending to it.
            new GetDataTask(true).execute();
        } else {
            ToastUtil.showNotNetToast();
            // When offline, the empty-state header is shown at once, because listData is still
            // empty.
            viewHandler();
        }
    }

    @Override
    public void setListener() {
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Label for the pull header: the current date and time, with month and weekday
                // names abbreviated.
                String label = DateUtils.formatDateTime(MyShopActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull-down always restarts at the first page, and GetDataTask(true) clears the
                // old rows when the new page arrives.
                pageIndex = 1;
                new GetDataTask(true).execute();
            }
        });
        list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Worked example with pageSize 20 and total 45: on page 1, 20 < 45 loads page 2;
                // on page 2, 40 < 45 loads page 3; on page 3, 60 is not below 45, so the
                // no-more-content toast shows and the footer is added.
                if (pageIndex * pageSize < total) {
                    // The index is raised before the task starts, because doInBackground reads
                    // pageIndex when it builds the request.
                    pageIndex = pageIndex + 1;
                    new GetDataTask(false).execute();
                } else {
                    ToastUtil.showToast("无更多内容");
                    if (isAddFoot == 0) {
                        isAddFoot = 1;
                    }
                    // Repeated end-of-list callbacks add the footer only once.
                    if (!isAddFootView) {
                        initBottomView();
                    }
                }

            }
        });
    }

    /* 页面的FootView的条目 */
    private void initBottomView() {
        // The flag is set first so that later callbacks skip this method; the footer's link opens
        // the page described in mCKListener.
        isAddFootView = true;
        View bottomView = LayoutInflater.from(this).inflate(
                R.layout.list_shop_bottom, null);
        TextView tvAboutTitleName = (TextView) bottomView
                .findViewById(R.id.tvAboutTitleName);
        tvAboutTitleName.setOnClickListener(mCKListener);
        list_view.getRefreshableView().addFooterView(bottomView);
    }

    /***
     * View的控制
     */
    private void viewHandler() {
        // The empty-state view is inflated and added as a second list header only once, so it sits
        // below the shop header; later calls only switch the image and text on or off.
        if (isAdd == 0) {
            isAdd = 1;
            View view_no_records = LayoutInflater.from(this).inflate(R.layout.list_none_income, null);
            rlyt_norecord = (RelativeLayout) view_no_records
                    .findViewById(R.id.rlyt_norecord);
            rlyt_norecord.setBackgroundColor(getResources().getColor(R.color.bg_shop_activity_bottom));
            rlyt_norecord.setOnClickListener(mCKListener);
            image_nogoods = (ImageView) view_no_records
                    .findViewById(R.id.image_nogoods);
            image_nogoods.setImageResource(R.drawable.no);
            textNoneData = (TextView) view_no_records
                    .findViewById(R.id.textNoneData);
            textNoneData.setText("空无一物，请先选择商品。");

            list_view.getRefreshableView().addHeaderView(view_no_records);
        }
        // Only the image and text are hidden when there are rows; the container stays in the list
        // and still opens goods selection when tapped.
        if (listData.size() == 0) {
            image_nogoods.setVisibility(View.VISIBLE);
            textNoneData.setVisibility(View.VISIBLE);
        } else {
            image_nogoods.setVisibility(View.GONE);
            textNoneData.setVisibility(View.GONE);
        }
    }

    private void ShopEdit() {
        // A sheet with a cancel button and one other button, whose tap reaches onOtherButtonClick
        // with index 0.
        ActionSheetButton.createBuilder(this, getSupportFragmentManager())
                .setCancelableOnTouchOutside(true).setCancelButtonTitle("取消")
                .setOtherButtonTitles("编辑店铺")
                .setListener(MyShopActivity.this).show();
    }

    /**
     * Dismissing the sheet needs no action.
     */
    @Override
    public void onDismiss(ActionSheetButton actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheetButton actionSheet, int index) {
        // Index 0 is the only other button, the edit-shop entry.
        switch (index) {
            case 0:
                // shop stays null until a response has been parsed; before that the tap does
                // nothing, apart from a toast when offline.
                if (shop != null) {
                    Intent intent = new Intent();
                    // If Constants.GetCustomer returns false, the login page opens instead of the
                    // editor.
                    if (!Constants.GetCustomer(this)) {
                        intent.setClass(MyShopActivity.this, LoginActivity.class);
                        intent.putExtra("isAddCode", "0");
                        startActivity(intent);
                    } else {
                        intent.setClass(this, MyShopEditActivity.class);
                        // An empty shop name falls back to the user's nickname plus the shop
                        // suffix, the same default the header uses.
                        if (StringUtils.isEmpty(shop.getShopName())) {
                            intent.putExtra("shopname", Constants.cust.getUserNick() + "的小店");
                        } else {
                            intent.putExtra("shopname", shop.getShopName());
                        }
                        intent.putExtra("notice", shop.getNotice());
                        intent.putExtra("logo", shop.getLogo());
                        intent.putExtra("back", shop.getBack());
                        // Request code 1; onActivityResult does not check it and reloads only for
                        // result codes 3 and 4.
                        startActivityForResult(intent, 1);
                    }
                    // The slide transition runs for both the login and the editor branch.
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else if (!NetUtil.isNetworkConnected()) {
                    ToastUtil.showNotNetToast();
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Debug.println(".......requestCode.....>" + requestCode + "...resultCode>..." + resultCode);
        // Result codes 3 and 4 both cause the same full reload from page 1, and any other code is
        // ignored; results from both the editor and goods selection come through here.
        if (resultCode == 4) {
            pageIndex = 1;
            new GetDataTask(true).execute();

        } else if (resultCode == 3) {
            pageIndex = 1;
            new GetDataTask(true).execute();
        }
    }

    /**
     * One listener serves the title bar, the header images, the empty-state view and the footer,
     * and chooses the action by view id.
     */
    private View.OnClickListener mCKListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnback:// 返回
                    // Returns result code 9 to the caller; the hardware back key in onKeyDown sets
                    // no result.
                    setResult(9, new Intent());
                    finish();
                    break;
                case R.id.btntype:
                    if (shop != null) {
                        String title = "";
                        // An empty string and the literal text "null" both count as no name, so
                        // the nickname default is used.
                        if (shop.getShopName().equals("") || shop.getShopName().equals("null")) {
                            title = Constants.cust.getUserNick() + "的小店";
                        } else {
                            title = shop.getShopName();
                        }
                        String strPicUrl = "";
                        // With no logo, a fixed default image is shared; otherwise a size suffix
                        // is added to the logo URL.
                        if (shop.getLogo().equals("") || shop.getLogo().equals("null")) {
                            strPicUrl = "http://www.myshop.example/resources/images/shopLogo.png";
                        } else {
                            strPicUrl = shop.getLogo() + "_100x100q90.jpg";
                        }
                        U1CityShareData cShareData = new U1CityShareData();
                        cShareData.setTitle(title);
                        cShareData.setSummary(shop.getNotice());
                        cShareData.setImageurl(strPicUrl);
                        cShareData.setTargeturl("http://www.myshop.example/home?id=" + shop.getShopId());
                        cShareData.setSummary("hi，我的小店开张啦，赶紧来围观吧！店铺地址：");
                        // Builds the shop share from its title, image and link to the shop's home
                        // page, then hands it to the base activity's share flow.
                        handleShare(cShareData, true);
                    } else if (!NetUtil.isNetworkConnected()) {
                        ToastUtil.showNotNetToast();
                    }

                    break;
                case R.id.iv_bg_shop:
                    ShopEdit();
                    break;
                case R.id.iv_user:
                    ShopEdit();
                    break;
                case R.id.rlyt_norecord:
                    Intent intent = new Intent();
                    // The shop id extra is passed only when one is known.
                    if (shopId != 0) {
                        intent.putExtra("shop_id", shopId);
                    }
                    intent.setClass(MyShopActivity.this, GoodsOnlineActivity.class);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    break;
                case R.id.tvAboutTitleName:
                    intent = new Intent();
                    // Type "5" with id "0" selects the footer's page in H5DetailActivity; product
                    // rows use type "2" with a record id.
                    intent.putExtra("type", "5");
                    intent.putExtra("id", "0");
                    intent.setClass(MyShopActivity.this, H5DetailActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    break;
            }
        }
    };

    /**
     * 异步任务处理 任务：初始化页面所需要的数据，主要是请求到数据列表, （包括下拉刷新）
     * 数据请求分页：第一页请求后将20条数据放到数据列表里面 其他页：数据先放到一个集合中，然后在存放到数据列表中
     */

    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        /**
         * true replaces listData with the page (pull-down, first load, reload after edit); false
         * appends the page (load-more).
         */
        private boolean isDropDown = true;
        /**
         * Set only after the whole page parses; any exception leaves it null, so onPostExecute
         * adds no rows.
         */
        private Product productlist;

        public GetDataTask(boolean isDropDown) {
            this.isDropDown = isDropDown;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // The customer's code and its AESHelper-encrypted form are sent as the session
            // credentials with every request.
            String code = Constants.cust.getCode();
            String apisession = AESHelper.AESEncrypt(code);
            UshopPost bll = new UshopPost(code, apisession, "json");
            // Reads shopId and pageIndex as they are at this moment, on the background thread.
            ApiResult apiResult = bll.GetMiniShopInfo(shopId + "", pageSize, pageIndex);
            try {
                // If apiResult or its result is null, the exception is swallowed by the catch
                // below and nothing is parsed.
                JSONObject jobj = new JSONObject(apiResult.getResult().toString());
                // A new ShopInfo replaces the field before any key is read, so a key missing
                // further down leaves a partly filled shop in place.
                shop = new ShopInfo();
                shop.setShopId(jobj.getInt("agentShopId"));
                shop.setCustomerId(jobj.getInt("agentId"));
                String shopName = jobj.getString("agentShopName");
                String notice = jobj.getString("notice");
                String logourl = jobj.getString("logoUrl");
                String backImgUrl = jobj.getString("backImgUrl");
                // 判断获取的字符串是否为空或者“”
                if (!StringUtils.isEmpty(shopName)) {
                    shop.setShopName(shopName);
                }

                if (!StringUtils.isEmpty(notice)) {
                    shop.setNotice(notice);
                }
                if (!StringUtils.isEmpty(logourl)) {
                    shop.setLogo(logourl);
                }
                if (!StringUtils.isEmpty(backImgUrl)) {
                    shop.setBack(backImgUrl);
                }
                // Overwritten on every page, so the load-more check uses the latest count.
                total = jobj.getInt("total");//总共的数目
                // Every item must carry all keys read below; one missing or wrongly typed key
                // throws and drops the whole page.
                JSONArray jarrgoods = jobj.getJSONArray("localItems");
                List<ProductInfo> lst = new ArrayList<ProductInfo>();
                if (jarrgoods != null) {
                    for (int i = 0; i < jarrgoods.length(); i++) {
                        JSONObject jo = (JSONObject) jarrgoods.opt(i);
                        ProductInfo product = new ProductInfo();
                        product.setProductId(jo.getInt("localItemId"));
                        product.setRecordId(jo.getInt("recordId"));
                        product.setProductPic(jo.getString("picUrl"));
                        product.setProductName(jo.getString("title"));
                        product.setRecommendText(jo.getString("recommendMsg"));
                        product.setPromotionPrice(jo.getDouble("promotionPrice"));
                        product.setRetailPrice(jo.getDouble("price"));
                        product.setNum(jo.getInt("num"));
                        product.setCollect(jo.getBoolean("favorite"));
                        lst.add(product);
                    }
                }
                productlist = new Product();
                productlist.setProductList(lst);
                // This is the size of this page only, not the shop-wide total kept in total.
                productlist.setTotalCount(lst.size());

            } catch (Exception e) {
            }

            // A null response is replaced by an empty result, so the array below can still be
            // built and onPostExecute can index it.
            if (apiResult == null)
                apiResult = new ApiResult("", "", "");
            // Holds [code, message]; onPostExecute reads only the code.
            String results[] = {apiResult.getCode(), apiResult.getMessage()};
            return results;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startLoading();
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Rows are merged before the result code is checked, so a parsed page is shown even
            // when the code is not "000".
            stopLoading();
            /* 处理列表数据 */
            if (productlist != null && productlist.getProductList() != null) {
                // A full reload clears and notifies before appending, so the adapter never draws
                // old positions against the shorter list.
                if (isDropDown) {
                    listData.clear();
                    adapter.notifyDataSetChanged();
                }
                listData.addAll(productlist.getProductList());
            }
            if (result[0].equals("000")) {

                // The header is filled only while on the first page; load-more pages leave it
                // alone.
                if (shop != null && pageIndex == 1) {
                    String shopName = shop.getShopName();
                    String notice = shop.getNotice();
                    String userUrl = shop.getLogo();
                    String backUrl = shop.getBack();

                    if (StringUtils.isEmpty(shopName)) {
                        tv_shop_name.setText(Constants.cust.getUserNick() + "的小店");
                    } else {
                        tv_shop_name.setText(shopName);
                    }

                    // When the notice is empty or the text "null", tv_note keeps whatever it
                    // showed before.
                    if (!notice.equals("") && !notice.equals("null")) {
                        tv_note.setText(notice);
                    }
                    ImageManager.getInstance().show(iv_user, userUrl);
                    ImageManager.getInstance().show(iv_bg_shop, backUrl);
                }
                // Notify only when there are rows; an empty list is handled by viewHandler just
                // below.
                if (listData.size() > 0) {
                    list_view.requestLayout();
                    adapter.notifyDataSetChanged();
                }
                viewHandler();

                // For example, 15 rows with pageSize 20 sets the flag, because everything fits on
                // one page.
                if (listData.size() <= pageSize && isAddFoot == 0) {
                    isAddFoot = 1;
                }
                // Ends the pull indicator in both branches, so the list does not stay stuck in its
                // refreshing state.
                list_view.onRefreshComplete();
            } else {
                // A toast shows only when the device is offline; other failed codes end silently.
                if (!NetUtil.isNetworkConnected()) {
                    ToastUtil.showToast("网络连接错误，请重新操作");
                }
                list_view.onRefreshComplete();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * 商品列表的数据绑定
     */
    class Adapter extends BaseAdapter {
        private LayoutInflater inflater;
        private AsyncImageLoader asyncImageLoader;
        private List<ProductInfo> products;

        private Context context;

        public Adapter(Context context, List<ProductInfo> products) {
            inflater = LayoutInflater.from(context);
            this.products = products;
            this.context = context;
            asyncImageLoader = new AsyncImageLoader();
        }

        public int getCount() {
            // Reads the activity's listData, so the count follows every merge.
            return products.size();
        }

        public ProductInfo getItem(int position) {
            return products.get(position);
        }

        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        /**
         * Caches the child views of a recycled row, so findViewById runs only when a row is first
         * inflated.
         */
        class Holder {
            LinearLayout layoutShopItem;
            ImageView imageProduct;
            TextView textProductTitle, tv_promotion_price, tv_Retail_Price, txtNum;
            LinearLayout lyRecommend;
            TextView textRecommendText;
            LinearLayout lyMypro_share;
            TextView tv_collect;
        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductInfo product = getItem(position);
            // Each bind writes the bound product into the activity's product field.
            MyShopActivity.this.product = product;
            Holder holder = null;
            // New rows are inflated with no parent; recycled rows reuse the views held in their
            // tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_shop_item, null);
                holder = new Holder();
                holder.layoutShopItem = (LinearLayout) convertView.findViewById(R.id.layoutShopItem);
                holder.imageProduct = (ImageView) convertView.findViewById(R.id.imageProduct);
                holder.textProductTitle = (TextView) convertView.findViewById(R.id.textProductTitle);
                holder.tv_promotion_price = (TextView) convertView.findViewById(R.id.tv_promotion_price);
                holder.tv_Retail_Price = (TextView) convertView.findViewById(R.id.tv_Retail_Price);
                holder.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
                holder.lyRecommend = (LinearLayout) convertView.findViewById(R.id.lyRecommend);
                holder.textRecommendText = (TextView) convertView.findViewById(R.id.textRecommendText);
                holder.lyMypro_share = (LinearLayout) convertView.findViewById(R.id.lyMypro_share);
                holder.tv_collect = (TextView) convertView.findViewById(R.id.tv_collect);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            String img = product.getProductPic(); // 图片
            String title = product.getProductName(); // 标题
            int num = product.getNum(); // 库存数量
            String recommendText = product.getRecommendText(); // 推荐语
            // Titles longer than 24 characters are cut; for example, a 30-character title shows
            // its first 24 characters followed by "...".
            if (title.length() > 24) {
                title = title.subSequence(0, 24) + "...";
            }
            Drawable cachedImage = null;
            if (!StringUtils.isEmpty(img)) {
                // The size suffix is added to the URL, and that full URL is set as the ImageView
                // tag; the load callback finds the view by this tag, so a recycled row with a new
                // tag does not receive an old image.
                img = img + "_130x130q90.jpg";
                holder.imageProduct.setTag(img);
                // Returns the drawable if it is already cached, otherwise null, in which case the
                // placeholder shows until the callback sets the image.
                cachedImage = getDrawable(img);
            }
            if (cachedImage != null) {
                holder.imageProduct.setImageDrawable(cachedImage);
            } else {
                holder.imageProduct.setImageResource(R.drawable.nopic);
            }
            holder.textProductTitle.setText(title);
            holder.txtNum.setText("库存" + num + "件");

            // Example: promotion 59.9 and retail 79 show "￥59.90" with a struck-out "￥79.00"; a
            // promotion price of 0, or one exactly equal to the retail price, shows only the
            // retail price.
            if (product.getPromotionPrice() == 0) {
                holder.tv_promotion_price.setText("￥" + String.format("%.2f", product.getRetailPrice()));
                holder.tv_Retail_Price.setVisibility(View.GONE);
            } else {
                if (product.getPromotionPrice() == product.getRetailPrice()) {
                    holder.tv_promotion_price.setText("￥" + String.format("%.2f", product.getRetailPrice()));
                    holder.tv_Retail_Price.setVisibility(View.GONE);
                } else {
                    holder.tv_promotion_price.setText("￥" + String.format("%.2f", product.getPromotionPrice()));
                    holder.tv_Retail_Price.setText("￥" + String.format("%.2f", product.getRetailPrice()));
                    // setFlags replaces all paint flags with strike-through alone.
                    holder.tv_Retail_Price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tv_Retail_Price.setVisibility(View.VISIBLE);
                }
            }
            if (!StringUtils.isEmpty(recommendText)) {
                // A recycled row may have hidden the panel, so it is shown again before the text
                // is set.
                if (holder.lyRecommend.getVisibility() == View.GONE) {
                    holder.lyRecommend.setVisibility(View.VISIBLE);
                }
                holder.textRecommendText.setText(recommendText);
            } else {
                holder.lyRecommend.setVisibility(View.GONE);
            }
            // Each clickable part carries the product in its tag, which is how mCKListener1 knows
            // which row was tapped.
            setCollectDrawble(holder.tv_collect, product);
            holder.layoutShopItem.setTag(product);
            holder.tv_collect.setTag(product);
            holder.lyMypro_share.setTag(product);
            holder.layoutShopItem.setOnClickListener(mCKListener1);
            holder.lyMypro_share.setOnClickListener(mCKListener1);
            holder.tv_collect.setOnClickListener(mCKListener1);
            return convertView;
        }

        /**
         * Picks the icon and the label from isCollect; setBounds is needed because
         * setCompoundDrawables draws using the drawable's own bounds.
         */
        private void setCollectDrawble(TextView tv, ProductInfo product) {
            Drawable addCollectshop = null;
            if (product.isCollect()) {
                Debug.println(".......1.......>" + product.getProductId());
                addCollectshop = context
                        .getResources().getDrawable(R.drawable.ic_shop_collect);
                tv.setText("已收藏");
            } else {
                addCollectshop = context.getResources().getDrawable(R.drawable.ic_shop_uncollect);
                tv.setText("收藏");
            }
            addCollectshop.setBounds(0, 0, addCollectshop.getMinimumWidth(), addCollectshop.getMinimumHeight());
            tv.setCompoundDrawables(addCollectshop, null, null, null);
        }

        /**
         * 图片绑定
         */
        private Drawable getDrawable(String img) {

            // The callback searches all of list_view for the view tagged with the URL; if that row
            // has scrolled away and been retagged, nothing is found and the image is not set.
            Drawable cachedImage = null;
            cachedImage = asyncImageLoader.loadDrawable(img, new AsyncImageLoader.ImageCallback() {
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                    ImageView imageViewByTag = (ImageView) list_view.findViewWithTag(imageUrl);
                    if (imageViewByTag != null) {
                        imageViewByTag.setImageDrawable(imageDrawable);
                    }
                }
            });
            return cachedImage;
        }

        /****
         * 对数据的处理 1.商品的详情 2.进行分享 3.商品都进行分享和商品信息都进行车的收藏
         */
        private View.OnClickListener mCKListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View ckListener) {
                // Rows set this tag in getView; views without a product tag are ignored.
                ProductInfo product = (ProductInfo) ckListener.getTag();
                if (product != null) {
                    Intent intent = new Intent();
                    int id = ckListener.getId();
                    switch (id) {
                        case R.id.layoutShopItem:
                            intent.setClass(MyShopActivity.this,
                                    H5DetailActivity.class);
                            // Type "2" with the record id opens the product detail page.
                            intent.putExtra("type", "2");
                            intent.putExtra("id", product.getRecordId() + "");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_from_bottom,
                                    0);
                            break;
                        case R.id.lyMypro_share:/***
                         * 进行商品的分享
                         */
                            MyShopActivity.this.product = product;
                            if (product != null) {
                                String title = "";
                                // The title follows the same empty-or-"null" rule as the shop
                                // share in mCKListener.
                                if (shop.getShopName().equals("") || shop.getShopName().equals("null")) {
                                    title = Constants.cust.getUserNick() + "的小店";
                                } else {
                                    title = shop.getShopName();
                                }
                                U1CityShareData cShareData = new U1CityShareData();
                                cShareData.setTitle(title);
                                cShareData.setSummary(product.getProductName());
                                cShareData.setImageurl(product.getProductPic() + "_100x100q90.jpg");
                                cShareData.setTargeturl("http://www.myshop.example/itemDetail?recordId=" + product.getRecordId());
                                cShareData.setSummary("hi，我的小店又有新宝贝啦——" + product.getProductName() + "，快来瞧瞧吧~宝贝链接：");
                                handleShare(cShareData, true);
                            } else if (!NetUtil.isNetworkConnected()) {
                                ToastUtil.showNotNetToast();
                            }
                            break;
                        case R.id.tv_collect: //进行商品的收藏
                            // The favourite toggle is sent only when a customer object exists.
                            if (Constants.cust != null) {
                                collectGoods(product, (TextView) ckListener);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        /**
         * 商品添加到用户的收藏列表中
         */
        private void collectGoods(final ProductInfo product, final TextView tv) {
            // The current isCollect value is sent with the request; only after the server reports
            // success is the local flag flipped and the icon redrawn.
            CustomerInfo coustomer = Constants.cust;
            TalsaNixApi.getInstance(MyShopActivity.this).commitCollectInfo(
                    coustomer.getUserId() + "",
                    product.getProductId() + "", product.isCollect(),
                    0, new HttpCallBack(MyShopActivity.this) {

                        @Override
                        public void onSuccess(JSONObject result) {
                            Debug.println("....collectGoods.......>" + result.toString());
                            BaseAnalysis bAnalysis = new BaseAnalysis(result);
                            // When the server rejects the request, its message is shown and the
                            // flag stays unchanged.
                            if (bAnalysis.success()) {
                                if (product.isCollect()) {// 取消收藏商品
                                    product.setCollect(false);
                                    ToastUtil.showToast("取消收藏成功");
                                } else {
                                    product.setCollect(true);
                                    ToastUtil.showToast("收藏成功");
                                }

                                // Redraws the tapped label so it matches the new state without
                                // rebinding the whole list.
                                setCollectDrawble(tv, product);
                            } else {
                                ToastUtil.showToast(bAnalysis.msg());
                            }

                        }

                        @Override
                        public void onFailure(VolleyError error) {
                            // On a network or Volley error the state is not changed.
                            ToastUtil.showToast("操作失败");
                        }
                    });
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first press of back finishes the page without setting a result code, unlike the title
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session calls in onResume and onPause go together.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
