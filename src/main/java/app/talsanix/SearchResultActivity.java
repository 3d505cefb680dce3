/*
 * Runs a keyword search over three result kinds (brands, products and articles) and shows the
 * pages in a pull-to-refresh list. The criteria arrive as a serialized RequestParams extra, and
 * the search box and a choice popup can then change them. getData sends the request with the
 * current keyword, type and page. On success it rebuilds the adapter for a first page and hands
 * the parsed list to the base list activity. A history fragment, kept on the fragment back stack,
 * overlays the list while the box is being edited. Back, the title buttons, pausing and starting a
 * search all pop it before doing anything else. Three inner adapters render rows for the three
 * kinds, each using view holders stored in the row tags.
 */
package app.talsanix;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.model.ProductInfo;
import app.talsanix.model.ShopInfo;

import com.android.u1city.shop.adapter.U1CityAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.fragment.SearchHistoryFragment;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.SearchResultAnalysis;
import com.android.u1city.shop.model.BasePojo;
import com.android.u1city.shop.model.RequestParams;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.SqliteUtils;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.UIHelper;
import com.android.yyc.view.ChoiceTab;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.RoundedImageView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 搜索结果
 */

public class SearchResultActivity extends U1CityListActivity implements SearchHistoryFragment.ISearchHistoryCallBack {
    private EditText search_editer;
    private TextView tv_choice;
    private View rtlt_search;
    private ImageButton ibtn_search;
    private ImageButton ibtn_clear;
    private View tv_search;
    TextView tv_info;
    private boolean hasBottomView;
    /**
     * Result kind sent to the server and used to pick the adapter and parser: 0 brands, 1
     * products, anything else articles.
     */
    private int choiceType;
    /**
     * Category filter taken from the launch params; switching kind in the popup resets it to 0.
     */
    private int catagoryType;
    /**
     * Type filter taken from the launch params; switching kind in the popup resets it to 0 along
     * with the category.
     */
    private int typeId;

