/*
 * Shows one tab of the user's purchases: with type 0 it lists bought products that can still get a
 * share post, and with type 1 the share posts already made. onCreate reads the tab type from the
 * arguments, initView adds a count header only for type 0, and initData attaches the inner
 * adapter. getData then requests the page in indexPage, hands the parsed rows to the base class,
 * and calls viewHandler to swap between the list and the empty view. Clicks open
 * ShareOrderActivity for a result, which reloads the first page, or open the article detail
 * screen; the type field steers every branch, including the adapter's row layouts.
 */
package com.android.u1city.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.BaikeNewDetailAppActivity;
import app.talsanix.R;
import app.talsanix.ShareOrderActivity;
import app.talsanix.model.ArticleInfo;
import app.talsanix.model.FragmentTabItem;
import app.talsanix.model.OrderItem;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.adapter.U1CityAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.OrderTabAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.SystemUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Fragment 订单
 */
public class OrderTabFragment extends BaseListTabFragment {
	/**
	 * Intent extra key under which onItemClick passes the OrderItem to ShareOrderActivity.
	 */
	public static final String CATALOG = "orderItem";
	/**
	 * Header row showing the shareable-product count; it is created only for type 0, so it stays
	 * null on the shared tab.
	 */
	private TextView tv_count;
	private View data_none;

	private int type; // 0 未分享   1已分享

	/**
	 * Reads the tab type from the FragmentTabItem stored under "tab_top"; with no arguments or no
	 * item, type keeps its default 0, the unshared tab.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentTabItem tabItem = null;
		Bundle bundle = getArguments();
		if (bundle != null)
			tabItem = (FragmentTabItem) bundle.getSerializable("tab_top");
		if (tabItem != null) {
			type = tabItem.getType();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, R.layout.fragment_tab, false, false);
	}

	/**
	 * Adds the count header here, before initData sets the adapter, because ListView on older
	 * platform versions rejects headers added after setAdapter. This extra header shifts type 0
	 * row positions by one more than type 1 rows, which onItemClick accounts for.
	 */
	@Override
	public void initView() {
		super.initView();
		if (lv_datas != null && type == 0) {
			tv_count = new TextView(getActivity());
			tv_count.setMinHeight(40);
			tv_count.setGravity(android.view.Gravity.CENTER_VERTICAL);
			tv_count.setBackgroundColor(Color.parseColor("#F4F4F4"));
			tv_count.setPadding(20, 10, 0, 10);
			lv_datas.getRefreshableView().addHeaderView(tv_count);
		}
		data_none = findViewById(R.id.data_none);
	}

	@Override
	public void initData() {
		// The adapter is created only once, so calling initData again reattaches the same instance
		// with its loaded rows.
		if (adapter == null) {
			adapter = new DataAdapter<ArticleInfo>(getActivity());
		}
		lv_datas.setAdapter(adapter);
		super.initData();
	}

	@Override
	public void setListener() {
		super.setListener();
		((TextView) findViewById(R.id.textNoneData)).setText("您暂时没有晒单");
		data_none.setOnClickListener(this);
		if (lv_datas != null)
			lv_datas.setOnItemClickListener(this);
	}

	/**
	 * Shows the empty-state view and hides the list when the adapter has no rows, and does the
	 * reverse otherwise; it runs after each successful response on both tabs.
	 */
	@Override
	protected void viewHandler() {
		if (adapter != null && adapter.getDataSize() > 0) {
			data_none.setVisibility(View.GONE);
			lv_datas.setVisibility(View.VISIBLE);
		} else {
			data_none.setVisibility(View.VISIBLE);
			lv_datas.setVisibility(View.GONE);
		}
	}

