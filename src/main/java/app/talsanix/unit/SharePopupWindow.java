/*
 * Builds grid popups whose layout and entries depend on an integer type. Type 3 uses pop_edit with
 * a single edit entry; types 4, 5 and 6 use pop_brand; every other type uses pop_share with share
 * targets. The first constructor fills its grid through fillShare and a SimpleAdapter, and grid
 * clicks go to the caller's item listener. The second constructor always uses pop_brand. For types
 * 4 and 5 it uses BrandAdapter, which shows product and article count badges and passes icon taps
 * to the PopCallBack set through setCallBack. Both constructors dim the host window immediately,
 * restore it on dismiss, and dismiss on a release above pop_layout.
 */
package app.talsanix.unit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.talsanix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义PopupWindow
 */
public class SharePopupWindow extends PopupWindow {

	private View mMenuView;
	private Activity activity;
	private Button btnCancel;
	private GridView shareGv;
	/**
	 * Chooses the layout and the entries; set by both constructors.
	 */
	private int type = 0;
	/**
	 * Badge counts, set only by the five-argument constructor and passed on to BrandAdapter.
	 */
	private int articleCount = 0;
	private int productCount = 0;
	/**
	 * Read by BrandAdapter's icon click listener. Until setCallBack is called it is null and icon
	 * taps do nothing.
	 */
	private PopCallBack callBack;
	/**
	 * Assigned only in the five-argument constructor, where it is the context handed to
	 * BrandAdapter.
	 */
	private Activity bgActivity;


