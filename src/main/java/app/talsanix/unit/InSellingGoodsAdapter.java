/*
 * Binds a list of on-sale products to reusable row views and handles four row actions: opening
 * details, editing the recommendation text, toggling the favorite flag and taking the product off
 * sale. getView tags each clickable area with its ProductInfo, so one shared click listener gets
 * the product back from the view tag and picks the action by view id. Text edits and off-sale
 * requests run on background threads and report back through two Handlers, which show toasts and
 * refresh the list. Favoriting uses an asynchronous callback instead.
 */
package app.talsanix.unit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talsanix.InSellingGoodsActivity;
import app.talsanix.ProductDetailActivity;
import app.talsanix.R;
import app.talsanix.model.ApiResult;
import app.talsanix.model.CustomerInfo;
import app.talsanix.model.ProductInfo;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.frg.EditTextFrg;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

public class InSellingGoodsAdapter extends BaseAdapter {

	private InSellingGoodsActivity context;
	private LayoutInflater inflater;
	/**
	 * The caller's list reference is kept as is, so when the off-sale handler removes a product,
	 * the caller's list changes too.
	 */
	private List<ProductInfo> productInfos;

	/**
	 * The activity is kept because clicks use its analytics, loading indicator, fragment manager
	 * and activity start methods.
	 */
	public InSellingGoodsAdapter(InSellingGoodsActivity context, List<ProductInfo> productInfos2, final PullToRefreshListView mListView) {
		inflater = LayoutInflater.from(context);
		this.productInfos = productInfos2;
		this.context = context;

	}

	@Override
	public int getCount() {
		return productInfos.size();
	}