	/**
	 * Any returning activity, including ShareOrderActivity started with request code 1, reloads
	 * from the first page with isDrawDown set to true.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getData(true);
	}

	/**
	 * Without a login, nothing is requested and the loading state is just finished. Otherwise the
	 * user id becomes buyerId and the page in indexPage is requested from the endpoint chosen by
	 * type; isDrawDown is passed through to executeOnLoadDataSuccess to tell a pull-down refresh
	 * from loading more.
	 */
	@Override
	protected void getData(final boolean isDrawDown) {
		if (loginState()) {
			int buyerId = 0;
			if (loginState()) {
				buyerId = Constants.cust.getUserId();
			} else {
				SystemUtil.getUUID(getActivity());
			}
			switch (type) {
			case 0:
				TalsaNixApi.getInstance(getActivity()).getBuyedProductList(buyerId, indexPage,
						new HttpCallBack(this) {
							@Override
							public void onSuccess(JSONObject jsonObject) {
								Debug.println("111111111111>" + jsonObject.toString());
								OrderTabAnalysis analysis = new OrderTabAnalysis(jsonObject);
								if (analysis.success()) {
									// Only type 0 reaches this line, the type for which initView
									// builds the count header.
									tv_count.setText("当前共有" + analysis.getTotalCount() + "个商品可晒单");
									executeOnLoadDataSuccess(analysis.getDatas(), analysis.getTotalCount(), isDrawDown);
								}
								// viewHandler and executeOnLoadFinish also run when the response
								// reports no success, so the empty view can still appear;
								// onFailure only ends loading and leaves the views as they are.
								viewHandler();
								executeOnLoadFinish();
							}

							@Override
							public void onFailure(VolleyError error) {
								executeOnLoadFinish();
							}
						});
				break;
			case 1:
				TalsaNixApi.getInstance(getActivity()).getShareOrderRecordList(buyerId, indexPage,
						new HttpCallBack(this) {
							@Override
							public void onSuccess(JSONObject jsonObject) {
								Debug.println(jsonObject.toString());
								OrderTabAnalysis analysis = new OrderTabAnalysis(jsonObject);
								if (analysis.success()) {
									executeOnLoadDataSuccess(analysis.getDatas(), analysis.getTotalCount(), isDrawDown);
								}
								viewHandler();
								executeOnLoadFinish();
							}

							@Override
							public void onFailure(VolleyError error) {
								executeOnLoadFinish();
							}
						});
				break;
			}
		} else {
			executeOnLoadFinish();
		}
	}

	/**
	 * For type 0, rows start after tv_count at position 1, so position 2 maps to adapter item 0;
	 * for type 1, rows start at position 1, so position 1 maps to item 0.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
		switch (type) {
		case 0:
			// 晒单
			if (adapter != null && position != 1) {
				ArticleInfo orderInfo = (ArticleInfo) adapter.getItem(position - 2);
				// The tapped row is copied into an OrderItem with the shop id turned into a
				// string, and the share screen is started with request code 1 so that
				// onActivityResult reloads the list.
				OrderItem orderItem = new OrderItem();
				if (orderInfo != null) {
					orderItem.setTid(orderInfo.getTid());
					orderItem.setLocalItemId(orderInfo.getLocalItemId());
					orderItem.setTitle(orderInfo.getTitle());
					orderItem.setTmallShopId(orderInfo.getTmallShopId() + "");
					startActivityForResult(new Intent(getActivity(), ShareOrderActivity.class).putExtra(CATALOG,
							orderItem), 1, false);
				}
			}
			break;
		case 1:
			// 晒单详情
			if (adapter != null) {
				ArticleInfo orderInfo = (ArticleInfo) adapter.getItem(position - 1);
				if (orderInfo != null) {
					Debug.println(".............articleInfo.getArticleId().........>" + orderInfo.getArticleId());
					Intent intent = new Intent(getActivity(), BaikeNewDetailAppActivity.class);
					// Marks the article as the user's own share post, with baike type 8 and
					// wikipedia type "shareOrder", before passing it under "catalog" to the detail
					// screen.
					orderInfo.setMyOrder(true);
					orderInfo.setBaiKeType(8);
					orderInfo.setItemWikipediaType("shareOrder");
					intent.putExtra("catalog", orderInfo);
					startActivity(intent, false);
				}
			}
			break;
		}
	}

	/**
	 * Row adapter for both tabs. urlList is scratch state shared by the row methods:
	 * getItemViewType fills it from the row's picture string, and loadShareOrderImageView reads it
	 * and then empties it, so for a given position the two must run in that order.
	 */
	class DataAdapter<T> extends U1CityAdapter {
		ArrayList<String> urlList = new ArrayList<String>();

