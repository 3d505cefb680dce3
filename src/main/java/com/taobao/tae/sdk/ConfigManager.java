/*
 * Holds the SDK's environment-specific endpoints as public static fields that other classes read
 * directly. A caller gets the lazily created singleton and calls init with one of the four index
 * constants. For each field, init picks the element at that index from an array of per-environment
 * values. Fields without an initializer stay null, and APP_KEY_INDEX stays 0, until init has run.
 * The values then last for the process unless init is called again with another index.
 */
package com.taobao.tae.sdk;


/**
 * 对sdk内部host地址和app key进行管理
 */
public class ConfigManager {

    private static final String TAG = ConfigManager.class.getSimpleName();

    /**
     * Created on the first getInstance call. It has no state of its own, because all configuration
     * lives in static fields.
     */
    private static ConfigManager instance;

    /**
     * Assigned first in init because the refresh-token, logout and certificate URLs are built by
     * concatenating it.
     */
    private static String host;

    public static final String SDK_VERSION = "a_1.1.1";

    /**
     * These values are the positions in every array inside init: 0 picks the first element and 3
     * the last. Any other index makes the host lookup throw ArrayIndexOutOfBoundsException before
     * any field is assigned.
     */
    public static final int TEST_INDEX = 0;
    public static final int ONLINE_INDEX = 1;
    public static final int PRE_INDEX = 2;
    public static final int SANDBOX_INDEX = 3;

    /**
     * Set by init from a per-environment table: test and sandbox give 1, online and pre give 0.
     * The getter below returns the same field.
     */
    public static int APP_KEY_INDEX;

    /**
     * Cookie or host suffixes for the selected environment. Test, online and pre get three
     * suffixes, while sandbox gets only its own suffix, so code that loops over it must not assume
     * a fixed length.
     */
    public static String[] domains;

    public static final boolean DEBUG = false;

    public static String LOGIN_OVERRIDE_URL;
    public static String LOGOUT_OVERRIDE_URL;
    public static String AUTHORIZE_URL;

    public static final boolean OPEN_TB = true;

    public static String TB_CER_FETCH_URL;
    public static String LOGOUT_URL;
    public static String REFRESH_TOKEN_URL;

    public static String PAY_OVERRIDE_URL;
    public static String TMALL_PAY_OVERRIDE_URL;

    public static String TB_ITEM_DETAIL_URL;
    public static String TMALL_ITEM_DETAIL_URL;

    public static String RPC_KEY_OF_RPC_HTTP_GATEWAY;
    public static String RPC_KEY_OF_CONFIG_FETCH_URL;
    public static String RPC_KEY_OF_SID_FETCH_URL;

    public static String TOP_GATEWAY_URL;

    public static String BATCH_PAY_OVERRIDE_URL;
    public static String TMALL_BATCH_PAY_OVERRIDE_URL;

    public static String HSF_SERVICE_VERSION;

    /**
     * Only TB_WW_OVERRIDE_URL among these three is reassigned by init. Its initializer is the
     * online value, and init replaces it. The other two keep their initial values in every
     * environment.
     */
    public static String DOUBLE_CHECK_OVERRIDE_URL = "https://www.alipay.com/webviewbridge";
    public static String TB_WW_OVERRIDE_URL = "http://h5.m.taobao.com/ww/index.htm";
    public static String TMALL_WW_OVERRIDE_URL;
    public static String SESSION_EXCEPTION_OVERRIDE_URL = "http://login.m.taobao.com/sdk/signfail.htm";

    public static String TB_ORDER_URL;
    public static String TMALL_ORDER_URL;
    public static String SHARE_ORDER_URL;
    public static String SHOW_CART_URL;
    public static String SHOW_CART_URL_BAK;

    public static String PURE_TB_ITEM_DETAIL_URL;
    public static String PURE_TMALL_ITEM_DETAIL_URL;

    public static int getAppKeyIndex() {
        return APP_KEY_INDEX;
    }

    private ConfigManager() {

    }

