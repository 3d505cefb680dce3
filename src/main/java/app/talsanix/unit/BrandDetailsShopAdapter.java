/*
 * Binds BrandShopInfo items to item_brand_shop rows, caching child views in a Holder stored as the
 * row's tag. Each row shows the first shop picture with a size suffix, or a placeholder when there
 * is none. It also shows the shop name and address cut to fit, the distance in kilometres with two
 * decimals, and the sale activity text. The sale line is hidden when the shop has no activity.
 */
package app.talsanix.unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.BrandShopInfo;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.util.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class BrandDetailsShopAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<BrandShopInfo> datas;

	public BrandDetailsShopAdapter(Context brandDetails, List<BrandShopInfo> datas) {
		inflater = LayoutInflater.from(brandDetails);
		this.datas=datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public BrandShopInfo getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandShopInfo info=getItem(position);
		Holder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_brand_shop,null);
			holder =new Holder();
			holder.iv_shop_pic=(ImageView) convertView.findViewById(R.id.iv_shop_pic);
			holder.tv_shop_name=(TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.tv_shop_addr=(TextView) convertView.findViewById(R.id.tv_shop_addr);
			holder.tv_shop_distance=(TextView) convertView.findViewById(R.id.tv_shop_distance);
			holder.tv_shop_sale=(TextView) convertView.findViewById(R.id.tv_shop_sale);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		String title = info.getShopName();
		String addr = info.getshopAddr();
		String pic = "";
		
		// Only the first picture is used; a null or empty list leaves pic empty, and the
		// placeholder is shown below.
		if (null != info.getPics() && info.getPics().size() > 0)
			pic = info.getPics().get(0);
		
		if(!StringUtils.isEmpty(pic))
		{
			// Appends the 250x250 size suffix before the URL is tagged and loaded.
			pic += "_250x250q90.jpg"; 
			holder.iv_shop_pic.setTag(pic);
			ImageManager.getInstance().show(holder.iv_shop_pic, pic);
		}else
		{
			holder.iv_shop_pic.setImageResource(R.drawable.nopic);
		}
		
		// Names over 15 characters and addresses over 16 are cut to that length plus "...".
		if(title.length() > 15)
		{
			title = title.substring(0, 15) + "..."; 
		}
		
		holder.tv_shop_name.setText(title);
		
		if(addr.length() > 16)
		{
			addr = addr.substring(0, 16) + "..."; 
		}
		
		holder.tv_shop_addr.setText(addr);
		double km = 0;
		// The distance is treated as metres and divided by 1000. With the pattern "##0.00", 1234
		// shows as "1.23km" and 50 as "0.05km".
		km = info.getDistance() / 1000.0;
		DecimalFormat fnum = new DecimalFormat("##0.00"); 
		String dd = fnum.format(km);
		holder.tv_shop_distance.setText(new StringBuilder(String.valueOf(dd)).append("km").toString());
		
		// title is reused to hold the sale activity text.
		title = info.getSaleActivity();
		
		// An empty activity hides the sale line; a non-empty one is cut to 16 characters plus
		// "..." when longer and made visible, so recycled rows are always reset.
		if(!StringUtils.isEmpty(title))
		{
			if(title.length() > 16)
			{
				holder.tv_shop_sale.setText((title.substring(0, 16) + "..."));
			}
			else
			{
				holder.tv_shop_sale.setText(title);
			}
			holder.tv_shop_sale.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.tv_shop_sale.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class Holder{
		ImageView iv_shop_pic;
		TextView tv_shop_name;
		TextView tv_shop_addr;
		TextView tv_shop_distance;
		TextView tv_shop_sale;
		
	}
}
