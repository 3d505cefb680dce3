/*
 * Shows an article or share page in a WebView and lets the user share it, bookmark it or open the
 * related shop. initView reads the intent extras, builds the first page address and installs a
 * WebViewClient whose onPageFinished injects scripts; those scripts hand page values back through
 * InJavaScriptLocalObj.showSource, which fills the title, summary and image fields that ShareBaike
 * reads. When the user is logged in, getBaiKeDetail fetches the article detail and then runs
 * whatever follow-up handlerType records (0 repeats the bookmark request, 2 opens the shop
 * manager). Most bottom-bar actions require login; without it a dialog starts login, and a
 * successful login result refetches the detail.
 */
package app.talsanix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class BaikeDetailAppActivity extends U1CityShareActivity {

    /**
     * Same value as the request code passed to startActivityForResult in showLoginDialog.
     */
    public static final int BAIKE_REQUEST = 1;
    /**
     * Path segment of the share-order page; onPageFinished also matches it inside the current
     * address to pick that page's image script.
     */
    public static final String SHAREBILL = "shareBill";
    /**
     * Path segment of the share-detail page, used to build loadUrl and to recognise that page in
     * onPageFinished.
     */
    public static final String SHARE_DETAIL = "3B016263C242E5C4A0C0D5852F5B4C44";
    /**
     * Parsed from the baikeid extra and replaced by the recordId of any itemDetail address that
     * starts loading.
     */
    private int articleId = 0;

    private ArticleInfo articleInfo;

    private WebView webView;

    // 详情加载后的后续操作：0 收藏，2 进入店铺
    private int handlerType = -1;

    private TextView tv_title;

    private TextView tv_back;

    private TextView tv_close;

    private ImageView iv_share;

    private TextView tv_share_count;

    private Button btn_collect;

    private View llyt_cmdOnline;

    private View llyt_bottom;

    private String targeturl = "";

    private String keyword = "";

    private String returnmsg = "false";

    /**
     * Above zero shows the bottom action bar; zero or less switches the title and shows the share
     * icon instead.
     */
    private int showBottomBar = 1;

    /**
     * Filled by getBaiKeDetail on success; ShareBaike and the click handlers read it for fallbacks
     * and ids.
     */
    private BaiKeDetail baiKeDetail;

    private String loadUrl = "";
    /** 正在显示的页面，js 接口只接受本应用自己的页面 */
    private volatile String pageUrl;

    /**
     * Share image address, set by showSource from the page and used by ShareBaike before any
     * fallback.
     */
    private String strPicUrl = "";

    private String title = "";

    private String summary = "";

    private String goodsStore = "false";

    private String businessId = "0";

    private int shopId = 0;

    private boolean isLoadShopUrl = false;

    /**
     * Title restored in onPageStarted for any page that is not an item detail.
     */
    private String titleString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_baikedetailapp, R.layout.title_baike_details);
    }

    @Override
    public void initView() {
        // The bar is raised above the WebView so page content cannot cover it.
        llyt_bottom = findViewById(R.id.llyt_bottom);
        llyt_bottom.bringToFront();
        tv_share_count = (TextView) findViewById(R.id.tv_share_count);
        findViewById(R.id.tv_back).setOnClickListener(mCKListener);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        llyt_cmdOnline = findViewById(R.id.llyt_cmdOnline);

        btn_collect = (Button) findViewById(R.id.btn_collect);
        btn_collect.setVisibility(View.GONE);

        findViewById(R.id.llyt_share).setOnClickListener(mCKListener);
        findViewById(R.id.llyt_collect).setOnClickListener(mCKListener);
        findViewById(R.id.llyt_shop).setOnClickListener(mCKListener);
        findViewById(R.id.llyt_brand).setOnClickListener(mCKListener);

        webView = (WebView) findViewById(R.id.webview);
        tv_title.setText("分享详情");
        titleString = "分享详情";
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // Extras decide the mode: a catalog item means a share-order page, otherwise the baikeid
        // extra selects a share-detail page.
        Intent i = getIntent();
        showBottomBar = i.getIntExtra("showBottomBar", 1);
        articleInfo = (ArticleInfo) i.getSerializableExtra("catalog");
        Debug.println("...............showBottomBar...............>" + showBottomBar);

        if (showBottomBar > 0) {
            llyt_bottom.setVisibility(View.VISIBLE);
            iv_share.setVisibility(View.GONE);
        } else {
            tv_title.setText("推广小店");
            titleString = "推广小店";
            iv_share.setVisibility(View.VISIBLE);
        }

        if (i.getStringExtra("returnmsg") != null) {
            returnmsg = i.getStringExtra("returnmsg");
        }
        // A missing or non-numeric baikeid extra makes parseInt throw, so every caller must supply
        // a numeric id.
        articleId = Integer.parseInt(i.getStringExtra("baikeid"));
        businessId = i.getStringExtra("businessId");
        shopId = i.getIntExtra("shopId", 0);

        if (NetUtil.isNetworkConnected()) {
            startLoading();
        } else {
            ToastUtil.showNotNetToast();
        }

        // With neither a positive id nor a catalog item, loadUrl stays empty.
        if (articleId > 0 && articleInfo == null) {
            loadUrl = "http://www.shop-host.example/" + SHARE_DETAIL +
                    "?id=" + articleId + "&shopId=" + shopId;
        }

        // The catalog item wins: loadShareOrder overwrites any address built from the id above.
        if (articleInfo != null) {

            loadShareOrder();
            titleString = "晒单详情";
            tv_title.setText(titleString);
            llyt_bottom.setVisibility(View.GONE);
            iv_share.setVisibility(View.VISIBLE);
        }

        // Registered before the first load so scripts on that page can reach window.local_obj.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.loadUrl(loadUrl);
        Debug.println("" + loadUrl);

        // loadUrl only queues the load, so this client is in place before page callbacks reach the
        // UI thread.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Debug.println(".....shouldOverrideUrlLoading..>" + url);
                // Every link opens in this same WebView; returning true stops the system from
                // handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded first so showSource checks script callbacks against the page now
                // loading.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
                startLoading();
                if (url.contains("itemDetail")) {
                    loadGoods = true;
                    tv_title.setText("商品详情");
                    if (llyt_cmdOnline.getVisibility() == View.GONE) {
                        llyt_cmdOnline.setVisibility(View.VISIBLE);
                    }
                    if (llyt_bottom.getVisibility() == View.VISIBLE) {
                        llyt_bottom.setVisibility(View.GONE);
                    }
                    targeturl = url;
                    if (iv_share.getVisibility() == View.GONE) {
                        iv_share.setVisibility(View.VISIBLE);
                    }

                    // For an address ending in recordId=123 the split gives two parts and
                    // articleId becomes 123; text after the number, such as 123&x=1, makes valueOf
                    // throw and articleId is left unchanged.
                    String[] urls = url.split("recordId=");
                    if (urls != null) {
                        try {
                            if (urls.length > 1 && !StringUtils.isEmpty(urls[1])) {
                                articleId = Integer.valueOf(urls[1]);
                            }
                        } catch (NumberFormatException e) {
                            // 非数字的 recordId 忽略
                        }
                    }
                } else {
                    tv_title.setText(titleString);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                targeturl = url;
                stopLoading();
                Debug.println(".....onPageFinished..>" + url);

                // Each branch injects scripts that read parts of the page and pass them to
                // showSource with a type code; if an element is missing the script throws and the
                // earlier value stays.
                if (url.contains("home?")) {
                    // A brand home page is not the article, so the bookmark flag is cleared.
                    if (baiKeDetail != null) {
                        baiKeDetail.setCollect(false);
                    }
                    if (iv_share.getVisibility() == View.GONE) {
                        iv_share.setVisibility(View.VISIBLE);
                    }
                    tv_title.setText("品牌店");
                    view.loadUrl("javascript:window.local_obj.showSource(0,document.getElementsByClassName('logo').item(0).firstElementChild.getAttribute('data-original').trim());");
                    view.loadUrl("javascript:window.local_obj.showSource(4,document.getElementsByClassName('welcome')[0].innerHTML);");
                } else if (url.contains("itemDetail")) {
                    tv_title.setText("商品详情");
                    view.loadUrl("javascript:window.local_obj.showSource(1,document.getElementsByTagName('li').item(0).getElementsByTagName('img').item(0).src);");
                } else if (url.contains("theme?")) {
                    tv_title.setText("主题详情");
                    targeturl = url;
                    if (llyt_bottom.getVisibility() == View.VISIBLE) {
                        llyt_bottom.setVisibility(View.GONE);
                    }
                    iv_share.setVisibility(View.VISIBLE);
                    btn_collect.setVisibility(View.GONE);
                } else if (url.contains("articleDetail")) {
                    view.loadUrl("javascript:window.local_obj.showSource(6,document.getElementById('hidTmallShopId').value);");
                    view.loadUrl("javascript:window.local_obj.showSource(7,document.getElementById('hidItemWikipediaId').value);");
                    view.loadUrl("javascript:window.local_obj.showSource(5,document.querySelectorAll('.CommodityImg img')[0].getAttribute('src'));");
                } else if (url.contains("m.shop-mobile.example/?spm")) {
                    // 移动端首页无需提取内容
                } else if (url.contains(SHAREBILL)) {
                    view.loadUrl("javascript:window.local_obj.showSource(8,document.querySelectorAll('.shareCnt img')[0].getAttribute('src'));");
                } else if (url.contains(SHARE_DETAIL)) {
                    tv_title.setText("分享详情");
                    if (llyt_cmdOnline.getVisibility() == View.VISIBLE) {
                        llyt_cmdOnline.setVisibility(View.GONE);
                    }
                    if (llyt_bottom.getVisibility() == View.GONE) {
                        llyt_bottom.setVisibility(View.VISIBLE);
                    }
                }
                // Runs for every page, so the share title follows whatever page finished last.
                view.loadUrl("javascript:window.local_obj.showSource(3,document.getElementsByTagName('title')[0].innerHTML);");
                super.onPageFinished(view, url);
                stopLoading();
            }
        });
    }

    /**
     * The shop id is the current user's when logged in and 0 otherwise; the agent id is always the
     * catalog item's publisher.
     */
    private void loadShareOrder() {
        if (loginState()) {
            loadUrl = "http://www.shop-host.example/" + SHAREBILL +
                    "?id=" + articleInfo.getArticleId() +
                    "&shopId=" + Constants.cust.getShopId() +
                    "&agentId=" + articleInfo.getPublisherId();
        } else {
            loadUrl = "http://www.shop-host.example/" + SHAREBILL +
                    "?id=" + articleInfo.getArticleId() +
                    "&shopId=" + 0 +
                    "&agentId=" + articleInfo.getPublisherId();
        }
    }

    @Override
    public void initData() {
        // The empty detail gives the click handlers an object to read before the fetch returns.
        if (loginState()) {
            baiKeDetail = new BaiKeDetail();
            getBaiKeDetail();
        }
    }

    // 分享当前页面
    public void ShareBaike() {
        U1CityShareData shareData = new U1CityShareData();

        if (isLoadShopUrl) {
            shareData.setTitle(title + "的小店");
        } else {
            if (StringUtils.isEmpty(title)) {
                shareData.setTitle(baiKeDetail.getTitle());
            } else {
                shareData.setTitle(title);
            }
        }

        // 摘要
        if (!StringUtils.isEmpty(summary)) {
            shareData.setSummary(summary);
        } else {
            shareData.setSummary(baiKeDetail.getSummary());
        }

        if (!StringUtils.isEmpty(strPicUrl)) {
            shareData.setImageurl(strPicUrl);
        } else {
            // For a share order without a page image, the user's logo is used and the target
            // becomes the share-order page with the current user as agent.
            if (articleInfo != null) {
                shareData.setImageurl(Constants.cust.getLogourl() + "_100x100q90.jpg");
                targeturl = "http://www.shop-host.example/" + SHAREBILL +
                        "?id=" + articleInfo.getArticleId() +
                        "&shopId=" + Constants.cust.getShopId() +
                        "&agentId=" + Constants.cust.getUserId();
            } else {
                shareData.setImageurl(baiKeDetail.getPicUrl() + "_100x100q90.jpg");
            }
        }
        shareData.setTargeturl(targeturl);
        handleShare(shareData, true);
    }

    /**
     * 返回与关闭按钮
     */
    private View.OnClickListener mCKListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    if (webView.canGoBack()) {
                        webView.goBack();
                        if (tv_close.getVisibility() == View.GONE) {
                            tv_close.setVisibility(View.VISIBLE);
                        }
                    } else {
                        finishAnimation();
                    }
                    break;
                case R.id.tv_close:
                    // 如果不能返回就直接返回上一个页面
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finishAnimation();
                    }
                    break;
            }
        }
    };


    private boolean loadGoods = true;

    /**
     * Every action needs login; otherwise the login dialog is shown and nothing else happens.
     */
    private View.OnClickListener mCKListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (loginState()) {
                switch (v.getId()) {
                    case R.id.iv_share:
                    case R.id.llyt_share:
                    case R.id.btntype:
                        ShareBaike();
                        break;
                    case R.id.llyt_collect:
                        sendData(baiKeDetail);
                        break;

                    case R.id.llyt_shop:
                        // Records the shop follow-up so the next successful detail fetch opens the
                        // shop manager.
                        handlerType = 2;
                        Intent intent = new Intent(BaikeDetailAppActivity.this, BrandDetailsNewActivity.class);
                        intent.putExtra("businessId", baiKeDetail.getTmallShopId() + "");
                        startActivity(intent, false);
                        break;
                    default:
                        break;
                }
            } else {
                showLoginDialog();
            }
        }
    };

    @Override
    public void setListener() {
        // A view holds one click listener, so these assignments replace the one initView gave the
        // back button.
        super.setListener();
        tv_close.setOnClickListener(mCKListener2);
        btn_collect.setOnClickListener(mCKListener2);
        tv_back.setOnClickListener(mCKListener2);
        iv_share.setOnClickListener(mCKListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.println("...............onActivityResult..................>" + requestCode + ";;;" + resultCode);
        // Result code 7 with a true login_state refetches the detail, which also completes any
        // pending handlerType action.
        if (resultCode == 7 && data != null) {
            boolean loginState = data.getBooleanExtra(
                    "login_state", false);
            if (loginState) {
                getBaiKeDetail();
            } else {
                ToastUtil.showToast("登入失败");
            }
        }
    }

    /**
     * The WebView calls showSource on a background thread, which is why pageUrl is volatile.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(int soureceType, String content) {
            // Empty values and values from pages that Constants.isOwnPage rejects are ignored.
            if (!StringUtils.isEmpty(content) && Constants.isOwnPage(pageUrl)) {
                Debug.println("..........soureceType.......>" + soureceType + ".....content.>" + content);
                switch (soureceType) {
                    case 0:
                        if (content.contains("http://")) {
                            strPicUrl = content + "_100x100q90.jpg";
                        } else {
                            strPicUrl = "http://www.shop-host.example/resources/images/shopLogo.png";
                        }
                        break;
                    case 1:
                        if (content.contains("http://")) {
                            // split takes a regular expression; for a.jpg_60x60.jpg the first part
                            // is a, giving a.jpg_100x100q90.jpg.
                            String[] pics = content.split(".jpg");
                            if (pics.length > 0) {
                                strPicUrl = pics[0] + ".jpg_100x100q90.jpg";
                            } else {
                                strPicUrl = content;
                            }
                        }
                        break;
                    case 2:
                        if (!content.contains("http://")) {
                            title = content;
                        }
                        break;
                    case 3:
                        if (!content.contains("http://")) {
                            title = content;
                        }
                        break;
                    case 4:
                        summary = content;
                        break;
                    case 5:
                        if (content.contains("http://")) {
                            strPicUrl = content + "_100x100q90.jpg";
                        }
                        break;
                    case 8:
                        if (content.contains("http://")) {
                            strPicUrl = content + "_100x100q90.jpg";
                        } else {
                            strPicUrl = "http://www.shop-host.example/resources/images/shopLogo.png";
                        }
                        break;
                    case 11:
                        // goodsStore only ever moves to true here and is never reset.
                        if (!StringUtils.isEmpty(content) && content.equalsIgnoreCase("true")) {
                            goodsStore = "true";
                        }
                        break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean reset = false;
        // Back steps through web history first; only with no history and on the first key press
        // does the screen finish with the slide animation, and only the history case reports the
        // key as consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            reset = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return reset;
    }

    /**
     * Starts the login screen for a result; onActivityResult handles the reply.
     */
    private void showLoginDialog() {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("亲，请绑定淘宝帐号激活您的店铺！")
                .setPositiveButton("立即激活", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("isVisitorLogin", "1");
                        intent.putExtra("startMainActivity", false);
                        intent.setClass(BaikeDetailAppActivity.this, TopLoginActivity.class);
                        startActivityForResult(intent, 1);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * 收藏接口
     */
    private void sendData(final BaiKeDetail baiKeDetail) {
        // Marks bookmark as the pending follow-up, so each later successful detail fetch while
        // this stays 0 sends the request again.
        handlerType = 0;
        // The current flag goes to the server, and on success it is flipped locally and the icon
        // updated, so the request toggles the bookmark.
        TalsaNixApi.getInstance(this).commitCollectInfo(Constants.cust.getUserId() + "", baiKeDetail.getItemWikipediaId() + "", baiKeDetail.isCollect(), 1,
                new HttpCallBack(this) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Debug.println("..........sendData.....>" + jsonObject.toString());
                        BaseAnalysis analysis = new BaseAnalysis(jsonObject);
                        if (analysis.success()) {
                            if (baiKeDetail.isCollect()) {
                                baiKeDetail.setCollect(false);
                                ToastUtil.showToast("取消收藏成功");
                            } else {
                                baiKeDetail.setCollect(true);
                                ToastUtil.showToast("收藏成功");
                            }
                            setCollectDrawble(baiKeDetail);
                        } else {
                            ToastUtil.showToast(analysis.msg());
                        }
                    }
                    @Override
                    public void onFailure(VolleyError error) {
                        ToastUtil.showToast("操作失败");
                    }
                });
    }

    private void setCollectDrawble(BaiKeDetail baiKeDetail) {
        // Uses the bottom bar button, a different view from the btn_collect field it shadows.
        Button btn_collect = ((Button) findViewById(R.id.btn_collect_bottom));
        if (baiKeDetail.isCollect()) {
            btn_collect.setBackgroundResource(R.drawable.ic_baike_collect);
        } else {
            btn_collect.setBackgroundResource(R.drawable.ic_baike_uncollect_nomal);
        }
    }

    /**
     * Both branches put the same extras, so the agent check only changes the debug output.
     */
    public void getProductDetail(BaiKeDetail baiKeDetail) {
        Intent intent = new Intent();
        intent.setClass(this, ProductDetailActivity.class);
        if (!baiKeDetail.isCanShareByCurrentAgent()) {
            Debug.println("........false......isCanShareByCurrentAgent.....>getProductDetail");
            intent.putExtra("productId", String.valueOf(baiKeDetail.getLocalItemId()));
            intent.putExtra("type", "2");
        } else {
            intent.putExtra("productId", String.valueOf(baiKeDetail.getLocalItemId()));
            intent.putExtra("type", "2");
        }
        intent.putExtra("showOnline", false);
        startActivity(intent);
    }

    private void getBaiKeDetail() {
        // Logged-out requests send user 0 and an empty token.
        int userId = 0;
        String accessToken = "";
        if (loginState()) {
            userId = Constants.cust.getUserId();
            accessToken = Constants.cust.getAccessToken();
        }
        TalsaNixApi.getInstance(this).getNewArticleDetail(userId, articleId, businessId, accessToken,
                new HttpCallBack(this) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        BaiKeDetailAnalysis analsysis = new BaiKeDetailAnalysis(jsonObject);
                        if (analsysis.success()) {
                            baiKeDetail = analsysis.getBaiKeDetail();
                            int agentShopId = baiKeDetail.getAgentShopId();
                            // A detail without an agent shop falls back to the shopId extra for
                            // the share address.
                            if (agentShopId <= 0) {
                                agentShopId = shopId;
                            }

                            if (articleInfo != null) {
                                targeturl = "http://www.shop-host.example/" + SHAREBILL +
                                        "?id=" + articleInfo.getArticleId() +
                                        "&shopId=" + Constants.cust.getShopId() +
                                        "&agentId=" + Constants.cust.getUserId();
                            } else {
                                targeturl = "http://www.shop-host.example/articleDetail" + "?id=" + articleId + "&shopId=" + agentShopId;
                            }

                            // 分享数
                            if (baiKeDetail.getSharedCount() > 0) {
                                // The count text is updated but the view is hidden right after in
                                // every case.
                                tv_share_count.setText(baiKeDetail.getSharedCount() + "");
                            }
                            tv_share_count.setVisibility(View.GONE);
                            // 收藏图标
                            setCollectDrawble(baiKeDetail);
                            // 收藏
                            if (handlerType == 0) {
                                sendData(baiKeDetail);
                            }
                            if (handlerType == 2) {
                                Debug.println("............getAgentShopIds...............>" + baiKeDetail.getAgentShopId());
                                Intent intent = new Intent(BaikeDetailAppActivity.this, MyShopManageActivity.class);
                                // Uses the detail's own agent shop id, not the fallback computed
                                // above.
                                intent.putExtra("shop_id", baiKeDetail.getAgentShopId());
                                startActivity(intent, false);
                            }
                        }
                    }

                    // Failures are ignored, so fields keep their earlier values and no follow-up
                    // runs.
                    @Override
                    public void onFailure(VolleyError error) {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause so the analytics library can time each visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
