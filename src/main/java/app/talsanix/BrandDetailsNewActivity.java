/*
 * Shows one brand's detail screen. A header holds the brand's background, logo, name, signature
 * and follow button, and below it sits a pull-to-refresh list that switches among four tabs:
 * products, articles, linked shops and an introduction. getDatas sends one request per load, using
 * the page index of the requested tab. Its callback fills the header on full reloads, updates the
 * three shared item lists and their totals, binds the matching adapter, and then calls
 * viewHandler, which shows the empty-state header or the end-of-list footer. currentView holds the
 * selected tab and is read by the refresh, paging and click handlers. Follow and unfollow actions
 * reload the screen on success, and isEdit reports such a change back to the caller when the
 * screen closes.
 */
package app.talsanix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.model.BrandInfo;
import app.talsanix.model.BrandShopInfo;
import app.talsanix.model.CustomerInfo;
import app.talsanix.model.ProductInfo;
import app.talsanix.model.U1CityShareData;
import app.talsanix.unit.BrandDetailsBaikeAdapter;
import app.talsanix.unit.BrandDetailsProductAdapter;
import app.talsanix.unit.BrandDetailsShopAdapter;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.u1city.shop.jsonanalyis.BrandDetailsAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.android.yyc.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BrandDetailsNewActivity extends U1CityShareActivity
{
	/**
	 * Extra key of the result intent that carries isEdit back to the caller when this screen
	 * finishes.
	 */
	public static String BRAND_EDIT = "brand_edit";

	private TextView tv_title_product, tv_title_baike, tv_title_shop, tv_title_introduce;

	private ImageView iv_brand_bg, image_nogoods;
	private ImageView iv_shop_type; // 商店类型（企业店，天猫，淘宝）
	private TextView tv_brand_attention;

	private RoundedImageView iv_brand_pic;
	private TextView tv_brand_name, tv_brand_intro;
	private LinearLayout llyt_brand_tab;

	private PullToRefreshListView list_view;
	/**
	 * These three lists are handed to the adapters in initData, so changing them and calling
	 * notifyDataSetChanged is enough to update the list. A full reload clears all three; paging
	 * appends only to the list of the requested tab.
	 */
	private List<ProductInfo> products = Collections
			.synchronizedList(new ArrayList<ProductInfo>());
	private List<ArticleInfo> articles = Collections
			.synchronizedList(new ArrayList<ArticleInfo>());
	private List<BrandShopInfo> shops = Collections
			.synchronizedList(new ArrayList<BrandShopInfo>());

	/**
	 * Sent as the page size on every request and used in the paging test: page n is the last page
	 * once n * 20 reaches the tab's total.
	 */
	private static final int pageSize = 20;

	private BrandDetailsProductAdapter productAdapter;
	private BrandDetailsBaikeAdapter articleAdapter;
	private BrandDetailsShopAdapter shopAdapter;
	/**
	 * Totals from the latest successful response, compared against pageIndex * pageSize to decide
	 * whether another page exists.
	 */
	private int allProductCount, allArticleCount, allShopCount;
	/**
	 * One-based page index per tab. Pull-to-refresh resets it to 1, and so do follow changes and a
	 * returning login. A failed paging load steps it back by one.
	 */
	private int pageIndex_product = 1, pageIndex_baike = 1, pageIndex_shop = 1;
	public BrandInfo brand;
	/**
	 * Tab ids shared by currentView, the type argument of getDatas and the literal cases 0 to 3 in
	 * the click and tab-styling switches.
	 */
	public static final int tab_product = 0, tab_baike = 1, tab_shop = 2,
			tab_introduce = 3;
	/**
	 * Selected tab. It may be preset from the "tabIndex" extra in onCreate.
	 */
	private int currentView = 0;
	/**
	 * Set from the brand on each full reload, then read by fillBrand to build the introduction
	 * row.
	 */
	private String introduce, code;
	/**
	 * Built by fillBrand. It stays null until the first successful full reload.
	 */
	private SimpleAdapter brandAdapter;

	private TextView textNoneData;
	private RelativeLayout rlyt_norecord;
	/**
	 * Set to 1 once AddNoneDate has added the empty-state header, so the header is never added
	 * twice.
	 */
	private int isAddNoneDate = 0;

	private LinearLayout llyt_cart;
	private TextView tv_cart_proCount;
	private String currentLocation;// 当前位置
	private String currentCity;// 当前城市
	/**
	 * Set by AddBottomView, and also by viewHandler when the product or shop list is empty. Once
	 * it is true, the paging listener only makes an existing footer visible and never inflates a
	 * new one.
	 */
	private boolean isAddFootView = false;
	private LinearLayout llyt_bottom;
	/**
	 * Replaced in initData by the "businessId" extra. It is sent with every brand request and with
	 * follow, unfollow and consult actions.
	 */
	private String businessId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The base class receives both the content layout and the title layout.
		super.onCreate(savedInstanceState, R.layout.activity_brand_details_new,
				R.layout.title_brand_details);
		
		// Only a non-zero tab index restyles the tabs here. tabViewHandler touches the tab title
		// views, so the header must already have been inflated by initView.
		currentView = getIntent().getIntExtra("tabIndex", 0);
		if(currentView>0)
		{
			tabViewHandler(currentView);
		}
	}

	@Override
	public void initView()
	{
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// Tapping the title leaves the screen the same way the back key does.
		tv_title.setOnClickListener(mCKListener);

		list_view = (PullToRefreshListView) findViewById(R.id.list_view_shop);

		llyt_cart = (LinearLayout) findViewById(R.id.llyt_cart);
		// Raises the cart button above the list in drawing order so the list doesn't cover it.
		llyt_cart.bringToFront();
		tv_cart_proCount = (TextView) findViewById(R.id.tv_cart_proCount);

		// The header is added here, before getDatas binds any adapter. Older ListView versions
		// reject headers that are added after setAdapter.
		addHeaderView();
	}

	@Override
	public void initData()
	{
		// The location and city values may hold "000000"; getDatas blanks them before they are
		// sent.
		currentLocation = PreferencesUtils
				.getCurrentLocation(BrandDetailsNewActivity.this);
		currentCity = PreferencesUtils.getCurrentCity();

		businessId = getIntent().getStringExtra("businessId");
		// Only the product adapter gets a click listener. Article and shop clicks are wired on the
		// ListView itself when those adapters are bound.
		productAdapter = new BrandDetailsProductAdapter(this, products,
				productCKListener1);
		articleAdapter = new BrandDetailsBaikeAdapter(this, articles);
		shopAdapter = new BrandDetailsShopAdapter(this, shops);
		// With no connection nothing is requested and the lists stay empty until the user pulls to
		// refresh.
		if (!NetUtil.isNetworkConnected())
		{
			ToastUtil.showNotNetToast();
		} else
		{
			getDatas(true, currentView);
		}
	}

	@Override
	public void setListener()
	{
		llyt_cart.setOnClickListener(mCKListener);
		tv_title_product.setOnClickListener(mCKListener);
		tv_title_baike.setOnClickListener(mCKListener);
		tv_title_shop.setOnClickListener(mCKListener);
		tv_title_introduce.setOnClickListener(mCKListener);
		findViewById(R.id.iv_brand_consult).setOnClickListener(mCKListener);
		findViewById(R.id.iv_brand_share).setOnClickListener(mCKListener);

		list_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
				{
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView)
					{
						// The label shows the abbreviated date and time of this refresh.
						String label = DateUtils.formatDateTime(
								BrandDetailsNewActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Only the current tab's page index is reset. The full reload that follows
						// clears all three lists and refills them from the first page of the
						// response.
						if (currentView == tab_product)
						{
							pageIndex_product = 1;
						} else if (currentView == tab_baike)
						{
							pageIndex_baike = 1;
						} else if (currentView == tab_shop)
						{
							pageIndex_shop = 1;
						}
						getDatas(true, currentView);
					}
				});
		list_view
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
				{
					@Override
					public void onLastItemVisible()
					{
						if (currentView == tab_product)
						{
							// Example with pageSize 20 and allProductCount 45: after page 1, 20 <
							// 45 loads page 2; after page 2, 40 < 45 loads page 3; after page 3,
							// 60 is not below 45, so the footer is shown instead.
							if (pageIndex_product * pageSize < allProductCount)
							{
								pageIndex_product++;
								getDatas(false, currentView);

							} else
							{
								// The footer is inflated at most once through AddBottomView. Later
								// calls only make it visible.
								if(!isAddFootView)
								{
									AddBottomView();
								}
								else
								{
									if(llyt_bottom!=null)
									{
										llyt_bottom.setVisibility(View.VISIBLE);
									}
								}
							}
						} else if (currentView == tab_baike)
						{
							if (pageIndex_baike * pageSize < allArticleCount)
							{
								pageIndex_baike++;
								getDatas(false, currentView);
							} else
							{
								// A footer is created only when the articles span more than one
								// page. Otherwise an existing footer is just shown again.
								if (allArticleCount > pageSize)
								{
									if(!isAddFootView)
									{
										AddBottomView();
									}
									else
									{
										if(llyt_bottom!=null)
										{
											llyt_bottom.setVisibility(View.VISIBLE);
										}
									}
								}
								else if(llyt_bottom!=null)
								{
									llyt_bottom.setVisibility(View.VISIBLE);
								}
							}

						} else if (currentView == tab_shop)
						{
							if (pageIndex_shop * pageSize < allShopCount)
							{
								pageIndex_shop++;
								getDatas(false, currentView);

							} else
							{
								// Same rule as for articles: the footer is created only when the
								// shops exceed one page.
								if (allShopCount > pageSize)
								{
									if(!isAddFootView)
									{
										AddBottomView();
									}
									else
									{
										if(llyt_bottom!=null)
										{
											llyt_bottom.setVisibility(View.VISIBLE);
										}
									}								
								}
								else if(llyt_bottom!=null)
								{
									llyt_bottom.setVisibility(View.VISIBLE);
								}
							}

						}
					}

				});
	}

	// 添加品牌详情
	private void addHeaderView()
	{
		// The inflated header carries the brand info and the four tab titles, so the tabs scroll
		// together with the list rows.
		View headView = LayoutInflater.from(this).inflate(
				R.layout.list_brand_details_top, null);
		// 品牌背景图片
		iv_brand_bg = (ImageView) headView.findViewById(R.id.iv_brand_bg);
		// 品牌商logo图片
		iv_brand_pic = (RoundedImageView) headView
				.findViewById(R.id.iv_brand_pic);
		// 品牌商名称
		tv_brand_name = (TextView) headView.findViewById(R.id.tv_brand_name);
		iv_shop_type = (ImageView) headView.findViewById(R.id.iv_shop_type);
		// 品牌商签名
		tv_brand_intro = (TextView) headView.findViewById(R.id.tv_brand_intro);
		// 关注或取消关注
		tv_brand_attention = (TextView) headView
				.findViewById(R.id.tv_brand_attention);
		tv_brand_attention.setOnClickListener(mCKListener);
		// 品牌详细
		llyt_brand_tab = (LinearLayout) headView
				.findViewById(R.id.llyt_brand_tab);
		tv_title_product = (TextView) headView
				.findViewById(R.id.tv_title_product);
		tv_title_baike = (TextView) headView.findViewById(R.id.tv_title_baike);
		tv_title_shop = (TextView) headView.findViewById(R.id.tv_title_shop);
		tv_title_introduce = (TextView) headView
				.findViewById(R.id.tv_title_introduce);
		list_view.getRefreshableView().addHeaderView(headView);
	}

	/**
	 * isDropDown true means a full reload that refreshes the header and replaces all three lists.
	 * False means a paging load that appends only the list of the given type.
	 */
	private void getDatas(final boolean isDropDown, final int type)
	{
		
		// The footer is hidden while a load runs; viewHandler shows it again afterwards.
		if(llyt_bottom!=null)
		{
			llyt_bottom.setVisibility(View.GONE);
		}
		
		// Types outside 0 to 2, such as the introduction tab, always request page 1.
		int pageIndex = 1;
		if(type == 0)
		{
			pageIndex = pageIndex_product;
		}else if(type == 1)
		{
			pageIndex = pageIndex_baike;
		}else if(type == 2)
		{
			pageIndex = pageIndex_shop;
		}
		// Without a login the request goes out with user id "0" and an empty session key.
		String userId = "0";
		String sessionKey = "";
		if (loginState())
		{
			userId = Constants.cust.getUserId() + "";
			sessionKey = Constants.cust.getAccessToken();
		}

		// The fields themselves are blanked, not local copies, so later calls send empty strings
		// too.
		if (currentLocation.equals("000000"))
		{
			currentLocation = "";
		}

		if (currentCity.equals("000000"))
		{
			currentCity = "";
		}

		// One request returns the brand, the cart count, the three totals and the item lists. The
		// page index of the requested tab is its only paging input.
		TalsaNixApi.getInstance(this).GetTmallShopInfo(userId, businessId,
				sessionKey, currentLocation, currentCity, pageIndex, pageSize,
				new HttpCallBack(this)
				{
					@Override
					public void onSuccess(JSONObject response)
					{
						Debug.println(response.toString());
						BrandDetailsAnalysis analysis = new BrandDetailsAnalysis(response);
						if (analysis.success())
						{
							brand = analysis.GetBrandInfo();
							// Header widgets are refreshed only on a full reload; paging responses
							// leave them untouched.
							if (isDropDown)
							{
								String bgPic = brand.getShopBgLogoUrl();
								if (!StringUtils.isEmpty(bgPic))
								{
									 ImageManager.getInstance().show(iv_brand_bg,bgPic);
								} 
								else
								{
									// Without a background image, the image is hidden and the logo
									// row is stretched to the full screen width with a 10 px top
									// margin.
									iv_brand_bg.setVisibility(View.GONE);

									DisplayMetrics metric = new DisplayMetrics();
									getWindowManager().getDefaultDisplay()
											.getMetrics(metric);

									RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.WRAP_CONTENT,
											RelativeLayout.LayoutParams.WRAP_CONTENT);
									lp.setMargins(0, 10, 0, 0);
									lp.width = metric.widthPixels;
									LinearLayout llyt_brand_pic = (LinearLayout) findViewById(R.id.llyt_brand_pic);
									llyt_brand_pic.setLayoutParams(lp);

								}
								
								// The suffix is appended to the logo URL to request a sized image.
								ImageManager.getInstance().show(iv_brand_pic,
												brand.getShopLogoUrl()+"_150x150q90.jpg");
								tv_brand_name.setText(brand.getShopName());

								if (!StringUtils.isEmpty(brand.getSignature()))
								{
									tv_brand_intro.setText(brand.getSignature());
								}
								
								// Brands with a store show the shop tab and the store icon.
								// Otherwise the shop tab is hidden and the type icon depends on
								// whether getTmallShopType returns "B".
								if (brand.isHasStore())
								{
									iv_shop_type.setImageResource(R.drawable.brand_store);
									tv_title_shop.setVisibility(View.VISIBLE);
								} 
								else
								{
									tv_title_shop.setVisibility(View.GONE);
									if (brand.getTmallShopType().equals("B"))
									{
										iv_shop_type.setImageResource(R.drawable.ic_brand_tmallshop);
									} else
									{
										iv_shop_type.setImageResource(R.drawable.ic_brand_tshop);
									}
								}

								// The trimmed code and the introduction are stored first, because
								// fillBrand reads them to rebuild the introduction adapter.
								code = brand.getU1cityCode().trim();
								introduce = brand.getShopIntroduction();
								fillBrand();
								
								// The cart badge is updated only on full reloads.
								int cartProCount = analysis.GetCartProCount();
								tv_cart_proCount.setText(cartProCount+"");
							}

							// The follow button is updated on every successful response. It is
							// hidden for primitive brands. An isShortCut value of 1 marks a
							// followed brand, so the label then offers to unfollow, matching the
							// branch in mCKListener.
							if (brand.isPrimitive())
							{
								tv_brand_attention.setVisibility(View.GONE);
							} else
							{
								if (brand.getIsShortCut() == 1)
								{
									tv_brand_attention.setText("取消关注");
								} else
								{
									tv_brand_attention.setText("+关注");
								}
							}

							allProductCount = analysis.getProductCount();
							allArticleCount = analysis.getArticleCount();
							allShopCount = analysis.getShopCount();
							// Example: a paging load of the article tab for page 2 clears nothing
							// and appends only to articles. A full reload clears and refills all
							// three lists.
							if (isDropDown)
							{
								products.clear();
								articles.clear();
								shops.clear();
							}

							if (isDropDown || type == tab_product)
							{
								products.addAll(analysis.getProducts());
							}
							if (isDropDown || type == tab_baike)
							{
								articles.addAll(analysis.getArticles());
							}
							if (isDropDown || type == tab_shop)
							{
								shops.addAll(analysis.getShops());
							}
							// A full reload rebinds the adapter and its item-click listener; a
							// paging load only notifies the bound adapter.
							if (type == tab_product)
							{
								if (isDropDown)
								{
									list_view.setAdapter(productAdapter);
								}
								productAdapter.notifyDataSetChanged();
							} else if (type == tab_baike)
							{
								if (isDropDown)
								{
									list_view.setAdapter(articleAdapter);
									list_view.setOnItemClickListener(mICKListener);
								}
								articleAdapter.notifyDataSetChanged();
							} else if (type == tab_shop)
							{
								if (isDropDown)
								{
									list_view.setAdapter(shopAdapter);
									list_view.setOnItemClickListener(shopCKListener);
								}
								shopAdapter.notifyDataSetChanged();
							} else
							{
								// Any other type, such as the introduction tab, binds the one-row
								// introduction adapter with item clicks turned off.
								list_view.setAdapter(brandAdapter);
								list_view.setOnItemClickListener(null);
								brandAdapter.notifyDataSetChanged();
							}
						}
						// viewHandler also runs when the response reports no success, so the empty
						// state and footer stay consistent with the lists.
						viewHandler(isDropDown);
						list_view.onRefreshComplete();
					}
					
					@Override
					public void onFailure(VolleyError arg0)
					{
						// A failed paging load steps the index back so the next scroll to the end
						// retries the same page. The index never drops below 1.
						if (!isDropDown)
						{
							if (type == tab_product && pageIndex_product > 1)
								pageIndex_product--;
							else if (type == tab_baike && pageIndex_baike > 1)
								pageIndex_baike--;
							else if (type == tab_shop && pageIndex_shop > 1)
								pageIndex_shop--;
						}
						// viewHandler finishes the refresh animation for tabs 0 to 2.
						viewHandler(isDropDown);
					}
				});
	}

	/**
	 * Shows the footer for the three data tabs and hides it for the introduction. It ensures the
	 * empty-state header exists, toggles it by list size, and rebinds the tab's adapter when reset
	 * is true.
	 */
	private void viewHandler(boolean reset)
	{
		if(llyt_bottom!=null)
		{
			if(currentView == tab_introduce)
			{
				llyt_bottom.setVisibility(View.GONE);
			}else
			{
				llyt_bottom.setVisibility(View.VISIBLE);
			}
		}
		if (currentView == tab_product)
		{
			// AddNoneDate must run before image_nogoods and textNoneData are used, because it
			// creates them on first use.
			AddNoneDate();
			// An empty product list shows the empty state and hides the footer. It also sets
			// isAddFootView, so the paging listener won't inflate a footer later.
			if (products.size() == 0)
			{
				image_nogoods.setVisibility(View.VISIBLE);
				textNoneData.setVisibility(View.VISIBLE);
				isAddFootView = true;
				if(llyt_bottom!=null)
				{
					llyt_bottom.setVisibility(View.GONE);
				}
			} else
			{
				image_nogoods.setVisibility(View.GONE);
				textNoneData.setVisibility(View.GONE);
			}
			if (reset)
			{
				list_view.setAdapter(productAdapter);
			}
			productAdapter.notifyDataSetChanged();
			list_view.onRefreshComplete();
		}

		if (currentView == tab_baike)
		{
			AddNoneDate();
			// Unlike the product and shop branches, an empty article list does not set
			// isAddFootView.
			if (articles.size() == 0)
			{
				image_nogoods.setVisibility(View.VISIBLE);
				textNoneData.setVisibility(View.VISIBLE);
				if(llyt_bottom!=null)
				{
					llyt_bottom.setVisibility(View.GONE);
				}
			} else
			{
				image_nogoods.setVisibility(View.GONE);
				textNoneData.setVisibility(View.GONE);
			}
			if (reset)
			{
				list_view.setAdapter(articleAdapter);
				list_view.setOnItemClickListener(mICKListener);
			}
			articleAdapter.notifyDataSetChanged();
			list_view.onRefreshComplete();
		}

		if (currentView == tab_shop)
		{
			AddNoneDate();
			if (shops.size() == 0)
			{
				image_nogoods.setVisibility(View.VISIBLE);
				textNoneData.setVisibility(View.VISIBLE);
				isAddFootView = true;
				if(llyt_bottom!=null)
				{
					llyt_bottom.setVisibility(View.GONE);
				}
			} else
			{
				image_nogoods.setVisibility(View.GONE);
				textNoneData.setVisibility(View.GONE);
			}
			if (reset)
			{
				list_view.setAdapter(shopAdapter);
				list_view.setOnItemClickListener(shopCKListener);
			}
			shopAdapter.notifyDataSetChanged();
			list_view.onRefreshComplete();
		}

		// The introduction tab never shows the empty state. Its adapter is bound only once
		// fillBrand has built it.
		if (currentView == tab_introduce)
		{
			AddNoneDate();
			image_nogoods.setVisibility(View.GONE);
			textNoneData.setVisibility(View.GONE);
			if (brandAdapter != null)
			{
				list_view.setAdapter(brandAdapter);
				list_view.setOnItemClickListener(null);
				brandAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * One click listener for the title, follow button, tab titles, cart, consult, share and
	 * empty-state header, told apart by view id.
	 */
	private View.OnClickListener mCKListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.tv_title:
				// Result code 0 with the BRAND_EDIT extra tells the caller that the follow state
				// changed.
				if (isEdit)
				{
					Intent intent = new Intent();
					intent.putExtra(BRAND_EDIT, isEdit);
					setResult(0, intent);
				}
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			
				break;

			case R.id.tv_brand_attention:
			{
				if(brand!=null)
				{
					// A followed brand is unfollowed directly. Following first requires a login,
					// otherwise the login dialog opens.
					if (brand.getIsShortCut() == 1)
					{
						MobclickAgent.onEvent(BrandDetailsNewActivity.this, "brandUnAttentionClick");
						RemoveBusiness(Constants.cust.getUserId() + "", businessId);
					} else
					{
						if(!loginState())
						{
							String loginHint = "绑定淘宝帐号后才可以关注品牌哦~";
							showLoginDialog(loginHint);
						}	
						else
						{
							MobclickAgent.onEvent(BrandDetailsNewActivity.this, "brandAttentionClick");
							addBusiness(1);
						}
					}
				}
			}
				break;

			// Switching tabs sends no request. tabViewHandler rebinds the adapter of lists that
			// the last full reload already filled.
			case R.id.tv_title_product:
				currentView = 0;
				tabViewHandler(currentView);
				break;

			case R.id.tv_title_baike:
				currentView = 1;
				tabViewHandler(currentView);
				break;

			case R.id.tv_title_introduce:
				currentView = 3;
				tabViewHandler(currentView);
				break;

			case R.id.llyt_cart:
				Intent intent = new Intent();
				intent.setClass(BrandDetailsNewActivity.this,ShoppingCartActivity.class);
				startActivity(intent);
				break;

			case R.id.tv_title_shop:
				currentView = 2;
				tabViewHandler(currentView);
				break;

			case R.id.iv_brand_consult:
				if(!loginState())
				{
					String loginHint = "绑定淘宝帐号后才可以给品牌商留言哟~";
					showLoginDialog(loginHint);
				}else
				{
					if(brand!=null)
					{
						MobclickAgent.onEvent(BrandDetailsNewActivity.this, "brandConsultClick");
						Intent consultIntent = new Intent();
						consultIntent.setClass(BrandDetailsNewActivity.this,ConsultMessageActivity.class);
						consultIntent.putExtra("businessId",businessId);
						consultIntent.putExtra("businessPic",brand.getShopLogoUrl());
						startActivity(consultIntent);
					}
				}
				break;

			// With a positive agent shop id, the brand is shared at once. Otherwise addBusiness(0)
			// is called, and on success it shares using the agentShopId from its response.
			case R.id.iv_brand_share:
			{
				if(!loginState())
				{
					String loginHint = "绑定淘宝帐号后分享即可获得分享币哦~";
					showLoginDialog(loginHint);
				}else
				{
					if(brand!= null)
					{
						if(brand.getAgentShopId()>0)
						{
							ShareBrand(brand.getAgentShopId()+"");
						}else
						{
							if(brand!=null)
							{
								addBusiness(0);
							}
						}
					}
				}
			}
				break;
			}
		}
	};

	// 文章列表点击
	private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// List positions 0 to 2 are ignored, and position 3 maps to articles index 0.
			int p = position - 3;
			if (p >= 0)
			{
				ArticleInfo articleInfo = articles.get(p);
				if (articleInfo != null)
				{
					// The article is tagged with these fields and the brand id before it is passed
					// as the "catalog" extra.
					articleInfo.setBaiKeType(100);
					articleInfo.setItemWikipediaType("dddd");
					articleInfo.setTmallShopId(Integer.parseInt(businessId));// 此处参数为：品牌的Id
					
					Intent intent = new Intent(BrandDetailsNewActivity.this,BaikeNewDetailAppActivity.class);
					intent.putExtra("catalog", articleInfo);
					intent.putExtra("isBrandArticle", 1);// 是否是品牌的文章
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
			}
		}
	};

	// 关联商店点击响应
	private AdapterView.OnItemClickListener shopCKListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Same offset as the article list: position 3 maps to shops index 0.
			int p = position - 3;
			if (p >= 0)
			{
				BrandShopInfo info = shops.get(p);
				Intent intent = new Intent(BrandDetailsNewActivity.this,BrandShopActivity.class);
				intent.putExtra("BrandShopInfo", info);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		}
	};

	private View.OnClickListener productCKListener1 = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The clicked view's tag carries its ProductInfo; views without a tag are ignored.
			ProductInfo info = (ProductInfo) v.getTag();
			if (info != null)
			{
				Intent intent = new Intent();
				switch (v.getId())
				{
				case R.id.layoutShopItem:
				{
					int shopId = 0;
					
					// The brand's agent shop id is passed on when it is positive, otherwise 0.
					if(brand.getAgentShopId()>0)
					{
						shopId = brand.getAgentShopId();
					}
					
					ArticleInfo articleInfo = new ArticleInfo();
					articleInfo.setLocalItemId(info.getRecordId());
					articleInfo.setBaiKeType(6);
					articleInfo.setCollect(info.isCollect());
					articleInfo.setAgentShopId(shopId);
					articleInfo.setItemWikipediaType("newgoods");
					intent.setClass(BrandDetailsNewActivity.this,BaikeNewDetailAppActivity.class);
					intent.putExtra("catalog", articleInfo);
					// onActivityResult reloads the first product page when this screen returns
					// result code 6.
					startActivityForResult(intent,6,false);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
					break;

				case R.id.iv_share_goods:
				{
					if(!loginState())
					{
						String loginHint = "绑定淘宝帐号后分享即可获得分享币哦~";
						showLoginDialog(loginHint);
					}else
					{
						if(info != null)
						{
							String title = info.getProductName();
							U1CityShareData share = new U1CityShareData();
							share.setTitle(title);
							share.setSummary(brand.getShopName());
							// The size suffix is appended to the product image URL, just as for
							// the brand logo.
							share.setImageurl(info.getProductPic()+"_100x100q90.jpg");
							share.setTargeturl("http://www.shop-site.example/itemDetail?localItemId="+ info.getRecordId()+"&agentShopId="+info.getAgentShopId());
							share.setMsgContent("hi，我的小店又有新宝贝啦——"+info.getProductName()+"，快来瞧瞧吧~宝贝链接：");
							handleShare(share, true);
						}else
						{
							if (!NetUtil.isNetworkConnected())
							{
								ToastUtil.showNotNetToast();
							}
						}
					}
				}
					break;

				case R.id.iv_collection_goods:
					if(!loginState())
					{
						String loginHint = "亲，绑定淘宝帐号后才可以收藏哦~";
						showLoginDialog(loginHint);
					}else
					{
						if (Constants.cust != null)
						{
							// The clicked view is cast to ImageView so collectGoods can swap its
							// icon after the server answers.
							collectGoods(info,(ImageView) v);
						}
					}
					break;
				}
			}
		}
	};

	/**
	 * Builds a one-row SimpleAdapter that maps the brand code and introduction onto two text
	 * views. An empty introduction is replaced by a fixed placeholder text.
	 */
	public void fillBrand()
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("brand_code", code);
		if (!StringUtils.isEmpty(introduce))
		{
			map.put("brand_introduce", introduce);
		} else
		{
			map.put("brand_introduce", "暂无品牌介绍信息！");
		}
		list.add(map);
		brandAdapter = new SimpleAdapter(this, list,
				R.layout.item_brand_details_introduce, new String[] {
						"brand_code", "brand_introduce" }, new int[] {
						R.id.tv_code, R.id.tv_brand_introduce });
	}

	/**
	 * Inflates the empty-state view and adds it as a list header the first time only. The
	 * ImageView and TextView it creates are the ones viewHandler toggles.
	 */
	private void AddNoneDate()
	{
		if (isAddNoneDate == 0)
		{
			isAddNoneDate = 1;
			View norecord = LayoutInflater.from(this).inflate(R.layout.list_none_income, null);
			rlyt_norecord = (RelativeLayout) norecord.findViewById(R.id.rlyt_norecord);
			rlyt_norecord.setOnClickListener(mCKListener);
			image_nogoods = (ImageView) norecord.findViewById(R.id.image_nogoods);
			textNoneData = (TextView) norecord.findViewById(R.id.textNoneData);
			textNoneData.setText("暂无数据");
			list_view.getRefreshableView().addHeaderView(norecord);	
		}
	}
	
	/**
	 * Each call adds another footer view, so callers check isAddFootView before calling it.
	 */
	private void AddBottomView()
	{
		isAddFootView = true;
		View bottomView = LayoutInflater.from(this).inflate(R.layout.list_nodata, null);
		llyt_bottom = (LinearLayout) bottomView.findViewById(R.id.llyt_bottom);
		list_view.getRefreshableView().addFooterView(bottomView);
	}

	/**
	 * Resets all four tab titles to gray with the unselected background, highlights the one at the
	 * given index, then rebinds the list through viewHandler(true).
	 */
	private void tabViewHandler(int view)
	{
		tv_title_product.setTextColor(Color.GRAY);
		tv_title_baike.setTextColor(Color.GRAY);
		tv_title_shop.setTextColor(Color.GRAY);
		tv_title_introduce.setTextColor(Color.GRAY);
		tv_title_product.setBackgroundResource(R.drawable.brand_notselect_style);
		tv_title_baike.setBackgroundResource(R.drawable.brand_notselect_style);
		tv_title_shop.setBackgroundResource(R.drawable.brand_notselect_style);
		tv_title_introduce
				.setBackgroundResource(R.drawable.brand_notselect_style);
		switch (view)
		{
		case 0:
			tv_title_product.setTextColor(Color.BLACK);
			tv_title_product.setBackgroundResource(R.drawable.brand_select_style);
			break;

		case 1:
			tv_title_baike.setTextColor(Color.BLACK);
			tv_title_baike.setBackgroundResource(R.drawable.brand_select_style);
			break;

		case 2:
			tv_title_shop.setTextColor(Color.BLACK);
			tv_title_shop.setBackgroundResource(R.drawable.brand_select_style);
			break;

		case 3:
			tv_title_introduce.setTextColor(Color.BLACK);
			tv_title_introduce.setBackgroundResource(R.drawable.brand_select_style);
			break;
		}
		viewHandler(true);
	}

	/**
	 * Uses the sized logo unless the logo URL is empty or the literal "null", in which case a
	 * fixed default image is used.
	 */
	private void ShareBrand(String agentShopId)
	{
		//友盟统计
		MobclickAgent.onEvent(BrandDetailsNewActivity.this, "brandShareClick");
		String strPicUrl = "";
		 if(!brand.getShopLogoUrl().equals("")&&!brand.getShopLogoUrl().equals("null"))
		 {
			 strPicUrl=brand.getShopLogoUrl()+"_100x100q90.jpg";// 分享出去的图标。如果为空就默认图标
		 }else
		 {
			 strPicUrl="http://www.shop-site.example/resources/images/shopLogo.png";
		 }
		
		
		 U1CityShareData share = new U1CityShareData();
		 share.setTitle(brand.getShopName());
		 share.setSummary(brand.getSignature());
		 share.setImageurl(strPicUrl);
		 share.setTargeturl("http://www.shop-site.example/home?id="+agentShopId);
		 share.setMsgContent("hi，我的小店开张啦，赶紧来围观吧！店铺地址：");
		
		 handleShare(share,true);
	}

	/**
	 * Sends the product's current collect flag. On success it flips that flag and swaps the icon:
	 * a collected product shows the cancel icon. On failure the flag and icon stay as they were.
	 */
	private void collectGoods(final ProductInfo product,final ImageView iv)
	{
		CustomerInfo coustomer = Constants.cust;
		TalsaNixApi.getInstance(this).commitCollectInfo(coustomer.getUserId()+"",product.getProductId()+"", product.isCollect(),0,new HttpCallBack(this)
		{

			@Override
			public void onSuccess(JSONObject response)
			{
				Debug.println("....collectGoods.......>"+response.toString());
				BaseAnalysis analysis = new BaseAnalysis(response);
				if (analysis.success())
				{
					if (product.isCollect())
					{
						product.setCollect(false);
						ToastUtil.showToast("取消收藏成功");
					} else
					{
						product.setCollect(true);
						ToastUtil.showToast("收藏成功");

					}

					if (product.isCollect())
					{
						iv.setBackgroundResource(R.drawable.shopmanage_collection_cancel);
					} else
					{
						iv.setBackgroundResource(R.drawable.shopmanage_collection_add);
					}

				} else
				{
					ToastUtil.showToast(analysis.msg());
				}
			}

			@Override
			public void onFailure(VolleyError arg0)
			{
				ToastUtil.showToast("操作失败");
			}
		});

	}

	private boolean updateIsNotifycation;

	// 加入品牌
	private void JoinBusiness()
	{
		// A confirm dialog whose positive button follows the brand through addBusiness(1).
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您还未关注该品牌，关注后即可查看相关信息！")
				.setIcon(R.drawable.app_logo_new)
				.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				})
				.setPositiveButton("马上关注",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,	int whichButton)
							{
								addBusiness(1);
							}
						}).create().show();
	}
	
	//1关注，0 分享
	private void addBusiness(final int addType)
	{
		// addType 1 follows the brand and 0 prepares a share. On success the page indices reset
		// and the whole screen reloads.
		TalsaNixApi.getInstance(this).addBusiness(Constants.cust.getUserId(),businessId, brand.getU1cityCode(),addType, new HttpCallBack(this)
		{
			@Override
			public void onSuccess(JSONObject response)
			{
				BaseAnalysis analysis = new BaseAnalysis(response);
				if (analysis.success())
				{
					isEdit = true;
					pageIndex_product = 1;
					pageIndex_baike = 1;
					pageIndex_shop = 1;
					getDatas(true, currentView);
					
					if(addType == 0)
					{
						// For a share, isEdit is cleared again, so the caller is not told of a
						// follow change. The brand is then shared with the agentShopId returned in
						// the result.
						isEdit = false;
						String agentShopId = analysis.getValueByResult("agentShopId");
						if (!StringUtils.isEmpty(agentShopId)) 
						{
							ShareBrand(agentShopId);
						}
					}
				}
			}

			@Override
			public void onFailure(VolleyError arg0)
			{
			}
		});
	}

	//移除品牌
	private void RemoveBusiness(String userId,String businessId)
	{
		CustomerInfo cust = Constants.cust;
		// On success it marks the change in isEdit, resets the page indices and fully reloads.
		// Otherwise it shows the server's message.
		TalsaNixApi.getInstance(this).RemoveBusiness(userId, businessId, new HttpCallBack(this)
		{
			@Override
			public void onSuccess(JSONObject response)
			{
				BaseAnalysis analysis = new BaseAnalysis(response);
				if(analysis.success())
				{
					isEdit = true;
					ToastUtil.showToastLong("取消成功！");
					pageIndex_product = 1;
					pageIndex_baike = 1;
					pageIndex_shop = 1;
					getDatas(true, currentView);
				}else
				{
					ToastUtil.showToastLong(analysis.msg());
				}
			}

			@Override
			public void onFailure(VolleyError arg0)
			{
				ToastUtil.showToastLong("操作失败，请重新操作");
			}
		});
	}

	private void showLoginDialog(String hint)
	{
		// Records an analytics event, then offers to open the login screen with request code 7.
		MobclickAgent.onEvent(BrandDetailsNewActivity.this,"loginInHint");
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage(hint)
		.setPositiveButton("立即绑定",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int which)
					{
						Intent intent = new Intent();
						intent.putExtra("isVisitorLogin", "1");
						intent.putExtra("type", 1);
						intent.putExtra("startMainActivity", false);
						intent.setClass(BrandDetailsNewActivity.this,TopLoginActivity.class);
						startActivityForResult(intent, 7);
					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				}).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The branches test the result code, not the request code: 6 reloads the first product
		// page, and 7 reloads everything only when the "login_state" extra is true.
		if (resultCode == 6)
		{
			pageIndex_product = 1;
			getDatas(true, currentView);
		}
		else if (resultCode == 7)
		{
			if (data != null)
			{
				boolean loginState = data.getBooleanExtra("login_state", false);
				if (loginState)
				{
					pageIndex_product = 1;
					pageIndex_baike = 1;
					pageIndex_shop = 1;
					getDatas(true, currentView);
				} else
				{
					ToastUtil.showToast("登入失败");
				}
			}
		}
		
		
	}

	/**
	 * Set when following or unfollowing succeeds. The title click and back key return it to the
	 * caller under BRAND_EDIT.
	 */
	private boolean isEdit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key behaves like the title click. The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (isEdit)
			{
				Intent intent = new Intent();
				intent.putExtra(BRAND_EDIT, isEdit);
				setResult(0, intent);
			}
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return false;

	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels the API requests registered for this activity as it is destroyed.
		TalsaNixApi.getInstance(this).cancleAll(this);
	}

}
