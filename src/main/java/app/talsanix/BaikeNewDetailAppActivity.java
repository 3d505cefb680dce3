/*
 * Shows an article, product, shop, theme, share-order or game page in a WebView and lets the user
 * share or collect what is on screen. initView reads the ArticleInfo passed as the "catalog"
 * intent extra and sets the title and bars. It then builds and loads the first address, either
 * through joinBrand, which ends in resetUrl, or through resetUrl directly. mWebClient sorts every
 * address by substring as it starts and finishes, adjusts the title, bottom bar and buttons, and
 * after each page finishes injects scripts that call InJavaScriptLocalObj.showSource. Those
 * callbacks fill title, summary, strPicUrl, tmallShopId and participateId, which ShareBaike and
 * sendData later read together with loadType, loadGoods and targeturl.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.model.BaiKeDetail;
import app.talsanix.model.U1CityShareData;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.BaiKeDetailAnalysis;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.SystemUtil;
import com.android.yyc.util.TBaoAuthUtil;
import com.android.yyc.util.ToastUtil;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.umeng.analytics.MobclickAgent;

import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TBaoAuthUtil.TAuthCallBack so that authorization started by tBaoLogin reports back
 * through onSucess and onFailure. Its fields are written from the UI thread, the WebViewClient
 * callbacks and the JavaScript bridge thread, and only pageUrl is volatile.
 */
public class BaikeNewDetailAppActivity extends U1CityShareActivity implements TBaoAuthUtil.TAuthCallBack {
    /**
     * Set in initView from the "catalog" extra and read by nearly every method and page callback
     * without a null check, so it must be present before any page starts loading.
     */
    private ArticleInfo articleInfo;
    /**
     * Filled only when getBaiKeDetail succeeds. Until then it is null, and sendData, its callback
     * and the bridge fall back to articleInfo or skip the update.
     */
    private BaiKeDetail baiKeDetail;
    /**
     * Starts as the article's id. A theme page start can overwrite it with the id parsed from the
     * address. getBaiKeDetail, the shareBill share address and the joinBrand target address all
     * read it.
     */
    private int articleId;
    private String businessId;
    /**
     * Starts as the article's agent shop id and is replaced by the tmallShopId parsed from a home
     * page address. It is the share id for loadType 1 and the fallback agent shop id in
     * getBaiKeDetail.
     */
    private int shopId;
    /**
     * The address that ShareBaike hands to the share data. onPageFinished sets it to every
     * finished page, and the shareBill click path, joinBrand, getBaiKeDetail and the game share
     * cases also assign it, so whichever of these ran last decides what is shared.
     */
    private String targeturl;
    /** 正在显示的页面，js 接口只接受本应用自己的页面 */
    private volatile String pageUrl;
    private String keyword;
    /**
     * Starts at -1 and becomes 2 when the shop row is clicked. getBaiKeDetail calls sendData after
     * loading only when this is 0.
     */
    private int handlerType;
    private View llyt_bottom;
    private Button btn_collect;
    private ImageView iv_share;
    /**
     * Read from the "showBottomBar" extra with default 0. Any positive value forces the bottom bar
     * on in initView before the type checks that follow.
     */
    private int showBottomBar;
    /**
     * One instance reused by every ShareBaike call, so a field not set during a share keeps the
     * value from the previous share.
     */
    private U1CityShareData shareData;
    private boolean isShareShop;
    private TextView tv_close;
    /**
     * The base page address built by resetUrl or loadShareOrder. The app flag and platform number
     * are appended only when it is loaded. If it is empty, resetUrl loads nothing.
     */
    String loadUrl;
    private View llyt_cmdOnline;
    private WebView webView;
    private TextView tv_title;
    private String titleString;
    /**
     * Filled from the page's hidTmallShopId field through showSource case 6. The shop click uses
     * it when the article itself has no shop id.
     */
    private String tmallShopId;
    /**
     * Starts as "0", is set from the article in initView and is replaced by the agentShopId that
     * joinBrand receives.
     */
    private String agentShopId;
    /**
     * True while a product (itemDetail) page is shown. Every overridden navigation and most page
     * starts clear it. It makes sendData send collect type 0 with goodsStore, and it makes
     * ShareBaike use loadType 2.
     */
    private boolean loadGoods;
    /**
     * Filled from the page's hidItemWikipediaId field through showSource case 7. When it is
     * non-empty, sendData sends it instead of the article id.
     */
    private String hidItemWikipediaId;
    private TextView tv_share_count;
    private String loadTypeString;
    private boolean isLoadShopUrl;
    private String goodsUrl;
    /**
     * Chooses the branch in ShareBaike's switch. It is set by onPageFinished and by the itemDetail
     * start. The initial -2 falls into the default branch, so a share made before any page
     * finishes uses only the generic title, summary, picture and address.
     */
    private int loadType;
    private int isBrandArticle;
    /**
     * Collected state shown on btn_collect. It is set from the page through showSource case 11,
     * from getProductDetail and from the duplicate-collect reply, and it is flipped by a
     * successful sendData.
     */
    private boolean goodsStore;
    private boolean isPrize;
    /**
     * Stays true until an addressSubmit or noPrize page finishes. While true, a game share uses
     * the agentId link. Once false, the link depends on isPrize and carries participateId.
     */
    private boolean shareGameUrl;
    /**
     * Holds the hidden id from the last game page (showSource cases 12 and 13). A product page's
     * favourite value also lands here through case 11.
     */
    private String participateId;
    /**
     * The URL checks in mWebClient and resetUrl spell these marker texts out as literals rather
     * than using the constants, so editing a constant here does not change which pages are
     * matched.
     */
    private static final String LOST_PRIZE = "noPrize";
    public static final String WIN_PRIZE = "addressSubmit";
    private static final String GAME_TRY = "game/try?";
    private static final String ORDER_CHECK_TOP = "orderCheck/topBuy";
    private String currentBugGoods;
    public static final String SUPPORT_TEC = "m.storefront-mobile.example/?spm";
    public static final String SHARE_DETAIL = "articleDetail";
    public static final String ALIPAY_TRADE_NO = "alipay_trade_no";
    public static final String TAOBAO_AUTH = "authorize";
    public static final String TAOBAO_TOP_RETURN = "topReturn";
    public static final String ORDER_CHECK = "base/order.htm?buyNow=true";
    public static final String ORDER = "order.htm?buyNow";
    public static final String LOCAL_SPAECIAL = "special?";
    private boolean isLocalSpecial;
    public static final int BAIKE_REQUEST = 1;
    public static final String RECODE_ID = "itemDetail";
    /**
     * The same expression appears in onPageStarted. For "itemDetail?localItemId=883&agentId=5",
     * group 2 is "883". The lazy .+? stops at the first "&agentId=", and an address without that
     * text does not match at all.
     */
    public static final String PATTERN = "(localItemId=)(.+?)(&agentId=)";
    public static final String HOME = "home?";
    public static final String THEME = "theme?";
    public static final String ITEM_DETAIL = "itemDetail?localItemId=";
    public static final String ARTICLE_DETAIL = "articleDetail";
    public static final String SHARE_BILL = "shareBill";
    public static final String SHOP_CART = "shopCart";
    public static final String SHARE_PRIZE = "share_prize";
    /**
     * Handles the back and close views in the title bar.
     */
    private View.OnClickListener mCKListener2;
    /**
     * Classifies every page address, drives the visibility of the bars and buttons, and injects
     * the bridge scripts after each page finishes.
     */
    protected WebViewClient mWebClient;
    /**
     * Handles the shop row and the collect and share views. Everything except the shop row
     * requires login.
     */
    private View.OnClickListener mCKListener;
    private String title;
    /**
     * Share summary. It is filled by the support page start or by bridge cases 4 and 8, and it is
     * empty until one of them runs, in which case ShareBaike uses the article's introduction.
     */
    private String summary;
    /**
     * Share picture address. It is filled by page starts and by bridge cases 0, 1 and 5. When it
     * is empty, ShareBaike builds a thumbnail address from the article's own picture.
     */
    private String strPicUrl;
    /**
     * Item id taken from itemDetail addresses, or set by sendData for article collects. ShareBaike
     * parses it to an int share id.
     */
    String localItemId;

