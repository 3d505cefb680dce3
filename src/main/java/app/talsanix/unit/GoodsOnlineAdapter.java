/*
 * Adapter for a shop's product list that shows the name, price, income and image, and routes row
 * button clicks by view id. The online button and the confirmed offline dialog both call
 * inOutProduct. That method posts a product operation on a worker thread and returns the outcome
 * through a Handler message. On success the product is removed from the shared list, and the
 * activity is told its id and this list view's id. The activity's startLoading and stopLoading
 * calls bracket each request.
 */
package app.talsanix.unit;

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

import app.talsanix.BaikeActivity;
import app.talsanix.GoodsOnlineActivity;
import app.talsanix.ProductDetailActivity;
import app.talsanix.R;
import app.talsanix.model.ApiResult;
import app.talsanix.model.ProductInfo;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshListView;

import java.util.List;

public class GoodsOnlineAdapter extends BaseAdapter {
	private GoodsOnlineActivity goodsOnline;
	private LayoutInflater inflater;
	private List<ProductInfo> datas;
	private PullToRefreshListView listView;
	/**
	 * Shared by all rows; each clickable view's tag must hold the ProductInfo that getView bound
	 * to it.
	 */
	private View.OnClickListener mCKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final ProductInfo productInf = (ProductInfo) v.getTag();
			LinearLayout lyout = null;
			switch (v.getId()) {
			case R.id.lynotselect_wiki:
				baikeShow(productInf.getProductId());
				break;
			case R.id.lynotselect_offline:
				lyout = (LinearLayout) v;
				// Only the positive button runs the operation; the negative button just closes the
				// dialog.
				new AlertDialog.Builder(goodsOnline)
						.setTitle("确定下架该商品？")
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										inOutProduct(productInf);
									}
								}).create().show();
				break;
			case R.id.lynotselect_detial:
				goodsOnline.MobclickAgent(1);
				getProductDetail(productInf.getProductId());
				break;
			// Unlike the offline path, this calls inOutProduct directly with no confirmation.
			case R.id.lynotselect_online:
				goodsOnline.MobclickAgent(2);
				lyout = (LinearLayout) v;
				inOutProduct(productInf);
				break;

			default:
				break;
			}
		}
	};

	public GoodsOnlineAdapter(GoodsOnlineActivity goodsOnline,
			PullToRefreshListView listView, List<ProductInfo> datas) {
		inflater = LayoutInflater.from(goodsOnline);
		this.listView = listView;
		this.datas = datas;
		this.goodsOnline = goodsOnline;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public ProductInfo getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		ProductInfo product = getItem(position);
		String imageUrl = product.getProductPic();
		// 判断convertView，如果为空重新生成一条，不为空根据tag设置数据；优化listitem；
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_product_item_notselect1, null);
			holder = new ViewHolder();
			holder.tv_note = (TextView) convertView.findViewById(R.id.tv_note);
			holder.tv_promotion_price = (TextView) convertView
					.findViewById(R.id.tv_promotion_price);
			holder.tv_retail_price = (TextView) convertView
					.findViewById(R.id.tv_retail_price);
			holder.tv_income = (TextView) convertView
					.findViewById(R.id.tv_income);
			holder.iv_goods = (ImageView) convertView
					.findViewById(R.id.iv_goods);
			holder.lynotselect_detial = (LinearLayout) convertView
					.findViewById(R.id.lynotselect_detial);
			holder.lynotselect_online = (LinearLayout) convertView
					.findViewById(R.id.lynotselect_online);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Records the row index on the product each time it is bound.
		product.setPosition(position);

		// Tags and listeners are reassigned on every bind because recycled views show different
		// products.
		holder.lynotselect_online.setTag(product);
		holder.lynotselect_detial.setTag(product);
		holder.tv_note.setTag(product);
		holder.lynotselect_online.setOnClickListener(mCKListener);
		holder.lynotselect_detial.setOnClickListener(mCKListener);

		holder.iv_goods.setTag(product);
		holder.iv_goods.setOnClickListener(mCKListener);

		// 设置Item显示内容
		CharSequence title = product.getProductName();
		// Names over 40 characters are cut to 40 and given "...", so a 45-character name shows as
		// 43 characters.
		if (title.length() > 40) {
			title = title.subSequence(0, 40) + "...";
		}
		holder.tv_note.setText(title);

		// A promotion price of 0, or one equal to retail, shows only the retail price. Otherwise
		// the promotion price is shown beside a struck-through retail price, e.g. 39.9 and 59.9
		// give "￥39.90" and a struck "￥59.90".
		if (product.getPromotionPrice() == 0) {
			holder.tv_promotion_price.setText("￥"
					+ String.format("%.2f", product.getRetailPrice()));
			holder.tv_retail_price.setVisibility(View.GONE);
		} else {
			if (product.getPromotionPrice() == product.getRetailPrice()) {
				holder.tv_promotion_price.setText("￥"
						+ String.format("%.2f", product.getRetailPrice()));
				holder.tv_retail_price.setVisibility(View.GONE);
			} else {
				holder.tv_promotion_price.setText("￥"
						+ String.format("%.2f", product.getPromotionPrice()));
				holder.tv_retail_price.setText("￥"
						+ String.format("%.2f", product.getRetailPrice()));
				holder.tv_retail_price.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_retail_price.setVisibility(View.VISIBLE);
			}
		}
		// The dividend is appended as is, without the two-decimal formatting used for prices.
		holder.tv_income.setText("￥" + product.getDividendAmount());

		// 加载图片
		ImageManager.getInstance().show(holder.iv_goods, imageUrl);

		return convertView;
	}

	class ViewHolder {
		LinearLayout lynotselect_detial, lynotselect_online;
		TextView tv_note, tv_promotion_price, tv_retail_price, tv_price,
				tv_income;
		ImageView iv_goods;
	}

	/**
	 * Built with no Looper argument, so messages run on the thread that created the adapter. This
	 * lets the worker in inOutProduct update views and the list here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs before the switch, so loading ends on success and failure alike.
			goodsOnline.stopLoading();
			switch (msg.what) {
			// what 0 means success. With a product attached, it is removed only if still in the
			// list, and both this adapter and the activity are refreshed. With no product
			// attached, the activity clears all data instead.
			case 0:
				ToastUtil.showToast("商品上架成功");
				ProductInfo productInfo = (ProductInfo) msg.obj;
				if (productInfo != null) {
					if (datas.contains(productInfo)) {
						datas.remove(productInfo);
						notifyDataSetChanged();
						goodsOnline.notifyDataSetChanged(
								productInfo.getProductId(), listView.getId());
					}
				} else {
					goodsOnline.clearAllData();
				}
				break;
			case 1:
				// The toast depends on connectivity: a no-network message when offline, otherwise
				// a generic failure.
				if (!NetUtil.isNetworkConnected()) {
					ToastUtil.showNotNetToast();
				} else {
					ToastUtil.showToast("商品上架失败");
				}
				break;

			}
		}
	};

	public void getProductDetail(int productId) {
		Intent intent = new Intent();
		intent.setClass(goodsOnline, ProductDetailActivity.class);
		// The id goes as a string with type "2" and showOnline true. Request code 1 lets the
		// activity match the result in onActivityResult.
		intent.putExtra("productId", String.valueOf(productId));
		intent.putExtra("type", "2");
		intent.putExtra("showOnline", true);
		goodsOnline.startActivityForResult(intent, 1);
	}

	/**
	 * A null product sends id "0" and flag 0 for the whole shop. Otherwise it sends the product's
	 * id and its isMiniProduct flag.
	 */
	public void inOutProduct(final ProductInfo product) {
		goodsOnline.startLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Obtained from the handler so that sendMessage delivers it to the handler's
				// thread.
				Message msg = handler.obtainMessage();
				UshopPost ushopPost = new UshopPost(
						"https://support.shop.example/support",
						Constants.cust.getCode(),
						AESHelper.AESEncrypt(Constants.cust.getCode()), "json");
				ApiResult result = null;
				if (product == null) {
					result = ushopPost.ShopProductOperate(
							Constants.cust.getShopId(), "0", 0);
				} else {
					int isMiniProduct = product.getIsMiniProduct();
					int productId = product.getProductId();
					product.getPosition();
					result = ushopPost.ShopProductOperate(
							Constants.cust.getShopId(), "" + productId,
							isMiniProduct);
				}
				// Defaults to failure; only result code "000" turns it into 0, so a null result or
				// any other code is reported as failure.
				msg.what = 1;
				if (result != null) {
					if (result.getCode().equals("000")) {
						msg.what = 0;
					} else if (result.getCode().equals("101")) {
						msg.what = 1;
					}
					// The product is attached only when a result came back, so a null product
					// leads the success branch to clear all data.
					if (product != null) {
						msg.obj = product;
					}
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	public void baikeShow(int proId) {
		Intent intent = new Intent();
		intent.setClass(goodsOnline, BaikeActivity.class);
		// Passes the id as a string under "localItemId" and applies the slide-left animation right
		// after starting the screen.
		intent.putExtra("localItemId", proId + "");
		goodsOnline.startActivity(intent);
		goodsOnline.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
