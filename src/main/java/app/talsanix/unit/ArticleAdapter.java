/*
 * Binds a list of ArticleInfo to rows inflated from baike_list_item, caching child views in a
 * Holder stored as the row's tag. Each row shows a picture loaded by ImageManager, a title with
 * the shop-name placeholder filled in, an introduction, a type icon and a source line. The list is
 * held by reference, so changes the caller makes to it show up after the adapter is notified.
 */
package app.talsanix.unit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.ArticleInfo;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.util.StringUtils;
import com.android.yyc.view.PullToRefreshListView;

import java.util.List;

public class ArticleAdapter extends BaseAdapter {
	
	private List<ArticleInfo> article;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private PullToRefreshListView listView;
	
	public ArticleAdapter(Activity activity,List<ArticleInfo> articles, PullToRefreshListView listView) {
		article = articles;
		this.listView = listView;
		inflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		return article.size();
	}

	@Override
	public ArticleInfo getItem(int position) {
		return article.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		ArticleInfo articles = getItem(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.baike_list_item, null);
			holder.tv_details = (TextView) convertView.findViewById(R.id.tv_details);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_comefrom = (TextView) convertView.findViewById(R.id.tv_goods_from);
			holder.iv_type=(ImageView) convertView.findViewById(R.id.iv_type);
			holder.iv_baike = (ImageView) convertView.findViewById(R.id.iv_goods);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			// A recycled row is reset to the default picture before ImageManager shows the new
			// URL, so the previous row's image is not left in place while the new one loads.
			holder.iv_baike.setImageResource(R.drawable.ic_default_baike);
		}
		String articleaddr = articles.getPicurl();
		String name = articles.getTitle();
		ImageManager.getInstance().show(holder.iv_baike, articleaddr);
		// Example: the title "{店铺名称}精选" with nick "abc" becomes "abc精选的小店". If cust is null or the
		// nick is empty, the placeholder text stays as it is.
		if (name.contains("{店铺名称}") && null!=Constants.cust && !StringUtils.isEmpty(Constants.cust.getUserNick())) {
			name = name.replace("{店铺名称}",  Constants.cust.getUserNick()) + "的小店";
		}
		holder.tv_name.setText(name);
		holder.tv_details.setText(articles.getIntroduction());
		
		String url = articles.getItemWikipediaType();
		
		// The wiki type string selects the tag icon; only these three values set an image.
		if (url.equals("knowledge")) {
			holder.iv_type.setImageResource(R.drawable.baikeknowledage);
		} else if (url.equals("promotion")) {
			holder.iv_type.setImageResource(R.drawable.baikepromotion);
		} else if (url.equals("recommend")) {
			holder.iv_type.setImageResource(R.drawable.baikerecomm);
		}
		
		// The source is shown after the fixed prefix "来自:".
		holder.tv_comefrom.setText("来自:" + articles.getComeFrom());
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class Holder {
		TextView tv_details, tv_name,tv_comefrom;
		ImageView iv_baike,iv_type;
	}
}
