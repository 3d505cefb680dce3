/*
 * Fills the rows of a list of collected articles. "shareOrder" items get a picture layout with up
 * to three images, and every other type gets a common layout with one image, a type badge and an
 * introduction. getView inflates a fresh view on every call. urlList is shared scratch state:
 * getItemViewType parses the current item's picture string into it, and getView uses its size to
 * pick the layout. loadShareOrderImageView then draws those URLs and empties the list, so the
 * parse must come before the draw within one getView call. Delete mode, selectCb and the checkbox
 * callbacks work as in the product adapter.
 */
package app.talsanix.unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talsanix.R;
import app.talsanix.model.ArticleInfo;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.util.Debug;
import com.android.yyc.util.StringUtils;
import com.android.yyc.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 攻略列表Adapter
 */
public class MycollectionArticleAdapter extends BaseAdapter
{
	
	// 声明几个常量用来代表各种类型包含内容
	private static final int TYPE_SINGLE = 1;
	/**
	 * Type value returned by getItemViewType for items that are neither "shareOrder" nor "theme".
	 */
	private static final int TYPE_MORE = 3;
	// 视图容器
	private LayoutInflater inflater;
	private List<ArticleInfo> articles;
	private AsyncImageLoader asyncImageLoader;
	private int collectType;
	private int isDel;
	private Map<Integer, Boolean> selectCb;
	private OnClickListener mCKListener;
	private ContentsDeleteListener mContentsDeleteListener;
	private boolean isLoad = false;
	/**
	 * URLs parsed from the current share-order item, filled by shareOrderUrlHandler and emptied by
	 * loadShareOrderImageView.
	 */
	ArrayList<String> urlList = new ArrayList<String>();
	
	public MycollectionArticleAdapter(Context context, List<ArticleInfo> articles,
			OnClickListener listener, int collectType, int isDel, int deleteInfoCount,
			ContentsDeleteListener contentsDeleteListener)
	{
		inflater = LayoutInflater.from(context);
		this.articles = articles;
		this.asyncImageLoader = new AsyncImageLoader();
		this.collectType = collectType;
		this.isDel = isDel;
		mCKListener = listener;
		this.mContentsDeleteListener = contentsDeleteListener;
		// Always taken for a new adapter, so every position below deleteInfoCount starts
		// unchecked.
		if (!isLoad)
		{
			selectCb = new HashMap<Integer, Boolean>();
			for (int i = 0; i < deleteInfoCount; i++)
			{
				selectCb.put(i, false);// false代表未选种
			}
			isLoad = true;
		}
	}
	
	@Override
	public int getCount()
	{
		return articles.size();
	}
	
