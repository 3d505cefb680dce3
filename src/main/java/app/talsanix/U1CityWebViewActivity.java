/*
 * Shows shop, article, game and order pages in a WebView and keeps a share payload and a favorite
 * flag in step with whatever page is open. The first address is built from the RequestParams
 * handed over in the "catalog" extra. Each page start and finish is then classified by substrings
 * of its URL into a page code, loadWhat, which sets the title and which toolbars show. On finish,
 * injected scripts call back into a JavaScript bridge that fills shareData, loadId and goodsStore
 * from the page. initView must run before initData, because initData uses params and the views
 * found there. Purchase links are diverted to Taobao authorization.
 */
package app.talsanix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.model.U1CityShareData;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.BaiKeDetailAnalysis;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.u1city.shop.model.RequestParams;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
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
 * Implements the Taobao auth callback so that tBaoLogin can pass this activity in, and onSucess
 * can reopen an intercepted purchase page after login.
 */
public class U1CityWebViewActivity extends U1CityShareActivity implements
		TBaoAuthUtil.TAuthCallBack {

	/**
	 * Read from the "catalog" extra in initView. Its load type picks the first URL, and its id
	 * feeds most requests and URLs.
	 */
	private RequestParams params;
	private WebView webView;

	/**
	 * URL markers tested with contains() in the page callbacks. The first marker that matches
	 * decides the page code, so the order of the tests matters as much as the values.
	 */
	public static final String ITEM_DETAIL = "itemDetail";
	public static final String ARTICLE_DETAIL = "articleDetail";
	public static final String ALIPAY_TRADE_NO = "alipay_trade_no";
	public static final String SHARE_PRIZE = "share_prize";
	public static final String ORDER_CHECK = "base/order.htm?buyNow=true";
	public static final String ORDER = "order.htm?buyNow";
	public static final String LOCAL_SPAECIAL = "special?";
	public static final String SHARE_BILL = "shareBill";
	public static final String THEME = "theme?";
	public static final String HOME = "home?";
	public static final String WIN_PRIZE = "addressSubmit";
	private static final String LOST_PRIZE = "noPrize";
	public static final String SHOP_CART = "shopCart";
	public static final String TAOBAO_AUTH = "authorize";
	public static final String TAOBAO_TOP_RETURN = "topReturn";

	/**
	 * Group 2 lazily captures the text between "localItemId=" and "&agentId=". For example,
	 * "...localItemId=123&agentId=7" yields "123". With no "&agentId=" after the id, nothing
	 * matches.
	 */
	public static final String PATTERN = "(localItemId=)(.+?)(&agentId=)";

	public static final String SUPPORT_TEC = "m.taoxd.cn/?spm";
	private static final String ORDER_CHECK_TOP = "orderCheck/topBuy";
	private static final String GAME_TRY = "game/try?";

	/**
	 * Collects share fields across page loads and is never recreated. A value set by an earlier
	 * page stays until a later page or shareData() overwrites it.
	 */
	private U1CityShareData shareData = new U1CityShareData();
	/**
	 * Page code set from the URL in onPageStarted and onPageFinished. It is 0 before the first
	 * page and -1 for pages no marker matches. shareData() and store() both read it.
	 */
	private int loadWhat = 0;
	private TextView tv_title, tv_close;

	/**
	 * The last intercepted topBuy address, kept so onSucess can replay it once the user has logged
	 * in.
	 */
	private String currentBuyOrderUrl = "";

	/**
	 * Null until initData builds the start address. Every page start and finish then overwrites it
	 * with that page's URL, and shareData() may replace it with a game share link.
	 */
	private StringBuffer loadUrl = null;
	/**
	 * Id of the item the page is about. It starts as the params id and is later replaced by regex
	 * captures, the agentShopId from joinBrand, or values reported by the page script.
	 */
	private String loadId = "";
	private View llyt_head_view;
	private View llyt_bottom_view;
	/**
	 * Current favorite state. It is passed to commitCollectInfo, flipped on a successful call, and
	 * drives both favorite icons.
	 */
	private boolean goodsStore;
	/**
	 * 顶部
	 */
	private ImageView iv_head_store;
	private ImageView iv_head_share;
	/**
	 * 底部
	 */
	private ImageView iv_bottom_store;

	/**
	 * Together with shareGameUrl, selects which game share link shareData() builds for page codes
	 * 11 to 13.
	 */
	private boolean isPrize = false;

	/**
	 * Stays true until a prize or no-prize page is seen, and until then the game share links by
	 * agent id only.
	 */
	private boolean shareGameUrl = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_webview,
				R.layout.title_baike_details_new);
	}

	@Override
	public void initView() {
		super.initView();

		this.params = (RequestParams) getIntent().getSerializableExtra(
				"catalog");
		// This dereferences params directly, so the activity needs the "catalog" extra to start.
		loadId = params.getId();

		webView = (WebView) findViewById(R.id.webview);

		llyt_head_view = findViewById(R.id.llyt_head_view);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_close = (TextView) findViewById(R.id.tv_close);

		llyt_bottom_view = findViewById(R.id.llyt_bottom_view);
		iv_head_store = (ImageView) findViewById(R.id.iv_head_store);
		iv_head_share = (ImageView) findViewById(R.id.iv_head_share);
		iv_bottom_store = (ImageView) findViewById(R.id.iv_bottom_store);
		// 200 out of 255 leaves the bottom bar background about 78% opaque, so the page shows
		// faintly through it.
		llyt_bottom_view.getBackground().setAlpha(200);
	}

	@Override
	public void initData() {
		super.initData();

		// Page scripts reach InJavaScriptLocalObj under the name local_obj, which is the name
		// catchContentFromH5 prefixes to every script.
		webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Before KitKat, image loading starts switched off and onPageFinished switches it on, so
		// text renders before images on the first page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		webView.setWebViewClient(this.mWebClient);

		// Base host only. loadType() appends the path, query and agent parameters.
		loadUrl = new StringBuffer("http://www.shop.example");

		if (params != null) {
			goodsStore = params.isStore();
			handleHeadStoreDrawble(params.isStore());
			handleBottomStoreDrawble(params.isStore());

			// Product types 1 and 7 first register the brand through joinBrand, whose callbacks
			// load the page. Every other type loads at once.
			int loadType = params.getLoadType();
			if (loadType == 1 || loadType == 7) {
				joinBrand();
			} else {
				loadType(true);
			}

			// When logged in, product and share-bill types query favorite status. Every other type
			// except the external link (14) queries article detail.
			if (loginState()) {
				if (loadType == 1 || loadType == 7 || loadType == 6) {
					getProductDetail();
				} else if (loadType != 14) {
					getBaiKeDetail();
				}
			}

		}
	}

	/**
	 * 分享
	 */
	private void shareData() {
		// Builds the share payload for the current page code, fills any still-empty summary, image
		// or target from params, then hands it to the base share handling. It does nothing when
		// params is null.
		if (params != null) {
			switch (loadWhat) {
			case 1://单品

				shareData.setShareType(1);
				if (!StringUtils.isEmpty(loadId)) {
					try {
						// A non-numeric id throws NumberFormatException, which is caught, so the
						// share id keeps its previous value.
						shareData.setShareId(Integer.valueOf(loadId));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				shareData.setTargeturl(loadUrl.toString());
				break;
			case 6://晒单分享
				shareData.setShareType(3);
				shareData.setTitle(params.getTitleString());
				shareData.setImageurl(params.getPicUrl() + "_150x150q90.jpg");
				shareData.setTargeturl(loadUrl.toString());
				break;
			case 8://晒单分享
				shareData.setShareType(3);
				shareData.setTargeturl(loadUrl.toString());
				break;
			case 9: {//品牌店
				shareData.setShareType(0);//品牌
				if (!StringUtils.isEmpty(loadId)) {
					try {
						shareData.setShareId(Integer.valueOf(loadId));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				shareData.setTargeturl(loadUrl.toString());
				break;
			}
			case 14: {

				shareData.setShareType(2);//专题
				shareData.setTitle("淘厦门——汇聚厦门特色购物讯息");
				shareData.setSummary(params.getTitleString());//描述

				StringBuffer buf = new StringBuffer();
				buf.append("http://www.shop.example").append("/special?id=")
						.append(params.getId()).append("&agentId=")
						.append(Constants.cust.getUserId());
				shareData.setTargeturl(buf.toString());

				shareData
						.setImageurl("http://www-1.shop.example/resources/images/shopLogo.png");
				break;
			}
			case 15://活动详情 跟知识详情分享
				shareData.setTitle(params.getTitleString());
				shareData.setShareType(2);
				shareData.setTargeturl(loadUrl.toString());
				break;
			case 11://赢取
			case 12://未中奖
			case 13: {//试用

				shareData.setTitle("碰碰手气，白拿商品！");
				// The buffer is cleared and reused for the game share link, so loadUrl holds that
				// link rather than the page address until the next page callback.
				loadUrl.delete(0, loadUrl.length());

				if (shareGameUrl) {
					// 中奖参与

					int agentId = Constants.cust.getUserId();
					loadUrl.append("http://www.shop.example")
							.append("/game/noPrizeShare?agentId=")
							.append(agentId);
				} else {
					// loadId here comes from the page script: hidPrizeInfoId on a winning page,
					// hidParticipateId on a no-prize page.
					if (isPrize) {
						// 中奖
						loadUrl.append("http://www.shop.example")
								.append("/game/prizeShare?prizeInfoId=")
								.append(this.loadId);
					} else {
						// 参与
						loadUrl.append("http://www.shop.example")
								.append("/game/noPrizeShare?participateId=")
								.append(this.loadId);
					}
				}

				shareData.setTargeturl(loadUrl.toString());

				shareData.setSummary("我在淘小店玩碰碰手气，快来跟我比比谁的手气好吧！");
				shareData.setImageurl("http://www.shop.example/resources/images/luckShareIcon.jpg");

				break;
			}
			default:
				break;
			}

			// Fallbacks from params only fill fields that are still empty. The image gets the size
			// suffix unless the load type is 14, whose picture URL is used unchanged.
			if (StringUtils.isEmpty(shareData.getSummary())) {
				shareData.setSummary(params.getSummary());
			}
			if (StringUtils.isBlank(shareData.getImageurl())) {
				if (params.getLoadType() == 14) {
					shareData.setImageurl(params.getPicUrl());
				} else {
					shareData
							.setImageurl(params.getPicUrl() + "_150x150q90.jpg");
				}
			}
			if (StringUtils.isEmpty(shareData.getTargeturl())) {
				shareData.setTargeturl(loadUrl.toString());
			}
			super.handleShare(shareData, true);
		}
	}

	@Override
	protected void onRestart() {
		// Reloads the page whenever the activity comes back to the foreground. The null check
		// covers a WebView already destroyed by recycleWebView.
		super.onRestart();
		if (webView != null) {
			webView.reload();
		}
	}

	@Override
	public void setListener() {

		super.setListener();

		// Back, go-to-shop and close go to mCKListener2, which needs no login. Share and favorite
		// buttons go to mCKListener, which does.
		findViewById(R.id.tv_back).setOnClickListener(mCKListener2);
		findViewById(R.id.tv_goto_shop).setOnClickListener(mCKListener2);

		findViewById(R.id.iv_bottom_share).setOnClickListener(mCKListener);
		findViewById(R.id.iv_bottom_store).setOnClickListener(mCKListener);

		findViewById(R.id.iv_head_store).setOnClickListener(mCKListener);
		findViewById(R.id.iv_head_share).setOnClickListener(mCKListener);
		tv_close.setOnClickListener(mCKListener2);

	}

	/**
	 * Appends a path and id for the params load type and loads the result. It does nothing unless
	 * params and its id are present and checkType is true, and every shown caller passes true.
	 */
	private void loadType(boolean checkType) {
		if (params != null && !StringUtils.isEmpty(params.getId())
				&& checkType) {
			switch (params.getLoadType()) {
			case 1: //商品
				loadUrl.append("/itemDetail?localItemId=");
				loadUrl.append(params.getId());
				break;
			case 2://明星搭配
				loadUrl.append("/articleDetail?id=");
				loadUrl.append(params.getId());
				break;
			case 3://主题类型
				loadUrl.append("/theme?id=");
				loadUrl.append(params.getId());
				break;
			case 5://供货商动态
				loadUrl.append("/articleDetail?id=");
				loadUrl.append(params.getId());
				break;
			case 6://晒单分享
				loadUrl.append("/shareBill?id=");
				loadUrl.append(params.getId());
				break;
			case 7://单品
				loadUrl.append("/itemDetail?localItemId=");
				loadUrl.append(params.getId());
				break;
			case 8://晒单分享
				loadUrl.append("/shareBill?id=");
				loadUrl.append(params.getId());
				break;
			case 9: {//试用

				// The token is authMD5 of the user id followed by the nick, for example
				// authMD5("7abc") for id 7 and nick "abc". If MD5 is unavailable, the token stays
				// null and StringBuffer appends the text "null".
				int agentId = Constants.cust.getUserId();

				String token = null;

				try {
					token = SystemUtil.authMD5(agentId
							+ Constants.cust.getUserNick());
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}

				loadUrl.append("/game/try?applyId=").append(params.getId())
						.append("&token=").append(token);
				break;
			}
			case 13://达人小店

				tv_title.setText("达人小店");
				loadUrl.append("/dynamicList?id=");
				loadUrl.append(params.getId());
				break;
			case 11://知识
			case 12:
				loadUrl.append("/articleDetail?id=");
				loadUrl.append(params.getId());
				break;
			case 14: {//外部链接

				tv_title.setText(params.getTitleString());
				// The external link replaces the whole address with the value from getTypeName, so
				// the host and the agent parameters below are not added.
				loadUrl.delete(0, loadUrl.length());

				loadUrl.append(params.getTypeName());//第三方可能传递的链接

				break;
			}
			default:
				break;
			}

			/**
			 * 外部链接不加agentId
			 */
			if (params.getLoadType() != 14) {
				if (loginState()) {
					loadUrl.append("&agentId=").append(
							Constants.cust.getUserId() + "");
				} else {
					loadUrl.append("&agentId=0");
				}
				// 添加平台号
				String platFormNo = PreferencesUtils
						.getCityPlatFormNo();
				// The platform number is skipped when it is empty, equal to "000000", or already
				// in the address.
				if (!StringUtils.isEmpty(platFormNo) && !platFormNo.equalsIgnoreCase("000000")
						&& !loadUrl.toString().contains("platFormNo")) {

					loadUrl.append("&platFormNo=").append(platFormNo);
				}
				loadUrl.append("&app=1");
			}
			Debug.println("load...url...>" + loadUrl.toString());
			if (webView != null) {
				webView.loadUrl(loadUrl.toString());
			}
		}
	}

	/**
	 * Maps a page code to a title and one of the toolbar layouts. Cases that touch shareData
	 * preset share fields for pages that report nothing through the script bridge.
	 */
	private void viewHandler(int what) {
		switch (what) {

		case 1://商品
			tv_title.setText("商品详情");
			headAllVisibleAndBottomAllGone();
			break;
		case 2://百科
			tv_title.setText("百科详情");
			headAllGoneAndBottomAllVisible();
			break;
		case 3://主题
			tv_title.setText(params.getTitleString());
			headShareVisibleAndBottomAllGone();
			break;
		case 4:
			break;
		case 5://供货商活动
			tv_title.setText("活动详情");
			headAllGoneAndBottomAllVisible();
			break;
		case 6://晒单
			tv_title.setText("晒单详情");
			headAllGoneAndBottomAllVisible();
			break;
		case 7://单品 商品详情结果
			tv_title.setText("商品详情");
			headAllVisibleAndBottomAllGone();
			break;
		case 8://晒单
			tv_title.setText("");
			headShareVisibleAndBottomAllGone();
			break;
		case 9:
			tv_title.setText("品牌店");
			headShareVisibleAndBottomAllGone();
			break;
		case 10://订单支付
			tv_title.setText("订单支付");

		case 16: // 购物车
			tv_title.setText("购物车");

		case 17: // 淘宝授权处理
		case 18: // 订单

			tv_title.setText("订单详情");

		default://其他界面的默认显示的内容

			// An external-link session keeps the share button in the header. Any other
			// unclassified page hides both bars.
			if (params.getLoadType() == 14) {
				headShareVisibleAndBottomAllGone();
			} else {
				headAllGoneAndBottomAllGone();
			}
			break;

		case 14://分享占位图
			tv_title.setText("分享淘小店");
			shareData.setImageurl("http://www.shop.example/resources/images/shopLogo.png");
			shareData.setTitle("分享淘小店");
			shareData.setSummary("人人买家，人人卖家。社会化店铺推广/移动分销工具。");

			headShareVisibleAndBottomAllGone();
			break;

		case 11://赢取
			tv_title.setText("碰碰手气");
			headShareVisibleAndBottomAllGone();
			break;
		case 12://未中奖
			tv_title.setText("碰碰手气");
			headShareVisibleAndBottomAllGone();
			break;
		case 13://试用
			tv_title.setText("碰碰手气");
			headShareVisibleAndBottomAllGone();
			break;
		case 15://小编说
			// One page code serves both load type 11 and other article pages, so the title is
			// chosen from the load type.
			if (params.getLoadType() == 11) {
				tv_title.setText("知识详情");
			} else {
				tv_title.setText("活动详情");
			}
			headAllGoneAndBottomAllVisible();
			break;
		case 19: {//专题

			shareData.setShareType(2);//专题
			shareData.setTitle("淘厦门——汇聚厦门特色购物讯息");
			shareData.setSummary(params.getTitleString());//描述

			StringBuffer buf = new StringBuffer();
			buf.append("http://www.shop.example").append("/special?id=")
					.append(params.getId()).append("&agentId=")
					.append(Constants.cust.getUserId());
			shareData.setTargeturl(buf.toString());

			shareData
					.setImageurl("http://www-1.shop.example/resources/images/shopLogo.png");

			tv_title.setText(params.getTitleString());
			headShareVisibleAndBottomAllGone();
			break;
		}
		}
	}

	/**
	 * 底部收藏按钮绘制
	 * 
	 * @param isStore
	 */
	@SuppressWarnings("deprecation")
	private void handleBottomStoreDrawble(boolean isStore) {
		// The icon is only redrawn while the button is not GONE, so a state change made while it
		// is hidden shows up only on the next call.
		if (iv_bottom_store.getVisibility() != View.GONE) {

			if (isStore) {
				iv_bottom_store.setImageResource(R.drawable.ic_baike_collect);
			} else {
				iv_bottom_store
						.setImageResource(R.drawable.ic_baike_uncollect_nomal);
			}
		}
	}

	/**
	 * 顶部收藏按钮绘制
	 * 
	 * @param isStore
	 */
	@SuppressWarnings("deprecation")
	private void handleHeadStoreDrawble(boolean isStore) {
		if (iv_head_store.getVisibility() != View.GONE) {

			if (isStore) {
				iv_head_store.setImageResource(R.drawable.ic_baike_collect);
			} else {
				iv_head_store
						.setImageResource(R.drawable.ic_baike_uncollect_nomal);
			}
		}
	}

	/**
	 * Toggles the favorite on the server. The type is 0 on product pages (loadWhat 1) and 1
	 * otherwise, and the current goodsStore is sent with it.
	 */
	private void store() {
		int type = 1;
		if (loadWhat == 1) {
			type = 0;
		}

		TalsaNixApi
				.getInstance(U1CityWebViewActivity.this)
				.commitCollectInfo(
						Constants.cust.getUserId() + "",
						loadId,
						goodsStore,
						type,
						new HttpCallBack(U1CityWebViewActivity.this) {

							@SuppressWarnings("deprecation")
							@Override
							public void onSuccess(JSONObject response) {
								Debug.println("..........sendData.....>"
										+ response.toString());
								BaseAnalysis analysis = new BaseAnalysis(
										response);
								// On success the flag flips. On a server refusal, the
								// duplicate-favorite message forces it to true and the
								// cancel-failed message forces it to false, so the icons match the
								// server either way.
								if (analysis.success()) {

									if (goodsStore) {
										goodsStore = false;
										ToastUtil.showToast("取消收藏成功");
									} else {
										goodsStore = true;
										ToastUtil.showToast("收藏成功");
									}

								} else {
									if (analysis.msg()
											.equalsIgnoreCase("请勿重复收藏！")) {
										goodsStore = true;
									} else if (analysis.msg()
											.equalsIgnoreCase("取消失败！")) {
										goodsStore = false;
									}
								}

								handleHeadStoreDrawble(goodsStore);
								handleBottomStoreDrawble(goodsStore);
							}

							@Override
							public void onFailure(VolleyError arg0) {

								Debug.println(arg0.toString());

							}
						});
	}

	/**
	 * 百科详情
	 */
	private void getBaiKeDetail() {
		// Logged-out users are sent as agent 0 with an empty token.
		int agentId = 0;
		String token = "";
		if (loginState()) {
			agentId = Constants.cust.getUserId();
			token = Constants.cust.getAccessToken();
		}

		TalsaNixApi.getInstance(U1CityWebViewActivity.this)
				.getNewArticleDetail(agentId,
						Integer.valueOf(params.getId()),
						params.getTmallShopId() + "", token,
						new HttpCallBack(U1CityWebViewActivity.this) {

							@Override
							public void onSuccess(JSONObject response) {
								BaiKeDetailAnalysis analsysis = new BaiKeDetailAnalysis(
										response);
								if (analsysis.success()) {

									int shopId = analsysis.getBaiKeDetail()
											.getAgentShopId();
									// Falls back to the shop id from params when the response
									// carries none (0 or less).
									if (shopId <= 0) {
										shopId = params.getAgentShopId();
									}

									int userId = 0;

									if (loginState()) {

										userId = Constants.cust.getUserId();
									}

									// Only theme pages (type 3) rewrite the buffer, to the article
									// address with a shopId. Nothing is loaded here.
									if (params.getLoadType() == 3) {

										loadUrl.delete(0, loadUrl.length());
										loadUrl.append("http://www.shop.example")
												.append("/articleDetail?id=")
												.append(params.getId())
												.append("&shopId=")
												.append(shopId);
									}
								}
							}

							@Override
							public void onFailure(VolleyError arg0) {
							}
						});
	}

	/**
	 * 商品详情，获取收藏状态
	 */
	private void getProductDetail() {
		// The session key is always sent empty, and logged-out users are sent as agent 0.
		int agentId = 0;
		String sessionKey = "";
		int localItemId = Integer.valueOf(params.getId());
		if (loginState()) {
			agentId = Constants.cust.getUserId();
		}
		TalsaNixApi.getInstance(this).getProductDetail(agentId, localItemId,
				sessionKey, new HttpCallBack(this) {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							// "000" in Code marks success. Result holds a JSON string that is
							// parsed a second time. For example, isFavorite 1 sets both params and
							// goodsStore to true.
							if (response.getString("Code").equalsIgnoreCase(
									"000")) {
								JSONObject jsonObject = new JSONObject(response
										.getString("Result"));
								int isFavorite = jsonObject
										.getInt("isFavorite");

								if (isFavorite == 1) {
									params.setStore(true);
									goodsStore = true;
								} else {
									goodsStore = false;
									params.setStore(false);
								}

								handleHeadStoreDrawble(params.isStore());
								handleBottomStoreDrawble(params.isStore());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Debug.println(".........getProductDetail...........>"
								+ response.toString());
					}

					@Override
					public void onFailure(VolleyError arg0) {
						Debug.println(">>>>>>>>>getProductDetail>>>"
								+ arg0.toString());
					}
				});
	}

	/**
	 * 加入品牌
	 */
	private void joinBrand() {
		// Registers the brand for the user (0 when logged out). A successful reply, a refused
		// reply and a network failure all end in loadType(true), so the product page loads in each
		// case.
		int userId = 0;
		if (loginState()) {
			userId = Constants.cust.getUserId();
		}
		TalsaNixApi.getInstance(this).addBusiness(userId,
				params.getTmallShopId() + "", "0", 0,
				new HttpCallBack(this) {

					@Override
					public void onSuccess(JSONObject response) {
						Debug.println("......addBusiness......>"
								+ response.toString());

						BaseAnalysis anaylsis = new BaseAnalysis(response);

						if (anaylsis.success()) {

							try {
								JSONObject jsonObject = new JSONObject(response
										.getString("Result"));
								// The returned agentShopId becomes loadId and goes into the preset
								// share target, for example ".../itemDetail?id=123&shopId=88".
								loadId = jsonObject.getString("agentShopId");
								Debug.println("......joinBrand..............>"
										+ loadId);
								StringBuffer buf = new StringBuffer();
								buf.append("http://www.shop.example")
										.append("/itemDetail?id=")
										.append(params.getId()).append("&shopId=")
										.append(loadId);
								shareData.setTargeturl(buf.toString());

								loadType(true);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							loadType(true);
						}
					}

					@Override
					public void onFailure(VolleyError arg0) {
						loadType(true);
					}
				});
	}

	/**
	 * Share and favorite buttons. They are ignored without params, and a logged-out user gets the
	 * login prompt instead of the action.
	 */
	private View.OnClickListener mCKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (params == null) {
				return;
			}

			if (!loginState()) {
				showLoginDialog(v);
			} else {

				switch (v.getId()) {
				case R.id.iv_head_store://上

					store();

					break;
				case R.id.iv_head_share:
					shareData();
					break;
				case R.id.iv_bottom_share:
					shareData();
					break;
				case R.id.iv_bottom_store://下

					store();

					break;

				}
			}
		}
	};

	private View.OnClickListener mCKListener2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_goto_shop:
				Intent intent = new Intent(U1CityWebViewActivity.this,
						BrandDetailsNewActivity.class);
				// Opens the brand page using the Tmall shop id when it is non-zero, otherwise
				// loadId. When both are missing, the intent carries no businessId.
				if (params.getTmallShopId() != 0) {

					intent.putExtra("businessId", params.getTmallShopId() + "");
				} else if (!StringUtils.isEmpty(loadId)) {

					intent.putExtra("businessId", loadId);
				}

				startActivity(intent, false);

				break;
			case R.id.tv_back:
				// Back walks the WebView history first and reveals the close button once history
				// has been used. With no history left, it finishes with result code 6, as close
				// does.
				if (webView.canGoBack()) {
					if (tv_close.getVisibility() == View.GONE) {
						tv_close.setVisibility(View.VISIBLE);
					}
					webView.goBack();
				} else {
					Intent i = new Intent();
					setResult(6, i);
					finish(true);
				}
				break;
			case R.id.tv_close:

				Intent j = new Intent();
				setResult(6, j);
				finish(true);
				break;
			}
		}
	};

	protected WebViewClient mWebClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			boolean isUserOwn = false;

			if (url.contains(ORDER_CHECK_TOP)) {
				currentBuyOrderUrl = url;
				if (!loginState()) {
					tBaoLogin();
					view.stopLoading();
				} else {
					TBaoAuthUtil.showPage(U1CityWebViewActivity.this, url);
					view.stopLoading();
				}
			} else {
				isUserOwn = true;
				view.loadUrl(url);
			}
			return isUserOwn;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// Each new page resets the buffer to its own URL before the page is classified below.
			super.onPageStarted(view, url, favicon);
			startLoading();

			loadUrl.delete(0, loadUrl.length());
			loadUrl.append(url);

			Debug.println(".....onPageStarted..>" + url);
			startLoading();
			// The first marker that matches wins, so a URL holding several markers gets the
			// earliest code in this chain. For example, "...itemDetail?localItemId=123&agentId=7"
			// sets loadWhat 1 and loadId "123".
			if (url.contains(HOME)) {

				loadWhat = 9;

				Pattern p = Pattern.compile("(tmallShopId=)(.+?)(&agentId=)");

				Matcher m = p.matcher(url);
				if (m.find()) {
					// 品牌店ID
					loadId = m.group(2);
				}

			} else if (url.contains(THEME)) {
				loadWhat = 3;

				Pattern p = Pattern.compile("(theme\\?id=)(.+?)(&agentId=)");

				Matcher m = p.matcher(url);
				if (m.find()) {
					// 主题ID
					loadId = m.group(2);
				}
			} else if (url.contains(ITEM_DETAIL)) {
				loadWhat = 1;

				Pattern p = Pattern.compile("(localItemId=)(.+?)(&agentId=)");

				Matcher m = p.matcher(url);
				if (m.find()) {
					// 商品ID
					loadId = m.group(2);
				}

			} else if (url.contains(SHARE_BILL)) {
				// A share-bill page keeps code 6 when it was opened as load type 6, and code 8
				// otherwise.
				shareData.setImageurl(params.getPicUrl() + "_150x150q90.jpg");
				if (params != null && params.getLoadType() == 6) {
					loadWhat = 6;
				} else {
					loadWhat = 8;
				}
			} else if (url.contains(ALIPAY_TRADE_NO)) {
				// 订单支付
				loadWhat = 10;
			} else if (url.contains(WIN_PRIZE)) {
				// 赢取
				loadWhat = 11;
				// A winning page switches the game share to the prize link built from loadId.
				shareGameUrl = false;
				isPrize = true;
			} else if (url.contains(LOST_PRIZE)) {
				// 未中奖
				loadWhat = 12;
			} else if (url.contains(GAME_TRY)) {
				// 试用
				loadWhat = 13;

			} else if (url.contains(SUPPORT_TEC)) {
				loadWhat = 14;

			} else if (url.contains(ARTICLE_DETAIL)) {

				loadWhat = 15;

			} else if (url.contains(SHOP_CART)) {

				loadWhat = 16;
			} else if (url.contains(TAOBAO_AUTH) || url.contains(TAOBAO_TOP_RETURN)) {
				//代付款，授权
				loadWhat = 17;
			}
			else if (url.contains(ORDER)) {
				//订单
				loadWhat = 18;
			}
			else if (url.contains(ORDER_CHECK)){
				loadWhat = -1;
			}

			else if (url.contains(LOCAL_SPAECIAL)) {
				//专题
				loadWhat = 19;
			}
			else {
				loadWhat = -1;
			}
			viewHandler(loadWhat);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Classifies the finished page again, sets titles, then injects scripts. Each script
			// reports a value through showSource under a numeric code that its switch handles.
			super.onPageFinished(view, url);

			stopLoading();

			loadUrl.delete(0, loadUrl.length());
			loadUrl.append(url);

			// Turns image loading on after the first page on versions where initData left it off.
			if (!webView.getSettings().getLoadsImagesAutomatically()) {
				webView.getSettings().setLoadsImagesAutomatically(true);
			}

			if (url.contains(HOME)) {
				//品牌店
				loadWhat = 9;

				tv_title.setText("品牌店");

				// Brand page: code 0 reports the logo image, code 4 the welcome text as summary,
				// and code 9 the page title.
				catchContentFromH5(
						view,
						"showSource(0,document.getElementsByClassName('BrandShop_logo')[0].getElementsByTagName('img').item(0).getAttribute('data-original').trim());");
				catchContentFromH5(
						view,
						"showSource(4,document.getElementsByClassName('welcome')[0].innerHTML);");
				catchContentFromH5(
						view,
						"showSource(9,document.getElementsByTagName('title')[0].innerHTML);");

			} else if (url.contains(ITEM_DETAIL)) {
				//商品详情
				loadWhat = 1;

				tv_title.setText("商品详情");

				// Product page: code 11 reports the favorite flag, code 8 the shop name as
				// summary, and code 1 the first list image.
				catchContentFromH5(view,
						"showSource(11,document.getElementById('hidFavorite').value);");
				catchContentFromH5(
						view,
						"showSource(8,document.getElementById('labDetailShopName').innerHTML);");
				catchContentFromH5(
						view,
						"showSource(1,document.getElementsByTagName('li').item(0).getElementsByTagName('img').item(0).src);");

			} else if (url.contains(THEME)) {
				//主题类型
				shareData.setSummary(params.getSummary());//描述
				shareData.setTitle(params.getTitleString());//标题

				loadWhat = 3;

			} else if (url.contains(ARTICLE_DETAIL)) {

				loadWhat = 15;

				// Article page: codes 6 and 7 both write loadId, code 5 reports the product image,
				// and code 14 reports the favorite flag and redraws the icons.
				catchContentFromH5(view,
						"showSource(6,document.getElementById('hidTmallShopId').value);");
				catchContentFromH5(view,
						"showSource(7,document.getElementById('hidItemWikipediaId').value);");

				catchContentFromH5(
						view,
						"showSource(5,document.querySelectorAll('.CommodityImg img')[0].getAttribute('src'));");

				catchContentFromH5(view,
						"showSource(14,document.getElementById('hidFavorite').value);");

			} else if (url.contains(SUPPORT_TEC)) {
				loadWhat = 14;
			} else if (url.contains(SHOP_CART)) {
				//购物车
				loadWhat = 16;


				tv_title.setText("购物车");


			} else if (url.contains(TAOBAO_AUTH) || url.contains(TAOBAO_TOP_RETURN)) {
				//代付款，授权
				tv_title.setText("淘宝授权");
				loadWhat = 17;

			}
			else if (url.contains(SHARE_BILL)) {
				//晒单分享
				if (params != null && params.getLoadType() == 6) {
					loadWhat = 6;
					shareData.setTitle(params.getTitleString());
					shareData
							.setImageurl(params.getPicUrl() + "_150x150q90.jpg");
				} else {
					shareData.setImageurl(params.getPicUrl()
							+ "_150x150q90.jpg");
					loadWhat = 8;
				}
				// Share-bill page: code 10 reports the content image and code 4 the summary.
				catchContentFromH5(view,
						"showSource(10,document.getElementById('contentImg1').src);");

				catchContentFromH5(view,
						"showSource(4,document.getElementById('hidSummary').value);");

			} else if (url.contains(ORDER_CHECK)) {
				//确认订单
				tv_title.setText("确认订单");

			} else if (url.contains(WIN_PRIZE)) {

				// 赢取
				loadWhat = 11;
				shareGameUrl = false;
				isPrize = true;
				// Codes 12 and 13 store the prize or participation id in loadId, which shareData()
				// uses for the game links.
				catchContentFromH5(
						view,
						"showSource(12,document.getElementById('hidPrizeInfoId').value);");

			} else if (url.contains(LOST_PRIZE)) {
				// 未中奖
				loadWhat = 12;
				shareGameUrl = false;
				isPrize = false;
				catchContentFromH5(
						view,
						"showSource(13,document.getElementById('hidParticipateId').value);");

			} else if (url.contains(GAME_TRY)) {
				// 试用
				loadWhat = 13;
			} else if (url.contains(LOCAL_SPAECIAL)) {
				//专题
				loadWhat = 19;
			} else {
				loadWhat = -1;
			}
			viewHandler(loadWhat);

			catchContentFromH5(
					view,
					"showSource(3,document.getElementsByTagName('title')[0].innerHTML);");
		}
	};

	/**
	 * Runs the script through a javascript: URL on the bridge object, so the script must be a call
	 * such as "showSource(3, ...)".
	 */
	protected void catchContentFromH5(WebView view, String script) {
		view.loadUrl("javascript:window.local_obj." + script);
	}

	/**
	 * Receives values from page scripts. Android runs JavascriptInterface methods on a background
	 * thread, so only the code-14 branch touches views, and it posts to the UI thread.
	 */
	final class InJavaScriptLocalObj {

		@JavascriptInterface
		public void showSource(int soureceType, final String content) {

			// Empty values are dropped, as are pages for which Constants.isOwnPage rejects the
			// current loadUrl.
			if (StringUtils.isEmpty(content) || !Constants.isOwnPage(loadUrl.toString())) {
				return;
			}

			Debug.println("..........soureceType.......>" + soureceType
					+ ".....content.>" + content);

			switch (soureceType) {
			case 0:
				//品牌店图片
				if (content.contains("http://")) {
					shareData.setImageurl(content + "_150x150q90.jpg");
				} else {
					shareData
							.setImageurl("http://www.shop.example/resources/images/shopLogo.png");
				}
				break;
			case 1:
				//商品图片
				if (content.contains("http://")) {

					String[] strs = content.split(".jpg");
					if (strs.length > 0) {

						shareData.setImageurl(strs[0] + ".jpg_150x150q90.jpg");
					} else {
						shareData.setImageurl(content);
					}
				}
				break;
			case 2: {
				//标题
				if (!content.contains("http://")) {
					shareData.setTitle(content);//标题
				}
				break;
			}

			case 3:
				//标题
				if (params.getLoadType() == 3) {

				} else {
					if (!content.contains("http://")) {
						shareData.setTitle(content);//标题
					}
				}
				break;
			case 4:
				//摘要
				if (content.contains("&nbsp")) {
					// Only the text "&nbsp" is removed. For example, "a&nbspb" becomes "ab".
					shareData.setSummary(content.replace("&nbsp", ""));
				} else {
					shareData.setSummary(content);
				}
				break;
			case 5:
				//分享图片
				if (content.contains("http://")) {
					shareData.setImageurl(content + "_150x150q90.jpg");
				}
				break;

			case 6:
				//供货商店ID
				loadId = content;
				break;
			case 7:
				//文章ID
				loadId = content;
				break;
			case 8:
				//品牌店摘要
				if (!content.contains("http://")) {
					shareData.setSummary(content);//摘要
				}
				break;
			case 9:
				if (!content.contains("http://")) {
					//品牌店标题
					shareData.setTitle(content);//标题
				}
				break;
			case 10:
				if (content.contains("http://")) {
					//第二个晒单图片
					shareData.setImageurl(content + "_150x150q90.jpg");
				}
				break;
			case 11:
				if (!StringUtils.isEmpty(content)) {
					// "true", in any case, marks the item as a favorite. Any other value clears
					// it, and the icons are not redrawn here.
					if (content.equalsIgnoreCase("true")) {
						goodsStore = true;
					} else {
						goodsStore = false;
					}
				} else {
					loadId = content;
				}
				break;
			case 12: {
				//中奖ID
				loadId = content;
				break;
			}
			case 13: {
				//未中奖参与ID
				loadId = content;
				break;
			}
			case 14:
				//文章收藏
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (content.equalsIgnoreCase("true")) {
							goodsStore = true;
						} else {
							goodsStore = false;
						}

						handleHeadStoreDrawble(goodsStore);
						handleBottomStoreDrawble(goodsStore);
					}
				});
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示登录框 提醒用户以解锁方式
	 * 
	 * @param v
	 */
	private void showLoginDialog(View v) {
		// Records an analytics event, then picks the prompt by the clicked view: share buttons get
		// the share message, go-to-shop gets an empty one, and any other view gets the favorite
		// message.
		MobclickAgent.onEvent(this, "loginInHint");
		String message = "";
		switch (v.getId()) {

		case R.id.iv_head_share:
		case R.id.iv_bottom_share:
		case R.id.btntype:
			message = "绑定淘宝帐号后分享即可获得分享币哦~";
			break;
		case R.id.tv_goto_shop:
			message = "";
			break;
		default:
			message = "亲，绑定淘宝帐号后才可以收藏哦~";
			break;
		}

		TBaoAuthUtil.tBaoAuth2H5(U1CityWebViewActivity.this, message, true);
	}

	final private void tBaoLogin() {

		// Unlike showLoginDialog, this passes the activity as callback, so onSucess runs after a
		// successful login.
		TBaoAuthUtil.tBaoAuth2H5(U1CityWebViewActivity.this, null, false,
				U1CityWebViewActivity.this);
	}

	@Override
	public void onSucess() {
		// Replays the remembered purchase link with the real user id. For example, "...&agentId=0"
		// becomes "...&agentId=7". Without "agentId=0" in the link, nothing happens.
		if (currentBuyOrderUrl.contains("agentId=0")) {

			String url = currentBuyOrderUrl.replace("agentId=0",
					"agentId=" + Constants.cust.getUserId());
			TBaoAuthUtil.showPage(U1CityWebViewActivity.this,
					url);
			Debug.println(">>>>>>>>>>>>>>>>>>>>>>>>" + url);
		}
	}

	@Override
	public void onFailure() {

	}

	/**
	 * Hides and destroys the WebView, then nulls the field so the null checks in onRestart and
	 * loadType skip it.
	 */
	protected void recycleWebView() {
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

		// Asks the API to cancel requests tied to this activity before the WebView is destroyed.
		TalsaNixApi.getInstance(this).cancleAll(this);
		// 回收 webview
		recycleWebView();
	}

	/**
	 * 上下view 隐藏
	 */
	private void headAllGoneAndBottomAllGone() {
		// Both bars are hidden. Each change is made only when the current visibility differs.
		if (llyt_bottom_view.getVisibility() == View.VISIBLE) {
			llyt_bottom_view.setVisibility(View.GONE);
		}
		if (llyt_head_view.getVisibility() == View.VISIBLE) {
			llyt_head_view.setVisibility(View.GONE);
		}
	}

	/**
	 * 头（收藏、分享都不显示）、下方view 可见
	 */
	private void headAllGoneAndBottomAllVisible() {
		// Shows the bottom bar and hides the header.
		if (llyt_bottom_view.getVisibility() == View.GONE) {
			llyt_bottom_view.setVisibility(View.VISIBLE);
		}
		if (llyt_head_view.getVisibility() == View.VISIBLE) {
			llyt_head_view.setVisibility(View.GONE);
		}
	}

	/**
	 * 头（收藏按钮显示、分享按钮隐藏），下方view（隐藏）
	 */
	private void headStoreVisibleAndBottomAllGone() {
		// 头部视图显示
		if (llyt_head_view.getVisibility() == View.GONE) {
			// Header shown with only the favorite button; bottom bar hidden.
			llyt_head_view.setVisibility(View.VISIBLE);
			if (iv_head_store.getVisibility() == View.GONE) {
				iv_head_store.setVisibility(View.VISIBLE);
			}
			if (iv_head_share.getVisibility() == View.VISIBLE) {
				iv_head_share.setVisibility(View.GONE);
			}
		} else {
			if (iv_head_store.getVisibility() == View.GONE) {
				iv_head_store.setVisibility(View.VISIBLE);
			}
			if (iv_head_share.getVisibility() == View.VISIBLE) {
				iv_head_share.setVisibility(View.GONE);
			}

		}
		if (llyt_bottom_view.getVisibility() == View.VISIBLE) {
			llyt_bottom_view.setVisibility(View.GONE);
		}
	}

	/**
	 * 头所有view 显示 、下所有view隐藏
	 */
	private void headAllVisibleAndBottomAllGone() {
		// Header shown with both buttons; bottom bar hidden.
		if (llyt_bottom_view.getVisibility() == View.VISIBLE) {
			llyt_bottom_view.setVisibility(View.GONE);
		}
		if (llyt_head_view.getVisibility() == View.GONE) {
			llyt_head_view.setVisibility(View.VISIBLE);
		}
		if (iv_head_store.getVisibility() == View.GONE) {
			iv_head_store.setVisibility(View.VISIBLE);
		}
		if (iv_head_share.getVisibility() == View.GONE) {
			iv_head_share.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 头（收藏按钮隐藏、分享按钮显示），下方view（隐藏）
	 */
	private void headShareVisibleAndBottomAllGone() {
		// Header shown with only the share button; bottom bar hidden.
		if (llyt_head_view.getVisibility() == View.GONE) {
			llyt_head_view.setVisibility(View.VISIBLE);

			if (iv_head_store.getVisibility() == View.VISIBLE) {
				iv_head_store.setVisibility(View.GONE);
			}
			if (iv_head_share.getVisibility() == View.GONE) {
				iv_head_share.setVisibility(View.VISIBLE);
			}
		} else {
			if (iv_head_store.getVisibility() == View.VISIBLE) {
				iv_head_store.setVisibility(View.GONE);
			}
			if (iv_head_share.getVisibility() == View.GONE) {
				iv_head_share.setVisibility(View.VISIBLE);
			}
		}
		if (llyt_bottom_view.getVisibility() == View.VISIBLE) {
			llyt_bottom_view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the Taobao SDK callback context so its login and page flows get
		// their replies.
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}
}