		public DataAdapter(Context context) {
			super(context);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return super.getDropDownView(position, convertView, parent);
		}

		@Override
		public int getViewTypeCount() {
			// Type 1 uses two layouts, a single-image row and a three-image row.
			return type == 0 ? 1 : 2;
		}

		@Override
		public int getItemViewType(int position) {
			// For type 1, this parses the row's picture string into urlList as a side effect. One
			// or two URLs select layout 0, and none or three or more select layout 1; for example,
			// two matches give a urlList size of 2 and so viewType 0.
			int viewType = 1;
			final ArticleInfo item = (ArticleInfo) datas.get(position);
			if (type != 0) {
				shareOrderUrlHandler(item.getShareOrderPic(), item);
				if (urlList.size() > 0 && urlList.size() < 3) {
					viewType = 0;
				}
			}
			return viewType;
		}

		@Override
		protected View getRealView(int position, View convertView, ViewGroup parent) {
			ArticleInfo item = (ArticleInfo) getItem(position);
			switch (type) {
			case 0:// 未分享
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.item_share_data, null);
					holder.iv_share_img = (ImageView) convertView.findViewById(R.id.iv_share_img);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
					holder.tv_cur_price = (TextView) convertView.findViewById(R.id.tv_cur_price);
					holder.tv_before_price = (TextView) convertView.findViewById(R.id.tv_before_price);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.tv_title.setText(item.getTitle());
				holder.tv_cur_price.setText("￥" + item.getCurrentPrice());
				holder.tv_before_price.setText("￥" + item.getItemPrice());
				ImageManager.getInstance().show(holder.iv_share_img, item.getPicurl());
				break;
			case 1:// 已分享
				String title = item.getTitle();
				String createTime = item.getAddtime();

				// Called again here so urlList is refilled for this row before
				// loadShareOrderImageView reads it.
				int viewType = getItemViewType(position);

				if (convertView == null) {
					if (viewType == 0) {
						OrderHolderOne orderHolder = new OrderHolderOne();
						convertView = inflater.inflate(R.layout.item_tab_share_order_one, null);
						// Layout 0 binds only images[0]; the other two slots stay null and are
						// skipped when URLs are bound.
						orderHolder.images = new ImageView[3];
						orderHolder.tv_goods_titile = (TextView) convertView.findViewById(R.id.tv_goods_titile);
						orderHolder.tv_goods_from = (TextView) convertView.findViewById(R.id.tv_goods_from);
						orderHolder.images[0] = (ImageView) convertView.findViewById(R.id.iv_goods_1);
						loadShareOrderImageView(urlList.size(), orderHolder.images);

						orderHolder.tv_goods_titile.setText(title);
						orderHolder.tv_goods_from.setText(item.getAddtime());

						convertView.setTag(orderHolder);
					} else {

						OrderHolder orderHolder = new OrderHolder();
						convertView = inflater.inflate(R.layout.item_tab_share_order, null);
						orderHolder.images = new ImageView[3];
						orderHolder.tv_goods_titile = (TextView) convertView.findViewById(R.id.tv_goods_titile);
						orderHolder.tv_goods_from = (TextView) convertView.findViewById(R.id.tv_goods_from);
						orderHolder.images[0] = (ImageView) convertView.findViewById(R.id.iv_goods_1);
						orderHolder.images[1] = (ImageView) convertView.findViewById(R.id.iv_goods_2);
						orderHolder.images[2] = (ImageView) convertView.findViewById(R.id.iv_goods_3);

						// Each slot starts on the default drawable, so a slot with no URL shows
						// the placeholder.
						if (orderHolder.images[0] != null) {
							orderHolder.images[0].setImageResource(R.drawable.ic_default);
						}
						if (orderHolder.images[1] != null) {
							orderHolder.images[1].setImageResource(R.drawable.ic_default);
						}
						if (orderHolder.images[2] != null) {
							orderHolder.images[2].setImageResource(R.drawable.ic_default);
						}
						if (orderHolder.images != null)
							loadShareOrderImageView(urlList.size(), orderHolder.images);

						orderHolder.tv_goods_titile.setText(title);
						orderHolder.tv_goods_from.setText(item.getAddtime());
						convertView.setTag(orderHolder);
					}
				} else {
					if (viewType == 0) {
						OrderHolderOne orderHolder = (OrderHolderOne) convertView.getTag();
						orderHolder.tv_goods_titile.setText(title);
						orderHolder.tv_goods_from.setText(createTime);
						loadShareOrderImageView(urlList.size(), orderHolder.images);
					} else {

						OrderHolder orderHolder = (OrderHolder) convertView.getTag();
						orderHolder.tv_goods_titile.setText(title);
						orderHolder.tv_goods_from.setText(createTime);
						// A recycled three-image row is reset to the placeholder first, because a
						// row with fewer URLs than the previous one leaves its later slots
						// untouched.
						for (ImageView image : orderHolder.images) {
							if (image != null) {
								image.setImageResource(R.drawable.ic_default);
							}
						}
						loadShareOrderImageView(urlList.size(), orderHolder.images);
					}
				}
				break;
			}
			return convertView;
		}