	public SharePopupWindow(Activity context,
			AdapterView.OnItemClickListener itemsOnClick, int type) {
		super(context);
		activity = context;
		this.type = type;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Layout choice: type 3 gets pop_edit, types 4 to 6 get pop_brand, and any other value,
		// including 0, 1 and negative numbers, falls through to pop_share.
		if (type == 3) {
			mMenuView = inflater.inflate(R.layout.pop_edit, null);
		} else if (type==4||type==5||type==6) {
			mMenuView = inflater.inflate(R.layout.pop_brand, null);
		} else {
			mMenuView = inflater.inflate(R.layout.pop_share, null);
 		}
		btnCancel = (Button) mMenuView.findViewById(R.id.btn_dismiss);
		// findViewById returns null when the inflated layout has no btn_dismiss, so the cancel
		// listener is attached only when that button exists.
		if (btnCancel != null) {
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		// Type 3 binds its grid, guidPopEdit, with a single key, textEditShop, and sets no
		// animation style.
		if (type == 3) {
			GridView shareGv = (GridView) mMenuView
					.findViewById(R.id.guidPopEdit);
			shareGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			SimpleAdapter shareAdapter = new SimpleAdapter(
					context, fillShare(type),
					R.layout.grid_edit_item, new String[] { "textEditShop" },
					new int[] { R.id.textEditShop });
			shareGv.setAdapter(shareAdapter);
			shareGv.setOnItemClickListener(itemsOnClick);
		} else {
			// Types 4 to 6 use grid_brand_item rows, and the others use grid_share_item. Both bind
			// the same two keys, and SimpleAdapter shows each Integer icon value as an image
			// resource.
			int layout=R.layout.grid_share_item;
			if(type==4||type==5||type==6){
				layout=R.layout.grid_brand_item;
			}
			this.setAnimationStyle(R.style.PopupAnimation);
			GridView shareGv = (GridView) mMenuView
					.findViewById(R.id.guidPopShare);
			shareGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			SimpleAdapter shareAdapter = new SimpleAdapter(
					context, fillShare(type),
					layout, new String[] {
							"imageShareView", "textShareView" }, new int[] {
							R.id.imageShareView, R.id.textShareView });
			shareGv.setAdapter(shareAdapter);
			shareGv.setOnItemClickListener(itemsOnClick);
		}
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// Dims the host window as soon as the popup is constructed, before any show call.
		setTheme(1.0f, 0.3f);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Same dismissal rule as the other popups: a release whose y is above pop_layout's
				// top edge, in mMenuView coordinates, closes the popup, and every touch is
				// consumed.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				// Reverses the dimming applied at construction.
				setTheme(0.0f, 1.0f);
			}
		});

	}

	/**
	 * Brand-only constructor. The layout is always pop_brand, and only types 4 and 5 get an
	 * adapter; for any other type no adapter is set on the grid. Unlike the first constructor, it
	 * registers no grid item click listener. Taps reach the caller only through BrandAdapter's
	 * icon listener and PopCallBack.
	 */
	public SharePopupWindow(Activity context,
			AdapterView.OnItemClickListener itemsOnClick, int type,int articleCount,int productCount) {
		super(context);
		activity = context;
		bgActivity = context;
		this.type = type;
		this.articleCount=articleCount;
		this.productCount=productCount;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_brand, null);
		btnCancel = (Button) mMenuView.findViewById(R.id.btn_dismiss);
		if (btnCancel != null) {
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		// Type 4 has six entries, type 5 the same five without the last. In both, positions 1 and
		// 2 are the entries whose badges BrandAdapter fills with productCount and articleCount.
		if (type==4){
			String[] items = { "进入小店", "商品管理", "内容百科", "推广小店", "品牌介绍", "取消关注" };
			int[]  icons=new int[]{ R.drawable.brand_shop, R.drawable.brand_product, R.drawable.brand_baike, R.drawable.brand_tg,R.drawable.brand_info,R.drawable.brand_cancel };
			this.setAnimationStyle(R.style.PopupAnimation);
			GridView shareGv = (GridView) mMenuView
					.findViewById(R.id.guidPopShare);
			shareGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			BrandAdapter adapter=new BrandAdapter(bgActivity,items,icons,articleCount,productCount);
			shareGv.setAdapter(adapter);
		}else if(type==5){
			String[] items = {"进入小店", "商品管理", "内容百科", "推广小店", "品牌介绍" };
			int[]  icons=new int[]{ R.drawable.brand_shop, R.drawable.brand_product, R.drawable.brand_baike, R.drawable.brand_tg,R.drawable.brand_info };
			this.setAnimationStyle(R.style.PopupAnimation);
			GridView shareGv = (GridView) mMenuView.findViewById(R.id.guidPopShare);
			shareGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			BrandAdapter adapter=new BrandAdapter(bgActivity,items,icons,articleCount,productCount);
			shareGv.setAdapter(adapter);
		}
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		setTheme(1.0f, 0.3f);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				setTheme(0.0f, 1.0f);
			}
		});

	}
	
	

	/**
	 * Must be called before the user taps a brand icon, or that tap is ignored.
	 */
	public void setCallBack(PopCallBack callBack) {
		this.callBack = callBack;
	}


	/**
	 * show receives the label text of the tapped brand entry, read from the icon's tag.
	 */
	public interface PopCallBack {
		public void show(String str);
	}

	/**
	 * Writes dimAmount and alpha into the host window's attributes, then adds FLAG_DIM_BEHIND. The
	 * flag is never cleared here.
	 */
	public void setTheme(float dim, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.dimAmount = dim;
		lp.alpha = alpha;// 0.0-1.0 全透明---全不透明
		activity.getWindow().setAttributes(lp);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Returns one map per grid entry, built from parallel label and icon arrays: icon under
	 * imageShareView and label under textShareView. Type 3 instead returns early with a single
	 * textEditShop label and no icon. Type 1 and the final else give the same seven share targets.
	 * Each loop indexes icons by the label index, so an icon array shorter than its label array
	 * would throw ArrayIndexOutOfBoundsException.
	 */
	public List<Map<String, Object>> fillShare(int type) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (type == 3) {
			String[] items = { "编辑店铺" };
			for (int i = 0; i < items.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("textEditShop", items[i]);
				list.add(map);
			}
			return list;
		}
		if (type == 1) {
			String[] items = { "微信", "朋友圈", "QQ", "QQ空间", "新浪微博", "短信","复制链接" };
			int[] icons = new int[] { R.drawable.sp_wechat, R.drawable.sp_friends,R.drawable.sp_qq, R.drawable.sp_space,R.drawable.sp_microblog,R.drawable.sp_sms,R.drawable.sp_copyurl };
			for (int i = 0; i < items.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("imageShareView", icons[i]);
				map.put("textShareView", items[i]);
				list.add(map);
			}
		} else if(type==4){
			String[] items = { "进入小店", "商品管理", "内容百科", "推广小店", "品牌介绍", "取消关注" };
			int[] icons = new int[] { R.drawable.brand_shop, R.drawable.brand_product,R.drawable.brand_baike, R.drawable.brand_tg,R.drawable.brand_info,R.drawable.brand_cancel };
			for (int i = 0; i < items.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("imageShareView", icons[i]);
				map.put("textShareView", items[i]);
				list.add(map);
			}
		}else if(type==5){
			String[] items = { "进入小店", "商品管理", "内容百科", "推广小店", "品牌介绍" };
			int[] icons = new int[] { R.drawable.brand_shop, R.drawable.brand_product,R.drawable.brand_baike, R.drawable.brand_tg,R.drawable.brand_info };
			for (int i = 0; i < items.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("imageShareView", icons[i]);
				map.put("textShareView", items[i]);
				list.add(map);
			}
		}else if(type==6){
			// Type 6 offers two entries.
			String[] items = { "关注该品牌", "查看品牌介绍"};
			int[] icons = new int[] { R.drawable.brand_add, R.drawable.brand_info};
			for (int i = 0; i < items.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("imageShareView", icons[i]);
				map.put("textShareView", items[i]);
				list.add(map);
			}
		} else {
			String[] items = { "微信", "朋友圈", "QQ", "QQ空间", "新浪微博", "短信","复制链接" };
			int[] icons = new int[] { R.drawable.sp_wechat, R.drawable.sp_friends,R.drawable.sp_qq, R.drawable.sp_space,R.drawable.sp_microblog,R.drawable.sp_sms,R.drawable.sp_copyurl };
			for (int i = 0; i < items.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("imageShareView", icons[i]);
				map.put("textShareView", items[i]);
				list.add(map);
			}
		}
		// Each call builds and returns a new list.
		return list;
	}
	
	/**
	 * Grid adapter over parallel label and icon arrays. getCount uses the label array, so icons
	 * must have at least as many elements.
	 */
	class BrandAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int articleCount=0;
		private int productCount=0;
		String[] items=null;
		int[] icons=null;

		public BrandAdapter(Context context,String[] items,int[] icons,int articleCount,int productCount) {
			inflater = LayoutInflater.from(context);
			this.items=items;
			this.icons=icons;
			this.articleCount=articleCount;
			this.productCount=productCount;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public String getItem(int position) {
			return items[position];
		}
		
		
		public int getIcon(int position) {
			return icons[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			Holder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.grid_brand_item, null);
				holder = new Holder();
				holder.imageShareView=(ImageView) convertView.findViewById(R.id.imageShareView);
				holder.iv_message_count=(TextView)convertView.findViewById(R.id.iv_message_count);
				holder.textShareView=(TextView)convertView.findViewById(R.id.textShareView);
				convertView.setTag(holder);
			}else {
				holder = (Holder) convertView.getTag();
			}
			holder.textShareView.setText(getItem(position));
			holder.imageShareView.setImageResource(getIcon(position));
			holder.iv_message_count.setVisibility(View.GONE);
			if(position==1){
				holder.iv_message_count.setText(productCount+"");
				if(productCount>0){
					holder.iv_message_count.setVisibility(View.VISIBLE);
				}
			}else if(position==2){
				holder.iv_message_count.setText(articleCount+"");
				if(articleCount>0){
					holder.iv_message_count.setVisibility(View.VISIBLE);
				}
			}
			// The label is stored as the icon's tag so the shared click listener can tell which
			// entry was tapped.
			holder.imageShareView.setTag(getItem(position));
			holder.imageShareView.setOnClickListener(mCKListener1);
			return convertView;
		}
		/**
		 * One listener is shared by all rows. It reads the label from the tag and passes it to
		 * callBack only when the view is imageShareView and the tag is not null.
		 */
		private View.OnClickListener mCKListener1 = new View.OnClickListener() {
			public void onClick(View v) {
				String info = (String) v.getTag();
				if (info != null) {
					switch (v.getId()) {
					case R.id.imageShareView:
						if (callBack != null) {
							callBack.show(info);
						}
						break;
					default:
						break;
					}
				}
			}
		};
		/**
		 * Caches one grid cell's views between getView calls.
		 */
		class Holder {
			ImageView imageShareView;
			TextView iv_message_count;
			TextView textShareView;
		}
	}

}
