/*
 * A full-width popup built from pop_picture. The photo and capture buttons call the caller's
 * listener, and the cancel button dismisses the popup. The constructor itself sets the host
 * activity window to alpha 0.3 with dim 1.0, so the change happens when the popup is created, not
 * when it is shown. Dismissing sets alpha back to 1.0 and dim to 0. A touch released above the top
 * of pop_layout also dismisses the popup.
 */
package app.talsanix.unit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import app.talsanix.R;

/**
 * 自定义PopupWindow
 */
public class SelectPicPopupWindow extends PopupWindow{

	private Button  btnPhoto, btnCapture,btnCancel;
	private View mMenuView;
	/**
	 * The host activity whose window attributes setTheme changes while the popup exists.
	 */
	private Activity activity;


	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick){
		super(context);
		activity=context;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_picture, null);
		btnPhoto = (Button) mMenuView.findViewById(R.id.picture_phone);
		btnCapture = (Button) mMenuView.findViewById(R.id.picture_capture);
		btnCancel = (Button) mMenuView.findViewById(R.id.picture_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置按钮监听
		btnPhoto.setOnClickListener(itemsOnClick);
		btnCapture.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Dims and fades the host window already at construction time; the dismiss listener below
		// undoes this.
		setTheme(1.0f,0.3f);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// getTop is measured in mMenuView coordinates, the same frame as event.getY. If
				// pop_layout starts at 400, a release at y=250 dismisses the popup and a release
				// at y=500 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returns true for every event, so the root view consumes all touches that reach
				// it.
				return true;
			}
		});
		
		// Undoes the constructor's setTheme(1.0f, 0.3f) by restoring full opacity and no dim.
		setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				setTheme(0.0f,1.0f);
			}
		});
		
	}
	
	
	/**
	 * Copies the activity window's current attributes, sets dimAmount and alpha on them, writes
	 * them back, and then adds FLAG_DIM_BEHIND. The flag is added again on each call and is never
	 * cleared here.
	 */
	public void setTheme(float dim,float alpha){
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.dimAmount = dim;
        lp.alpha = alpha;//0.0-1.0 全透明---全不透明
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

}
