/*
 * Shows a grid of recommended goods for the item passed in the "params" extra, and opens a detail
 * screen when a cell is tapped. initData reads the extras, sets the title and handle bar, and
 * attaches the adapter to gv_data before delegating to the base grid class. getData, an override
 * of that class, requests one page for basePojo's id and hands the parsed items and total count to
 * executeOnLoadDataSuccess. storeHandler sends a favourite toggle for one item and, on success,
 * flips its isStore flag and swaps its icon.
 */
package app.talsanix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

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

import org.json.JSONObject;

public class HotGoodsActivity extends U1CityGridActivity {

	/**
	 * Intent extra key for the display mode. A value above 0 shows the handle bar and the handler
	 * button. 0 or an absent extra hides the bar.
	 */
	public static final String SHOW_TYPE = "showType";

	/**
	 * The item this screen is about, taken from the "params" extra. Its id keys every request and
	 * its name becomes the title. While it is null, getData returns without requesting anything.
	 */
	BasePojo basePojo;

	private int showType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.fragment_hot_goods, R.layout.title_commend_1);
	}

	@Override
	public void initView() {
		super.initView();
		// 后退
		findViewById(R.id.tv_back).setOnClickListener(mCKListener);
	}

	@Override
	public void initData() {
		basePojo = (BasePojo) getIntent().getSerializableExtra("params");
		showType = getIntent().getIntExtra(SHOW_TYPE, 0);
		if (showType > 0) {
			findViewById(R.id.llyt_handle).setVisibility(View.VISIBLE);
			TextView tv_handler = (TextView) findViewById(R.id.tv_handler);
			tv_handler.setVisibility(View.VISIBLE);
			tv_handler.setOnClickListener(mCKListener);
		} else {
			findViewById(R.id.llyt_handle).setVisibility(View.GONE);
		}

		if (basePojo != null) {
			((TextView) findViewById(R.id.tv_title)).setText(basePojo.getName());
		}

		// The adapter is created and set on gv_data before super.initData runs, so anything the
		// base class does with gv_data already sees this adapter.
		adapter = new Adapter(this);
		gv_data.setAdapter(adapter);
		super.initData();
	}

	@Override
	protected void getData(final boolean isDrawDown) {
		if (basePojo == null) {
			return;
		}

		// Stays 0 when no one is logged in, so the request is sent with user id 0.
		int userId = 0;
		if (loginState()) {
			userId = Constants.cust.getUserId();
		}
		// Asks for page indexPage of recommended products under basePojo's id, passing a fixed
		// city string. isDrawDown is forwarded unchanged to executeOnLoadDataSuccess.
		TalsaNixApi.getInstance(this).getRecommProductList(userId, indexPage, basePojo.getId(), "厦门市", new HttpCallBack(this) {

			@Override
			public void onSuccess(JSONObject response) {
				Debug.println(response.toString());
				LiveHotGoodsAnalysis analysis = new LiveHotGoodsAnalysis(response, 0);
				// Only a successful analysis delivers the item list and total count. An
				// unsuccessful one leaves the grid as it is.
				if (analysis.success()) {
					executeOnLoadDataSuccess(analysis.getDatas(), analysis.getTotalCount(), isDrawDown);
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				// On a network error no data is delivered; only executeOnLoadFinish runs.
				executeOnLoadFinish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A returning activity that reports result code 6 triggers a new request with the
		// pull-down flag set.
		if (resultCode == 6) {
			getData(true);
		}
	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_back:
				finish(true);
				break;

			case R.id.iv_goto_top:
				if (gv_data != null) {
					// Scrolls the inner grid, not the pull-to-refresh wrapper, back to its origin.
					gv_data.getRefreshableView().scrollTo(0, 0);
				}
				break;
			}
		}
	};

	private Animation createTranslationInAnimation() {

		int type = TranslateAnimation.RELATIVE_TO_SELF;

		// Y runs from 1f to 0 relative to the view's own height, so the view starts one full
		// height below its place and slides up into it over 300 ms.
		TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type, 1f, type, 0);

		an.setDuration(300);
		return an;
	}

	private Animation createTranslationOutAnimation() {
		int type = TranslateAnimation.RELATIVE_TO_SELF;
		// This is the reverse slide, from its place down by one full height. fillAfter keeps the
		// view at the end position instead of snapping back.
		TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type, 0f, type, 1f);

		an.setDuration(300);
		an.setFillAfter(true);
		return an;
	}

	@Override
	public void setListener() {
		super.setListener();

		gv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is used directly as an index into the adapter, and the item found
				// there is handed to UIHelper to open its detail screen.
				BasePojo basePojo = (BasePojo) adapter.getItem(position);
				UIHelper.hotGoodsStartDetails(null, HotGoodsActivity.this, basePojo);
			}
		});
	}

	class Adapter extends U1CityAdapter<BasePojo> {

		public Adapter(Context context) {
			super(context);
		}

		@Override
		protected View getRealView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			final BasePojo basePojo = (BasePojo) getItem(position);
			// The image address is the item URL with a fixed size suffix appended. The same string
			// becomes the image view's tag and is passed to ImageManager.
			final String pic = basePojo.getUrl() + "_250x250q90.jpg";

			// Rows are recycled. A Holder is built once per inflated row and kept as the row's
			// tag, and the default image is set only at that first inflation.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_live_recommend, null);
				holder.iv_grid_good = (ImageView) convertView.findViewById(R.id.iv_grid_good);
				holder.tv_goods_info = (TextView) convertView.findViewById(R.id.tv_goods_info);
				holder.tv_grid_pires = (TextView) convertView.findViewById(R.id.tv_grid_pires);
				holder.tv_grid_original_pires = (TextView) convertView.findViewById(R.id.tv_grid_original_pires);
				holder.iv_store = (ImageView) convertView.findViewById(R.id.iv_store);
				holder.iv_grid_good.setImageResource(R.drawable.ic_default);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Each bind overwrites the tag, so a recycled row always carries the URL of the item
			// it currently shows.
			holder.iv_grid_good.setTag(pic);
			// The price field shows the struck-through original price, while tv_grid_pires shows
			// the placeholder string, both with a currency sign.
			holder.tv_grid_original_pires.setText("￥" + basePojo.getPrice());
			tvHandler(holder.tv_grid_original_pires);

			ImageManager.getInstance().show(holder.iv_grid_good, pic);
			holder.tv_grid_pires.setText("￥" + basePojo.getPlaceholderStr());
			holder.tv_goods_info.setText(basePojo.getTitle());
			return convertView;
		}

		private View.OnClickListener mCKListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Expects the clicked view to be an ImageView tagged with its BasePojo. Any other
				// tag or view type fails the cast.
				BasePojo hotGoods = (BasePojo) v.getTag();
				ImageView ibtn = (ImageView) v;
				storeHandler(hotGoods, ibtn);
			}
		};

		class Holder {
			ImageView iv_grid_good;
			TextView tv_goods_info;
			TextView tv_grid_pires;
			TextView tv_grid_original_pires;
			ImageView iv_store;
		}
	}

	/**
	 ** 方法名: tvHandler<br>
	 * 功能说明: 给tv加删除线<br>
	 *
	 * @param tv
	 */
	private void tvHandler(TextView tv) {
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv.getPaint().setAntiAlias(true);
		tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/**
	 * Sends the current isStore value with the ids as strings. Only after a successful response
	 * does the local flag flip and the icon change: the uncollected icon when the item is now not
	 * stored, the cancel icon when it is stored. A failure changes nothing.
	 */
	private void storeHandler(final BasePojo basePojo, final ImageView iv) {
		int userId = 0;
		if (loginState()) {
			userId = Constants.cust.getUserId();
		}
		TalsaNixApi.getInstance(this).commitCollectInfo(userId + "", basePojo.getId() + "", basePojo.isStore(), 0,
				new HttpCallBack(this) {

					@Override
					public void onSuccess(JSONObject response) {
						BaseAnalysis analysis = new BaseAnalysis(response);

						if (analysis.success()) {
							if (basePojo.isStore()) {
								basePojo.setStore(false);
								iv.setImageResource(R.drawable.ic_baike_uncollect_nomal);
							} else {
								basePojo.setStore(true);
								iv.setImageResource(R.drawable.shopmanage_collection_cancel);
							}
						}
					}

					@Override
					public void onFailure(VolleyError error) {
					}
				});
	}
}