	@Override
	public ArticleInfo getItem(int position)
	{
		return articles.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * 根据位置来获取当前应该使用哪种类型的布局
	 */
	@Override
	public int getItemViewType(int position)
	{
		
		// Returns 0 for a share order with exactly one URL and 1 for any other count, including
		// none. It returns 2 for "theme" and TYPE_MORE otherwise. For share orders it also refills
		// urlList as a side effect.
		ArticleInfo article = getItem(position);
		String type = article.getItemWikipediaType();
		if (type.equalsIgnoreCase("shareOrder"))
		{
			shareOrderUrlHandler(article.getShareOrderPic());
			if (urlList.size() == 1)
			{
				return 0;
			} else
			{
				return 1;
			}
		}
		if (type.equalsIgnoreCase("shareOrder"))
		{
			shareOrderUrlHandler(article.getShareOrderPic());
			if (urlList.size() == 1)
			{
				return 0;
			} else
			{
				return 1;
			}
		}
		return type.equalsIgnoreCase("theme") ? 2 : TYPE_MORE;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ArticleInfo article = getItem(position);
		final String baikeImageUrl = article.getPicurl();
		String articleTitle = article.getTitle();
		String from = article.getComeFrom();
		String articleType = article.getItemWikipediaType();
		String type = article.getItemWikipediaType();
		
		
			// No convertView reuse: each call inflates and binds a new row and tags it with a new
			// holder.
			if (articleType.equalsIgnoreCase("shareOrder"))
			{
				// The getItemViewType call below refills urlList for this item; its size chooses
				// the multi-image or single-image layout.
				final OrderHolder orderHolder = new OrderHolder();
				// 多图时使用多图布局，否则使用单图布局
				if (getItemViewType(position) == 1)
				{
					convertView = inflater.inflate(R.layout.item_tab_share_order, null);
				} else
				{
					convertView = inflater.inflate(R.layout.item_tab_share_order_one, null);
				}
				// Three slots; an id missing from the inflated layout leaves its slot null, and
				// loadShareOrderImageView skips null slots.
				orderHolder.images = new ImageView[3];
				orderHolder.tv_goods_titile = (TextView) convertView
						.findViewById(R.id.tv_goods_titile);
				orderHolder.tv_goods_from = (TextView) convertView.findViewById(R.id.tv_goods_from);
				orderHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
				orderHolder.images[0] = (ImageView) convertView.findViewById(R.id.iv_goods_1);
				orderHolder.images[1] = (ImageView) convertView.findViewById(R.id.iv_goods_2);
				orderHolder.images[2] = (ImageView) convertView.findViewById(R.id.iv_goods_3);
				orderHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
				orderHolder.cb_del = (CheckBox) convertView.findViewById(R.id.cb_del);
				orderHolder.llyt_del = (LinearLayout) convertView.findViewById(R.id.llyt_del);
				orderHolder.iv_type.setVisibility(View.VISIBLE);
				orderHolder.tv_goods_titile.setText(articleTitle);
				orderHolder.tv_goods_from.setText("来自:" + from);
				Debug.println(urlList.size() + ".....getShareOrderPic.....>"
						+ article.getShareOrderPic() + "....getTitle...>" + article.getTitle());
				// Draws at most the first three parsed URLs, then empties urlList.
				loadShareOrderImageView(urlList.size(), orderHolder.images);
				if (isDel == 1)
				{
					orderHolder.llyt_del.setVisibility(View.VISIBLE);
					if (selectCb != null)
					{
						// Expects an entry for this position in selectCb, as seeded by the
						// constructor or supplied through setSelectCb.
						boolean isCheck = selectCb.get(position);
						orderHolder.cb_del.setChecked(isCheck);
						if (isCheck)
						{
							orderHolder.cb_del.setBackgroundResource(R.drawable.collection_del);
						}else {

							orderHolder.cb_del.setBackgroundResource(R.drawable.collection_cancel);
						}
						
					}
					orderHolder.cb_del.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							CheckBox checkBox = (CheckBox) v;
							// The checkbox has already toggled when onClick runs, so this is the
							// new state; the map, background and listener are updated to match.
							boolean isChecked = checkBox.isChecked();
							orderHolder.cb_del.setChecked(isChecked);
							selectCb.put(position, isChecked);
							if (isChecked) {
								orderHolder.cb_del
										.setBackgroundResource(R.drawable.collection_del);
							} else {
								orderHolder.cb_del
										.setBackgroundResource(R.drawable.collection_cancel);
							}
							mContentsDeleteListener.contentsDeleteSelect(position,isChecked);
							notifyDataSetChanged();
						}
					});
				
				} else
				{
					orderHolder.llyt_del.setVisibility(View.GONE);
				}
				convertView.setTag(orderHolder);
				
			} else {
				// CommonHolder adds nothing to OrderHolder; the same fields are bound from
				// baike_list_item.
				final CommonHolder holder = new CommonHolder();
				convertView = inflater.inflate(R.layout.baike_list_item, null);
				holder.tv_details = (TextView) convertView.findViewById(R.id.tv_details);
				holder.tv_goods_from = (TextView) convertView.findViewById(R.id.tv_goods_from);
				holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
				holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
				holder.tv_goods_titile = (TextView) convertView.findViewById(R.id.tv_name);
				holder.cb_del = (CheckBox) convertView.findViewById(R.id.cb_del);
				holder.llyt_del = (LinearLayout) convertView.findViewById(R.id.llyt_del);
				holder.tv_goods_titile.setText(articleTitle);
				convertView.setTag(holder);
		
				// Null checks let the common layout omit the details or image view without
				// failing.
				if (holder.tv_details != null)
				{
					holder.tv_details.setText(article.getIntroduction());
				}
		
				// Holds the item type string, not an address; it picks the badge below.
				String url = article.getItemWikipediaType();
				if (holder.iv_goods != null)
				{
					holder.iv_goods.setTag(baikeImageUrl);
					// The default drawable is set first, then the load for baikeImageUrl is
					// requested.
					holder.iv_goods.setImageResource(R.drawable.ic_default_baike);
					ImageManager.getInstance().show(holder.iv_goods, baikeImageUrl);
				}
				if (holder.iv_type != null)
				{
					// Exact, case-sensitive matches. "activity" and "newgoods" show a badge,
					// "promotion" and "recommend" change only the image, and "knowledge" hides it.
					if (url.equals("activity"))
					{
						holder.iv_type.setVisibility(View.VISIBLE);
						holder.iv_type.setImageResource(R.drawable.ic_biake_type_activity);
					} else if (url.equals("promotion"))
					{
						holder.iv_type.setImageResource(R.drawable.baikepromotion);
					} else if (url.equals("recommend"))
					{
						holder.iv_type.setImageResource(R.drawable.baikerecomm);
					} else if (url.equals("newgoods"))
					{
						holder.iv_type.setVisibility(View.VISIBLE);
						holder.iv_type.setImageResource(R.drawable.ic_baike_type_newgoods);
					} else if (url.equals("knowledge"))
					{
						holder.iv_type.setVisibility(View.GONE);
					}
				}
				holder.tv_goods_titile.setText(articleTitle);
				holder.tv_goods_from.setText("来自:" + article.getComeFrom());
				// "theme" rows hide all text and the badge, leaving only the image. Other types
				// make the text visible again but leave the badge as set above.
				if (article.getItemWikipediaType().equalsIgnoreCase("theme"))
				{
					holder.tv_details.setVisibility(View.GONE);
					holder.tv_goods_from.setVisibility(View.GONE);
					holder.iv_type.setVisibility(View.GONE);
					holder.tv_goods_titile.setVisibility(View.GONE);
				} else {
					holder.tv_details.setVisibility(View.VISIBLE);
					holder.tv_goods_from.setVisibility(View.VISIBLE);
					holder.tv_goods_titile.setVisibility(View.VISIBLE);
				}
				if (isDel == 1)
				{
					holder.llyt_del.setVisibility(View.VISIBLE);
					if (selectCb != null)
					{
							boolean isCheck = selectCb.get(position);
							holder.cb_del.setChecked(isCheck);
							if (isCheck)
							{
								holder.cb_del.setBackgroundResource(R.drawable.collection_del);
							} else
							{
								holder.cb_del.setBackgroundResource(R.drawable.collection_cancel);
							}
						
					}
					holder.cb_del.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							CheckBox checkBox = (CheckBox) v;
							boolean isChecked = checkBox.isChecked();
							holder.cb_del.setChecked(isChecked);
							selectCb.put(position, isChecked);
							if (isChecked) {
								holder.cb_del
										.setBackgroundResource(R.drawable.collection_del);
							} else {
								holder.cb_del
										.setBackgroundResource(R.drawable.collection_cancel);
							}
							mContentsDeleteListener.contentsDeleteSelect(position,isChecked);
							notifyDataSetChanged();
						}
					});
				} else
				{
					holder.llyt_del.setVisibility(View.GONE);
				}
			}
		return convertView;
	}
	
	/**
	 * Example: size 5 binds indexes 0, 1 and 2 and stops at i == 2. The list is emptied
	 * afterwards, so each call consumes one parse.
	 */
	private void loadShareOrderImageView(int size, ImageView[] images)
	{
		for (int i = 0; i < size; i++)
		{
			if (images[i] != null)
			{
				images[i].setTag(urlList.get(i));
				ImageManager.getInstance().show(images[i], urlList.get(i));
			}
			if (i == 2)
			{
				break;
			}
		}
		urlList.clear();
	}
	
	class Holder
	{
		ImageView iv_type;
		ImageView iv_goods;
		TextView tv_details;
		TextView tv_name;
		TextView tv_comefrom;
		CheckBox cb_del;
		LinearLayout llyt_del;
	}
	
	class CommonHolder extends OrderHolder
	{
		
	}
	
	class Holder2
	{
		ImageView iv_goods;
		ImageView iv_type;
		TextView tv_goods_info;
		RoundedImageView iv_brand;
		TextView tv_shop;
		TextView tv_price;
		TextView tv_info;
		TextView tv_type;
		Button btn_buy;
		CheckBox cb_del;
		LinearLayout llyt_del;
	}
	
	class ThemeHolder
	{
		ImageView iv_goods;
		View v_line;
	}
	
	class NewGoodsHolder extends OrderHolder
	{
		TextView tv_goods_info;
		RoundedImageView iv_brand;
		TextView tv_shop;
		TextView tv_price;
		TextView tv_info;
		TextView tv_type;
		Button btn_buy;
	}
	
	/**
	 * Shared holder for the share-order layouts and, through CommonHolder, the common layout;
	 * unused fields stay null.
	 */
	class OrderHolder
	{
		ImageView[] images;
		ImageView iv_type;
		TextView tv_goods_from;
		TextView tv_goods_titile;
		CheckBox cb_del;
		ImageView iv_goods;
		TextView tv_details;
		LinearLayout llyt_del;
	}
	
	class Holder3
	{
		CheckBox cb_del;
		ImageView[] images;
		ImageView iv_type;
		TextView tv_goods_from;
		TextView tv_goods_titile;
		LinearLayout llyt_del;
	}
	
	/**
	 * Replaces the seeded map; clicks then write into the caller's map object.
	 */
	public void setSelectCb(Map<Integer, Boolean> selectCb)
	{
		this.selectCb = selectCb;
	}
	
	public void setContentsDeleteListener(
			MycollectionArticleAdapter.ContentsDeleteListener contentsDeleteListener) {
		this.mContentsDeleteListener = contentsDeleteListener;
	}

	/**
	 * This adapter calls only contentsDeleteSelect, once per checkbox click.
	 */
	public interface ContentsDeleteListener
	{
		public void contentDelete(int position);

		public void contentsDeleteSelect(int position,boolean isSelect);
	}
	
	// 从晒单图片串中取出各图片地址
	private void shareOrderUrlHandler(String pic)
	{
		// Earlier entries are dropped so urlList reflects only this item.
		if (urlList != null && urlList.size() > 0)
		{
			urlList.clear();
		}
		String[] picArr = StringUtils.sharePicSemicolonHandle(pic);
		if (picArr != null && picArr.length > 0)
		{
			for (int i = 0; i < picArr.length; i++)
			{
				String[] shareOrderPic = StringUtils.shareCommaHandle(picArr[i]);
				if (shareOrderPic != null && shareOrderPic.length > 0)
				{
					for (int j = 0; j < shareOrderPic.length; j++)
					{
						if (shareOrderPic.length > 1 && !StringUtils.isEmpty(shareOrderPic[1])
								&& shareOrderPic[1].contains("http://"))
						{
							urlList.add(shareOrderPic[1]);
							break;
						}
					}
					
				}
			}
		}
	}
}
