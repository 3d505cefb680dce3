/*
 * Shows a paged list of encyclopedia articles filtered by one label, and lets the user switch
 * labels from a popup grid. The label arrives as the "params" extra in initView. initData requests
 * the user's subscribed labels for the popup and attaches the article adapter, while getData pages
 * articles for the current basePojo id through the inherited list fields. Tapping the title opens
 * the popup; picking a label replaces basePojo, dismisses the popup, which resets indexPage, and
 * reloads from the top. The inner Adapter picks a row layout from the activity-wide type value and
 * each article's wikipedia type, and shares the parsed share-order picture URLs between
 * getItemViewType and getRealView.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.adapter.U1CityAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BaiKeAnalysis;
import com.android.u1city.shop.jsonanalyis.IConLabelAnalysis;
import com.android.u1city.shop.model.BasePojo;
import com.android.u1city.shop.model.IConGroup;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.SystemUtil;
import com.android.yyc.view.RoundedImageView;
import com.android.yyc.view.U1CityPopupWindows;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 按标签显示的百科文章列表Activity
 */
@SuppressLint("ResourceAsColor")
public class LableListActivity extends U1CityListActivity implements
		PopupWindow.OnDismissListener {
	/**
	 * Title text showing the current label's name; it is bound and clickable only when a label was
	 * passed in, and a tap opens the label popup.
	 */
	private TextView tv_title;
	/**
	 * Currently selected label: its id filters the article request and marks the highlighted cell
	 * in the popup grid. It starts as the intent's "params" extra and is replaced whenever a label
	 * cell is tapped.
	 */
	private BasePojo basePojo;
	/**
	 * Label groups from the subscribe-label request; LableAdapter reads only the element at index
	 * 0, so this must be set before the grid adapter is attached.
	 */
	private List<IConGroup> groups;

	/**
	 * Popup holding the label grid; its dismissal is routed to onDismiss.
	 */
	private U1CityPopupWindows popMylable;
	private View popwidow_mylable;
	/**
	 * Layout mode read by both adapters and copied into each opened article through setBaiKeType.
	 * It starts at TYPE_SINGLE (0), which matches none of the special cases 6, 7, 8 or 9 in
	 * Adapter, so rows are then chosen by each article's own type.
	 */
	private int type = TYPE_SINGLE;
	private GridView gv_data;
	private ImageView img_title_lable;
	private ImageView img_title_lablechange;
	private LableAdapter lableAdapter;
	private static final int TYPE_SINGLE = 0;
	private static final int TYPE_MORE = 1;
	private static final int VIEW_TYPE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_list,
				R.layout.title_lable);
	}

	@Override
	public void initView() {
		super.initView();

		img_title_lable = (ImageView) findViewById(R.id.img_title_lable);
		img_title_lablechange = (ImageView) findViewById(R.id.img_title_lablechange);
		// Visible from the start; the title click handler and onDismiss swap its image between the
		// open and closed states.
		img_title_lable.setVisibility(View.VISIBLE);
		findViewById(R.id.iv_back).setOnClickListener(mCKListener);
		findViewById(R.id.llyt_cmdOnline).setVisibility(View.GONE);
		data_none.setOnClickListener(mCKListener);
		// The label to filter by comes from the launching intent; without it the title is left
		// unbound, no popup is built, and getData sends no request.
		basePojo = (BasePojo) getIntent().getSerializableExtra("params");

		if (basePojo != null) {
			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_title.setTextColor((getResources().getColor(R.color.white)));
			tv_title.setText(basePojo.getName());
			tv_title.setOnClickListener(mCKListener);
			iniPopupWindow();
		}
	}

	/**
	 * 初始化 popupwindow
	 */
	private void iniPopupWindow() {
		popMylable = new U1CityPopupWindows(this);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated content holds the grid that LableAdapter fills once the subscribe request
		// succeeds.
		popwidow_mylable = inflater.inflate(R.layout.popwidow_mylable, null);
		gv_data = (GridView) popwidow_mylable.findViewById(R.id.gv_data);
		// A transparent selector stops the grid from drawing its own pressed highlight over the
		// cells, whose look is set per item in LableAdapter.
		gv_data.setSelector(new ColorDrawable(Color.TRANSPARENT));

		popMylable.setContentView(popwidow_mylable);
		popMylable.preShow();
		// Dismissal by any route, including a label tap, lands in onDismiss, which resets paging
		// and the title icons.
		popMylable.setOnDismissListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// Starts the label request first; its success callback reads lableAdapter when it runs,
		// and that field is assigned at the end of this method.
		getListByLabelData();
		if (null != adapter) {
		} else {
			// Created once; a later initData call keeps the existing adapter and only attaches it
			// again.
			adapter = new Adapter<BasePojo>(this);
		}
		lv_datas.setAdapter(adapter);
		if (null != lableAdapter) {
			
		}else {
			lableAdapter=new LableAdapter();
		}
	}

	@Override
	protected void getData(final boolean isDrawDown) {
		super.getData(isDrawDown);
		// Without a selected label no request is sent.
		if (basePojo != null) {
			String unid = SystemUtil.getUUID(LableListActivity.this);
			// Requests page indexPage of articles for the label id, tagged with the device UUID.
			// isDrawDown is passed through unchanged; label changes and the empty-view tap both
			// pass true.
			TalsaNixApi.getInstance(LableListActivity.this)
					.getArticleListByLabel(basePojo.getId(), indexPage, unid,
							new HttpCallBack(LableListActivity.this) {

								@Override
								public void onSuccess(JSONObject response) {
									BaiKeAnalysis analysis = new BaiKeAnalysis(
											response, 4);
									if (analysis.success()) {
										executeOnLoadDataSuccess(
												analysis.getDatas(),
												analysis.getTotalCount(),
												isDrawDown);
									} else {
										// A response that does not parse as a success still ends
										// the load, the same as the network failure below.
										executeOnLoadFinish();
									}

								}

								@Override
								public void onFailure(VolleyError arg0) {
									executeOnLoadFinish();
								}

							});
		}
	}

	private void getListByLabelData() {
		// Visitors who are not logged in are sent as user 0; a logged-in user's own id is sent
		// instead.
		int userId=0;
		if(loginState()){
			userId=Constants.cust.getUserId();
		}
		String unId = SystemUtil.getUUID(this);
		TalsaNixApi.getInstance(this).getSubscribeLabel(userId,unId,
				new HttpCallBack(LableListActivity.this) {

					// A failed label request leaves the grid without an adapter, so the popup
					// shows no labels.
					@Override
					public void onFailure(VolleyError arg0) {

					}

					@Override
					public void onSuccess(JSONObject response) {
						IConLabelAnalysis analysis = new IConLabelAnalysis(
								response);
						if (analysis.success()) {
							// groups is assigned before the adapter is attached, because attaching
							// makes the grid ask LableAdapter for its count, which reads
							// groups.get(0).
							groups = analysis.getGroups();
							gv_data.setAdapter(lableAdapter);
						}
					}
				});

	}

	@Override
	public void setListener() {
		super.setListener();
		lv_datas.setOnItemClickListener(this);
		if (data_none != null) {
			data_none.setOnClickListener(mCKListener);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// The article index is position minus one, so tapping position 3 opens adapter item 2.
		if(adapter!=null&&position<=adapter.getCount()){
			ArticleInfo articleInfo=(ArticleInfo) adapter.getItem(position-1);
			if(articleInfo!=null){
				// The detail screen receives the current layout mode inside the article itself,
				// under the "catalog" extra.
				articleInfo.setBaiKeType(type);
				Intent intent=new Intent(this, BaikeNewDetailAppActivity.class);
				intent.putExtra("catalog",articleInfo);
				startActivity(intent, false);
			}
		}
	}

	/**
	 * Shared click handler for the title, the empty-data view and the back button; any other id
	 * falls through with no effect.
	 */
	private View.OnClickListener mCKListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_title:
				// Opening the popup flips the arrow icon and shows img_title_lablechange;
				// onDismiss reverses both.
				popMylable.onShow(v);
				img_title_lable.setImageResource(R.drawable.img_lable_top);
				img_title_lablechange.setVisibility(View.VISIBLE);
				break;
			case R.id.data_none_layout:// 数据为空的点击监听
				// Reloads with true, the same flag a label change uses.
				getData(true);
				break;
			case R.id.iv_back:// 返回
				finish(true);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onDismiss() {
		// Resetting to 1 makes the next getData start from the first page; a label tap calls
		// dismiss before getData(true), so the new label's list starts at page one.
		indexPage = 1;
		img_title_lable.setImageResource(R.drawable.img_lable_butom);
		img_title_lablechange.setVisibility(View.GONE);
	}

	/**
	 * 
	 * 主列表适配器
	 */
	class Adapter<T> extends U1CityAdapter {
		/** 晒单图片地址 */
		ArrayList<String> urlList = new ArrayList<String>();
		/**
		 * Reads the article from the clicked view's tag, so it acts only on views tagged with an
		 * ArticleInfo and ignores the rest.
		 */
		private View.OnClickListener mCKListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArticleInfo articleInfo = (ArticleInfo) v.getTag();
				if (articleInfo != null) {
					articleInfo.setBaiKeType(type);
					Intent intent = new Intent(LableListActivity.this,
							BaikeNewDetailAppActivity.class);
					intent.putExtra("catalog", articleInfo);
					startActivity(intent, false);
				}
			}
		};

		public Adapter(Context context) {
			super(context);
		}

		/**
		 * The count has to cover every value getItemViewType can return; in the default mode that
		 * is 0 to 3, so four pools of recycled views are kept.
		 */
		@Override
		public int getViewTypeCount() {

			switch (type) {
			case 6:
			case 9:
				return 1;
			case 8:
				return 2;
			default:
				return 4;
			}
		}

		@Override
		public int getItemViewType(int position) {
			// Classifies the row: share-order posts become 0 or 1 depending on how many picture
			// URLs parse, themes become 2 and everything else 3. Parsing refills urlList, which
			// getRealView then reads.
			ArticleInfo articleInfo = ((ArticleInfo) getItem(position));
			if (articleInfo.getItemWikipediaType().equalsIgnoreCase(
					"shareOrder")
					&& type != 8) {
				shareOrderUrlHandler(articleInfo.getShareOrderPic(),
						articleInfo);
				// Outside mode 8, one or two pictures use layout 0 while none, or three and more,
				// use layout 1; for example two parsed URLs give 0 and four give 1.
				if (urlList.size() <= 0 || urlList.size() >= 3) {
					return 1;
				} else {
					return 0;
				}
			} else if (type == 8
					&& articleInfo.getItemWikipediaType().equalsIgnoreCase(
							"shareOrder")) {
				shareOrderUrlHandler(articleInfo.getShareOrderPic(),
						articleInfo);
				// Mode 8 keeps layout 0 for exactly one URL; two URLs give 1 here but would give 0
				// in the branch above.
				if (urlList.size() == 1) {
					return 0;
				} else {
					return 1;
				}
			} else if (type != 9
					&& articleInfo.getItemWikipediaType().equalsIgnoreCase(
							"theme")) {
				// 活动
				return 2;
			} else {
				// 普通
				return 3;
			}

		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return super.getDropDownView(position, convertView, parent);
		}

		@Override
		protected View getRealView(int position, View convertView,
				ViewGroup parent) {

			ArticleInfo article = (ArticleInfo) getItem(position);

			// The fixed suffix is appended to the picture URL as given; the resulting string is
			// both the tag and the load target for the main image.
			String baikeImageUrl = article.getPicurl()
					+ "_640x480q90.jpg";
			String articleTitle = article.getTitle();
			String from = article.getComeFrom();
			String articleType = article.getItemWikipediaType();
			double commissionPrice = article.getCommissionPrice();

			// A null convertView builds a new row and holder; otherwise the holder stored in the
			// tag is rebound. The cast in the second half relies on the list handing back only
			// views of the same getItemViewType, which maps to the same branch.
			if (null == convertView) {
				if (type == 9) {
					// 活动
					ThemeHolder themeHolder = new ThemeHolder();
					convertView = inflater.inflate(
							R.layout.item_tab_share_activity, null);
					themeHolder.iv_goods = (ImageView) convertView
							.findViewById(R.id.iv_goods);
					themeHolder.iv_goods.setImageResource(R.drawable.ic_default_baike);
					ImageManager.getInstance().show(themeHolder.iv_goods,
							baikeImageUrl);
					convertView.setTag(themeHolder);
				} else if (type == 6) {
					// 新品
					NewGoodsHolder newGoodsHolder = new NewGoodsHolder();
					convertView = inflater.inflate(R.layout.item_tab_share_new,
							null);
					newGoodsHolder.tv_type = (TextView) convertView
							.findViewById(R.id.tv_type);
					newGoodsHolder.tv_shop = (TextView) convertView
							.findViewById(R.id.tv_shop);
					newGoodsHolder.tv_info = (TextView) convertView
							.findViewById(R.id.tv_info);
					newGoodsHolder.tv_price = (TextView) convertView
							.findViewById(R.id.tv_price);
					newGoodsHolder.tv_baike_rebate = (TextView) convertView
							.findViewById(R.id.tv_baike_rebate);
					newGoodsHolder.iv_type = (ImageView) convertView
							.findViewById(R.id.iv_type);
					newGoodsHolder.iv_goods = (ImageView) convertView
							.findViewById(R.id.iv_goods);
					newGoodsHolder.iv_brand = (RoundedImageView) convertView
							.findViewById(R.id.iv_brand);

					newGoodsHolder.iv_goods.setTag(baikeImageUrl);
					// Prices are appended as raw doubles after the currency sign, so 12.5 shows as
					// ￥12.5 and 12 as ￥12.0.
					newGoodsHolder.tv_price.setText("￥"
							+ article.getItemPrice());
					newGoodsHolder.iv_goods.setImageResource(R.drawable.ic_default_baike);
					ImageManager.getInstance().show(newGoodsHolder.iv_brand,
							article.getTmallShopLogo());
					ImageManager.getInstance().show(newGoodsHolder.iv_goods,
							baikeImageUrl);
					newGoodsHolder.tv_type.setText(articleTitle);
					newGoodsHolder.tv_baike_rebate.setText("￥"
							+ commissionPrice);
					newGoodsHolder.tv_info.setText(article.getIntroduction());
					convertView.setTag(newGoodsHolder);
				} else if (type == 8) {

					// Mode 8 parses the pictures here, then getItemViewType parses them again into
					// the same urlList before the layout is picked; loadShareOrderImageView uses
					// the count from that second parse.
					shareOrderUrlHandler(article.getShareOrderPic(), article);
					OrderHolder orderHolder = new OrderHolder();
					if (getItemViewType(position) == 0) {
						convertView = inflater.inflate(
								R.layout.item_tab_share_order_one, null);
					} else {
						convertView = inflater.inflate(
								R.layout.item_tab_share_order, null);
					}

					// Three slots match iv_goods_1 to iv_goods_3; the null checks let a layout
					// that lacks some of these views still bind.
					orderHolder.images = new ImageView[3];
					orderHolder.tv_goods_titile = (TextView) convertView
							.findViewById(R.id.tv_goods_titile);
					orderHolder.tv_goods_from = (TextView) convertView
							.findViewById(R.id.tv_goods_from);
					orderHolder.images[0] = (ImageView) convertView
							.findViewById(R.id.iv_goods_1);
					orderHolder.images[1] = (ImageView) convertView
							.findViewById(R.id.iv_goods_2);
					orderHolder.images[2] = (ImageView) convertView
							.findViewById(R.id.iv_goods_3);
					if (orderHolder.images[0] != null)
						orderHolder.images[0]
								.setImageResource(R.drawable.ic_default);
					if (orderHolder.images[1] != null)
						orderHolder.images[1]
								.setImageResource(R.drawable.ic_default);
					if (orderHolder.images[2] != null)
						orderHolder.images[2]
								.setImageResource(R.drawable.ic_default);
					if (orderHolder.images != null)
						loadShareOrderImageView(urlList.size(),
								orderHolder.images);

					orderHolder.tv_goods_titile.setText(articleTitle);
					orderHolder.tv_goods_from.setText("来自:" + from);
					convertView.setTag(orderHolder);
				} else if (articleType.equalsIgnoreCase("shareOrder")) {
					OrderHolder orderHolder = new OrderHolder();
					// getItemViewType also fills urlList for this article, and
					// loadShareOrderImageView below uses it and then clears it.
					if (getItemViewType(position) == 0) {
						convertView = inflater.inflate(
								R.layout.item_tab_share_order_one, null);
					} else {
						convertView = inflater.inflate(
								R.layout.item_tab_share_order, null);
					}

					orderHolder.images = new ImageView[3];
					orderHolder.tv_goods_titile = (TextView) convertView
							.findViewById(R.id.tv_goods_titile);
					orderHolder.tv_goods_from = (TextView) convertView
							.findViewById(R.id.tv_goods_from);
					orderHolder.iv_type = (ImageView) convertView
							.findViewById(R.id.iv_type);
					orderHolder.images[0] = (ImageView) convertView
							.findViewById(R.id.iv_goods_1);
					orderHolder.images[1] = (ImageView) convertView
							.findViewById(R.id.iv_goods_2);
					orderHolder.images[2] = (ImageView) convertView
							.findViewById(R.id.iv_goods_3);
					orderHolder.iv_type = (ImageView) convertView
							.findViewById(R.id.iv_type);
					orderHolder.iv_type.setVisibility(View.VISIBLE);

					orderHolder.tv_goods_titile.setText(articleTitle);
					orderHolder.tv_goods_from.setText("来自:" + from);
					loadShareOrderImageView(urlList.size(), orderHolder.images);
					convertView.setTag(orderHolder);

				} else if (articleType.equalsIgnoreCase("theme")) {
					ThemeHolder themeHolder = new ThemeHolder();
					convertView = inflater.inflate(
							R.layout.item_tab_share_activity, null);
					themeHolder.iv_goods = (ImageView) convertView
							.findViewById(R.id.iv_goods);
					themeHolder.iv_goods.setTag(baikeImageUrl);
					themeHolder.iv_goods
							.setImageResource(R.drawable.ic_default_baike);
					themeHolder.v_line = convertView.findViewById(R.id.v_line);
					themeHolder.v_line.setVisibility(View.VISIBLE);
					ImageManager.getInstance().show(themeHolder.iv_goods,
							baikeImageUrl);
					convertView.setTag(themeHolder);
				} else {
					CommonHolder commonHolder = new CommonHolder();
					convertView = inflater.inflate(R.layout.baike_list_item,
							null);
					commonHolder.tv_details = (TextView) convertView
							.findViewById(R.id.tv_details);
					commonHolder.tv_goods_from = (TextView) convertView
							.findViewById(R.id.tv_goods_from);
					commonHolder.iv_type = (ImageView) convertView
							.findViewById(R.id.iv_type);
					commonHolder.iv_goods = (ImageView) convertView
							.findViewById(R.id.iv_goods);
					commonHolder.tv_goods_titile = (TextView) convertView
							.findViewById(R.id.tv_name);
					commonHolder.tv_goods_titile.setText(articleTitle);
					convertView.setTag(commonHolder);
					if (commonHolder.tv_details != null) {
						commonHolder.tv_details
								.setText(article.getIntroduction());
					}

					// url holds the article's wikipedia type, not an address; it chooses the badge
					// below.
					String url = article.getItemWikipediaType();
					if (commonHolder.iv_goods != null) {
						commonHolder.iv_goods
								.setImageResource(R.drawable.ic_default_baike);
						commonHolder.iv_goods.setTag(baikeImageUrl);
						ImageManager.getInstance().show(commonHolder.iv_goods,
								baikeImageUrl);
					}
					if (commonHolder.iv_type != null) {
						// activity and newgoods force the badge visible, promotion and recommend
						// change only its image and keep its current visibility, knowledge hides
						// it, and any other value leaves the badge as inflated.
						if (url.equals("activity")) {
							commonHolder.iv_type.setVisibility(View.VISIBLE);
							commonHolder.iv_type
									.setImageResource(R.drawable.ic_biake_type_activity);
						} else if (url.equals("promotion")) {
							commonHolder.iv_type
									.setImageResource(R.drawable.baikepromotion);
						} else if (url.equals("recommend")) {
							commonHolder.iv_type
									.setImageResource(R.drawable.baikerecomm);
						} else if (url.equals("newgoods")) {
							commonHolder.iv_type.setVisibility(View.VISIBLE);
							commonHolder.iv_type
									.setImageResource(R.drawable.ic_baike_type_newgoods);
						} else if (url.equals("knowledge")) {
							commonHolder.iv_type.setVisibility(View.GONE);
						}
					}
					commonHolder.tv_goods_titile.setText(articleTitle);
					commonHolder.tv_goods_from.setText("来自:"
							+ article.getComeFrom());
					if (article.getItemWikipediaType().equalsIgnoreCase(
							"theme")) {
						commonHolder.tv_details.setVisibility(View.GONE);
						commonHolder.tv_goods_from.setVisibility(View.GONE);
						commonHolder.iv_type.setVisibility(View.GONE);
						commonHolder.tv_goods_titile.setVisibility(View.GONE);
					} else {
						commonHolder.tv_details.setVisibility(View.VISIBLE);
						commonHolder.tv_goods_from.setVisibility(View.VISIBLE);
						commonHolder.tv_goods_titile.setVisibility(View.VISIBLE);
					}
					// Mode 7 hides the badge after the per-type logic, overriding any choice made
					// above.
					if (type == 7&&commonHolder.iv_type != null) {
						commonHolder.iv_type.setVisibility(View.GONE);
					}

				}
			} else {
				// Rebinding mirrors the build half and resets placeholders and visibility, because
				// a recycled view can still show another article's state.
				if (type == 9) {
					// 活动
					ThemeHolder themeHolder = (ThemeHolder) convertView
							.getTag();
					themeHolder.iv_goods.setTag(baikeImageUrl);
					themeHolder.iv_goods.setImageResource(R.drawable.ic_default_baike);
					ImageManager.getInstance().show(themeHolder.iv_goods,
							baikeImageUrl);
				} else if (type == 6) {
					// 新品
					NewGoodsHolder newGoodsHolder = (NewGoodsHolder) convertView
							.getTag();
					newGoodsHolder.iv_goods.setTag(baikeImageUrl);
					newGoodsHolder.tv_price.setText("￥"
							+ article.getItemPrice());
					newGoodsHolder.iv_goods.setImageResource(R.drawable.ic_default_baike);
					ImageManager.getInstance().show(newGoodsHolder.iv_brand,
							article.getTmallShopLogo());
					ImageManager.getInstance().show(newGoodsHolder.iv_goods,
							baikeImageUrl);
					newGoodsHolder.tv_baike_rebate.setText("￥"
							+ commissionPrice);
					newGoodsHolder.tv_type.setText(articleTitle);
					newGoodsHolder.tv_info.setText(article.getIntroduction());
				} else if (type == 8) {
					// Only the placeholders are reset before loading; the picture count comes from
					// urlList, which has to hold this article's URLs from an earlier
					// getItemViewType call for this position.
					OrderHolder orderHolder = (OrderHolder) convertView.getTag();
					orderHolder.tv_goods_titile.setText(articleTitle);
					orderHolder.tv_goods_from.setText("来自:" + from);
					for (ImageView image : orderHolder.images) {
						if (image != null) {
							image.setImageResource(R.drawable.ic_default);
						}
					}
					loadShareOrderImageView(urlList.size(), orderHolder.images);
				} else if (articleType.equalsIgnoreCase("shareOrder")) {
					OrderHolder orderHolder = (OrderHolder) convertView.getTag();
					orderHolder.iv_type.setVisibility(View.VISIBLE);
					for (ImageView image : orderHolder.images) {
						if (image != null) {
							image.setImageResource(R.drawable.ic_default);
						}
					}
					loadShareOrderImageView(urlList.size(), orderHolder.images);

				} else if (articleType.equalsIgnoreCase("theme")) {
					ThemeHolder themeHolder = (ThemeHolder) convertView
							.getTag();
					themeHolder.v_line.setVisibility(View.VISIBLE);
					themeHolder.iv_goods.setTag(baikeImageUrl);
					themeHolder.iv_goods.setImageResource(R.drawable.ic_default_baike);
					ImageManager.getInstance().show(themeHolder.iv_goods,
							baikeImageUrl);
				} else {
					CommonHolder commonHolder = (CommonHolder) convertView
							.getTag();

					if (commonHolder.tv_details != null) {
						commonHolder.tv_details
								.setText(article.getIntroduction());
					}
					String url = article.getItemWikipediaType();
					if (commonHolder.iv_goods != null) {
						commonHolder.iv_goods.setTag(baikeImageUrl);
						commonHolder.iv_goods
								.setImageResource(R.drawable.ic_default_baike);
						ImageManager.getInstance().show(commonHolder.iv_goods,
								baikeImageUrl);
					}
					if (commonHolder.iv_type != null) {
						if (url.equals("activity")) {
							commonHolder.iv_type.setVisibility(View.VISIBLE);
							commonHolder.iv_type
									.setImageResource(R.drawable.ic_biake_type_activity);
						} else if (url.equals("promotion")) {
							commonHolder.iv_type
									.setImageResource(R.drawable.baikepromotion);
						} else if (url.equals("recommend")) {
							commonHolder.iv_type
									.setImageResource(R.drawable.baikerecomm);
						} else if (url.equals("newgoods")) {
							commonHolder.iv_type.setVisibility(View.VISIBLE);
							commonHolder.iv_type
									.setImageResource(R.drawable.ic_baike_type_newgoods);
						} else if (url.equals("knowledge")) {
							commonHolder.iv_type.setVisibility(View.GONE);

						}
					}
					commonHolder.tv_goods_titile.setText(articleTitle);
					commonHolder.tv_goods_from.setText("来自:"
							+ article.getComeFrom());
					if (article.getItemWikipediaType().equalsIgnoreCase(
							"theme")) {
						commonHolder.tv_details.setVisibility(View.GONE);
						commonHolder.tv_goods_from.setVisibility(View.GONE);
						commonHolder.iv_type.setVisibility(View.GONE);
						commonHolder.tv_goods_titile.setVisibility(View.GONE);
					} else {
						commonHolder.tv_details.setVisibility(View.VISIBLE);
						commonHolder.tv_goods_from.setVisibility(View.VISIBLE);
						commonHolder.tv_goods_titile.setVisibility(View.VISIBLE);
					}
					if (type == 7&&commonHolder.iv_type != null) {
						commonHolder.iv_type.setVisibility(View.GONE);
					}
				}
			}
			return convertView;
		}

		/**
		 * Holder for theme rows: the main picture and a divider line.
		 */
		class ThemeHolder {
			ImageView iv_goods;
			View v_line;
		}

		/**
		 * Base holder for picture rows; images has three slots, and a slot is null when the
		 * inflated layout lacks that view.
		 */
		class OrderHolder {
			TextView tv_goods_titile;
			TextView tv_goods_from;
			ImageView[] images;
			ImageView iv_goods;
			ImageView iv_type;
		}

		/**
		 * Adds the introduction text for plain article rows and reuses the title, source, image
		 * and badge fields.
		 */
		class CommonHolder extends OrderHolder {
			TextView tv_details;
		}

		/**
		 * Holder for mode 6 rows with price, commission, shop logo and introduction.
		 */
		class NewGoodsHolder extends OrderHolder {
			TextView tv_shop;
			TextView tv_info;
			TextView tv_price;
			TextView tv_baike_rebate;
			RoundedImageView iv_brand;
			TextView tv_goods_info;
			TextView tv_type;
		}

		/**
		 * For counts of zero, or three and more, fills the slots in order and stops after the
		 * third, so five URLs fill slots 0 to 2 and zero URLs load nothing; for one or two URLs it
		 * fills only slot 0. urlList is cleared afterwards, so each parse feeds one row.
		 */
		private void loadShareOrderImageView(int urlListSize, ImageView[] images) {
			if (urlListSize <= 0 || urlListSize >= 3) {
				for (int i = 0; i < urlListSize; i++) {
					if (images[i] != null) {
						images[i]
								.setImageResource(R.drawable.ic_default);
						images[i].setTag(urlList.get(i));
						ImageManager.getInstance().show(images[i],
								urlList.get(i));
						Debug.println(urlList.get(i));
					}
					// Stops after index 2 because there are only three slots.
					if (i == 2)
						break;
				}
			} else {
				// This branch runs only for one or two URLs, so index 0 exists; a second URL is
				// not shown.
				images[0].setImageResource(R.drawable.ic_default);
				images[0].setTag(urlList.get(0));
				ImageManager.getInstance().show(images[0], urlList.get(0));

			}
			urlList.clear();
		}

		private void shareOrderUrlHandler(String pic, ArticleInfo articleInfo) {
			urlList.clear();
			Pattern pattern = Pattern.compile("(http://)(.+?)(!#b7)");
			Matcher matcher = pattern.matcher(pic);
			int count = 0;
			while (matcher.find()) {
				String url = matcher.group(2);
				if (!StringUtils.isEmpty(url) && count == 0) {
					articleInfo.setShareOrderPicOne("http://" + url);
				}
				urlList.add("http://" + url
						+ "_210x140q90.jpg");
				count++;

			}
		}
	}

	/**
	 * Grid adapter for the label popup; it lists only the children of the first label group.
	 */
	class LableAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads groups.get(0), so the grid must not ask for a count before the subscribe
			// request has set groups; the success callback attaches this adapter only after
			// assigning it.
			return groups.get(0).getChilds().size();
		}

		@Override
		public BasePojo getItem(int position) {
			return groups.get(0).getChilds().get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Every call inflates a fresh cell and ignores convertView, so a cell never keeps a
			// highlight from another label; only the matching label gets the red background and
			// white text.
			convertView = LayoutInflater.from(LableListActivity.this).inflate(
					R.layout.item_mylable, null);
			TextView cb_mylable = (TextView) convertView
					.findViewById(R.id.tv_mylable);
			BasePojo basePojo = getItem(position);
			if (LableListActivity.this.basePojo.getId() == basePojo.getId()) {
				cb_mylable.setBackgroundResource(R.drawable.bg_icon_child_item_btn_red);
				cb_mylable.setTextColor(getResources().getColor(R.color.white));
			}
			cb_mylable.setText(basePojo.getName());
			cb_mylable.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismissing first triggers onDismiss, which sets indexPage to 1 before
					// getData(true) loads the chosen label; notifyDataSetChanged then redraws the
					// cells so the highlight moves to that label.
					popMylable.dismiss();
					LableListActivity.this.basePojo = getItem(position);
					getData(true);
					tv_title.setText(LableListActivity.this.basePojo.getName());
					notifyDataSetChanged();
				}
			});

			return convertView;

		}

		class LableHolder {
			TextView cb_mylable;
		}

	}
}