    private ChoiceTab choiceTab;
    View iv_back;
    private View data_none_layout;
    /**
     * Launch criteria. When the extra is absent this stays null and getData never sends a request.
     */
    private RequestParams params;
    /**
     * Handles a pick in the kind popup. It clears both filters, sets the label, empty-state text
     * and choiceType, and installs a matching empty adapter before fetching page 1.
     */
    private ChoiceTab.IPopCallBack callBack = new ChoiceTab.IPopCallBack() {

        @Override
        public void onClick(int id) {
            // Filters from the launch params belonged to the original kind, so they are dropped
            // before searching another kind.
            typeId = 0;
            catagoryType = 0;
            switch (id) {
                case R.id.iv_brand:
                    ((TextView) findViewById(R.id.textNoneData)).setText("暂无该商品");
                    tv_choice.setText("商品");
                    choiceType = 1;
                    break;
                case R.id.iv_content:
                    ((TextView) findViewById(R.id.textNoneData)).setText("暂无该资讯");
                    choiceType = 2;
                    tv_choice.setText("资讯");
                    break;
                case R.id.iv_shop:
                    ((TextView) findViewById(R.id.textNoneData)).setText("暂无该品牌");
                    tv_choice.setText("品牌");
                    choiceType = 0;
                    break;
                default:
                    break;
            }
            // The adapter must be replaced before getData so rows of the old kind are not kept
            // while the new kind loads.
            searchFirstHandler();//按类型重建适配器
            getData(true);
            // Passes false to dismissMine, the same argument used at every other call in this
            // class.
            choiceTab.dismissMine(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the list layout and the search title layout to the base class's three-argument
        // onCreate.
        super.onCreate(savedInstanceState, R.layout.activity_list, R.layout.title_search);
    }

    @Override
    public void initView() {
        super.initView();
        data_none_layout = findViewById(R.id.data_none_layout);
        search_editer = (EditText) findViewById(R.id.search_editer);
        tv_choice = (TextView) findViewById(R.id.tv_choice);
        rtlt_search = findViewById(R.id.rtlt_search);

        ibtn_search = (ImageButton) findViewById(R.id.ibtn_search);
        ibtn_clear = (ImageButton) findViewById(R.id.ibtn_clear);
        tv_search = findViewById(R.id.tv_search);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_search.setVisibility(View.GONE);
        tv_search.setOnClickListener(mCKListener);
        LayoutInflater.from(this);
        choiceTab = new ChoiceTab(this);
        choiceTab.setListener(callBack);
        // The params extra supplies the starting kind, filters and keyword. All three fields keep
        // their defaults of 0 when it is missing.
        params = (RequestParams) getIntent().getSerializableExtra("params");
        if (params != null) {
            choiceType = params.getSearchType();
            catagoryType = params.getCatagoryType();
            typeId = params.getTypeId();

            // With no keyword the search runs on filters alone, so the info line is shown instead
            // and names the category when a type name exists.
            if (StringUtils.isEmpty(params.getKeyWord())) {
                //没有关键字，显示当前是哪一类的结果
                tv_info.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(params.getTypeName())) {
                    tv_info.setText("当前分类:" + params.getTypeName());
                }
            } else {
                search_editer.setText(params.getKeyWord());
                Editable etable = search_editer.getText();
                // Places the cursor after the prefilled keyword, and the clear button replaces the
                // search icon because the box is not empty.
                Selection.setSelection(etable, etable.length());
                ibtn_clear.setVisibility(View.VISIBLE);
                ibtn_search.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {
        // Normalizes choiceType before the base class loads data: 0 and 1 are kept and any other
        // value becomes 2. For example, a params search type of 5 shows the article label and
        // searches as 2.
        switch (choiceType) {
            case 0:
                choiceType = 0;
                tv_choice.setText("品牌");
                ((TextView) findViewById(R.id.textNoneData)).setText("暂无该品牌");
                break;
            case 1:
                choiceType = 1;
                tv_choice.setText("商品");
                ((TextView) findViewById(R.id.textNoneData)).setText("暂无该商品");
                break;
            default:
                choiceType = 2;
                tv_choice.setText("资讯");
                ((TextView) findViewById(R.id.textNoneData)).setText("暂无该资讯");
                break;
        }
        // Runs after the switch so that the normalized choiceType is in place when the base
        // initData runs.
        super.initData();
    }

    /**
     * Hides the soft keyboard using the window token of the given view.
     */
    private void hideKeyBorad(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    //主要是根据类型拿到界面的适配器
    private void searchFirstHandler() {
        // Creates a fresh, empty adapter for the current choiceType, using the same mapping as
        // initData. Because it replaces the adapter field, earlier rows are discarded.
        switch (choiceType) {
            case 0:
                adapter = new AdapterShop(this);//品牌适配器
                break;
            case 1:
                adapter = new AdapterProduct(this);//商品适配器
                break;
            default:
                adapter = new AdapterAriticle(this);//资讯适配器  3种布局
                break;
        }
        // The adapter field is set even when the list view is not yet available, and is attached
        // to the list only once the list exists.
        if (lv_datas != null) {
            lv_datas.setAdapter(adapter);
        }
    }

    /**
     * Fetches one page of results. A pull-down or new search (isDrawDown) restarts at page 1, and
     * otherwise the base class's current indexPage is used for paging on.
     */
    @Override
    protected void getData(final boolean isDrawDown) {
        if (isDrawDown)
            indexPage = 1;
        if (params != null) {
            String keyWord;
            // The trimmed box text wins over the launch keyword. For example, an empty box with a
            // launch keyword of "tea" searches "tea" and keeps the category info line visible.
            if (StringUtils.isEmpty(search_editer.getText().toString().trim())) {
                keyWord = params.getKeyWord();//输入框为空时用传入的关键字
                tv_info.setVisibility(View.VISIBLE);
            } else {
                tv_info.setVisibility(View.GONE);
                keyWord = search_editer.getText().toString().trim();//拿到编辑框内容
            }
            Debug.println("................>" + keyWord);
            // Spaces in the keyword pass through StringUtils.spaceReplace before the request is
            // sent.
            TalsaNixApi.getInstance(SearchResultActivity.this).getSearchListByKeyword(typeId, StringUtils.spaceReplace(keyWord),
                    catagoryType, choiceType,
                    indexPage,
                    new HttpCallBack(SearchResultActivity.this) {

                        @Override
                        public void onSuccess(JSONObject response) {
                            Debug.println("...getData..>" + response.toString());
                            // A first page goes into a newly built adapter, so results from a
                            // previous kind or keyword are cleared. Later pages are appended to
                            // the existing adapter.
                            if (isDrawDown)
                                searchFirstHandler();//按类型重建适配器
                            // choiceType is read when the response arrives and decides both how
                            // the JSON is parsed and which list is passed to the base class.
                            SearchResultAnalysis analysis = new SearchResultAnalysis(response, choiceType);
                            if (choiceType == 0) {
                                executeOnLoadDataSuccess(analysis.getShops(), analysis.getTotalCount(), isDrawDown);
                            } else if (choiceType == 1) {
                                executeOnLoadDataSuccess(analysis.getProducts(), analysis.getTotalCount(), isDrawDown);
                            } else {
                                executeOnLoadDataSuccess(analysis.getArticleInfos(), analysis.getTotalCount(), isDrawDown);
                            }

                            // viewHandler runs on both success and failure, after the base class
                            // has been told the load ended.
                            viewHandler();
                        }

                        @Override
                        public void onFailure(VolleyError arg0) {
                            // A failed request still ends the base class's loading state, so the
                            // pull-to-refresh indicator is not left running.
                            executeOnLoadFinish();
                            viewHandler();
                            Debug.println("...getData..arg0>" + arg0.toString());
                        }
                    });
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mCKListener);
        tv_choice.setOnClickListener(mCKListener);
        search_editer.setOnClickListener(mCKListener);
        ibtn_clear.setOnClickListener(mCKListener);
        // The activity itself receives pull-down refreshes and last-item events, which the
        // overrides below forward to the base class.
        lv_datas.setOnRefreshListener(this);
        lv_datas.setOnLastItemVisibleListener(SearchResultActivity.this);
        lv_datas.setOnItemClickListener(mICKListener);
        data_none_layout.setOnClickListener(mCKListener);
        //输入框文字改变时，让搜索图标变化
        search_editer.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (search_editer.getText().toString().length() > 0) {
                    ibtn_clear.setVisibility(View.VISIBLE);
                    ibtn_search.setVisibility(View.GONE);
                } else {
                    ibtn_clear.setVisibility(View.GONE);
                    ibtn_search.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search_editer.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search action and the none action start a search, so keyboards that
                // send no specific action also trigger one.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_NONE) {
                    search_editer.setFocusable(true);
                    search_editer.requestFocus();
                    hideKeyBorad(v);
                    // Saves the trimmed query to the search history database before the search
                    // runs, whether or not the text is empty.
                    SqliteUtils.getInstance(SearchResultActivity.this).insertSearchHistory(search_editer.getText().toString().trim());
                    // Closes the history overlay and restores the back arrow, so the results
                    // become visible when the new first page loads.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        iv_back.setVisibility(View.VISIBLE);
                        tv_search.setVisibility(View.GONE);
                        getSupportFragmentManager().popBackStack();
                    }
                    Debug.println("*****************************************");
                    getData(true);
                    // Returning true consumes the editor action.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere first dismisses the kind popup, then dispatch continues normally.
        choiceTab.dismissMine(false);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Dismisses the popup and pops one back stack entry when leaving, so the history overlay is
     * not open on return.
     */
    @Override
    protected void onPause() {
        choiceTab.dismissMine(false);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        super.onPause();
    }

    /**
     * Shows the keyboard with SHOW_FORCED, the counterpart of hideKeyBorad.
     */
    private void keyBoradHandler(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        choiceTab.dismissMine(false);
        return super.onTouchEvent(event);
    }

    /**
     * Called when the history fragment is dismissed. It copies the chosen entry into the box and
     * moves the cursor to its end, without starting a search.
     */
    @Override
    public void onDismiss(SearchHistoryFragment fragment,
                          BasePojo basePojo) {
        search_editer.setText(basePojo.getContent());
        Editable etable = search_editer.getText();
        Selection.setSelection(etable, etable.length());
    }

    /**
     * Called when a history entry is tapped. While the overlay is on the back stack, the entry's
     * text is copied into the box and the overlay is popped. A search for page 1 then runs in
     * every case.
     */
    @Override
    public void onItemClickListener(SearchHistoryFragment fragment,
                                    BasePojo basePojo) {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            iv_back.setVisibility(View.VISIBLE);
            tv_search.setVisibility(View.GONE);
            search_editer.setText(basePojo.getContent());
            getSupportFragmentManager().popBackStack();
        }
        keyBoradHandler(search_editer);
        getData(true);
    }

    /**
     * Opens the detail screen for a tapped row. List positions are one higher than adapter
     * indices, so position 1 opens item 0.
     */
    private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Checking that position is at most the item count keeps position - 1 inside the
            // adapter for any positive position.
            if (position <= adapter.getCount()) {
                UIHelper.startSearchResultActivityDeatials(SearchResultActivity.this, adapter.getItem(position - 1));
            }
        }
    };

    /**
     * Slides the view from one of its own widths to the right back to its normal place, over 300
     * ms.
     */
    private Animation createTranslationOutAnimation() {
        TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        an.setDuration(300);
        return an;
    }

    /**
     * Both the start and end offsets are zero, so the view stays in place for the 400 ms the
     * animation lasts.
     */
    private Animation createTranslationInAnimation() {
        TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, 0.0f);
        an.setDuration(400);
        return an;
    }

    /**
     * Shared click handler for the title bar and the empty view; it branches on the id of the
     * clicked view.
     */
    private View.OnClickListener mCKListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping the empty-data view retries the search from page 1.
                case R.id.data_none_layout:
                    getData(true);
                    break;
                // Tapping the box enters edit mode. The back arrow gives way to the search text
                // button, the keyboard opens and the history fragment is shown with outside-touch
                // cancel turned off.
                case R.id.search_editer:
                    choiceTab.dismissMine(false);
                    iv_back.setVisibility(View.GONE);
                    tv_search.setVisibility(View.VISIBLE);
                    findViewById(R.id.llyt_).startAnimation(createTranslationInAnimation());
                    search_editer.setFocusable(true);
                    keyBoradHandler(v);
                    SearchHistoryFragment.createBuilder(SearchResultActivity.this, getSupportFragmentManager())
                            .setListener(SearchResultActivity.this).setCancelableOnTouchOutside(false).show();
                    break;
                // The search text button closes the history overlay when one is open, and
                // otherwise closes the screen with its animation.
                case R.id.tv_search:
                    hideKeyBorad(v);
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        iv_back.setVisibility(View.VISIBLE);
                        tv_search.setVisibility(View.GONE);
                        getSupportFragmentManager().popBackStack();
                    } else {
                        finishAnimation();
                    }
                    break;
                case R.id.ibtn_clear:
                    search_editer.setText("");
                    break;
                // Opening the kind popup also hides the keyboard and closes any open history
                // overlay, so the two are never shown together.
                case R.id.tv_choice:
                    choiceTab.show();
                    hideKeyBorad(v);
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        iv_back.setVisibility(View.VISIBLE);
                        tv_search.setVisibility(View.GONE);
                        getSupportFragmentManager().popBackStack();
                    }
                    break;

