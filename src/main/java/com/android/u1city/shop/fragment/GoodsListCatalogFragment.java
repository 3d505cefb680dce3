/*
 * Shows the goods of one product category in a paged grid and lets the user narrow it to a child
 * category picked from a second grid. onAttach reads the category from the arguments. getData
 * turns it into a first and a second category id, asks TalsaNixApi for a page and hands successful
 * results to the base class loaders. The choice button, the handle bar and back swap which of the
 * two grids is visible. The choice and secondCategoryId fields record the picked child until back
 * resets them. The handle opens the right layout of the host GoodsListCatalogActivity.
 */
package com.android.u1city.shop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.talsanix.GoodsListCatalogActivity;
import app.talsanix.R;
import app.talsanix.ShoppingCartActivity;
import app.talsanix.model.ProductCategory;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.adapter.U1CityAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.u1city.shop.jsonanalyis.LiveHotGoodsAnalysis;
import com.android.u1city.shop.model.BasePojo;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.UIHelper;
import com.android.yyc.view.RoundedImageView;

import org.json.JSONObject;

/**
 * @Description:活动分类
 * 
 */

public class GoodsListCatalogFragment extends BaseGridFragment {

	private ImageView iv_choice_food;
	private View llyt_handle;
	private TextView tv_handler;
	/**
	 * Category passed under the "catalog" argument; a non-null child list marks it as a parent
	 * whose children fill gv_data_1, a null list marks it as a leaf.
	 */
	private ProductCategory goodsCatelog;
	/**
	 * Child id sent with each request, where 0 means no child filter (back resets it to 0); for a
	 * leaf category it is rewritten from the category on every getData.
	 */
	private int secondCategoryId;
	/**
	 * Filter string set by infiter and sent unchanged on every later request; empty until infiter
	 * is called.
	 */
	private String type = "";
	private ImageView iv_goto_top;

