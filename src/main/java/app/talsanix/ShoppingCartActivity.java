/*
 * Hosts the shopping cart as a web page inside a WebView and takes over the page's checkout links
 * so that they go through login and account binding first. initView clears the web caches and
 * finds the WebView. initData then configures it, builds the cart URL with the customer's id as
 * agentId (0 when there is no customer) and loads it. The WebViewClient sends every link
 * containing the top-buy path to a login, binding or native page flow and remembers that link.
 * When the login callback arrives, onSucess reopens the remembered link with the real agent id.
 * Caches are cleared again and the WebView is destroyed in onDestroy.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.talsanix.unit.Constants;

import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.TBaoAuthUtil;
import com.android.yyc.util.ToastUtil;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 购物车
 *
 */
public class ShoppingCartActivity extends BaseActivity implements TBaoAuthUtil.TAuthCallBack {
    private final static String TAG = "ShoppingCartActivity";
    private WebView webView;
    private View visibolayout;
    private final static String APP_CACAHE_DIRNAME = "/webcache";
    private final static String ORDER_CHECK_TOP = "orderCheck/topBuy";
    /**
     * Last intercepted checkout URL. onSucess reads it to reopen the purchase after login.
     */
    private String currentBugGoods = "";// 当前购买商品链接
    private static final int SOMECITYREQUEST = 0X01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_shoppingcart, R.layout.title_brand_details);
    }

    @Override
    public void initView() {
        super.initView();
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setOnClickListener(mListener);
        findViewById(R.id.iv_brand_consult).setVisibility(View.GONE);
        findViewById(R.id.iv_brand_share).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title2)).setText("购物车");
        findViewById(R.id.linelayout).setVisibility(View.VISIBLE);
        // 清除缓存
        clearWebViewCache();
        webView = (WebView) findViewById(R.id.webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        super.initData();
        // Only the loading indicator depends on connectivity. The page load below is attempted
        // either way.
        if (NetUtil.isNetworkConnected()) {
            startLoading();
        } else {
            ToastUtil.showNotNetToast();
        }
        String url;
        // Exposes InJavaScriptLocalObj to page scripts under the name local_obj.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(mWebClient);

        // With no customer the URL carries agentId=0. onSucess later looks for that exact text to
        // put in the real user id.
        if (Constants.cust == null) {
            url = "http://www.shop.example/shopCart"
                    + "?spm=a1z2v.7392638.0.0&tmallShopId=4575&agentId=0&app=1";
            Debug.e(TAG, "....1initForm..........>" + url);
        } else {
            url = "http://www.shop.example/shopCart" + "?spm=a1z2v.7392638.0.0&tmallShopId=4575&agentId="
                    + Constants.cust.getUserId() + "&app=1";
            Debug.e(TAG, "....2initForm..........>" + url);
        }
        webView.loadUrl(url);
    }

    /**
     * 淘宝授权登录
     */
    private void tBaoLogin() {
        TBaoAuthUtil.tBaoAuth2H5(this, null, false, this);
    }

    /**
     * 返回或取消时事件处理
     */
    View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back first walks the WebView history. The activity closes with result code 6 only
            // when there is no page to return to.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                Intent intent = new Intent();
                setResult(6, intent);
                finishAnimation();
            }
        }
    };

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // 页面销毁时清空WebView缓存数据
        clearWebViewCache();
        // Runs after clearWebViewCache and nulls the field, so the null checks in onRestart and
        // recycleWebView skip a destroyed view.
        recycleWebView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Debug.e(TAG, "webView>>>>>onRestart>>>>>>>>>>>>>>>>>>>" + webView + ";"
                + "onRestart" + webView.canGoBack());
        if (webView != null) {
            // Reloads only when the user has navigated inside the WebView, clearing caches first
            // so the cart page is fetched again.
            if (webView.canGoBack()) {
                clearWebViewCache();
                webView.reload();
            }
        }
    }

    protected void recycleWebView() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            // Child views are removed before destroy, and the view is hidden so the destroyed
            // WebView is not drawn.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    protected WebViewClient mWebClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A true return tells the WebView not to navigate by itself. Here each branch either
            // loads the URL explicitly or hands it off. Only the not-logged-in branch returns
            // false.
            boolean isIntercept = true;
            if (url.contains(ORDER_CHECK_TOP)) {
                Debug.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
                        + Thread.currentThread().getName());
                currentBugGoods = url;
                // Three outcomes for a checkout link: not logged in starts authorization, logged
                // in but unauthenticated opens the binding page, and authenticated opens the link
                // through the auth utility's page.
                if (!loginState()) {
                    // 登录
                    tBaoLogin();
                    view.stopLoading();
                    isIntercept = false;
                } else {
                    String authenticated = Constants.cust.getAuthenticated();
                    // The literal UNAUTHENTICATED, an empty value and the text null are all
                    // treated as not authenticated.
                    if (authenticated.equals("UNAUTHENTICATED")
                            || authenticated.equals("")
                            || authenticated.equals("null")) {// 未认证
                        // 绑定
                        Intent intent = new Intent(ShoppingCartActivity.this,
                                H5DetailActivity.class);
                        // Type 3 is what selects the binding flow in H5DetailActivity.
                        intent.putExtra("type", "3");
                        startActivity(intent);
                    } else {// 认证过
                        TBaoAuthUtil.showPage(ShoppingCartActivity.this, url);
                    }
                    view.stopLoading();
                }
            } else {
                Debug.e(TAG, "结算>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
                        + Thread.currentThread().getName());
                // Every other link is loaded in this same WebView, so the cart's navigation stays
                // inside the activity.
                view.loadUrl(url);
            }
            return isIntercept;
        }

        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        };

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Debug.e(TAG, ".....onPageStarted..>" + url);
            super.onPageStarted(view, url, favicon);
            // Start and finish hooks pair the base class's loading indicator with each page load.
            startLoading();

        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            Debug.e(TAG, ".....onPageFinished..>" + url);
            super.onPageFinished(view, url);
            stopLoading();
        }
    };

    private void showLoginDialog() {
        MobclickAgent.onEvent(this, "loginInHint");
        String hint = "绑定淘宝帐号后分享即可获得分享币哦~";
        TBaoAuthUtil.tBaoAuth2H5(this, hint, true);
    }

    @Override
    public void onSucess() {
        // 登录成功后重新处理
        if (currentBugGoods.contains("agentId=0")) {
            // Runs only when the remembered link was captured without a customer. For example,
            // "...agentId=0&app=1" with user id 42 becomes "...agentId=42&app=1". Links that
            // already have an agent id are not reopened here.
            String tempUrl = currentBugGoods.replace("agentId=0",
                    "agentId=" + Constants.cust.getUserId());
            TBaoAuthUtil.showPage(ShoppingCartActivity.this, tempUrl);
            Debug.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>" + tempUrl);
        }
    }

    @Override
    public void onFailure() {

    }

    /**
     * 清除WebView缓存
     */
    public void clearWebViewCache() {
        // 清理Webview缓存数据库
        try {
            // deleteDatabase removes the app's databases with these names. The catch keeps a
            // failure from stopping the directory cleanup below.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // WebView 缓存文件
        File appCacheDir = new File(this.getFilesDir().getAbsolutePath()
                + APP_CACAHE_DIRNAME);
        Debug.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(this.getCacheDir().getAbsolutePath()
                + "/webviewCache");
        Debug.e(TAG, "webviewCacheDir path="
                + webviewCacheDir.getAbsolutePath());

        // 删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        // 删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param file
     */
    public void deleteFile(File file) {
        Debug.i(TAG, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            // Children are deleted before their parent because File.delete removes a directory
            // only when it is empty.
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Debug.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }

    /***
     * 页面间跳转监听事件 - 淘宝授权回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 交给淘宝SDK处理授权回调
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(int soureceType, String content) {
            if (!StringUtils.isEmpty(content)) {
                Debug.e(TAG, "..........soureceType.......>" + soureceType + ".....content.>" + content);
            }
        }
    }

}