		/**
		 * index is the urlList size. Exactly one URL goes to images[0]; otherwise up to the first
		 * three URLs go to slots 0 to 2, since the loop stops after i == 2, null slots are
		 * skipped, and zero URLs binds nothing. For example, four URLs fill only slots 0, 1 and 2.
		 * Each view gets the placeholder and its URL as its tag before ImageManager loads it, and
		 * urlList is emptied at the end.
		 */
		private void loadShareOrderImageView(int index, ImageView[] imageViews) {
			if (index > 0 && index < 2) {
				imageViews[0].setImageResource(R.drawable.ic_default);
				imageViews[0].setTag(urlList.get(0));
				ImageManager.getInstance().show(imageViews[0], urlList.get(0));
			} else {
				Debug.println("urlListSize...........>" + index);
				for (int i = 0; i < index; i++) {
					if (imageViews[i] != null) {
						imageViews[i].setImageResource(R.drawable.ic_default);
						imageViews[i].setTag(urlList.get(i));
						ImageManager.getInstance().show(imageViews[i], urlList.get(i));
					}

					if (i == 2) {
						break;
					}
				}
			}
			urlList.clear();
		}

		/**
		 * 晒单照片拼接：拆分以 !#b7 结尾的图片地址，生成缩略图地址
		 */
		private void shareOrderUrlHandler(String pic, ArticleInfo articleInfo) {
			// Drops the URLs left over from any earlier row before parsing.
			urlList.clear();
			String regex = "(http://)(.+?)(!#b7)";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(pic);
			int count = 0;
			while (matcher.find()) {
				String group = matcher.group(2);
				if (!StringUtils.isEmpty(group) && count == 0) {
					articleInfo.setShareOrderPicOne("http://" + group);
				}

				// Every match, including the first, gets the thumbnail suffix added.
				urlList.add("http://" + group + "_210x140q90.jpg");
				count++;
			}
		}

		/**
		 * Cached views of an unshared-product row, kept in the row's tag.
		 */
		class ViewHolder {
			ImageView iv_share_img;
			TextView tv_title;
			TextView tv_cur_price;
			TextView tv_before_price;
		}

		class OrderHolder {
			ImageView iv_type;
			ImageView iv_goods;
			TextView tv_goods_titile;
			TextView tv_goods_from;
			TextView tv_details;
			ImageView images[];
		}

		class OrderHolderOne {
			ImageView iv_type;
			ImageView iv_goods;
			TextView tv_goods_titile;
			TextView tv_goods_from;
			TextView tv_details;
			ImageView images[];
		}
	}
}