                // Back arrow: pops the overlay when one is open, otherwise finishes the screen.
                case R.id.iv_back:
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        iv_back.startAnimation(createTranslationOutAnimation());
                        iv_back.setVisibility(View.VISIBLE);
                        getSupportFragmentManager().popBackStack();
                    } else {
                        finishAnimation();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back key press is handled, so holding the key does not pop
        // several entries or finish more than once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                iv_back.setVisibility(View.VISIBLE);
                getSupportFragmentManager().popBackStack();
            } else {
                finishAnimation();
            }
        }
        // Returns false whether or not the key was handled, and the base onKeyDown is never
        // called.
        return false;
    }

    @Override
    public void onLastItemVisible() {
        super.onLastItemVisible();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onRefresh(refreshView);
    }

    /**
     * Brand rows: name, signature, commission and a rounded logo.
     */
    class AdapterShop extends U1CityAdapter {

        public AdapterShop(Context context) {
            super(context);
        }

        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            // Items are cast to ShopInfo, which matches what getData passes in when choiceType is
            // 0.
            ShopInfo shopInfo = (ShopInfo) getItem(position);
            String shopLogo = shopInfo.getLogo();
            Debug.println("....AdapterShop.....>" + position + ".........>" + datas.size() + ";;" + shopInfo.getShopName());
            ShopHolder shopHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_search_result_shop, null);
                shopHolder = new ShopHolder(convertView);
                convertView.setTag(shopHolder);
            } else {
                shopHolder = (ShopHolder) convertView.getTag();
            }
            shopHolder.tv_name.setText(shopInfo.getShopName());
            shopHolder.tv_info.setText(shopInfo.getSignature());
            shopHolder.tv_rebate.setText(shopInfo.getCommission());
            // A row with no logo shows the app logo. Otherwise "_130x130q90.jpg" is appended to
            // the logo address, and that string becomes both the view's tag and the address passed
            // to ImageManager.
            if (!StringUtils.isEmpty(shopLogo)) {
                shopHolder.rv_shop.setTag(shopLogo + "_130x130q90.jpg");
                ImageManager.getInstance().show(shopHolder.rv_shop, shopLogo + "_130x130q90.jpg");
            } else {
                shopHolder.rv_shop.setImageResource(R.drawable.app_logo_new);
            }
            return convertView;
        }

        class ShopHolder {
            RoundedImageView rv_shop;
            TextView tv_name;
            TextView tv_info;
            TextView tv_rebate;

            public ShopHolder(View v) {
                rv_shop = (RoundedImageView) v.findViewById(R.id.rv_shop);
                tv_name = (TextView) v.findViewById(R.id.tv_name);
                tv_info = (TextView) v.findViewById(R.id.tv_info);
                tv_rebate = (TextView) v.findViewById(R.id.tv_rebate);
            }

        }
    }

    /**
     * Product rows: title, promotion price, commission and a picture.
     */
    class AdapterProduct extends U1CityAdapter {

        public AdapterProduct(Context context) {
            super(context);
        }

        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            ProductInfo productInfo = (ProductInfo) getItem(position);
            Debug.println("....AdapterProduct.....>" + position + ".........>" + datas.size());
            String productPic = productInfo.getProductPic();
            // The picture address always gets the suffix, even when getProductPic returns an empty
            // string.
            productPic = productPic + "_130x130q90.jpg";
            GoodsHolder goodsHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_search_result_goods, null);
                goodsHolder = new GoodsHolder(convertView);
                convertView.setTag(goodsHolder);
            } else {
                goodsHolder = (GoodsHolder) convertView.getTag();
            }
            goodsHolder.tv_tao_price.setText("淘宝价: ￥" + productInfo.getPromotionPrice());
            goodsHolder.tv_goods_rebate.setText("￥" + productInfo.getCommission());
            goodsHolder.tv_title.setText(productInfo.getProductName());
            // The placeholder is set before loading, so a recycled row does not show the previous
            // product's picture while the new one loads.
            goodsHolder.iv_goods.setImageResource(R.drawable.ic_default);
            goodsHolder.iv_goods.setTag(productPic);
            ImageManager.getInstance().show(goodsHolder.iv_goods, productPic);
            return convertView;
        }

        /**
         * Views that every product row layout shares.
         */
        class CommoneHolder {
            Button btn_type;
            TextView tv_title;
            ImageView iv_goods;

            public CommoneHolder(View v) {
                btn_type = (Button) v.findViewById(R.id.btn_type);
                tv_title = (TextView) v.findViewById(R.id.tv_title);
                iv_goods = (ImageView) v.findViewById(R.id.iv_goods);
            }
        }

        /**
         * Adds the two price fields and sets the placeholder picture once when the holder is
         * created.
         */
        class GoodsHolder extends CommoneHolder {
            TextView tv_tao_price;
            TextView tv_goods_rebate;

            public GoodsHolder(View v) {
                super(v);
                tv_tao_price = (TextView) v.findViewById(R.id.tv_tao_price);
                tv_goods_rebate = (TextView) v.findViewById(R.id.tv_goods_rebate);
                iv_goods.setImageResource(R.drawable.ic_default);
            }
        }
    }

    /**
     * Article rows use three layouts: 0 is a share-order row with one picture, 1 a share-order row
     * with three pictures, and 2 the theme or activity row. urlList holds the current share-order
     * picture addresses between getItemViewType and the image loading that follows it.
     */
    class AdapterAriticle extends U1CityAdapter {
        ArrayList<String> urlList = new ArrayList<String>();

        public AdapterAriticle(Context context) {
            super(context);
        }

        @Override
        public int getViewTypeCount() {
            // Must match the 0 to 2 range that getItemViewType returns, so the list keeps a
            // separate recycle pool for each layout.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Any kind that is not shareOrder, whether listed below or not, uses layout 2.
            int Type = 2;   //主题、活动等是默认类型
            ArticleInfo articleInfo = (ArticleInfo) getItem(position);
            //按条目类型选择不同的布局
            if (articleInfo.getItemWikipediaType().equalsIgnoreCase("shareOrder")) {
                // Parses the share-order pictures into urlList as a side effect, and their count
                // picks the layout. For example, 1 or 2 addresses give type 0, while 0, 3 or 5
                // addresses give type 1.
                shareOrderUrlHandler(articleInfo.getShareOrderPic(), articleInfo);
                Type = urlList.size();
                if (!(Type > 0 && Type < 3)) {
                    Type = 1;
                } else {
                    Type = 0;
                }
            } else if (articleInfo.getItemWikipediaType().equalsIgnoreCase("theme")) {
                Type = 2;
            } else if (articleInfo.getItemWikipediaType().equalsIgnoreCase("activity")) {
                Type = 2;
            } else if (articleInfo.getItemWikipediaType().equalsIgnoreCase("knowledge")) {
                Type = 2;
            } else if (articleInfo.getItemWikipediaType().equalsIgnoreCase("newgoods")) {
                Type = 2;
            }
            return Type;        //用来表示使用哪个布局
        }

        @Override
        protected View getRealView(int position, View convertView, ViewGroup parent) {
            Debug.println("....AdapterAriticle.....>" + position + ".........>" + datas.size());
            ArticleInfo articleInfo = (ArticleInfo) getItem(position);
            String picUrl = articleInfo.getPicurl();
            picUrl = picUrl + "_130x130q90.jpg";
            // Called here to refill urlList for this position, which loadShareOrderImageView below
            // reads and then clears. Without this call the images would use whatever addresses an
            // earlier call left behind.
            int viewItemType = getItemViewType(position);

            if (convertView == null) {
                // A new row inflates the layout for its type and stores the holder in the tag for
                // later reuse.
                switch (viewItemType) {
                    case 0:
                        convertView = inflater.inflate(R.layout.item_search_share_order_one, null);
                        ShareOrderHolder shareOrderHolder = new ShareOrderHolder(convertView);
                        if (shareOrderHolder.images != null) {
                            loadShareOrderImageView(urlList.size(), shareOrderHolder.images);
                        }
                        // The label text is set in code, not taken from the item.
                        shareOrderHolder.btn_type.setText("晒单");
                        shareOrderHolder.tv_title.setText(articleInfo.getTitle());
                        convertView.setTag(shareOrderHolder);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.item_search_share_order_three, null);
                        shareOrderHolder = new ShareOrderHolder(convertView);
                        if (shareOrderHolder.images != null) {
                            loadShareOrderImageView(urlList.size(), shareOrderHolder.images);
                        }
                        shareOrderHolder.btn_type.setText("晒单");
                        shareOrderHolder.tv_title.setText(articleInfo.getTitle());
                        convertView.setTag(shareOrderHolder);
                        break;
                    default:
                        convertView = inflater.inflate(R.layout.item_search_theme_activity, null);
                        ThemeActivityHolder themeActivityHolder = new ThemeActivityHolder(convertView);
                        themeActivityHolder.iv_goods.setImageResource(R.drawable.ic_default_baike);
                        themeActivityHolder.iv_goods.setTag(picUrl);
                        ImageManager.getInstance().show(themeActivityHolder.iv_goods, picUrl);
                        // Any type other than theme is labeled as an activity, including knowledge
                        // and newgoods.
                        if (articleInfo.getItemWikipediaType().equalsIgnoreCase("theme")) {
                            themeActivityHolder.btn_type.setText("主题");
                        } else {
                            themeActivityHolder.btn_type.setText("活动");
                        }
                        themeActivityHolder.tv_title.setText(articleInfo.getTitle());
                        themeActivityHolder.tv_info.setText(articleInfo.getIntroduction());
                        convertView.setTag(themeActivityHolder);
                        break;
                }
            } else {
                // A recycled row is cast to the holder for its type. This relies on the list only
                // passing back views of the same view type.
                switch (viewItemType) {
                    case 0:
                        ShareOrderHolder shareOrderHolder = (ShareOrderHolder) convertView.getTag();
                        if (shareOrderHolder.images != null) {
                            loadShareOrderImageView(urlList.size(), shareOrderHolder.images);
                        }
                        shareOrderHolder.btn_type.setText("晒单");
                        shareOrderHolder.tv_title.setText(articleInfo.getTitle());
                        break;
                    case 1:
                        shareOrderHolder = (ShareOrderHolder) convertView.getTag();
                        if (shareOrderHolder.images != null) {
                            // Three-picture rows are reset to the placeholder first, so cells
                            // beyond the parsed address count do not keep earlier pictures.
                            for (ImageView image : shareOrderHolder.images) {
                                if (image != null) {
                                    image.setImageResource(R.drawable.ic_default);
                                }
                            }
                            loadShareOrderImageView(urlList.size(), shareOrderHolder.images);
                        }
                        shareOrderHolder.btn_type.setText("晒单");
                        shareOrderHolder.tv_title.setText(articleInfo.getTitle());
                        break;
                    default:
                        ThemeActivityHolder themeActivityHolder = (ThemeActivityHolder) convertView.getTag();
                        themeActivityHolder.tv_title.setText(articleInfo.getTitle());
                        themeActivityHolder.iv_goods.setImageResource(R.drawable.ic_default_baike);
                        themeActivityHolder.iv_goods.setTag(picUrl);
                        ImageManager.getInstance().show(themeActivityHolder.iv_goods, picUrl);
                        if (articleInfo.getItemWikipediaType().equalsIgnoreCase("theme")) {
                            themeActivityHolder.btn_type.setText("主题");
                        } else {
                            themeActivityHolder.btn_type.setText("活动");
                        }
                        themeActivityHolder.tv_info.setText(articleInfo.getIntroduction());
                        break;
                }
            }
            return convertView;
        }

        /**
         * With 1 or 2 addresses, only the first one is loaded, into the first cell. Otherwise up
         * to three addresses are loaded into cells 0 to 2, and cells that are null are skipped.
         * urlList is emptied afterwards in both cases.
         */
        private void loadShareOrderImageView(int urlListSize, ImageView[] images) {
            if (urlListSize > 0 && urlListSize < 3) {
                images[0].setImageResource(R.drawable.ic_default);
                images[0].setTag(urlList.get(0));
                ImageManager.getInstance().show(images[0], urlList.get(0));
            } else {
                for (int i = 0; i < urlListSize; i++) {
                    if (images[i] != null) {
                        images[i].setTag(urlList.get(i));
                        images[i].setImageResource(R.drawable.ic_default);
                        ImageManager.getInstance().show(images[i], urlList.get(i));
                        Debug.println(urlList.get(i));
                    }
                    // Stops after index 2 because the holder has only three cells. For example, 5
                    // addresses load indices 0, 1 and 2 only.
                    if (i == 2) {
                        break;
                    }
                }
            }
            urlList.clear();
        }

        private void shareOrderUrlHandler(String pic, ArticleInfo articleInfo) {
            // Clearing first means urlList always reflects only the current article.
            urlList.clear();
            // Group 2 is a lazy match, so each address ends at the first "!#b7" after it, and
            // several addresses in one string are found one by one.
            String srt = "(http://)(.+?)(!#b7)";
            Pattern pattern = Pattern.compile(srt);
            Matcher matcher = pattern.matcher(pic);
            int count = 0;
            while (matcher.find()) {
                String url = matcher.group(2);
                if (!(StringUtils.isEmpty(url)) && count == 0) {
                    articleInfo.setShareOrderPicOne("http://" + url);
                }
                urlList.add("http://" + url + "_210x140q90.jpg");
                count++;
            }
        }

        /**
         * Article copy of the shared row views; it has the same fields as the product adapter's
         * holder.
         */
        class CommoneHolder {
            Button btn_type;
            TextView tv_title;
            ImageView iv_goods;

            public CommoneHolder(View v) {
                btn_type = (Button) v.findViewById(R.id.btn_type);
                tv_title = (TextView) v.findViewById(R.id.tv_title);
                iv_goods = (ImageView) v.findViewById(R.id.iv_goods);
            }
        }

        /**
         * Keeps the three picture cells in an array so they can be filled by index. A cell is null
         * when the inflated layout lacks that id, as the null checks above allow.
         */
        class ShareOrderHolder extends CommoneHolder {
            ImageView iv_goods_1;
            ImageView iv_goods_2;
            ImageView iv_goods_3;
            ImageView[] images = new ImageView[3];

            public ShareOrderHolder(View v) {
                super(v);
                images[0] = (ImageView) v.findViewById(R.id.iv_goods_1);
                images[1] = (ImageView) v.findViewById(R.id.iv_goods_2);
                images[2] = (ImageView) v.findViewById(R.id.iv_goods_3);
            }
        }

        /**
         * Adds the introduction text used by theme and activity rows.
         */
        class ThemeActivityHolder extends CommoneHolder {
            TextView tv_info;

            public ThemeActivityHolder(View v) {
                super(v);
                tv_info = (TextView) v.findViewById(R.id.tv_info);
            }
        }
    }
}