    /**
     * Synchronized so that two threads making the first call at the same time still share one
     * instance.
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Overwrites every field it assigns with the value for the given environment. Calling it again
     * with another index switches all of those fields together, but the three fields that init
     * never touches keep their values.
     */
    public void init(int index) {
        host = new String[]{"10.189.224.121", "sdkinit.taobao.com", "sdkinit.taobao.com", "sdkinit.tbsandbox.com"}[index];
        //支付相关url
        PAY_OVERRIDE_URL = new String[]{"http://maliprod.stable.alipay.net/w/trade_pay.do", "http://maliprod.alipay.com/w/trade_pay.do", "http://maliprod.alipay.com/w/trade_pay.do", "http://maliprod.stable.alipay.net/w/trade_pay.do"}[index];
        TMALL_PAY_OVERRIDE_URL = new String[]{"http://maliprod.stable.alipay.net/w/trade_pay.do", "http://mclient.alipay.com/w/trade_pay.do", "http://maliprod.alipay.com/w/trade_pay.do", "http://maliprod.stable.alipay.net/w/trade_pay.do"}[index];
        BATCH_PAY_OVERRIDE_URL = new String[]{"http://maliprod.stable.alipay.net/batch_payment.do", "http://maliprod.alipay.com/batch_payment.do", "http://maliprod.alipay.com/batch_payment.do", "http://maliprod.stable.alipay.net/batch_payment.do"}[index];
        TMALL_BATCH_PAY_OVERRIDE_URL = new String[]{"http://maliprod.stable.alipay.net/batch_payment.do", "http://mclient.alipay.com/batch_payment.do", "http://maliprod.alipay.com/batch_payment.do", "http://maliprod.stable.alipay.net/batch_payment.do"}[index];

        //刷新token地址
        REFRESH_TOKEN_URL = "http://" + host + "/rs.htm";
        // Like REFRESH_TOKEN_URL above, this and the certificate URL append a fixed path to the
        // host chosen on the first line. Moving these lines above that assignment would build them
        // from the previous host, or from null on the first call.
        LOGOUT_URL = "http://" + host + "/logout.htm";
        TB_CER_FETCH_URL = "http://" + host + "/cert.htm";

        APP_KEY_INDEX = new int[]{1, 0, 0, 1}[index];

        LOGIN_OVERRIDE_URL = new String[]{"http://login.waptest.taobao.com/login.htm", "http://login.m.taobao.com/login.htm", "http://login.wapa.taobao.com/login.htm", "http://login.waptest.tbsandbox.com/login.htm"}[index];
        LOGOUT_OVERRIDE_URL = new String[]{"http://login.waptest.taobao.com/logout.htm", "http://login.m.taobao.com/logout.htm", "http://login.wapa.taobao.com/logout.htm", "http://login.waptest.tbsandbox.com/logout.htm"}[index];
        // This template and the two item-detail templates below contain a %s placeholder that
        // callers fill with String.format. TradeHelper, for example, fills TB_ITEM_DETAIL_URL with
        // a parsed item id.
        AUTHORIZE_URL = new String[]{"http://login.waptest.taobao.com/oauth_native.htm?appKey=%s", "http://login.m.taobao.com/oauth_native.htm?appKey=%s", "http://login.wapa.taobao.com/oauth_native.htm?appKey=%s", "http://login.waptest.tbsandbox.com/oauth_native.htm?appKey=%s"}[index];

        TB_ITEM_DETAIL_URL = new String[]{"http://h5.waptest.taobao.com/cm/snap/index.html?id=%s", "http://h5.m.taobao.com/cm/snap/index.html?id=%s", "http://h5.wapa.taobao.com/cm/snap/index.html?id=%s", "http://h5.waptest.tbsandbox.com/cm/snap/index.html?id=%s"}[index];
        TMALL_ITEM_DETAIL_URL = new String[]{"http://detail.waptest.tmall.com/item.htm?id=%s", "http://detail.m.tmall.com/item.htm?id=%s", "http://detail.wapa.tmall.com/item.htm?id=%s", "http://detail.tmall.waptest.tbsandbox.com/item.htm?id=%s"}[index];

        RPC_KEY_OF_RPC_HTTP_GATEWAY = new String[]{"http://10.101.105.121:8080/g", "http://gw.channel.aliyun.com/g", "http://gw.pre.channel.aliyun.com/g", "http://gw.channel.tbsandbox.com/g"}[index];
        RPC_KEY_OF_CONFIG_FETCH_URL = new String[]{"http://10.101.108.10/config.html", "http://manager.channel.aliyun.com/config.html", "http://203.0.113.45/config.html", "http://manager.channel.tbsandbox.com/config.html"}[index];
        RPC_KEY_OF_SID_FETCH_URL = new String[]{"http://10.101.108.10/sid.html", "http://manager.channel.aliyun.com/sid.htm", "http://manager.channel.aliyun.com/sid.htm", "http://manager.channel.tbsandbox.com/sid.html"}[index];

        HSF_SERVICE_VERSION = new String[]{"1.0.0.daily", "1.0.0", "1.0.0", "1.0.0.daily"}[index];

        TB_WW_OVERRIDE_URL = new String[]{"http://h5.waptest.taobao.com/ww/index.htm", "http://h5.m.taobao.com/ww/index.htm", "http://h5.wapa.taobao.com/ww/index.htm", "http://h5.waptest.taobao.com/ww/index.htm"}[index];
        TMALL_WW_OVERRIDE_URL = new String[]{"http://im.waptest.taobao.com/ww/ad_ww_dialog.htm", "http://im.m.taobao.com/ww/ad_ww_dialog.htm", "http://im.wapa.taobao.com/ww/ad_ww_dialog.htm", "http://im.waptest.taobao.com/ww/ad_ww_dialog.htm"}[index];

        TOP_GATEWAY_URL = new String[]{"", "http://gw.api.taobao.com/router/rest", "", "http://gw.api.tbsandbox.com/router/rest"}[index];

        // Indexes an array of arrays, so domains becomes the inner array for the environment
        // rather than a single string.
        domains = new String[][]{{".taobao.com", ".tmall.com", ".tmall.hk"}, {".taobao.com", ".tmall.com", ".tmall.hk"}, {".taobao.com", ".tmall.com", ".tmall.hk"}, {".tbsandbox.com"}}[index];

        TMALL_ORDER_URL = new String[]{"http://buy.waptest.tmall.com/order/confirmOrderWap.htm", "http://buy.m.tmall.com/order/confirmOrderWap.htm", "http://buy.wapa.tmall.com/order/confirmOrderWap.htm", "http://buy.waptest.tmall.com/order/confirmOrderWap.htm"}[index];
        TB_ORDER_URL = new String[]{"http://h5.waptest.taobao.com/awp/base/buy.htm", "http://h5.m.taobao.com/awp/base/buy.htm", "http://h5.wapa.taobao.com/awp/base/buy.htm", "http://h5.waptest.taobao.com/awp/base/buy.htm"}[index];
        SHARE_ORDER_URL = new String[]{"http://h5.waptest.taobao.com/awp/base/order.htm", "http://h5.m.taobao.com/awp/base/order.htm", "http://h5.wapa.taobao.com/awp/base/order.htm", "http://h5.waptest.taobao.com/awp/base/order.htm"}[index];
        SHOW_CART_URL = new String[]{"http://h5.waptest.taobao.com/awp/base/bag.htm", "http://h5.m.taobao.com/awp/base/bag.htm", "http://h5.wapa.taobao.com/awp/base/bag.htm", "http://h5.waptest.taobao.com/awp/base/bag.htm"}[index];
        SHOW_CART_URL_BAK = new String[]{"http://h5.waptest.taobao.com/awp/base/cart.htm", "http://h5.m.taobao.com/awp/base/cart.htm", "http://h5.wapa.taobao.com/awp/base/cart.htm", "http://h5.waptest.taobao.com/awp/base/cart.htm"}[index];

        // The same item pages as the templates above, but without the id query placeholder, so
        // they need no String.format.
        PURE_TB_ITEM_DETAIL_URL = new String[]{"http://h5.waptest.taobao.com/cm/snap/index.html", "http://h5.m.taobao.com/cm/snap/index.html", "http://h5.wapa.taobao.com/cm/snap/index.html", "http://h5.waptest.tbsandbox.com/cm/snap/index.html"}[index];
        PURE_TMALL_ITEM_DETAIL_URL = new String[]{"http://detail.waptest.tmall.com/item.htm", "http://detail.m.tmall.com/item.htm", "http://detail.wapa.tmall.com/item.htm", "http://detail.tmall.waptest.tbsandbox.com/item.htm"}[index];
    }

}
