/*
 * Shows a storefront item or shop page in a WebView and builds collect, share and list-in-shop
 * actions around whichever page is open. initView reads the product id, shop id and type from the
 * launching Intent, builds the item-detail URL and loads it. The WebViewClient records each page's
 * URL into targeturl, productId and shopId and switches buttons and the title. After each page
 * finishes it injects JavaScript that calls back into InJavaScriptLocalObj, which fills
 * shareTitle, shareSummary and strPicUrl for the share click. Listing a product runs on a worker
 * thread and reports back through handler, which finishes the activity with result code 6 on
 * success.
 */
package app.talsanix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.model.ApiResult;
import app.talsanix.model.CustomerInfo;
import app.talsanix.model.ProductInfo;
import app.talsanix.model.U1CityShareData;
import app.talsanix.unit.AESHelper;
import app.talsanix.unit.Constants;
import app.talsanix.unit.ProgressDialog;
import app.talsanix.unit.UshopPost;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ProductDetailActivity extends U1CityShareActivity {
    private TextView tv_close, tv_title;
    private WebView webView;
    private ProductInfo productInfo;
    private Button btn_collect;
    private ImageView iv_share;//分享按钮
    private View llyt_cmdOnline;
    /**
     * Set from the "share" extra in initView, where it decides whether the share button is shown
     * and wired and the collect button painted.
     */
    boolean isNeedShare;
    private int productId = 0;//商品Id;
    private int shopId;//商铺ID
    /**
     * The initial 1 is overwritten in initView; any other value, including the 0 used when no type
     * extra is present, opens the item by localItemId instead.
     */
    private int type = 1;//1-按recordId打开商品
    private boolean isShareShop = false;//是否是分享店铺--分享店铺隐藏btn_collect
    private String shopNameString = "";
    /**
     * Last URL seen in onPageStarted; showSource checks it before accepting content, and the share
     * click uses it as the link target.
     */
    private String targeturl = "";
    public static final String SHOW_ONLINE_BTN = "showOnline";
    public static final String SUPPORT_TEC = "spm=a1z2v";
    public static final String HOME = "home?id=";
    public static final String RECODE_ID = "itemDetail?";

    /**
     * Keeps all navigation inside this WebView and keeps the page-dependent state in the fields
     * above in step with the page being shown.
     */
    protected WebViewClient mWebClient = new WebViewClient() {

        // Loading the URL here and returning true keeps every clicked link in this WebView instead
        // of handing it to another app.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Debug.println("..........onPageStarted.........>" + url);
            // The bottom bar is shown again at every page start; authorize pages below and
            // shopCart pages on finish hide it again.
            if (llyt_cmdOnline.getVisibility() == View.GONE) {
                llyt_cmdOnline.setVisibility(View.VISIBLE);
            }
            targeturl = url;
            // Sharing stays disabled until onPageFinished or a showSource callback re-enables it,
            // so a share cannot use data from the previous page.
            iv_share.setClickable(false);

            if (url.contains(HOME)) {
                //隐藏收藏按钮
                if (btn_collect.getVisibility() == View.VISIBLE) {
                    btn_collect.setVisibility(View.GONE);
                }
                //判断店铺分享
                String[] values = url.substring(url.lastIndexOf(HOME), url.length())
                        .split("=");
                String tempStr = values[1];
                if (!StringUtils.isEmpty(tempStr))
                    try {
                        shopId = Integer.valueOf(tempStr);
                    } catch (NumberFormatException e) {
                    }

                btn_collect.setVisibility(View.GONE);
                isShareShop = true;
            } else {
                //显示收藏按钮
                if (btn_collect.getVisibility() == View.GONE) {
                    btn_collect.setVisibility(View.VISIBLE);
                }
                isShareShop = false;
                if (url.contains(RECODE_ID)) {
                    // Example: "…itemDetail?recordId=123&app=1" splits into a second piece
                    // "123&app=1", and cutting at the first '&' or '#' leaves "123"; a localItemId
                    // URL has no "recordId=", so productId is left unchanged.
                    String[] result = url.split("recordId=");
                    if (result != null && result.length > 1) {
                        String productStr = result[1].split("[&#]")[0];
                        if (!StringUtils.isEmpty(productStr))
                            try {
                                productId = Integer.valueOf(productStr);
                            } catch (NumberFormatException e) {
                            }
                    }
                }
                // The lines above have just made a gone button visible, so for these URLs this
                // usually hides it; it only shows the button if it was already hidden some other
                // way.
                if (url.contains(SUPPORT_TEC)) {
                    if (btn_collect.getVisibility() == View.VISIBLE) {
                        btn_collect.setVisibility(View.GONE);
                    } else {
                        btn_collect.setVisibility(View.VISIBLE);
                    }
                }

                // Authorization pages get their own title and lose the bottom bar, whatever the
                // checks above decided.
                if (url.contains("authorize")) {
                    tv_title.setText("淘宝授权");
                    if (llyt_cmdOnline.getVisibility() == View.VISIBLE) {
                        llyt_cmdOnline.setVisibility(View.GONE);
                    }
                }
            }
            // Matched by stopLoading in onPageFinished.
            startLoading();
        }

        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        // 页面加载完成
        public void onPageFinished(WebView view, String url) {
            iv_share.setClickable(true);
            Debug.println(".....onPageFinished..>" + url);

            // Each javascript: URL runs in the loaded page and passes one value to
            // local_obj.showSource with a type code: 0 for the shop logo, 4 for the welcome text,
            // 1 for the first list image and 2 for the page title.
            if (url.contains(HOME)) {
                tv_title.setText("品牌店");
                //获取店铺logo
                String getSource = "javascript:window.local_obj.showSource(0,document.getElementsByClassName('logo').item(0).firstElementChild.getAttribute('data-original').trim());";
                view.loadUrl(getSource);
                view.loadUrl("javascript:window.local_obj.showSource(4,document.getElementsByClassName('welcome')[0].innerHTML);");
            } else if (url.contains(RECODE_ID)) {
                //设置标题
                tv_title.setText("商品详情");
                view.loadUrl("javascript:window.local_obj.showSource(4,document.getElementsByClassName('welcome')[0].innerHTML);");
                view.loadUrl("javascript:window.local_obj.showSource(1,document.getElementsByTagName('li').item(0).getElementsByTagName('img').item(0).src);");
            } else if (url.contains("shopCart")) {
                tv_title.setText("购物车");
                llyt_cmdOnline.setVisibility(View.GONE);
            }


            // Requested for every page after the page-specific calls, so the title callback
            // arrives last of the calls queued here.
            view.loadUrl("javascript:window.local_obj.showSource(2,document.getElementsByTagName('title')[0].innerHTML);");
            super.onPageFinished(view, url);
            stopLoading();

        }

    };

    private int loadType = 0;

    final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void showSource(int soureceType, String content) {
            // Content is dropped unless Constants.isOwnPage accepts the current targeturl, so the
            // share fields are only filled from pages it approves.
            if (!Constants.isOwnPage(targeturl)) {
                return;
            }
            iv_share.setClickable(true);
            Debug.println("..........soureceType.......>" + soureceType + ".....content.>" + content);
            switch (soureceType) {
                case 0: {//店铺logo
                    isLoadShopUrl = true;
                    if (content.contains("http://")) {
                        strPicUrl = content + "_100x100q90.jpg";
                    } else {
                        strPicUrl = "http://www.storefront.example/resources/images/shopLogo.png";
                    }
                }
                break;
                case 1: {
                    isLoadShopUrl = false;
                    // Non-http values leave the previous picture URL in place.
                    if (content.contains("http://"))
                        strPicUrl = content;
                }
                break;
                case 2: {//标题
                    isLoadShopUrl = false;
                    // Page titles get a fixed suffix appended unless the value looks like a URL,
                    // in which case the earlier title is kept.
                    if (!content.contains("http://")) {
                        shareTitle = content + "的小店";
                    }

                }
                break;
                case 3: {//名称
                    isLoadShopUrl = false;
                    if (!content.contains("http://")) {
                        shareTitle = content + "的小店";
                    }
                }
                break;
                case 4: {
                    isLoadShopUrl = false;
                    // Stored as raw innerHTML, so any markup in the welcome element goes into the
                    // share summary as is.
                    shareSummary = content;
                }
                break;
                default:
                    isLoadShopUrl = false;
            }
        }
    }


    private String shareTitle = "";
    private String shareSummary = "";
    private String strPicUrl = "";
    /**
     * Set to true only by a logo callback (code 0); every other code resets it.
     */
    private boolean isLoadShopUrl = false;

    @Override
    protected void onCreate(Bundle pBundle) {
        // Passes the content layout and the title-bar layout to the parent activity.
        super.onCreate(pBundle, R.layout.activity_productdetail, R.layout.title_baike_details);
    }

    @Override
    public void initView() {
        super.initView();
        llyt_cmdOnline = findViewById(R.id.llyt_cmdOnline);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("商品详情");

        iv_share = (ImageView) findViewById(R.id.iv_share);
        webView = (WebView) findViewById(R.id.webview);
        tv_close = (TextView) findViewById(R.id.tv_close);
        // Registered before any loadUrl so the injected showSource calls find local_obj on the
        // first page.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        Intent intent = getIntent();
        intent.getBooleanExtra(SHOW_ONLINE_BTN, false);
        btn_collect = (Button) findViewById(R.id.btn_collect);
        productInfo = (ProductInfo) intent.getSerializableExtra("productInfo");
        // A "productId" string extra takes precedence over the int "id" extra; with neither,
        // productId stays 0 and no page is loaded.
        productId = intent.getStringExtra("productId") != null ? Integer.parseInt(intent.getStringExtra("productId")) : intent.getIntExtra("id", 0);
        shopId = intent.getIntExtra("shopId", 0);
        // Handled like productId: a "type" string extra is parsed first, otherwise the int extra
        // is used, defaulting to 0.
        type = intent.getStringExtra("type") != null ? Integer.parseInt(intent.getStringExtra("type")) : intent.getIntExtra("type", 0);
        if (productId > 0) {
            String url = "";
            if (type == 1) {
                url = "http://www.storefront.example/itemDetail?recordId=" + productId;
            } else {
                if (shopId > 0)
                    url = "http://www.storefront.example/itemDetail?localItemId=" + productId + "&agentShopId=" + shopId;
                else
                    url = "http://www.storefront.example/itemDetail?localItemId=" + productId;
            }

            webView.getSettings().setBuiltInZoomControls(true);
            // JavaScript must be on for the javascript: URLs in onPageFinished and the showSource
            // callbacks to run.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            startLoading();
            Debug.println(url + "&app=1");
            // Every URL built above already contains "?", so the extra parameter is appended with
            // "&".
            webView.loadUrl(url + "&app=1");
        }

        isNeedShare = intent.getBooleanExtra("share", false);
        // With the share flag set, productInfo must be present, because its collect state is read
        // right away to pick the button background.
        if (isNeedShare) {

            ImageButton iv_share = (ImageButton) findViewById(R.id.iv_share);
            iv_share.setVisibility(View.VISIBLE);
            iv_share.setOnClickListener(mCKListener);
            productInfo = (ProductInfo) intent.getSerializableExtra("productInfo");
            btn_collect.setVisibility(View.VISIBLE);
            if (productInfo.isCollect()) {
                btn_collect.setBackgroundResource(R.drawable.bg_baike_share_collect_btn);
            } else {
                btn_collect.setBackgroundResource(R.drawable.bg_baike_share_uncollect_btn);
            }
        }
        webView.setWebViewClient(mWebClient);
    }

    /*
     * 收藏商品
     */
    private void sendData(final ProductInfo productInfo) {

        // Sends the current isCollect flag, and only on a successful response flips that flag on
        // the same ProductInfo and repaints the button. Example: a collected item sends true,
        // succeeds, becomes false and shows the "cancel" toast, so the next click sends false.
        TalsaNixApi.getInstance(this).commitCollectInfo(Constants.cust.getUserId() + "",
                productInfo.getProductId() + "", productInfo.isCollect(), 0, new HttpCallBack(this) {

                    @Override
                    public void onSuccess(JSONObject response) {
                        Debug.println("..........sendData.....>" + response.toString());
                        BaseAnalysis analysis = new BaseAnalysis(response);
                        boolean success = analysis.success();
                        if (success) {
                            if (productInfo.isCollect()) {
                                productInfo.setCollect(false);
                                ToastUtil.showToast("取消收藏成功");
                            } else {
                                productInfo.setCollect(true);
                                ToastUtil.showToast("收藏成功");
                            }
                            if (productInfo != null) {
                                setCollectDrawble(productInfo);
                            }
                        } else {
                            // On a server-side refusal the flag is left unchanged and the server's
                            // message is shown.
                            ToastUtil.showToast(analysis.msg());
                        }
                    }

                    @Override
                    public void onFailure(VolleyError arg0) {
                        ToastUtil.showToast("操作失败");
                    }
                });
    }

    /**
     * Looks the button up again by id and picks the collected or uncollected background from the
     * product's flag.
     */
    private void setCollectDrawble(ProductInfo product) {

        Button btn_collect = (Button) findViewById(R.id.btn_collect);
        TextView tv_collect = (TextView) findViewById(R.id.tv_collect);

        if (product.isCollect()) {
            btn_collect.setBackgroundResource(R.drawable.bg_baike_share_collect_btn);
        } else {
            btn_collect.setBackgroundResource(R.drawable.bg_baike_share_uncollect_btn);
        }

    }

    @Override
    public void setListener() {
        super.setListener();
        findViewById(R.id.tv_back).setOnClickListener(mCKListener2);
        btn_collect.setOnClickListener(mCKListener);
        iv_share.setOnClickListener(mCKListener);
        findViewById(R.id.tv_name).setOnClickListener(mCKListener);
        tv_close.setOnClickListener(mCKListener2);
    }

    @Override
    public void initData() {
        super.initData();
        if (productInfo != null) {
            if (productInfo.isCollect()) {
                btn_collect.setBackgroundResource(R.drawable.bg_baike_share_collect_btn);
            } else {
                btn_collect.setBackgroundResource(R.drawable.bg_baike_share_uncollect_btn);
            }
        }
    }


    /**
     * Back steps through the WebView history first and reveals the close control once history is
     * used; with no history left it returns result 6 and slides out.
     */
    private View.OnClickListener mCKListener2 = new View.OnClickListener() {
        public void onClick(View pView) {
            switch (pView.getId()) {
                case R.id.tv_back: {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        if (tv_close.getVisibility() == View.GONE)
                            tv_close.setVisibility(View.VISIBLE);
                    } else {
                        Intent intent = new Intent();
                        setResult(6, intent);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }

                }
                break;
                case R.id.tv_close: {
                    // finishAnimation runs in both branches, after goBack as well as after
                    // setResult.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        setResult(6);
                    }
                    finishAnimation();
                }
                break;
            }
        }
    };
    private View.OnClickListener mCKListener = new View.OnClickListener() {

        @Override
        public void onClick(View pView) {
            switch (pView.getId()) {
                case R.id.tv_name://上架商品
                {
                    // Listing needs a positive productId, which may come from the Intent or from a
                    // recordId parsed during navigation.
                    if (productId > 0) {
                        inOutProduct(productId);
                    }
                }
                break;
                case R.id.tv_back://总的返回键盘
                {
                    if (productInfo != null) {
                        setResult(6);
                    }
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_to_bottom);
                }
                break;
                case R.id.tv_close: {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        setResult(6);
                        finish();
                    }
                }
                break;
                case R.id.btn_collect: {
                    if (productInfo != null) {
                        sendData(productInfo);
                    }
                }
                break;
                case R.id.iv_share:
                    // Each share field prefers the data scraped from the page and falls back to
                    // productInfo values, so sharing needs productInfo even when the page supplied
                    // everything.
                    if (productInfo != null) {
                        U1CityShareData shareData = new U1CityShareData();
                        if (!StringUtils.isEmpty(shareTitle))
                            shareData.setTitle(shareTitle);
                        else
                            shareData.setTitle(productInfo.getTmallShopName());
                        if (!StringUtils.isEmpty(shareSummary))
                            shareData.setSummary(shareSummary);
                        else
                            shareData.setSummary(productInfo.getProductName());
                        if (!StringUtils.isEmpty(strPicUrl)) {
                            String[] ulrs = strPicUrl.split(".jpg_");
                            shareData.setImageurl(ulrs[0] + ".jpg_100x100q90.jpg");
                        } else
                            shareData.setImageurl(productInfo.getProductPic() + "_100x100q90.jpg");
                        if (!StringUtils.isEmpty(targeturl)) {
                            shareData.setTargeturl(targeturl);
                        } else
                            shareData.setTargeturl("http://www.storefront.example/itemDetail?recordId=" + productId);
                        if (!StringUtils.isEmpty(shareSummary)) {
                            shareData.setMsgContent(shareSummary);
                        }

                        handleShare(shareData, true);
                    }
                    break;
                case R.id.btn_back: {
                    if (productInfo != null) {
                        setResult(6);
                    }
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_to_bottom);
                }
                break;
            }
        }
    };


    /**
     * Created as a field while the activity is built on the main thread, so its messages run there
     * and can touch views and finish the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopLoading();
            Debug.println("..........handler.......>" + msg.what);
            msg.getData();
            switch (msg.what) {
                // what 0 means the listing succeeded; the product id goes back to the caller with
                // result code 6.
                case 0: {
                    ToastUtil.showToast("商品上架成功");
                    Intent intnt = new Intent();
                    intnt.putExtra("productId", productId);

                    setResult(6, intnt);
                    finish();
                }
                break;
                case 1:
                    // what 1 covers every failure; without a network connection the no-network
                    // toast replaces the failure toast.
                    if (!NetUtil.isNetworkConnected()) {
                        ToastUtil.showNotNetToast();
                        return;
                    } else ToastUtil.showToast("商品上架失败");
                break;

            }
        }
    };

    /**
     * The request runs on a new thread to keep network work off the main thread; startLoading here
     * is ended by stopLoading in handler.
     */
    private void inOutProduct(int productId) {
        startLoading();
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                UshopPost post = new UshopPost("https://support.storefront.example/support", Constants.cust.getCode(), AESHelper.AESEncrypt(Constants.cust.getCode()), "json");
                ApiResult ar = post.ShopProductOperate(Constants.cust.getShopId(), productId + "", 0);
                // Defaults to failure; only a result code of "000" changes it to success, and a
                // null result or any other code stays 1.
                msg.what = 1;
                if (ar != null)
                    if (ar.getCode().equals("000")) {
                        msg.what = 0;
                    } else if (ar.getCode().equals("101")) {
                        msg.what = 1;
                    }
                handler.sendMessage(msg);
            }
        }).start();
        ;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true) only when the WebView can go back; otherwise the
        // activity finishes with result 6 and false is returned, as it is for every other key.
        boolean back = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            back = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(6, intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return back;

    }


    //收藏
    private void collectGoods(final ProductInfo product) {
        CustomerInfo customer = Constants.cust;

        TalsaNixApi.getInstance(this).commitCollectInfo(customer.getUserId() + "", product.getProductId() + "", product.isCollect(), 0, new HttpCallBack(this) {

            @Override
            public void onSuccess(JSONObject response) {
                Debug.println("....collectGoods.......>" + response.toString());
                BaseAnalysis analysis = new BaseAnalysis(response);
                boolean success = analysis.success();
                if (success) {
                    if (product.isCollect()) {
                        product.setCollect(false);
                        ToastUtil.showToast("取消收藏成功");
                    } else {
                        product.setCollect(true);
                        ToastUtil.showToast("收藏成功");
                    }
                    setCollectDrawble(product);

                } else {
                    ToastUtil.showToast(analysis.msg());
                }
            }

            @Override
            public void onFailure(VolleyError arg0) {
                ToastUtil.showToast("操作失败");
            }
        });
    }

    /**
     * 回收WebView
     */
    protected void recycleWebView() {
        // Hides the view, removes its children, destroys it and clears the field, so a second call
        // does nothing.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the parent's onDestroy and releases the WebView's resources.
        recycleWebView();
    }

    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics library can track time spent on
        // this screen.
        MobclickAgent.onResume(this);
    }


    public void onPause() {
        super.onPause();
        // Cancels any progress dialog still showing when the screen leaves the foreground, such as
        // one started by a page load or a listing request.
        ProgressDialog.cancel();
        MobclickAgent.onPause(this);
    }
}