	@Override
	public ProductInfo getItem(int position) {
		return productInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so every row after a removed product gets a new id.
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		ProductInfo product = getItem(position);
		String imageUrl = product.getProductPic();

		// Rows are inflated and looked up only once, and the holder is stored in the view tag.
		// Recycled rows reuse it, so every field below must be set on every bind.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.list_product_item_isselect1, null);
			holder.tv_promotion_price = (TextView) convertView.findViewById(R.id.tv_promotion_price);
			holder.tv_retail_price = (TextView) convertView.findViewById(R.id.tv_retail_price);

			holder.tv_note = (TextView) convertView.findViewById(R.id.tv_note);
			holder.tv_income = (TextView) convertView.findViewById(R.id.tv_income);
			holder.tv_store_num = (TextView) convertView.findViewById(R.id.tv_store_num);
			holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
			holder.tv_recomend = (TextView) convertView.findViewById(R.id.tv_recomend);
			holder.iv_recomend = (ImageView) convertView.findViewById(R.id.iv_recomend);
			holder.iv_note = (ImageView) convertView.findViewById(R.id.iv_note);
			holder.tv_edit_recommed = (TextView) convertView.findViewById(R.id.tv_edit_recommed);

			holder.llyt_top = (LinearLayout) convertView.findViewById(R.id.llyt_top);
			holder.lynotselect_wiki = (LinearLayout) convertView.findViewById(R.id.lynotselect_wiki);
			holder.lynotselect_recommed = (LinearLayout) convertView.findViewById(R.id.lynotselect_recommed);
			holder.lynotselect_offline = (LinearLayout) convertView.findViewById(R.id.lynotselect_offline);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Hot wins over recommended. Resource 0 clears the badge so a recycled row does not keep
		// an old icon.
		boolean isHot = product.getHot();
		boolean isRecommend = product.getRecommend();
		if (isHot) {
			holder.iv_note.setImageResource(R.drawable.shell);
		} else if (isRecommend) {
			holder.iv_note.setImageResource(R.drawable.recommend);
		} else {
			holder.iv_note.setImageResource(0);
		}

		holder.tv_store_num.setText("库存" + product.getNum() + "件");// 库存
		holder.tv_recomend.setText(product.getRecommendText());

		// A promotion price of 0, or one exactly equal to the retail price, shows only the retail
		// price. For example, 0 and 59.9 give "￥59.90". Otherwise 39.9 and 59.9 show "￥39.90" next
		// to a struck-through "￥59.90". Both comparisons are exact double equality.
		if (product.getPromotionPrice() == 0) {
			holder.tv_promotion_price.setText("￥" + String.format("%.2f", product.getRetailPrice()));
			holder.tv_retail_price.setVisibility(View.GONE);
		} else if (product.getPromotionPrice() == product.getRetailPrice()) {
			holder.tv_promotion_price.setText("￥" + String.format("%.2f", product.getRetailPrice()));
			holder.tv_retail_price.setVisibility(View.GONE);
		} else {
			holder.tv_promotion_price.setText("￥" + String.format("%.2f", product.getPromotionPrice()));
			holder.tv_retail_price.setText("￥" + String.format("%.2f", product.getRetailPrice()));
			holder.tv_retail_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_retail_price.setVisibility(View.VISIBLE);
		}
		// 广告费用
		holder.tv_income.setText("￥" + product.getDividendAmount());
		String title = product.getProductName();
		// Names longer than 28 characters keep their first 28 and get "...", so a 30-character
		// name shows 31 characters.
		if (title.length() > 28) {
			title = title.subSequence(0, 28) + "...";
		}
		holder.tv_note.setText(title);

		// These tags are what the shared listener casts back to ProductInfo. Every view that gets
		// mCKListener must carry the product as its tag.
		holder.tv_recomend.setTag(product);
		holder.iv_goods.setTag(imageUrl);
		holder.llyt_top.setTag(product);
		holder.llyt_top.setOnClickListener(mCKListener);
		// Both branches set visibility because the row may be recycled from a product in the other
		// state.
		if (!StringUtils.isEmpty(product.getRecommendText())) {
			holder.tv_recomend.setText(product.getRecommendText());
			holder.tv_recomend.setVisibility(View.VISIBLE);
			holder.iv_recomend.setVisibility(View.VISIBLE);
		} else {
			holder.tv_recomend.setVisibility(View.GONE);
			holder.iv_recomend.setVisibility(View.GONE);
		}
		// The favorite icon and label come from the product's current isCollect flag.
		setCollectDrawble(product, holder.lynotselect_wiki);

		holder.tv_recomend.clearFocus();
		holder.tv_recomend.setFocusable(false);
		holder.tv_recomend.setFocusableInTouchMode(true);

		// 下架
		holder.lynotselect_offline.setTag(product);
		holder.lynotselect_offline.setOnClickListener(mCKListener);
		// 荐言
		holder.lynotselect_recommed.setTag(product);
		holder.lynotselect_recommed.setOnClickListener(mCKListener);
		// 收藏
		holder.lynotselect_wiki.setTag(product);
		holder.lynotselect_wiki.setOnClickListener(mCKListener);
		ImageManager.getInstance().show(holder.iv_goods, imageUrl);
		return convertView;
	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final ProductInfo productInf = (ProductInfo) v.getTag();
			// Each branch first reports its own fixed code to the activity's MobclickAgent method,
			// then runs its action.
			switch (v.getId()) {

			case R.id.llyt_top:// 商品详情
				context.MobclickAgent(4);
				RedirectUrl(productInf.getRecordId());
				break;
			case R.id.lynotselect_recommed:// 编辑荐言
				context.MobclickAgent(2);
				EditTextFrg.createBuilder(context, context.getSupportFragmentManager()).setText(productInf.getRecommendText())
						.setCancelableOnTouchOutside(true).setListener(new EditTextFrg.ActionSheetEtListener() {

							@Override
							public void scrollIng(EditTextFrg actionSheet, String text) {

							}

							@Override
							public void onDismiss(EditTextFrg actionSheet, String Content) {
								// The new text is posted only when it differs, compared ignoring
								// case. An edit that only changes letter case is therefore not
								// saved.
								if (!Content.equalsIgnoreCase(productInf.getRecommendText())) {
									UpdateRecommText(productInf, Content);
								}
							}
						}).show();
				break;

			case R.id.lynotselect_wiki:// 收藏
				context.MobclickAgent(1);
				collectGoods(productInf, v);
				break;
			case R.id.lynotselect_offline://下架
				context.MobclickAgent(3);
				final LinearLayout llyt = (LinearLayout) v;
				
				// The negative button does nothing. Only confirming sends the off-sale request.
				new AlertDialog.Builder(context).setTitle("确定下架该商品？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						inOutProduct(productInf);
					}
				}).create().show();
				break;
			default:
				break;

			}

		}
	};

	/**
	 * Opens product details with the id passed as a string, type "1" and showOnline false, and
	 * uses a slide-up animation with no exit animation.
	 */
	public void RedirectUrl(int productId) {

		Intent intent = new Intent();

		intent.setClass(context, ProductDetailActivity.class);
		intent.putExtra("productId", String.valueOf(productId));
		intent.putExtra("type", "1");
		intent.putExtra("showOnline", false);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.slide_in_from_bottom, 0);

	}

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups.
	 */
	class Holder {
		public TextView tv_retail_price, tv_promotion_price;
		// 收藏、荐言、下架
		public LinearLayout lynotselect_wiki, lynotselect_recommed, lynotselect_offline;
		// 上下联排
		public LinearLayout llyt_top;
		// 标题
		public TextView tv_note;
		// 库存、推广费
		public TextView tv_income, tv_store_num, tv_edit_recommed, tv_recomend;
		// 商品图片、荐语标识图片
		public ImageView iv_goods, iv_recomend;
		public ImageView iv_collect, iv_note;

	}

	/**
	 * Runs the request on a new thread. Result code "000" writes the new text into the product
	 * before the success message goes out, so the refresh shows it. Any other code sends message
	 * 1, and a null result sends nothing.
	 */
	private void UpdateRecommText(final ProductInfo productInf, final String strRecommMsg) {
		new Thread() {

			@Override
			public void run() {
				super.run();
				Message msg = new Message();

				UshopPost post = new UshopPost("https://support.shop.example/support", Constants.cust.getCode(), AESHelper.AESEncrypt(Constants.cust.getCode()), "json");
				ApiResult postReslut = post.UpdateRecommendMessage(Constants.cust.getShopId(), String.valueOf(productInf.getProductId()), strRecommMsg);

				if (postReslut != null) {
					if (postReslut.getCode().equals("000")) {
						productInf.setRecommendText(strRecommMsg);
						handler2.sendEmptyMessage(0);
					} else {
						handler2.sendEmptyMessage(1);
					}

				}
			}
		}.start();

	}

	public void baikeShow(int proId) {
	}

	/**
	 * Created with no looper argument, so it runs on the thread that builds the adapter. It turns
	 * the edit result into a toast, and on success also redraws the rows.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				ToastUtil.showToast("编辑成功");
				notifyDataSetChanged();
			} else {
				ToastUtil.showToast("编辑失败");
			}

		}
	};

	/**
	 * Every result first calls stopLoading, which ends the startLoading begun in inOutProduct.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			
			context.stopLoading();
			msg.getData();

			switch (msg.what) {
			case 0:
				ProductInfo productInfo = (ProductInfo) msg.obj;
				// Depends on ProductInfo equality. If the product is no longer in the list, no
				// refresh or toast happens.
				if (productInfos.contains(productInfo)) {
					productInfos.remove(productInfo);
				
					notifyDataSetChanged();
					ToastUtil.showToast("商品下架成功!");
				}
				break;
			case 1:

				// When the network is down, the no-network toast replaces the generic failure
				// message.
				if (!NetUtil.isNetworkConnected()) {
					ToastUtil.showNotNetToast();
					return;
				}
				ToastUtil.showToast("商品下架失败!");
				break;
			}

		};
	};

	/**
	 * Shows the loading indicator, then sends the operation on a new thread with the product's
	 * current isMiniProduct value. Only code "000" makes the message a success. Any other code, or
	 * a null result, leaves what at 1, so the failure path runs.
	 */
	private void inOutProduct(final ProductInfo product) {
		context.startLoading();
		new Thread(new Runnable() {

			public void run() {
				Message msg = handler.obtainMessage();
				UshopPost post = new UshopPost("https://support.shop.example/support", Constants.cust.getCode(), AESHelper.AESEncrypt(Constants.cust.getCode()), "json");
				int isMiniProduct = product.getIsMiniProduct();
				final int productId = product.getProductId();
				final int position = product.getPosition();
				ApiResult postReslut = post.ShopProductOperate(Constants.cust.getShopId(), productId + "", isMiniProduct);
				msg.what = 1;
				if (postReslut != null) {
					if (postReslut.getCode().equals("000")) {
						// The flag is flipped locally after success, so 1 becomes 0 and 0 becomes
						// 1.
						product.setIsMiniProduct(isMiniProduct == 1 ? 0 : 1);
						msg.what = 0;
					} else if (postReslut.getCode().equals("101")) {

						msg.what = 1;
					}
					// obj is set only for a non-null result. Case 0 needs it to find the product
					// to remove.
					msg.obj = product;
				}

				handler.sendMessage(msg);

			}
		}).start();

	}

	/**
	 * Sends the product's current favorite flag. On success it flips that flag and redraws only
	 * the tapped view, without rebinding the list. A server refusal shows the server's message,
	 * and a network error shows a generic failure.
	 */
	private void collectGoods(final ProductInfo product, final View llyt) {
		final CustomerInfo coustomer = Constants.cust;
		TalsaNixApi.getInstance(context).commitCollectInfo(coustomer.getUserId() + "", product.getProductId() + "", product.isCollect(), 0, new HttpCallBack(context) {

			@Override
			public void onSuccess(JSONObject response) {
				Debug.println("....collectGoods.......>" + response.toString());
				BaseAnalysis analysis = new BaseAnalysis(response);
				if (analysis.success()) {
					if (product.isCollect()) {
						product.setCollect(false);
						ToastUtil.showToast("取消收藏成功");
					} else {
						product.setCollect(true);
						ToastUtil.showToast("收藏成功");
					}
					setCollectDrawble(product, llyt);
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

	/**
	 * Looks up the icon and label inside the given layout, so it works both in getView and on the
	 * tapped view in the callback.
	 */
	private void setCollectDrawble(ProductInfo productInfo, View llyt) {
		ImageView iv_collect = (ImageView) llyt.findViewById(R.id.iv_collect);
		TextView tv_collect = (TextView) llyt.findViewById(R.id.tv_collect);
		if (productInfo.isCollect()) {
			iv_collect.setImageResource(R.drawable.ic_shop_collect);
			tv_collect.setText("已收藏");
		} else {
			iv_collect.setImageResource(R.drawable.ic_shop_uncollect);
			tv_collect.setText("收藏");
		}
	}
}