	private GoodsListCatalogActivity activity;
	private RelativeLayout right_xiaoxi_layout;
	/**
	 * Read from the optional "isSuperiorProducts" argument with default false; when true, initView
	 * hides the choice button.
	 */
	private boolean isSuperior = false;
	private DrawerLayout drawerLayout;
	/**
	 * Child-category grid, shown in place of gv_data while the user picks a child.
	 */
	private GridView gv_data_1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, R.layout.fragment_goods_catalog, true, true);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null) {
			// The cast requires the host to be a GoodsListCatalogActivity; any other non-null
			// activity throws ClassCastException here.
			this.activity = (GoodsListCatalogActivity) activity;
		}
		// The fragment must be created with an arguments Bundle holding a ProductCategory under
		// "catalog", since initView and getData dereference it without a null check.
		this.goodsCatelog = (ProductCategory) getArguments().getSerializable(
				"catalog");
		this.isSuperior = getArguments().getBoolean("isSuperiorProducts", false);
		if (goodsCatelog == null) {
		}
	}

	@Override
	public void initView() {
		super.initView();
		ImageView iv_shopping_car = (ImageView) findViewById(R.id.iv_shopping_car);
		iv_shopping_car.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(goodsCatelog.getCategoryName());
		gv_data_1 = (GridView) findViewById(R.id.gv_data_1);
		llyt_handle = findViewById(R.id.llyt_handle);
		tv_handler = (TextView) findViewById(R.id.tv_handler);
		iv_goto_top = (ImageView) findViewById(R.id.iv_goto_top);
		iv_choice_food = (ImageView) findViewById(R.id.iv_choice_food);
		tv_handler.setVisibility(View.VISIBLE);
		if (isSuperior) {
			iv_choice_food.setVisibility(View.GONE);
		}
		findViewById(R.id.tv_back).setOnClickListener(this);
	}

	@Override
	public void getData(final boolean isDrawDown) {
		super.getData(isDrawDown);
		int firstCategoryId;
		// A leaf is requested as its father plus itself, a parent as itself plus the currently
		// chosen child; e.g. a leaf with fatherId 3 and categoryId 17 sends (3, 17), while parent
		// 3 with nothing picked sends (3, 0).
		if (goodsCatelog.getChildCategoryList() == null) {

			firstCategoryId = goodsCatelog.getFatherId();
			secondCategoryId = goodsCatelog.getCategoryId();

		} else {
			firstCategoryId = goodsCatelog.getCategoryId();
		}
		TalsaNixApi.getInstance(getActivity()).getGoodsByCategory(indexPage,
				firstCategoryId, secondCategoryId, type,
				new HttpCallBack(this) {

					@Override
					public void onSuccess(JSONObject response) {
						LiveHotGoodsAnalysis analysis = new LiveHotGoodsAnalysis(
								response, 1);
						// Only a successful analysis hands the rows and total count to the base
						// class; an unsuccessful one does nothing further here.
						if (analysis.success()) {
							executeOnLoadDataSuccess(analysis.getDatas(),
									analysis.getTotalCount(), isDrawDown);
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						executeOnLoadFinish();
					}

				});

	}

	/**
	 * Applies a filter type from outside, restarts at page 1 and reloads with isDrawDown true.
	 */
	public void infiter(String type) {
		this.type = type;
		indexPage = 1;
		getData(true);
	}

	@Override
	public void initData() {
		super.initData();
		// The child grid gets an adapter and rows only for a parent category, and the choice
		// button is then shown whatever isSuperior hid in initView.
		if (goodsCatelog != null && goodsCatelog.getChildCategoryList() != null) {
			AdapterCatalog adapterCatalog = new AdapterCatalog(getActivity());
			gv_data_1.setAdapter(adapterCatalog);
			adapterCatalog.addData(goodsCatelog.getChildCategoryList());
			iv_choice_food.setVisibility(View.VISIBLE);
		}
		tv_handler.setOnClickListener(this);
		adapter = new Adapter(getActivity());
		gv_data.setAdapter(adapter);
		// The cart badge is refreshed once, when the data is first set up.
		getShoppingcartCount();
	}

	/**
	 * Shows the cart item count in the badge for a logged-in user only; on a failed call or an
	 * unsuccessful response the badge keeps its previous state.
	 */
	public void getShoppingcartCount() {
		if (loginState()) {
			String userId = Constants.cust.getUserId() + "";
			TalsaNixApi.getInstance(getActivity()).getShoppingcartCount(
					userId, new HttpCallBack(this) {

						@Override
						public void onSuccess(JSONObject response) {
							BaseAnalysis analysis = new BaseAnalysis(response);
							if (analysis.success()) {
								Debug.e(response.toString());
								TextView tv_shopping_car_count = (TextView) findViewById(R.id.tv_shopping_car_count);
								tv_shopping_car_count
										.setVisibility(View.VISIBLE);
								tv_shopping_car_count.setText(analysis
										.getValueByResult("cartItemNum"));
							}
						}

						@Override
						public void onFailure(VolleyError error) {
						}
					});
		}

	}

	@Override
	public void setListener() {
		super.setListener();
		tv_handler.setOnClickListener(this);
		iv_goto_top.setOnClickListener(this);
		iv_choice_food.setOnClickListener(this);
		// Child-category taps go to mICKListener, which switches the goods query to that child.
		gv_data_1.setOnItemClickListener(mICKListener);
		// The go-to-top button is updated only when scrolling stops: a last visible position of 6
		// or more shows it, 5 or less hides it.
		gv_data.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (view.getLastVisiblePosition() > 5) {
						gotoTopVisible();
					} else {
						gotoTopGone();
					}
					break;
				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		gv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UIHelper.startGoodsCatalogDetails(GoodsListCatalogFragment.this, (BasePojo)adapter.getItem(position));
			}
		});
	}

	/**
	 * True while a child category is applied; back uses it to choose between resetting to the
	 * parent and closing.
	 */
	private boolean choice = false;
	private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps only apply when the category has children; position indexes the same child list
			// AdapterCatalog was filled with in initData.
			if (goodsCatelog.getChildCategoryList() != null) {
				choice = true;
				secondCategoryId = goodsCatelog.getChildCategoryList()
						.get(position).getCategoryId();
				// Reloads with the new child id, then relabels the title and swaps back from the
				// picker to the goods grid.
				getData(true);
				((TextView) findViewById(R.id.tv_title)).setText(goodsCatelog
						.getChildCategoryList().get(position)
						.getCategoryName());
				goodsCatalogGone();
				llyt_handle.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Both toggles check the current visibility first, so the animation plays only on a real
	 * change and not on every idle scroll.
	 */
	public void gotoTopVisible() {
		if (iv_goto_top.getVisibility() == View.GONE) {
			iv_goto_top.startAnimation(createTranslationInAnimation());
			iv_goto_top.setVisibility(View.VISIBLE);
		}
	}

	public void gotoTopGone() {
		if (iv_goto_top.getVisibility() == View.VISIBLE) {
			iv_goto_top.startAnimation(createTranslationOutAnimation());
			iv_goto_top.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the child picker: hides the handle bar and the goods grid and slides gv_data_1 in.
	 */
	private void goodsCatalogVisible() {
		llyt_handle.setVisibility(View.GONE);
		if (gv_data_1.getVisibility() == View.GONE) {
			gv_data_1.startAnimation(createTranslationInAnimation());
			gv_data_1.setVisibility(View.VISIBLE);
		}
		if (gv_data.getVisibility() == View.VISIBLE) {
			gv_data.setVisibility(View.GONE);
		}
	}

	/**
	 * Closes the child picker, and also shows the choice button and handle bar whatever their
	 * state was before.
	 */
	private void goodsCatalogGone() {
		llyt_handle.setVisibility(View.VISIBLE);
		iv_choice_food.setVisibility(View.VISIBLE);
		if (gv_data_1.getVisibility() == View.VISIBLE) {
			gv_data_1.startAnimation(createTranslationOutAnimation());
			gv_data_1.setVisibility(View.GONE);
		}
		if (gv_data.getVisibility() == View.GONE) {
			gv_data.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Slides the view up into place: Y moves from one height of the view itself (1.0) to 0 over
	 * 300 ms.
	 */
	private Animation createTranslationInAnimation() {
		int type = TranslateAnimation.RELATIVE_TO_SELF;
		TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type,
				1, type, 0);
		an.setDuration(300);
		return an;
	}

	/**
	 * Slides the view down by its own height over 300 ms; fillAfter keeps the final offset applied
	 * after the animation ends.
	 */
	private Animation createTranslationOutAnimation() {
		int type = TranslateAnimation.RELATIVE_TO_SELF;
		TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type,
				0, type, 1);
		an.setDuration(300);
		an.setFillAfter(true);
		return an;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goto_top:
			if (gv_data != null) {
				// Scrolls the inner grid back to item 0 with no top offset, over 400 ms.
				gv_data.getRefreshableView().smoothScrollToPositionFromTop(0, 0,
						400);
			}
			break;

		case R.id.iv_choice_food:
			goodsCatalogVisible();
			break;

		// Back unwinds one step: it closes the open picker, otherwise drops the chosen child and
		// reloads the parent's goods from page 1, otherwise finishes.
		case R.id.tv_back:
			// Closes the picker here without the slide-out animation that goodsCatalogGone uses.
			if (gv_data_1.getVisibility() == View.VISIBLE) {
				gv_data_1.setVisibility(View.GONE);
				gv_data.setVisibility(View.VISIBLE);
				tv_handler.setVisibility(View.VISIBLE);
				llyt_handle.setVisibility(View.VISIBLE);
			} else {
				if (choice) {
					((TextView) findViewById(R.id.tv_title))
							.setText(goodsCatelog.getCategoryName());
					tv_handler.setVisibility(View.VISIBLE);
					llyt_handle.setVisibility(View.VISIBLE);
					choice = false;
					// Resetting to 0 turns off the child filter in the next request for a parent
					// category.
					secondCategoryId = 0;
					indexPage = 1;
					getData(true);
				} else {
					finish(true);
				}
			}
			break;
		// The handle closes the open picker; otherwise it asks the host activity to open its right
		// layout, which is skipped when no activity was attached.
		case R.id.tv_handler:
			if (gv_data_1.getVisibility() == View.VISIBLE) {
				gv_data_1.setVisibility(View.GONE);
				gv_data.setVisibility(View.VISIBLE);
				llyt_handle.setVisibility(View.VISIBLE);
			} else {
				if(activity!=null){
					activity.openRightLayout();
				}
			}
			break;
		case R.id.iv_shopping_car:
			startActivity(new Intent(getActivity(), ShoppingCartActivity.class),
					false);
			break;
		}
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Goods grid adapter; each cell reuses a Holder kept in the view's tag.
	 */
	class Adapter extends U1CityAdapter<BasePojo> {
		public Adapter(Context context) {
			super(context);
		}

		@Override
		protected View getRealView(int position, View convertView,
				ViewGroup parent) {
			BasePojo basePojo = (BasePojo) getItem(position);
			// The image URL is the item's url with a fixed size suffix appended.
			String pic = basePojo.getUrl() + "_250x250q90.jpg";
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(
						R.layout.item_live_recommend, null);
				holder.iv_grid_good = (ImageView) convertView
						.findViewById(R.id.iv_grid_good);
				holder.tv_goods_info = (TextView) convertView
						.findViewById(R.id.tv_goods_info);
				holder.tv_grid_pires = (TextView) convertView
						.findViewById(R.id.tv_grid_pires);
				holder.tv_grid_original_pires = (TextView) convertView
						.findViewById(R.id.tv_grid_original_pires);
				holder.iv_store = (ImageView) convertView
						.findViewById(R.id.iv_store);
				holder.iv_grid_good.setImageResource(R.drawable.ic_default);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// The original-price view is made visible and restyled on every bind, recycled or not.
			holder.tv_grid_original_pires.setVisibility(View.VISIBLE);
			tvHandler(holder.tv_grid_original_pires);
			// The default drawable is set before loading so that a recycled cell does not keep the
			// previous item's image while the new one loads.
			holder.iv_grid_good.setImageResource(R.drawable.ic_default);
			holder.iv_grid_good.setTag(pic);
			ImageManager.getInstance().show(holder.iv_grid_good, pic);
			Debug.println("......................................>>>>>>>>>>>>"+basePojo.getPrice());
			// getPrice fills the struck-through original-price view, and getPlaceholderStr fills
			// tv_grid_pires.
			holder.tv_grid_original_pires.setText("￥" + basePojo.getPrice());
			holder.tv_grid_pires.setText("￥" + basePojo.getPlaceholderStr());
			holder.tv_goods_info.setText(basePojo.getTitle());
			return convertView;
		}

		/**
		 * setFlags replaces the paint's whole flag set, so after the last call only
		 * STRIKE_THRU_TEXT_FLAG remains set.
		 */
		private void tvHandler(TextView tv) {
			tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			tv.getPaint().setAntiAlias(true);// 抗锯齿
			tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}

		private View.OnClickListener mCKListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BasePojo tag = (BasePojo) v.getTag();
				ImageView view = (ImageView) v;
			}
		};

		class Holder {
			ImageView iv_grid_good;
			ImageView iv_store;
			TextView tv_goods_info;
			TextView tv_grid_pires;
			TextView tv_grid_original_pires;
		}
	}

	/**
	 * Child-category grid adapter that binds each ProductCategory's picture and name, in the order
	 * of the list added in initData.
	 */
	class AdapterCatalog extends U1CityAdapter<ProductCategory> {
		public AdapterCatalog(Context context) {
			super(context);
		}

		@Override
		protected View getRealView(int position, View convertView,
				ViewGroup parent) {
			ProductCategory basePojo = (ProductCategory) getItem(position);
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_product_category2, null);
				holder.iv_type = (RoundedImageView) convertView
						.findViewById(R.id.iv_type);
				holder.tv_type = (TextView) convertView
						.findViewById(R.id.tv_type);
				holder.bg = (LinearLayout) convertView.findViewById(R.id.bg);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ImageManager.getInstance().show(holder.iv_type,
					basePojo.getPicUrl());
			holder.tv_type.setText(basePojo.getCategoryName());
			return convertView;
		}

		class Holder {
			RoundedImageView iv_type;
			TextView tv_type;
			LinearLayout bg;
		}
	}

	/**
	 * Exposes the child-category grid to callers outside the fragment.
	 */
	public GridView getGv_data_1() {
		return gv_data_1;
	}
	
}
