/*
 * Binds ProductInfo items to list_shopmanage_item rows, reusing views through a Holder in the row
 * tag. Each row shows a shortened name, a thumbnail URL with a size suffix, the Taobao price, the
 * maximum income and a collect button whose icon follows the collected state. The row, the collect
 * button and the share button all share the single listener passed in. Each of them carries the
 * ProductInfo as its tag, so the listener reads the item from the clicked view and tells the
 * action apart by the view itself.
 */
package app.talsanix.unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.ProductInfo;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.util.Debug;
import com.android.yyc.util.StringUtils;

import java.util.List;

public class BrandDetailsProductAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<ProductInfo> datas;
	/**
	 * One listener serves all three clickable views in every row.
	 */
	private View.OnClickListener mCKListener1;
	
	public BrandDetailsProductAdapter(Context brandDetails, List<ProductInfo> datas,View.OnClickListener oncKListener1) {
		inflater=LayoutInflater.from(brandDetails);
		this.datas=datas;
		this.mCKListener1=oncKListener1;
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
		final ProductInfo info=getItem(position);
		Holder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.list_shopmanage_item,null);
			holder=new Holder();
			holder.layoutShopItem=(LinearLayout) convertView.findViewById(R.id.layoutShopItem);
			holder.imageProduct=(ImageView) convertView.findViewById(R.id.imageProduct);
			holder.tv_product_name=(TextView) convertView.findViewById(R.id.tv_product_name);
			holder.tv_promotion_price=(TextView) convertView.findViewById(R.id.tv_promotion_price);
			holder.tv_income=(TextView) convertView.findViewById(R.id.tv_income);
			holder.iv_collection_goods = (ImageView) convertView.findViewById(R.id.iv_collection_goods);
			holder.iv_share_goods=(ImageView) convertView.findViewById(R.id.iv_share_goods);
			convertView.setTag(holder);	
			Debug.println(".................brand.product..null...........");
		}else{
			holder = (Holder) convertView.getTag();
			Debug.println(".................brand.product..getTag...........");
		}
		
		String title=info.getProductName();
		String img=info.getProductPic();
		
		// Names longer than 24 characters are cut to their first 24 plus "...". A 30-character
		// name therefore shows as 27 characters.
		if(title.length() > 24)
			title=title.subSequence(0, 24) + "...";
		
		holder.tv_product_name.setText(title);

		// A non-empty picture URL gets the "_130x130q90.jpg" suffix; an empty or null one is
		// passed to ImageManager unchanged.
		if (!StringUtils.isEmpty(img))
			img += "_130x130q90.jpg";

		holder.imageProduct.setTag(img);
		
		ImageManager.getInstance().show(holder.imageProduct, img);
		// A promotion price of exactly 0 falls back to the retail price. For example, a promotion
		// price of 0 and a retail price of 59.9 show "淘宝价： ￥59.90".
		if(info.getPromotionPrice()==0.00){
			holder.tv_promotion_price.setText("淘宝价： ￥"+String.format("%.2f", info.getRetailPrice()));
		}else{
			holder.tv_promotion_price.setText("淘宝价： ￥"+String.format("%.2f", info.getPromotionPrice()));
		}
		holder.tv_income.setText("￥"+String.format("%.2f", info.getMaxIncome()));
		// The icon is set on every bind, so a recycled row always matches the current item's
		// collected state.
		if(info.isCollect()){
			holder.iv_collection_goods.setBackgroundResource(R.drawable.shopmanage_collection_cancel);
		}else{
			holder.iv_collection_goods.setBackgroundResource(R.drawable.shopmanage_collection_add);
		}
		// The item is tagged on each clickable view so the shared listener can read it back with
		// getTag().
		holder.layoutShopItem.setTag(info);
		holder.iv_collection_goods.setTag(info);
		holder.iv_share_goods.setTag(info);
		
		holder.layoutShopItem.setOnClickListener(mCKListener1);
		holder.iv_collection_goods.setOnClickListener(mCKListener1);
		holder.iv_share_goods.setOnClickListener(mCKListener1);
		return convertView;
	}
	
	class Holder{
		LinearLayout layoutShopItem;
		ImageView imageProduct;
		ImageView iv_collection_goods;
		ImageView iv_share_goods;
		TextView tv_product_name,tv_promotion_price;
		TextView tv_income;
	}
}