    /**
     * Every listener and the WebViewClient are built here, so they already exist when initView and
     * setListener attach them to views.
     */
    public BaikeNewDetailAppActivity() {
        this.articleId = 0;
        this.businessId = "0";
        this.shopId = 0;
        this.targeturl = "";
        this.keyword = "";
        this.handlerType = -1;
        this.showBottomBar = 1;
        this.shareData = new U1CityShareData();
        this.isShareShop = false;
        this.loadUrl = "";
        this.titleString = "";
        this.tmallShopId = "";
        this.agentShopId = "0";
        this.loadGoods = true;
        this.hidItemWikipediaId = "";
        this.loadTypeString = "";
        this.isLoadShopUrl = false;
        this.goodsUrl = "";
        this.loadType = -2;
        this.isBrandArticle = 0;
        this.goodsStore = false;
        this.isPrize = false;
        this.shareGameUrl = true;
        this.participateId = "0";
        this.currentBugGoods = "";
        this.isLocalSpecial = false;
        this.mCKListener2 = new View.OnClickListener() {
            public void onClick(View v) {
                switch(v.getId()) {
                    case R.id.tv_back:
                        // While the WebView has history, back steps through it and reveals the
                        // close view so the user can still leave in one tap. Otherwise it finishes
                        // with result code 6 and the slide-out animation.
                        if(webView.canGoBack()) {
                            if(tv_close.getVisibility() == View.GONE) {
                                tv_close.setVisibility(View.VISIBLE);
                            }

                            webView.goBack();
                        } else {
                            Intent intent = new Intent();
                            BaikeNewDetailAppActivity.this.setResult(6, intent);
                            BaikeNewDetailAppActivity.this.finish();
                            BaikeNewDetailAppActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
                        break;
                    case R.id.tv_close:
                        // Close always finishes with result code 6 and the same animation as back
                        // with no history, whatever the web history holds.
                        Intent intent = new Intent();
                        BaikeNewDetailAppActivity.this.setResult(6, intent);
                        BaikeNewDetailAppActivity.this.finish();
                        BaikeNewDetailAppActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }

            }
        };
        this.mWebClient = new WebViewClient() {
            private boolean receivedError = false;

            // Intercepts topBuy order addresses and loads every other address inside this WebView,
            // so each navigation passes through onPageStarted.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                // Every navigation clears loadGoods first; onPageStarted sets it again for
                // itemDetail addresses.
                BaikeNewDetailAppActivity.this.loadGoods = false;
                // The order address is kept in currentBugGoods so that onSucess can reopen it
                // after authorization. When logged out, it starts tBaoLogin, stops loading and
                // returns false. When logged in, it opens the address through
                // TBaoAuthUtil.showPage and returns true.
                if(url.contains("orderCheck/topBuy")) {
                    Debug.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + Thread.currentThread().getName());
                    if(BaikeNewDetailAppActivity.this.llyt_cmdOnline.getVisibility() == View.GONE) {
                        BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.VISIBLE);
                    }

                    if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.VISIBLE) {
                        BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                    }

                    BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.VISIBLE);
                    BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.VISIBLE);
                    BaikeNewDetailAppActivity.this.currentBugGoods = url;
                    if(!BaikeNewDetailAppActivity.this.loginState()) {
                        BaikeNewDetailAppActivity.this.tBaoLogin();
                        view.stopLoading();
                    } else {
                        TBaoAuthUtil.showPage(BaikeNewDetailAppActivity.this, url);
                        view.stopLoading();
                        result = true;
                    }
                } else {
                    // Reloading the address here and returning true keeps the navigation in this
                    // WebView instead of handing it to another app.
                    view.loadUrl(url);
                    result = true;
                }

                return result;
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // pageUrl is updated before anything else, so bridge calls from the new page are
                // checked against its own address.
                BaikeNewDetailAppActivity.this.pageUrl = url;
                Debug.println(".....onPageStarted..>" + url);
                // Each check is a substring match and the first hit wins. For example, an address
                // containing both "home?" and "itemDetail" is handled as the shop home page.
                BaikeNewDetailAppActivity.this.startLoading();
                if(url.contains("home?")) {
                    BaikeNewDetailAppActivity.this.loadGoods = false;
                    BaikeNewDetailAppActivity.this.goodsStore = false;
                    BaikeNewDetailAppActivity.this.isLocalSpecial = false;
                    if(BaikeNewDetailAppActivity.this.btn_collect.getVisibility() == View.VISIBLE) {
                        BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.GONE);
                    }

                    BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.VISIBLE);
                    BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.VISIBLE);
                    BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.GONE);
                    BaikeNewDetailAppActivity.this.tv_title.setText("品牌店");
                    // The shop id sits between "tmallShopId=" and "&agentId=". For
                    // "home?tmallShopId=123&agentId=5" the shop id becomes 123. With no match the
                    // text stays empty and shopId is unchanged.
                    Pattern pattern = Pattern.compile("(tmallShopId=)(.+?)(&agentId=)");
                    Matcher matcher = pattern.matcher(url);
                    String shopIdString = "";
                    if(matcher.find()) {
                        shopIdString = matcher.group(2);
                    }

                    if(!StringUtils.isEmpty(shopIdString)) {
                        try {
                            // A value that is not a whole number throws NumberFormatException,
                            // which is ignored, so shopId keeps its earlier value.
                            BaikeNewDetailAppActivity.this.shopId = Integer.valueOf(shopIdString).intValue();
                        } catch (NumberFormatException e) {
                            ;
                        }
                    }

                    BaikeNewDetailAppActivity.this.targeturl = url;
                    // Marks the share as a shop share. The bottom bar below stays on if the home
                    // address also carries "authorize".
                    BaikeNewDetailAppActivity.this.isShareShop = true;
                    if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.VISIBLE && !url.contains("authorize")) {
                        BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                    }
                } else if(url.contains("theme?")) {
                    // Theme pages take their title from the article. The id between "theme?id="
                    // and "&agentId=" becomes articleId, so "theme?id=31&agentId=0" sets 31. Text
                    // that is not a number leaves articleId unchanged.
                    BaikeNewDetailAppActivity.this.tv_title.setText(BaikeNewDetailAppActivity.this.articleInfo.getTitle());
                    BaikeNewDetailAppActivity.this.loadGoods = false;
                    BaikeNewDetailAppActivity.this.isLocalSpecial = false;
                    BaikeNewDetailAppActivity.this.targeturl = url;
                    String shopIdString = "";
                    Pattern pattern = Pattern.compile("(theme\\?id=)(.+?)(&agentId=)");
                    Matcher matcher = pattern.matcher(url);
                    if(matcher.find()) {
                        shopIdString = matcher.group(2);
                    }

                    if(!StringUtils.isEmpty(shopIdString)) {
                        try {
                            BaikeNewDetailAppActivity.this.articleId = Integer.valueOf(shopIdString).intValue();
                        } catch (NumberFormatException e) {
                            ;
                        }
                    }

                    if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.VISIBLE) {
                        BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                    }

                    BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.VISIBLE);
                    BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.GONE);
                } else if(url.contains("itemDetail")) {
                    // A product page turns loadGoods on, so collect and share treat the shown item
                    // as goods. localItemId is filled only when the address matches the pattern.
                    BaikeNewDetailAppActivity.this.loadGoods = true;
                    BaikeNewDetailAppActivity.this.isLocalSpecial = false;
                    Pattern pattern = Pattern.compile("(localItemId=)(.+?)(&agentId=)");
                    Matcher matcher = pattern.matcher(url);
                    if(matcher.find()) {
                        BaikeNewDetailAppActivity.this.localItemId = matcher.group(2);
                    }

                    BaikeNewDetailAppActivity.this.tv_title.setText("商品详情");
                    // Articles of baiKeType 6 also get the share and collect buttons here. Other
                    // types only get the command row shown and the bottom bar hidden.
                    if(BaikeNewDetailAppActivity.this.articleInfo.getBaiKeType() == 6) {
                        if(BaikeNewDetailAppActivity.this.llyt_cmdOnline.getVisibility() == View.GONE) {
                            BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.VISIBLE);
                        }

                        if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.VISIBLE) {
                            BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                        }

                        BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.VISIBLE);
                        BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.VISIBLE);
                    } else {
                        if(BaikeNewDetailAppActivity.this.llyt_cmdOnline.getVisibility() == View.GONE) {
                            BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.VISIBLE);
                        }

                        if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.VISIBLE) {
                            BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                        }
                    }

                    BaikeNewDetailAppActivity.this.targeturl = url;
                    BaikeNewDetailAppActivity.this.targeturl = url;
                    // The share icon is restored for every article type except 9.
                    if(BaikeNewDetailAppActivity.this.iv_share.getVisibility() == View.GONE && BaikeNewDetailAppActivity.this.articleInfo.getBaiKeType() != 9) {
                        BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.VISIBLE);
                    }

                    if(BaikeNewDetailAppActivity.this.btn_collect.getVisibility() == View.GONE) {
                        BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.VISIBLE);
                    }

                    // loadType is set to 2 already at start, so a share made before the product
                    // page finishes is still treated as a product share.
                    BaikeNewDetailAppActivity.this.loadType = 2;
                } else if(url.contains("shareBill")) {
                    // The share picture is the article's first share-order picture with the
                    // thumbnail suffix appended. For the user's own order the bottom bar is
                    // hidden. For someone else's order the bottom bar is shown and the command row
                    // and share icon are hidden.
                    BaikeNewDetailAppActivity.this.strPicUrl = BaikeNewDetailAppActivity.this.articleInfo.getShareOrderPicOne() + "_100x100q90.jpg";
                    BaikeNewDetailAppActivity.this.loadGoods = false;
                    BaikeNewDetailAppActivity.this.isLocalSpecial = false;
                    BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.GONE);
                    BaikeNewDetailAppActivity.this.tv_title.setText("晒单详情");
                    if(BaikeNewDetailAppActivity.this.articleInfo.isMyOrder()) {
                        if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.VISIBLE) {
                            BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                        }

                        if(BaikeNewDetailAppActivity.this.llyt_cmdOnline.getVisibility() == View.GONE) {
                            BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.GONE);
                            BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.GONE) {
                            BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.VISIBLE);
                        }

                        if(BaikeNewDetailAppActivity.this.llyt_cmdOnline.getVisibility() == View.VISIBLE) {
                            BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.GONE);
                            BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.GONE);
                        }
                    }
                } else if(url.contains("alipay_trade_no")) {
                    // Payment result pages hide both the bottom bar and the command row.
                    BaikeNewDetailAppActivity.this.loadGoods = false;
                    BaikeNewDetailAppActivity.this.isLocalSpecial = false;
                    BaikeNewDetailAppActivity.this.tv_title.setText("订单支付");
                    if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.VISIBLE) {
                        BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                    }

                    if(BaikeNewDetailAppActivity.this.llyt_cmdOnline.getVisibility() == View.VISIBLE) {
                        BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.GONE);
                    }
                } else if(url.contains("addressSubmit")) {
                    // The three game pages (addressSubmit, noPrize and game/try?) get the same
                    // layout: the command row and share icon on, the bottom bar and collect button
                    // off.
                    BaikeNewDetailAppActivity.this.loadGoods = false;
                    BaikeNewDetailAppActivity.this.isLocalSpecial = false;
                    BaikeNewDetailAppActivity.this.tv_title.setText("碰碰手气");
                    if(BaikeNewDetailAppActivity.this.llyt_cmdOnline.getVisibility() == View.GONE) {
                        BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.VISIBLE);
                    }

                    if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.VISIBLE) {
                        BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                    }

                    BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.VISIBLE);
                    BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.GONE);
                } else if(url.contains("noPrize")) {
                    BaikeNewDetailAppActivity.this.loadGoods = false;
                    BaikeNewDetailAppActivity.this.isLocalSpecial = false;
                    BaikeNewDetailAppActivity.this.tv_title.setText("碰碰手气");
                    if(BaikeNewDetailAppActivity.this.llyt_cmdOnline.getVisibility() == View.GONE) {
                        BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.VISIBLE);
                    }

                    if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.VISIBLE) {
                        BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                    }

                    BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.VISIBLE);
                    BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.GONE);
                } else if(url.contains("game/try?")) {
                    BaikeNewDetailAppActivity.this.loadGoods = false;
                    BaikeNewDetailAppActivity.this.isLocalSpecial = false;
                    BaikeNewDetailAppActivity.this.tv_title.setText("碰碰手气");
                    if(BaikeNewDetailAppActivity.this.llyt_cmdOnline.getVisibility() == View.GONE) {
                        BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.VISIBLE);
                    }

                    if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.VISIBLE) {
                        BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                    }

                    BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.VISIBLE);
                    BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.GONE);
                } else if(url.contains("m.storefront-mobile.example/?spm")) {
                    // The support page supplies its own fixed share picture, title and summary,
                    // and ShareBaike prefers these non-empty fields over the article's data.
                    BaikeNewDetailAppActivity.this.loadGoods = false;
                    BaikeNewDetailAppActivity.this.isLocalSpecial = false;
                    BaikeNewDetailAppActivity.this.targeturl = url;
                    BaikeNewDetailAppActivity.this.strPicUrl = "http://www.storefront.example/resources/images/shopLogo.png";
                    BaikeNewDetailAppActivity.this.title = "分享淘小店";
                    BaikeNewDetailAppActivity.this.summary = "人人买家，人人卖家。社会化店铺推广/移动分销工具。";
                    BaikeNewDetailAppActivity.this.tv_title.setText("分享淘小店");
                    if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.VISIBLE) {
                        BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                    }

                    if(BaikeNewDetailAppActivity.this.llyt_cmdOnline.getVisibility() == View.GONE) {
                        BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.VISIBLE);
                    }

                    BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.GONE);
                    BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.VISIBLE);
                } else if(url.contains("articleDetail")) {
                    // The title follows the article's wiki type, "knowledge" or "activity", and
                    // any other type keeps the current title. Article pages show the bottom bar
                    // and hide the command row.
                    if(BaikeNewDetailAppActivity.this.articleInfo.getItemWikipediaType().equalsIgnoreCase("knowledge")) {
                        BaikeNewDetailAppActivity.this.tv_title.setText("知识详情");
                    } else if(BaikeNewDetailAppActivity.this.articleInfo.getItemWikipediaType().equalsIgnoreCase("activity")) {
                        BaikeNewDetailAppActivity.this.tv_title.setText("活动详情");
                    }

                    BaikeNewDetailAppActivity.this.loadGoods = false;
                    BaikeNewDetailAppActivity.this.isLocalSpecial = false;
                    BaikeNewDetailAppActivity.this.targeturl = url;
                    if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.GONE) {
                        BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.VISIBLE);
                    }

                    if(BaikeNewDetailAppActivity.this.llyt_cmdOnline.getVisibility() == View.VISIBLE) {
                        BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.GONE);
                    }
                } else if(url.contains("shopCart")) {
                    // The shopping cart hides both bars and keeps the current button states.
                    BaikeNewDetailAppActivity.this.loadGoods = false;
                    BaikeNewDetailAppActivity.this.tv_title.setText("购物车");
                    BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                    BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.GONE);
                } else if(!url.contains("authorize") && !url.contains("topReturn")) {
                    if(url.contains("order.htm?buyNow")) {
                        BaikeNewDetailAppActivity.this.tv_title.setText("订单详情");
                        BaikeNewDetailAppActivity.this.loadGoods = false;
                        BaikeNewDetailAppActivity.this.isLocalSpecial = false;
                        if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.VISIBLE) {
                            BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                        }

                        if(BaikeNewDetailAppActivity.this.llyt_cmdOnline.getVisibility() == View.VISIBLE) {
                            BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.GONE);
                            BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.GONE);
                        }
                    } else if(url.contains("base/order.htm?buyNow=true")) {
                        BaikeNewDetailAppActivity.this.tv_title.setText("确认订单");
                        BaikeNewDetailAppActivity.this.loadGoods = false;
                        BaikeNewDetailAppActivity.this.isLocalSpecial = false;
                        BaikeNewDetailAppActivity.this.tv_title.setText("订单支付");
                        if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.VISIBLE) {
                            BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                        }

                        if(BaikeNewDetailAppActivity.this.llyt_cmdOnline.getVisibility() == View.VISIBLE) {
                            BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.GONE);
                        }
                    } else if(url.contains("articleDetail")) {
                        BaikeNewDetailAppActivity.this.loadGoods = false;
                        BaikeNewDetailAppActivity.this.isLocalSpecial = false;
                        if(BaikeNewDetailAppActivity.this.articleInfo.getBaiKeType() != 9 && !BaikeNewDetailAppActivity.this.articleInfo.getItemWikipediaType().equalsIgnoreCase("theme")) {
                            if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.GONE) {
                                BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.VISIBLE);
                            }

                            if(BaikeNewDetailAppActivity.this.iv_share.getVisibility() == View.VISIBLE) {
                                BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.GONE);
                            }

                            BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.GONE);
                        } else if(url.contains("special?")) {
                            BaikeNewDetailAppActivity.this.tv_title.setText(BaikeNewDetailAppActivity.this.articleInfo.getTitle());
                            BaikeNewDetailAppActivity.this.loadGoods = false;
                            BaikeNewDetailAppActivity.this.isLocalSpecial = true;
                            BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                            BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.VISIBLE);
                            BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.GONE);
                            BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.VISIBLE);
                        }
                    } else {
                        BaikeNewDetailAppActivity.this.isLocalSpecial = false;
                        BaikeNewDetailAppActivity.this.loadGoods = false;
                    }
                } else {
                    // Authorization and top-return pages clear both flags and hide both bars.
                    BaikeNewDetailAppActivity.this.loadGoods = false;
                    BaikeNewDetailAppActivity.this.isLocalSpecial = false;
                    if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.VISIBLE) {
                        BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                    }

                    if(BaikeNewDetailAppActivity.this.llyt_cmdOnline.getVisibility() == View.VISIBLE) {
                        BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.GONE);
                    }
                }

                super.onPageStarted(view, url, favicon);
                BaikeNewDetailAppActivity.this.startLoading();
            }

            public void onPageFinished(WebView view, String url) {
                // Below API 19, initView turns image loading off. It is switched on here once the
                // first page has finished, so images load after the page text.
                if(!BaikeNewDetailAppActivity.this.webView.getSettings().getLoadsImagesAutomatically()) {
                    BaikeNewDetailAppActivity.this.webView.getSettings().setLoadsImagesAutomatically(true);
                }

                // The share address follows the page that finished last.
                BaikeNewDetailAppActivity.this.targeturl = url;
                BaikeNewDetailAppActivity.this.stopLoading();
                Debug.println(".....onPageFinished..>" + url);
                // For the shop home, the injected scripts send the logo's data-original address as
                // type 0 and the welcome text as type 4. Each javascript: call runs inside the
                // page, and if the element is missing the script throws before reaching
                // showSource, so the field keeps its earlier value.
                if(url.contains("home?")) {
                    BaikeNewDetailAppActivity.this.loadType = 1;
                    BaikeNewDetailAppActivity.this.tv_title.setText("品牌店");
                    if(BaikeNewDetailAppActivity.this.iv_share.getVisibility() == View.GONE) {
                        BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.VISIBLE);
                    }

                    view.loadUrl("javascript:window.local_obj.showSource(0,document.getElementsByClassName(\'logo\').item(0).firstElementChild.getAttribute(\'data-original\').trim());");
                    view.loadUrl("javascript:window.local_obj.showSource(4,document.getElementsByClassName(\'welcome\')[0].innerHTML);");
                } else if(url.contains("itemDetail")) {
                    // For a product page, the scripts send the hidFavorite value as type 11, the
                    // shop name as type 8 (the summary) and the first list image as type 1 (the
                    // picture).
                    BaikeNewDetailAppActivity.this.loadType = 2;
                    BaikeNewDetailAppActivity.this.tv_title.setText("商品详情");
                    view.loadUrl("javascript:window.local_obj.showSource(11,document.getElementById(\'hidFavorite\').value);");
                    view.loadUrl("javascript:window.local_obj.showSource(8,document.getElementById(\'labDetailShopName\').innerHTML);");
                    view.loadUrl("javascript:window.local_obj.showSource(1,document.getElementsByTagName(\'li\').item(0).getElementsByTagName(\'img\').item(0).src);");
                } else if(url.contains("theme?")) {
                    // Theme pages share with loadType 3 and take their title from the article.
                    BaikeNewDetailAppActivity.this.loadType = 3;
                    BaikeNewDetailAppActivity.this.tv_title.setText(BaikeNewDetailAppActivity.this.articleInfo.getTitle());
                    BaikeNewDetailAppActivity.this.targeturl = url;
                    if(BaikeNewDetailAppActivity.this.llyt_bottom.getVisibility() == View.VISIBLE) {
                        BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                    }

                    BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.VISIBLE);
                    BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.GONE);
                } else if(url.contains("articleDetail")) {
                    // For an article page, the scripts send the shop id (type 6), the wiki id
                    // (type 7), the first commodity image (type 5) and the favourite flag (type
                    // 14) to the bridge.
                    BaikeNewDetailAppActivity.this.loadType = 3;
                    view.loadUrl("javascript:window.local_obj.showSource(6,document.getElementById(\'hidTmallShopId\').value);");
                    view.loadUrl("javascript:window.local_obj.showSource(7,document.getElementById(\'hidItemWikipediaId\').value);");
                    view.loadUrl("javascript:window.local_obj.showSource(5,document.querySelectorAll(\'.CommodityImg img\')[0].getAttribute(\'src\'));");
                    view.loadUrl("javascript:window.local_obj.showSource(14,document.getElementById(\'hidFavorite\').value);");
                } else if(!url.contains("m.storefront-mobile.example/?spm")) {
                    if(url.contains("shopCart")) {
                        BaikeNewDetailAppActivity.this.tv_title.setText("购物车");
                        BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                        BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.GONE);
                    } else if(!url.contains("authorize") && !url.contains("topReturn")) {
                        if(url.contains("shareBill")) {
                            // The shareBill picture is sent as type 10, which showSource ignores,
                            // so the share keeps the picture set when the page started.
                            view.loadUrl("javascript:window.local_obj.showSource(10,document.getElementById(\'contentImg1\').src);");
                        } else if(url.contains("base/order.htm?buyNow=true")) {
                            BaikeNewDetailAppActivity.this.tv_title.setText("确认订单");
                        } else if(url.contains("addressSubmit")) {
                            // A prize result switches game sharing to the prize link, and the
                            // page's hidPrizeInfoId value arrives through case 12 as
                            // participateId.
                            BaikeNewDetailAppActivity.this.loadType = 12;
                            BaikeNewDetailAppActivity.this.shareGameUrl = false;
                            BaikeNewDetailAppActivity.this.isPrize = true;
                            view.loadUrl("javascript:window.local_obj.showSource(12,document.getElementById(\'hidPrizeInfoId\').value);");
                        } else if(url.contains("noPrize")) {
                            // A no-prize result switches to the participation link, with
                            // hidParticipateId sent as case 13.
                            BaikeNewDetailAppActivity.this.loadType = 13;
                            BaikeNewDetailAppActivity.this.shareGameUrl = false;
                            BaikeNewDetailAppActivity.this.isPrize = false;
                            view.loadUrl("javascript:window.local_obj.showSource(13,document.getElementById(\'hidParticipateId\').value);");
                        } else if(url.contains("game/try?")) {
                            // The trial page keeps shareGameUrl unchanged, so while it is still
                            // true its share uses the agentId link.
                            BaikeNewDetailAppActivity.this.loadType = 13;
                        } else if(url.contains("special?")) {
                            // Local special pages share with loadType 14 and show the article
                            // title, the command row and the share icon.
                            BaikeNewDetailAppActivity.this.loadType = 14;
                            BaikeNewDetailAppActivity.this.loadGoods = false;
                            BaikeNewDetailAppActivity.this.tv_title.setText(BaikeNewDetailAppActivity.this.articleInfo.getTitle());
                            BaikeNewDetailAppActivity.this.llyt_bottom.setVisibility(View.GONE);
                            BaikeNewDetailAppActivity.this.llyt_cmdOnline.setVisibility(View.VISIBLE);
                            BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.GONE);
                            BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.VISIBLE);
                        } else {
                            if(url.contains("articleDetail")) {
                                BaikeNewDetailAppActivity.this.loadType = 3;
                                if(BaikeNewDetailAppActivity.this.articleInfo.getItemWikipediaType().equalsIgnoreCase("knowledge")) {
                                    BaikeNewDetailAppActivity.this.tv_title.setText("知识详情");
                                } else if(BaikeNewDetailAppActivity.this.articleInfo.getItemWikipediaType().equalsIgnoreCase("activity")) {
                                    BaikeNewDetailAppActivity.this.tv_title.setText("活动详情");
                                } else {
                                    BaikeNewDetailAppActivity.this.tv_title.setText("分享详情");
                                }
                            }

                            // On the remaining pages, the share icon and collect button are
                            // hidden, except for baiKeType 9 articles.
                            if(BaikeNewDetailAppActivity.this.iv_share.getVisibility() == View.VISIBLE && BaikeNewDetailAppActivity.this.articleInfo.getBaiKeType() != 9) {
                                BaikeNewDetailAppActivity.this.iv_share.setVisibility(View.GONE);
                                if(BaikeNewDetailAppActivity.this.btn_collect.getVisibility() == View.VISIBLE) {
                                    BaikeNewDetailAppActivity.this.btn_collect.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        BaikeNewDetailAppActivity.this.tv_title.setText("淘宝授权");
                    }
                }

                if(BaikeNewDetailAppActivity.this.articleInfo.getBaiKeType() == 8) {
                    BaikeNewDetailAppActivity.this.loadType = 4;
                    BaikeNewDetailAppActivity.this.title = BaikeNewDetailAppActivity.this.articleInfo.getTitle();
                    view.loadUrl("javascript:window.local_obj.showSource(4,document.getElementById(\'hidSummary\').value);");
                } else if(url.contains("home?")) {
                    view.loadUrl("javascript:window.local_obj.showSource(9,document.getElementsByTagName(\'title\')[0].innerHTML);");
                } else {
                    view.loadUrl("javascript:window.local_obj.showSource(3,document.getElementsByTagName(\'title\')[0].innerHTML);");
                }

                super.onPageFinished(view, url);
                BaikeNewDetailAppActivity.this.stopLoading();
            }
        };
        this.mCKListener = new View.OnClickListener() {
            public void onClick(View v) {
                // The shop row needs no login. It sends the article's tmallShopId when it is not
                // 0, otherwise the one read from the page, otherwise the one in baiKeDetail.
                if(v.getId() == R.id.llyt_shop) {
                    BaikeNewDetailAppActivity.this.handlerType = 2;
                    Intent intent = new Intent(BaikeNewDetailAppActivity.this, BrandDetailsNewActivity.class);
                    if(BaikeNewDetailAppActivity.this.articleInfo.getTmallShopId() != 0) {
                        intent.putExtra("businessId", String.valueOf(BaikeNewDetailAppActivity.this.articleInfo.getTmallShopId()));
                    } else if(!StringUtils.isEmpty(BaikeNewDetailAppActivity.this.tmallShopId)) {
                        intent.putExtra("businessId", BaikeNewDetailAppActivity.this.tmallShopId);
                    } else {
                        intent.putExtra("businessId", String.valueOf(BaikeNewDetailAppActivity.this.baiKeDetail.getTmallShopId()));
                    }

                    BaikeNewDetailAppActivity.this.startActivity(intent, false);
                } else if(BaikeNewDetailAppActivity.this.loginState()) {
                    // For share-order articles (baiKeType 8 or wiki type "shareOrder") not on a
                    // product page, the share address is rebuilt first. For article 7, publisher 3
                    // and user 42 it becomes "shareBill?id=7&shopId=3&agentId=42".
                    if((BaikeNewDetailAppActivity.this.articleInfo.getBaiKeType() == 8 || BaikeNewDetailAppActivity.this.articleInfo.getItemWikipediaType().equalsIgnoreCase("shareOrder")) && !BaikeNewDetailAppActivity.this.loadGoods) {
                        BaikeNewDetailAppActivity.this.targeturl = "http://www.storefront.example/shareBill?id=" + BaikeNewDetailAppActivity.this.articleId + "&shopId=" + BaikeNewDetailAppActivity.this.articleInfo.getPublisherId() + "&agentId=" + Constants.cust.getUserId();
                    }

                    // Collect views go to sendData and share views go to ShareBaike. When logged
                    // out, every view except the shop row shows the login prompt instead.
                    switch(v.getId()) {
                        case R.id.btn_collect:
                            BaikeNewDetailAppActivity.this.sendData(BaikeNewDetailAppActivity.this.articleInfo);
                            break;
                        case R.id.btntype:
                            BaikeNewDetailAppActivity.this.ShareBaike();
                            break;
                        case R.id.iv_share:
                            Debug.println("........分享..........click...............>");
                            BaikeNewDetailAppActivity.this.ShareBaike();
                            break;
                        case R.id.llyt_collect:
                            Debug.println("........收藏.........click...............>");
                            BaikeNewDetailAppActivity.this.sendData(BaikeNewDetailAppActivity.this.articleInfo);
                            break;
                        case R.id.llyt_share:
                            BaikeNewDetailAppActivity.this.ShareBaike();
                    }
                } else {
                    BaikeNewDetailAppActivity.this.showLoginDialog(v);
                }

            }
        };
        this.title = "";
        this.summary = "";
        this.strPicUrl = "";
        this.localItemId = "";
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Passes the content layout and the title-bar layout to the superclass.
        super.onCreate(savedInstanceState, R.layout.activity_baikedetailapp,
                R.layout.title_baike_details);
    }

    @SuppressLint({"JavascriptInterface"})
    public void initView() {
        this.tv_close = (TextView) this.findViewById(R.id.tv_close);
        this.llyt_bottom = this.findViewById(R.id.llyt_bottom);
        // Drawable alpha runs from 0 to 255, so 200 makes the bottom bar background about 78%
        // opaque.
        this.llyt_bottom.getBackground().setAlpha(200);
        this.tv_share_count = (TextView) this.findViewById(R.id.tv_share_count);
        this.btn_collect = (Button) this.findViewById(R.id.btn_collect);
        this.iv_share = (ImageView) this.findViewById(R.id.iv_share);
        this.llyt_cmdOnline = this.findViewById(R.id.llyt_cmdOnline);
        this.findViewById(R.id.tv_back).setOnClickListener(this.mCKListener2);
        this.findViewById(R.id.llyt_share).setOnClickListener(this.mCKListener);
        this.findViewById(R.id.llyt_collect).setOnClickListener(this.mCKListener);
        this.findViewById(R.id.llyt_shop).setOnClickListener(this.mCKListener);
        this.findViewById(R.id.llyt_brand).setOnClickListener(this.mCKListener);
        this.webView = (WebView) this.findViewById(R.id.webview);
        this.tv_title = (TextView) this.findViewById(R.id.tv_title);
        this.tv_title.setText("分享详情");
        Intent intent = this.getIntent();
        // A missing "showBottomBar" extra gives 0, which leaves the bottom bar under the control
        // of the type checks below.
        this.showBottomBar = intent.getIntExtra("showBottomBar", 0);
        this.articleInfo = (ArticleInfo) intent
                .getSerializableExtra("catalog");
        this.isBrandArticle = intent.getIntExtra("isBrandArticle", 0);
        this.agentShopId = String.valueOf(this.articleInfo.getAgentShopId());
        if (this.articleInfo != null) {
            // The first matching rule sets both the visible title and titleString. Brand articles
            // win over baiKeType, and baiKeType 6 and 10 win over the wiki type. Anything
            // unmatched shows the product title.
            if (this.isBrandArticle == 1) {
                this.tv_title.setText("分享详情");
                this.titleString = "分享详情";
                this.btn_collect.setVisibility(View.GONE);
            } else if (this.articleInfo.getBaiKeType() == 6) {
                this.tv_title.setText("商品详情");
                this.titleString = "商品详情";
                this.llyt_bottom.setVisibility(View.GONE);
                this.llyt_cmdOnline.setVisibility(View.VISIBLE);
            } else if (this.articleInfo.getBaiKeType() == 10) {
                this.tv_title.setText(this.articleInfo.getTitle());
                this.titleString = this.articleInfo.getTitle();
                this.llyt_bottom.setVisibility(View.GONE);
                this.llyt_cmdOnline.setVisibility(View.VISIBLE);
                this.btn_collect.setVisibility(View.GONE);
                this.iv_share.setVisibility(View.VISIBLE);
            } else if (this.articleInfo.getItemWikipediaType()
                    .equalsIgnoreCase("activity")) {
                this.tv_title.setText("活动详情");
                this.titleString = "活动详情";
                this.btn_collect.setVisibility(View.GONE);
            } else if (this.articleInfo.getItemWikipediaType()
                    .equalsIgnoreCase("knowledge")) {
                this.tv_title.setText("知识详情");
                this.titleString = "知识详情";
                this.btn_collect.setVisibility(View.GONE);
            } else if (this.articleInfo.getItemWikipediaType()
                    .equalsIgnoreCase("shareOrder")) {
                this.titleString = "晒单详情";
                this.tv_title.setText("晒单详情");
                this.btn_collect.setVisibility(View.GONE);
            } else if (this.articleInfo.getItemWikipediaType()
                    .equalsIgnoreCase("theme")) {
                this.titleString = this.articleInfo.getTitle();
                this.tv_title.setText(this.articleInfo.getTitle());
                this.btn_collect.setVisibility(View.GONE);
            } else if (this.articleInfo.getItemWikipediaType()
                    .equalsIgnoreCase("newgoods")) {
                this.titleString = "商品详情";
                this.tv_title.setText("商品详情");
                this.btn_collect.setVisibility(View.VISIBLE);
            }  else if (this.articleInfo.getItemWikipediaType()
                    .equalsIgnoreCase("share_prize")) {
                this.titleString = "碰碰手气";
                this.tv_title.setText("碰碰手气");
                if (this.llyt_cmdOnline.getVisibility() == View.GONE) {
                    this.llyt_cmdOnline.setVisibility(View.VISIBLE);
                }
                if (this.llyt_bottom.getVisibility() == View.VISIBLE) {
                    this.llyt_bottom.setVisibility(View.GONE);
                }

                this.iv_share.setVisibility(View.VISIBLE);
                this.btn_collect.setVisibility(View.GONE);
            }  else {
                this.titleString = "商品详情";
                this.tv_title.setText("商品详情");
            }

            // This override runs before the baiKeType checks below, so types 6 and 9 end with the
            // bottom bar hidden even when showBottomBar is positive.
            if (this.showBottomBar > 0) {
                this.llyt_bottom.setVisibility(View.VISIBLE);
                this.iv_share.setVisibility(View.GONE);
            }

            this.articleId = this.articleInfo.getArticleId();
            this.businessId = this.articleInfo.getBusinessId();
            this.shopId = this.articleInfo.getAgentShopId();
            if (this.articleInfo.getBaiKeType() == 6) {
                this.llyt_bottom.setVisibility(View.GONE);
            } else if (this.articleInfo.getBaiKeType() == 9) {
                this.llyt_bottom.setVisibility(View.GONE);
                this.iv_share.setVisibility(View.VISIBLE);
            }

            // The progress indicator starts only when connected, but the page load below is
            // attempted either way.
            if (NetUtil.isNetworkConnected()) {
                this.startLoading();
            } else {
                ToastUtil.showNotNetToast();
            }

            // The bridge name "local_obj" must match window.local_obj in the injected scripts. The
            // bridge and JavaScript are set up before the first load so that the first page's
            // scripts reach it.
            this.webView.addJavascriptInterface(
                    new BaikeNewDetailAppActivity.InJavaScriptLocalObj(),
                    "local_obj");
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.setWebViewClient(this.mWebClient);
            // A logged-in "newgoods" article first joins the brand, and joinBrand calls resetUrl
            // from both of its callbacks, so the page loads only after that request answers.
            if (this.articleInfo.getItemWikipediaType().equalsIgnoreCase(
                    "newgoods")
                    && this.loginState()) {
                this.joinBrand();
            } else {
                this.resetUrl();
            }

            if (Build.VERSION.SDK_INT >= 19) {
                this.webView.getSettings().setLoadsImagesAutomatically(true);
            } else {
                this.webView.getSettings().setLoadsImagesAutomatically(false);
            }

        }
    }

    /**
     * Builds a shareBill address in one of three ways. For the user's own order, both shopId and
     * agentId come from the user. For another user's order, agentId is the publisher and userId is
     * the user. When logged out, shopId and userId are 0. Example: article 7, shop 5, publisher 3,
     * user 42, not own order gives "shareBill?id=7&shopId=5&agentId=3&userId=42".
     */
    private void loadShareOrder() {
        if (this.loginState()) {
            if (this.articleInfo.isMyOrder()) {
                this.loadUrl = "http://www.storefront.example/shareBill?id="
                        + this.articleInfo.getArticleId() + "&shopId="
                        + Constants.cust.getShopId() + "&agentId="
                        + Constants.cust.getUserId();
            } else {
                this.loadUrl = "http://www.storefront.example/shareBill?id="
                        + this.articleInfo.getArticleId() + "&shopId="
                        + Constants.cust.getShopId() + "&agentId="
                        + this.articleInfo.getPublisherId() + "&userId="
                        + Constants.cust.getUserId();
            }
        } else {
            this.loadUrl = "http://www.storefront.example/shareBill?id="
                    + this.articleInfo.getArticleId() + "&shopId=0"
                    + "&agentId=" + this.articleInfo.getPublisherId()
                    + "&userId=0";
        }

    }

    /**
     * The first matching article kind decides the page. Logged-in users get their user id as
     * agentId, and logged-out users get 0. The share_prize branch signs the address with authMD5
     * over the user id followed by the nick, so user 42 with nick "ann" hashes "42ann". If the
     * hash algorithm is missing, loadUrl keeps its previous value.
     */
    private void resetUrl() {
        Debug.println("....................................>"
                + this.articleInfo.getItemWikipediaType());
        if (this.articleInfo != null) {
            if (this.articleInfo.getBaiKeType() == 8) {
                this.loadShareOrder();
            } else if (this.articleInfo.getBaiKeType() == 10) {
                if (this.loginState()) {
                    this.loadUrl = "http://www.storefront.example/special?id="
                            + this.articleInfo.getArticleId() + "&agentId="
                            + Constants.cust.getUserId();
                } else {
                    this.loadUrl = "http://www.storefront.example/special?id="
                            + this.articleInfo.getArticleId() + "&agentId=0";
                }
            } else if (this.articleInfo.getItemWikipediaType()
                    .equalsIgnoreCase("newgoods")) {
                if (this.loginState()) {
                    this.loadUrl = "http://www.storefront.example/itemDetail?localItemId="
                            + this.articleInfo.getLocalItemId()
                            + "&agentId="
                            + Constants.cust.getUserId();
                } else {
                    this.loadUrl = "http://www.storefront.example/itemDetail?localItemId="
                            + this.articleInfo.getLocalItemId()
                            + "&agentId=0";
                }
            } else if (this.articleInfo.getBaiKeType() == 9) {
                if (this.loginState()) {
                    this.loadUrl = "http://www.storefront.example/theme?id="
                            + this.articleInfo.getArticleId() + "&agentId="
                            + Constants.cust.getUserId();
                } else {
                    this.loadUrl = "http://www.storefront.example/theme?id="
                            + this.articleInfo.getArticleId() + "&agentId=0";
                }
            } else if (this.articleInfo.getItemWikipediaType()
                    .equalsIgnoreCase("theme")) {
                if (this.loginState()) {
                    this.loadUrl = "http://www.storefront.example/theme?id="
                            + this.articleInfo.getArticleId() + "&agentId="
                            + Constants.cust.getUserId();
                } else {
                    this.loadUrl = "http://www.storefront.example/theme?id="
                            + this.articleInfo.getArticleId() + "&agentId=0";
                }
            } else if (this.articleInfo.getItemWikipediaType()
                    .equalsIgnoreCase("shareOrder")) {
                this.loadShareOrder();
            }  else if (this.articleInfo.getItemWikipediaType()
                    .equalsIgnoreCase("share_prize")) {
                try {
                    int userId = Constants.cust.getUserId();
                    String userSign = SystemUtil
                            .authMD5(userId + Constants.cust.getUserNick());
                    this.loadUrl = "http://www.storefront.example/game/try?applyId="
                            + this.articleInfo.getArticleId()
                            + "&agentId="
                            + userId
                            + "&token=" + userSign;
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            else {
                if (this.loginState()) {
                    this.loadUrl = "http://www.storefront.example/articleDetail?id="
                            + this.articleInfo.getArticleId() + "&agentId="
                            + Constants.cust.getUserId();
                } else {
                    this.loadUrl = "http://www.storefront.example/articleDetail?id="
                            + this.articleInfo.getArticleId() + "&agentId=0";
                }
            }
        }
        Debug.println(this.loadUrl);
        String platFormNo = PreferencesUtils.getCityPlatFormNo();
        if (this.webView != null && !StringUtils.isEmpty(this.loadUrl)) {
            // Appends the app flag, plus the city platform number unless that is empty or
            // "000000". For loadUrl "special?id=7&agentId=42" and platform "123456", the page
            // loaded is "special?id=7&agentId=42&app=1&platFormNo=123456".
            if (!StringUtils.isEmpty(platFormNo) && !platFormNo.equalsIgnoreCase("000000")) {
                this.webView.loadUrl(this.loadUrl + "&app=1&platFormNo=" + platFormNo);
            } else {
                this.webView.loadUrl(this.loadUrl + "&app=1");
            }
        }

    }

    /**
     * Uses views looked up in initView, so initView must have run first.
     */
    public void setListener() {
        super.setListener();
        this.btn_collect.setOnClickListener(this.mCKListener);
        this.iv_share.setOnClickListener(this.mCKListener);
        this.tv_close.setOnClickListener(this.mCKListener2);
    }

    protected void recycleWebView() {
        // Hides and destroys the WebView and drops the reference, so onRestart no longer reloads
        // it.
        if (this.webView != null) {
            this.webView.setVisibility(View.GONE);
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }

    }

    private void tBaoLogin() {
        // Passes this activity as the callback, so the result of this authorization arrives in
        // onSucess or onFailure.
        TBaoAuthUtil.tBaoAuth2H5(this, null, false, this);
    }

    /**
     * Only logged-in users get detail data. baiKeType 6, "newgoods" and "shareOrder" articles ask
     * for the product's favourite state, and every other article loads the article detail. When
     * logged out, the buttons keep their layout defaults.
     */
    public void initData() {
        if (this.loginState()) {
            if (this.articleInfo.getBaiKeType() != 6
                    && !this.articleInfo.getItemWikipediaType().equalsIgnoreCase(
                    "newgoods") && !this.articleInfo.getItemWikipediaType().equalsIgnoreCase(
                    "shareOrder")) {
                this.getBaiKeDetail();
            } else {
                this.getProductDetail();
            }
        }

    }

    /**
     * Builds shareData from the fields filled by page starts, finishes and bridge callbacks, then
     * hands it to handleShare. The title comes from the shop name when isLoadShopUrl is set,
     * otherwise from the article on theme addresses or when title is empty, otherwise from title.
     */
    public void ShareBaike() {
        if (this.isLoadShopUrl) {
            this.shareData.setTitle(this.title + "的小店");
        } else if (this.targeturl.contains("theme?")) {
            this.shareData.setTitle(this.articleInfo.getTitle());
        } else if (StringUtils.isEmpty(this.title)) {
            this.shareData.setTitle(this.articleInfo.getTitle());
        } else {
            this.shareData.setTitle(this.title);
        }

        if (!StringUtils.isEmpty(this.summary)) {
            this.shareData.setSummary(this.summary);
        } else {
            this.shareData.setSummary(this.articleInfo.getIntroduction());
        }

        // Picture precedence: the picture read from the page, then the publisher's picture for
        // baiKeType 8, then the article's picture. The last two get the 100x100 thumbnail suffix
        // appended.
        if (!StringUtils.isEmpty(this.strPicUrl)) {
            this.shareData.setImageurl(this.strPicUrl);
        } else if (this.articleInfo.getBaiKeType() == 8) {
            this.shareData.setImageurl(this.articleInfo.getPublisherUrl()
                    + "_100x100q90.jpg");
        } else {
            this.shareData.setImageurl(this.articleInfo.getPicurl()
                    + "_100x100q90.jpg");
        }

        if (this.loginState() && this.articleInfo.getBaiKeType() == 8) {
            this.shareData
                    .setTargeturl(this.targeturl);
        } else {
            this.shareData
                    .setTargeturl(this.targeturl);
        }

        // Being on a product page overrides whatever loadType the last finished page set.
        if (this.loadGoods) {
            this.loadType = 2;
        }

        switch (this.loadType) {
            case 1:
                this.shareData.setShareType(0);
                this.shareData.setShareId(this.shopId);
                this.shareData.setTargeturl(this.targeturl);
                this.shareData.setImageurl(this.strPicUrl);
                break;
            case 2:
                this.shareData.setShareType(1);
                // localItemId "1024" gives share id 1024. Text that is not a number prints the
                // exception and leaves the previous share's id in shareData.
                if (!StringUtils.isEmpty(this.localItemId)) {
                    try {
                        this.shareData.setShareId(Integer
                                .valueOf(this.localItemId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                Debug.println("...................商品分享...................>"
                        + this.targeturl);
                this.shareData.setTargeturl(this.targeturl);
                this.shareData.setImageurl(this.strPicUrl);
                break;
            case 3:
                this.shareData.setShareType(2);
                break;
            case 4:
                this.shareData.setShareType(3);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            // Types 5 to 11, the initial -2 and any other value set no share type in this call, so
            // shareData keeps the type from the previous share.
            default:
                break;
            case 12:
            case 13:
                // Before a game result page has finished, the link carries the user's agentId.
                // After addressSubmit it is the prize link with participateId as prizeInfoId, and
                // after noPrize it is the no-prize link with participateId. All three use the
                // fixed game summary and icon.
                if (this.shareGameUrl) {
                    int userId = Constants.cust.getUserId();
                    this.targeturl = "http://www.storefront.example/game/noPrizeShare?agentId="
                            + userId;
                } else {
                    if (isPrize) {
                        this.targeturl = "http://www.storefront.example/game/prizeShare?prizeInfoId="
                                + this.participateId;
                    } else {
                        this.targeturl = "http://www.storefront.example/game/noPrizeShare?participateId="
                                + this.participateId;
                    }

                }

                this.shareData.setTargeturl(this.targeturl);
                this.title = "碰碰手气，白拿商品！";
                this.shareData.setSummary("我在淘小店玩碰碰手气，快来跟我比比谁的手气好吧！");
                this.shareData
                        .setImageurl("http://www.storefront.example/resources/images/luckShareIcon.jpg");
                break;
            case 14:
                // Special pages send share type 2 with a fixed title, use the article title as the
                // summary, and rebuild the address from the article's id and the user's id.
                this.shareData.setShareType(2);
                this.shareData.setTitle("淘厦门——汇聚厦门特色购物讯息");
                this.shareData.setSummary(this.articleInfo.getTitle());
                this.shareData.setTargeturl("http://www.storefront.example/special?id="
                        + this.articleInfo.getId() + "&agentId="
                        + Constants.cust.getUserId());
                this.shareData.setImageurl("http://www-1.storefront.example/resources/images/shopLogo.png");
        }

        this.handleShare(this.shareData, true);
    }

    protected void onRestart() {
        super.onRestart();
        if (this.webView != null) {
            // Reloading on return runs onPageFinished again, which re-injects the scripts and
            // refreshes the bridge-fed fields.
            this.webView.reload();
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the authorization SDK's CallbackContext so that its login flow
        // can finish.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
        Debug.println("...............onActivityResult..................>"
                + requestCode + ";;;" + resultCode);

        // Result code 7 carries a "login_state" flag. When it is true the article detail is
        // fetched again. When it is false a login-failed toast is shown.
        if (resultCode == 7 && data != null) {
            boolean isLogin = data.getBooleanExtra("login_state", false);
            if (isLogin) {
                this.getBaiKeDetail();
            } else {
                ToastUtil.showToast("登入失败");
            }
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // keyCode 4 is KeyEvent.KEYCODE_BACK. Back first walks the web history. With no history,
        // the first press finishes with result 6. The method returns true only when the WebView
        // used the key, and repeated presses with no history do nothing.
        if (keyCode == 4 && this.webView.canGoBack()) {
            this.webView.goBack();
            res = true;
        } else if (keyCode == 4 && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            this.setResult(6, intent);
            this.finish();
            this.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }

        return res;
    }

    private void showLoginDialog(View v) {
        // Records a "loginInHint" event, then opens authorization with a prompt. Share views get
        // the share-coin message, the shop row gets an empty message, and the collect views keep
        // the default message.
        MobclickAgent.onEvent(this, "loginInHint");
        String msg = "亲，绑定淘宝帐号后才可以收藏哦~";
        switch (v.getId()) {
            case R.id.btntype:
            case R.id.iv_share:
            case R.id.llyt_share:
                msg = "绑定淘宝帐号后分享即可获得分享币哦~";
                break;
            case R.id.llyt_shop:
                msg = "";
        }

        TBaoAuthUtil.tBaoAuth2H5(this, msg, true);
    }

    /**
     * On a product page, it sends collect type 0 for localItemId with goodsStore as the current
     * state. Otherwise it sends type 1 for the page's wiki id, or the article id when that is
     * empty, with the collected state taken from baiKeDetail if loaded, otherwise from
     * articleInfo.
     */
    private void sendData(final ArticleInfo articleInfo) {
        int cltType = 0;
        boolean isFavorite;
        if (this.loadGoods) {
            cltType = 0;
            isFavorite = this.goodsStore;
        } else {
            if (StringUtils.isEmpty(this.hidItemWikipediaId)) {
                this.localItemId = String.valueOf(articleInfo.getArticleId());
            } else {
                this.localItemId = this.hidItemWikipediaId;
            }

            cltType = 1;
            if (this.baiKeDetail != null) {
                isFavorite = this.baiKeDetail.isCollect();
            } else {
                isFavorite = articleInfo.isCollect();
            }
        }

        TalsaNixApi.getInstance(this).commitCollectInfo(String.valueOf(
                Constants.cust.getUserId()), this.localItemId, isFavorite,
                cltType, new HttpCallBack(this) {
            public void onSuccess(JSONObject response) {
                Debug.println("..........sendData.....>"
                        + response.toString());
                BaseAnalysis analysis = new BaseAnalysis(response);
                if (analysis.success()) {
                    // For plain articles with detail loaded, a success flips goodsStore and
                    // baiKeDetail's flag and updates both buttons. For the other kinds it flips
                    // goodsStore and articleInfo's flag instead. The toast reports collect or
                    // uncollect according to the state before the flip.
                    if (articleInfo.getBaiKeType() != 6
                            && !articleInfo.getItemWikipediaType()
                            .equalsIgnoreCase("newgoods")
                            && !articleInfo.getItemWikipediaType()
                            .equalsIgnoreCase("shareOrder")
                            && BaikeNewDetailAppActivity.this.baiKeDetail != null) {
                        if (BaikeNewDetailAppActivity.this.goodsStore) {
                            BaikeNewDetailAppActivity.this.goodsStore = false;
                            BaikeNewDetailAppActivity.this.baiKeDetail
                                    .setCollect(false);
                            ToastUtil.showToast("取消收藏成功");
                        } else {
                            BaikeNewDetailAppActivity.this.goodsStore = true;
                            BaikeNewDetailAppActivity.this.baiKeDetail
                                    .setCollect(true);
                            ToastUtil.showToast("收藏成功");
                        }

                        if (BaikeNewDetailAppActivity.this.goodsStore) {
                            BaikeNewDetailAppActivity.this.btn_collect
                                    .setBackgroundResource(R.drawable.ic_baike_collect);
                        } else {
                            BaikeNewDetailAppActivity.this.btn_collect
                                    .setBackgroundResource(R.drawable.ic_baike_uncollect_nomal);
                        }

                        BaikeNewDetailAppActivity.this
                                .setCollectDrawble(BaikeNewDetailAppActivity.this.baiKeDetail);
                    } else {
                        if (BaikeNewDetailAppActivity.this.goodsStore) {
                            BaikeNewDetailAppActivity.this.goodsStore = false;
                            articleInfo.setCollect(false);
                            ToastUtil.showToast("取消收藏成功");
                        } else {
                            BaikeNewDetailAppActivity.this.goodsStore = true;
                            articleInfo.setCollect(true);
                            ToastUtil.showToast("收藏成功");
                        }

                        BaikeNewDetailAppActivity.this
                                .setCollectDrawble(articleInfo);
                        if (BaikeNewDetailAppActivity.this.goodsStore) {
                            BaikeNewDetailAppActivity.this.btn_collect
                                    .setBackgroundResource(R.drawable.ic_baike_collect);
                        } else {
                            BaikeNewDetailAppActivity.this.btn_collect
                                    .setBackgroundResource(R.drawable.ic_baike_uncollect_nomal);
                        }
                    }
                } else if (analysis.msg().equalsIgnoreCase("请勿重复收藏！")) {
                    if (BaikeNewDetailAppActivity.this.baiKeDetail != null) {
                        BaikeNewDetailAppActivity.this.baiKeDetail.setCollect(true);
                    }
                    BaikeNewDetailAppActivity.this.goodsStore = true;
                } else if (analysis.msg().equalsIgnoreCase("取消失败！")) {
                    if (BaikeNewDetailAppActivity.this.baiKeDetail != null) {
                        BaikeNewDetailAppActivity.this.baiKeDetail
                                .setCollect(false);
                    }
                } else {
                    BaikeNewDetailAppActivity.this.goodsStore = false;
                }

            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    /**
     * Updates only the bottom collect button from the detail's flag.
     */
    private void setCollectDrawble(BaiKeDetail baiKeDetail) {
        Button btn_collect = (Button) this.findViewById(R.id.btn_collect_bottom);
        if (baiKeDetail.isCollect()) {
            btn_collect.setBackgroundResource(R.drawable.ic_baike_collect);
        } else {
            btn_collect
                    .setBackgroundResource(R.drawable.ic_baike_uncollect_nomal);
        }

    }

    /**
     * Updates both the bottom collect button and btn_collect from the article's flag.
     */
    private void setCollectDrawble(ArticleInfo articleInfo) {
        Button btn_collect_bottom = (Button) this
                .findViewById(R.id.btn_collect_bottom);
        if (articleInfo.isCollect()) {
            btn_collect_bottom.setBackgroundResource(R.drawable.ic_baike_collect);
            this.btn_collect.setBackgroundResource(R.drawable.ic_baike_collect);
        } else {
            btn_collect_bottom
                    .setBackgroundResource(R.drawable.ic_baike_uncollect_nomal);
            this.btn_collect
                    .setBackgroundResource(R.drawable.ic_baike_uncollect_nomal);
        }

    }

    /**
     * Registers the article's shop for the user (user 0 when logged out), then loads the page
     * through resetUrl whether the request succeeds or fails.
     */
    private void joinBrand() {
        int userId = 0;
        if (this.loginState()) {
            userId = Constants.cust.getUserId();
        }

        TalsaNixApi
                .getInstance(this)
                .addBusiness(
                        userId,
                        String.valueOf(this.articleInfo.getTmallShopId()),
                        "0",
                        0,
                        new HttpCallBack(this) {
                            public void onSuccess(JSONObject response) {
                                Debug.println("......addBusiness......>"
                                        + response.toString());
                                BaseAnalysis anaylsis = new BaseAnalysis(
                                        response);
                                if (anaylsis.success()) {
                                    try {
                                        // On success, the agentShopId in the Result object
                                        // replaces the field and, when it is numeric, the
                                        // article's value. The share address then becomes
                                        // "itemDetail?id=" with articleId and that shop id. A JSON
                                        // error skips this and the page still loads.
                                        JSONObject jsonObject = new JSONObject(
                                                response.getString("Result"));
                                        if (!StringUtils
                                                .isEmpty(BaikeNewDetailAppActivity.this.agentShopId)) {
                                            BaikeNewDetailAppActivity.this.agentShopId = jsonObject
                                                    .getString("agentShopId");

                                            try {
                                                BaikeNewDetailAppActivity.this.articleInfo
                                                        .setAgentShopId(Integer
                                                                .valueOf(BaikeNewDetailAppActivity.this.agentShopId));
                                            } catch (NumberFormatException e) {
                                                ;
                                            }

                                            Debug.println("......joinBrand..............>"
                                                    + BaikeNewDetailAppActivity.this.agentShopId);
                                            BaikeNewDetailAppActivity.this.targeturl = "http://www.storefront.example/itemDetail?id="
                                                    + BaikeNewDetailAppActivity.this.articleId
                                                    + "&shopId="
                                                    + BaikeNewDetailAppActivity.this.agentShopId;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                BaikeNewDetailAppActivity.this.resetUrl();
                            }

                            @Override
                            public void onFailure(VolleyError error) {
                                BaikeNewDetailAppActivity.this.resetUrl();
                            }
                        });
    }

    private void getProductDetail() {
        int userId = 0;
        String sessionKey = "";
        // Asks for the item by the article's local item id with an empty session key and the user
        // id, or 0 when logged out.
        int localIId = this.articleInfo.getLocalItemId();
        if (this.loginState()) {
            userId = Constants.cust.getUserId();
        }

        TalsaNixApi.getInstance(this).getProductDetail(userId, localIId,
                sessionKey, new HttpCallBack(this) {
                    public void onSuccess(JSONObject response) {
                        try {
                            // Code "000" means success. An isFavorite value of 1 marks the item
                            // collected, and any other value clears the mark. The bottom and top
                            // collect buttons then follow articleInfo.
                            if (response.getString("Code").equalsIgnoreCase(
                                    "000")) {
                                JSONObject jsonObject = new JSONObject(
                                        response.getString("Result"));
                                int isFavorite = jsonObject
                                        .getInt("isFavorite");
                                if (BaikeNewDetailAppActivity.this.articleInfo != null
                                        && isFavorite == 1) {
                                    BaikeNewDetailAppActivity.this.goodsStore = true;
                                    BaikeNewDetailAppActivity.this.articleInfo
                                            .setCollect(true);
                                } else {
                                    BaikeNewDetailAppActivity.this.articleInfo
                                            .setCollect(false);
                                    BaikeNewDetailAppActivity.this.goodsStore = false;
                                }

                                BaikeNewDetailAppActivity.this
                                        .setCollectDrawble(BaikeNewDetailAppActivity.this.articleInfo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Debug.println(".........getProductDetail...........>"
                                + response.toString());
                    }

                    public void onFailure(VolleyError error) {
                        Debug.println(">>>>>>>>>getProductDetail>>>"
                                + error.toString());
                    }
                });
    }

    /**
     * Fetches the article detail with the user's id and access token, or with 0 and an empty token
     * when logged out. On success it stores baiKeDetail and refreshes the collect buttons.
     */
    private void getBaiKeDetail() {
        int userId = 0;
        String accessToken = "";
        if (this.loginState()) {
            userId = Constants.cust.getUserId();
            accessToken = Constants.cust.getAccessToken();
        }

        TalsaNixApi.getInstance(this).getNewArticleDetail(userId,
                this.articleId, this.businessId, accessToken,
                new HttpCallBack(this) {
                    public void onSuccess(JSONObject response) {
                        BaiKeDetailAnalysis analsysis = new BaiKeDetailAnalysis(
                                response);
                        if (analsysis.success()) {
                            BaikeNewDetailAppActivity.this.baiKeDetail = analsysis
                                    .getBaiKeDetail();
                            int agentShopId = BaikeNewDetailAppActivity.this.baiKeDetail
                                    .getAgentShopId();
                            // A missing or non-positive agent shop id from the server falls back
                            // to shopId. For articles of item tab type 9 this shop id goes into
                            // the share address.
                            if (agentShopId <= 0) {
                                agentShopId = BaikeNewDetailAppActivity.this.shopId;
                            }

                            if (BaikeNewDetailAppActivity.this.loginState()) {
                                Constants.cust.getUserId();
                            }

                            if (BaikeNewDetailAppActivity.this.articleInfo
                                    .getItemTabType() == 9) {
                                BaikeNewDetailAppActivity.this.targeturl = "http://www.storefront.example/articleDetail?id="
                                        + BaikeNewDetailAppActivity.this.articleId
                                        + "&shopId=" + agentShopId;
                            }

                            if (BaikeNewDetailAppActivity.this.baiKeDetail
                                    .getSharedCount() > 0) {
                                BaikeNewDetailAppActivity.this.tv_share_count
                                        .setText(String
                                                .valueOf(BaikeNewDetailAppActivity.this.baiKeDetail
                                                        .getSharedCount()));
                            }

                            BaikeNewDetailAppActivity.this.tv_share_count
                                    .setVisibility(View.GONE);
                            BaikeNewDetailAppActivity.this
                                    .setCollectDrawble(BaikeNewDetailAppActivity.this.articleInfo);
                            // Runs sendData right after loading only when handlerType is 0.
                            if (BaikeNewDetailAppActivity.this.handlerType == 0) {
                                BaikeNewDetailAppActivity.this.sendData(BaikeNewDetailAppActivity.this.articleInfo);
                            }
                        }

                    }

                    public void onFailure(VolleyError error) {
                    }
                });
    }

    public void onResume() {
        super.onResume();
        // MobclickAgent's onResume and onPause must be called in pairs for each visible period of
        // the activity.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView after the superclass has finished its teardown.
        this.recycleWebView();
    }

    /**
     * After authorization succeeds, the held order address has "agentId=0" replaced with the
     * user's id and is reopened. For example, "topBuy?x=1&agentId=0" for user 42 becomes
     * "topBuy?x=1&agentId=42". An address without that text is not reopened.
     */
    public void onSucess() {
        if (this.currentBugGoods.contains("agentId=0")) {
            String url = this.currentBugGoods.replace("agentId=0",
                    "agentId=" + Constants.cust.getUserId());
            TBaoAuthUtil.showPage(this, url);
            Debug.println(">>>>>>>>>>>>>>>>>>>>>>>>"
                    + url);
        }

    }

    /**
     * A failed authorization does nothing, and the held order address stays unopened.
     */
    public void onFailure() {
    }

    /**
     * Object exposed to page scripts as window.local_obj. The injected scripts call showSource
     * with a type number that selects which field the page value fills.
     */
    final class InJavaScriptLocalObj {
        protected InJavaScriptLocalObj() {
        }

        @JavascriptInterface
        public void showSource(int soureceType, final String content) {
            // Empty values and calls made while pageUrl is not accepted by Constants.isOwnPage are
            // dropped without touching any field.
            if (!StringUtils.isEmpty(content) && Constants.isOwnPage(BaikeNewDetailAppActivity.this.pageUrl)) {
                Debug.println("..........soureceType.......>" + soureceType
                        + ".....content.>" + content);
                String[] str;
                switch (soureceType) {
                    case 0:
                        if (content.contains("http://")) {
                            BaikeNewDetailAppActivity.this.strPicUrl = content
                                    + "_100x100q90.jpg";
                        } else {
                            BaikeNewDetailAppActivity.this.strPicUrl = "http://www.storefront.example/resources/images/shopLogo.png";

                        }

                        return;
                    case 1:
                        if (content.contains("http://")) {
                            str = content.split(".jpg");
                            if (str.length > 0) {
                                BaikeNewDetailAppActivity.this.strPicUrl = str[0]
                                        + ".jpg_100x100q90.jpg";
                                return;
                            }

                            BaikeNewDetailAppActivity.this.strPicUrl = content;
                        }

                        return;
                    case 2:
                        if (!content.contains("http://")) {
                            BaikeNewDetailAppActivity.this.title = content;
                        }

                        return;
                    case 3:
                        if (!content.contains("http://")) {
                            BaikeNewDetailAppActivity.this.title = content;
                        }

                        return;
                    case 4:
                        // Type 4 sets the summary, with "&nbsp" text removed.
                        if (content.contains("&nbsp")) {
                            BaikeNewDetailAppActivity.this.summary = content
                                    .replace("&nbsp", "");
                        } else {
                            BaikeNewDetailAppActivity.this.summary = content;
                        }

                        return;
                    case 5:
                        if (content.contains("http://")) {
                            BaikeNewDetailAppActivity.this.strPicUrl = content
                                    + "_100x100q90.jpg";
                        }

                        return;
                    case 6:
                        // Types 6 and 7 are stored as they are; the shop click and sendData read
                        // them later.
                        BaikeNewDetailAppActivity.this.tmallShopId = content;
                        return;
                    case 7:
                        BaikeNewDetailAppActivity.this.hidItemWikipediaId = content;
                        return;
                    case 8:
                        if (!content.contains("http://")) {
                            BaikeNewDetailAppActivity.this.summary = content;
                        }

                        return;
                    case 9:
                        if (!content.contains("http://")) {
                            BaikeNewDetailAppActivity.this.title = content;
                        }

                        return;
                    case 10:
                    default:
                        // Type 10 and unknown types are accepted but change nothing.
                        break;
                    case 11:
                        BaikeNewDetailAppActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                // Type 11 is the product page's favourite flag. Any case of "true"
                                // marks the item collected, any other text clears the mark, and
                                // btn_collect's picture follows.
                                BaikeNewDetailAppActivity.this.loadGoods = true;
                                if (!StringUtils.isEmpty(content)) {
                                    if (content.equalsIgnoreCase("true")) {
                                        BaikeNewDetailAppActivity.this.goodsStore = true;
                                    } else {
                                        BaikeNewDetailAppActivity.this.goodsStore = false;
                                    }

                                    if (BaikeNewDetailAppActivity.this.goodsStore) {
                                        BaikeNewDetailAppActivity.this.btn_collect
                                                .setBackgroundResource(R.drawable.ic_baike_collect);
                                    } else {
                                        BaikeNewDetailAppActivity.this.btn_collect
                                                .setBackgroundResource(R.drawable.ic_baike_uncollect_nomal);
                                    }
                                }
                            }
                        });
                        // falls through: the value is also kept as participateId
                    case 12:
                    case 13:
                        // Game pages send their hidden prize or participation id here, and
                        // ShareBaike puts it into the game share link.
                        BaikeNewDetailAppActivity.this.participateId = content;
                        break;
                    case 14:
                        BaikeNewDetailAppActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                // Type 14 is an article page's favourite flag. It clears loadGoods
                                // so that collects are sent as article collects, and it updates
                                // the bottom button and, when loaded, baiKeDetail.
                                BaikeNewDetailAppActivity.this.loadGoods = false;
                                Button btn = (Button) BaikeNewDetailAppActivity.this
                                        .findViewById(R.id.btn_collect_bottom);
                                if (content.equalsIgnoreCase("true")) {
                                    btn.setBackgroundResource(R.drawable.ic_baike_collect);
                                    if (BaikeNewDetailAppActivity.this.baiKeDetail != null) {
                                        BaikeNewDetailAppActivity.this.baiKeDetail
                                                .setCollect(true);
                                    }
                                } else {
                                    btn.setBackgroundResource(R.drawable.ic_baike_uncollect_nomal);
                                    if (BaikeNewDetailAppActivity.this.baiKeDetail != null) {
                                        BaikeNewDetailAppActivity.this.baiKeDetail
                                                .setCollect(false);
                                    }
                                }
                            }
                        });
                }

            }
        }
    }
}
