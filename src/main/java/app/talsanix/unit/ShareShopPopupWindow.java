/*
 * Builds a popup from pop_share_shop. Its title depends on type, and its grid of eight share
 * targets comes from fillShare. Grid clicks go to the caller's item listener. The constructor
 * shows the popup itself with showAsDropDown, anchored to parent and offset by (2, 1), so creating
 * the object displays it. setTheme has an empty body, so the dimming calls at construction and on
 * dismiss change nothing. A release above pop_layout's top edge dismisses the popup.
 */
package app.talsanix.unit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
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
public class ShareShopPopupWindow extends PopupWindow {

	private View mMenuView;
	private Activity activity;
	private GridView shareGv;
	private int type = 0;

	public ShareShopPopupWindow(Activity context,
			AdapterView.OnItemClickListener itemsOnClick, View parent, int type) {
		super(context);
		activity = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_share_shop, null);
		TextView tvtitle=(TextView) mMenuView.findViewById(R.id.tvtitle);
		// Type 0 picks the first title text; any other value picks the second.
		if(type==0){
			tvtitle.setText("分享店铺到：");
		}else{
			tvtitle.setText("分享百科到：");
		}
		GridView shareGv = (GridView) mMenuView.findViewById(R.id.guidPopShareshop);
		shareGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		SimpleAdapter shareAdapter = new SimpleAdapter(
				context, fillShare(),
				R.layout.grid_shareshop_item, new String[] {
						"imageShareView", "textShareView" }, new int[] {
						R.id.imageShareView, R.id.textShareView });
		shareGv.setAdapter(shareAdapter);
		shareGv.setOnItemClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		// Unlike the other popups, the width wraps its content instead of matching the parent.
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// The popup is shown before the touch and dismiss listeners are attached below.
		showAsDropDown(parent,2,1);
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
	 * Empty body, so calling it does nothing.
	 */
	public void setTheme(float dim, float alpha) {
	}

	/**
	 * Returns eight maps, each an icon resource under imageShareView and a label under
	 * textShareView, taken at the same index from two parallel arrays of equal length.
	 */
	public List<Map<String, Object>> fillShare() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String[] items = { "QQ", "QQ空间", "微信", "朋友圈", "新浪微博", "腾讯微博", "短信","复制链接" };
		int[] icons = new int[] { R.drawable.sh_qq, R.drawable.sh_space,R.drawable.sh_wechat, R.drawable.sh_friends, R.drawable.sh_microblog,R.drawable.sh_tengxunweibo,R.drawable.sh_sms,R.drawable.sh_copyurl };
		for (int i = 0; i < items.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageShareView", icons[i]);
			map.put("textShareView", items[i]);
			list.add(map);
		}
		return list;
	}

}
