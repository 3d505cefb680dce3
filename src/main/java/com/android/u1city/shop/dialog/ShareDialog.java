/*
 * Bottom-anchored, full-width dialog showing share targets in a grid. The constructor runs init(),
 * so initView finds the grid and cancel button before any use. setData then binds a CourseBean
 * list to the grid. Tapping an item closes the dialog and hands that item's SHARE_MEDIA and bean
 * to the registered OnSharePlatformClick.
 */
package com.android.u1city.shop.dialog;

import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.BaseActivity;
import app.talsanix.R;
import app.talsanix.model.CourseBean;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class ShareDialog extends BaseDialog {
	private OnSharePlatformClick mListener;
	GridView gv;
	public ShareDialog(BaseActivity context) {
		super(context, R.layout.dialog_share);
		
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕
		getWindow().setAttributes(p);
		
		// Called here so gv exists before setData can be used.
		init();
	}
	
	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.btn_no).setOnClickListener(this);
		gv = (GridView) findViewById(R.id.gv_view);
		
	}

	/**
	 * Must be called after construction; each call replaces the grid adapter with one wrapping the
	 * given list.
	 */
	public void setData(List<CourseBean> datas){
		gv.setAdapter(new Adapter(datas));
		gv.setOnItemClickListener(mCKListener);
	}
	
	private AdapterView.OnItemClickListener mCKListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			  // The dialog closes first; the listener is then told only when one is set and the
			  // item is non-null.
			  dismiss();
			if(gv.getAdapter() instanceof Adapter){
				 Adapter adapter = (Adapter) gv.getAdapter();
				 CourseBean courseBean = adapter.getItem(position);
				 if(mListener != null && null != courseBean){
						mListener.onPlatformClick(courseBean.getMedia(),courseBean);
					}
			}
		}
	};
	
	@Override
	public void setListener() {
		super.setListener();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_no:
			dismiss();
		    break;
			
		default:
			break;
		}
	}
	
	public void setOnPlatformClickListener(OnSharePlatformClick lis) {
		this.mListener = lis;
	}
	/**
	 * Callback receiving the platform taken from CourseBean.getMedia() together with the bean that
	 * was tapped.
	 */
	public interface OnSharePlatformClick{
		public void onPlatformClick(SHARE_MEDIA platform,CourseBean courseBean);
	}
	
	class Adapter extends BaseAdapter{

		private List<CourseBean> datas;
		private LayoutInflater inflater;
		
		public Adapter(List<CourseBean> datas) {
			this.datas = datas;
			inflater   = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public CourseBean getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CourseBean courseBean = getItem(position);
			Holder holder = null;
			// New cells cache their child views in a Holder stored as the view tag; recycled cells
			// reuse it instead of looking the views up again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.grid_brand_item, null);
				holder = new Holder();
				holder.imageShareView = (ImageView) convertView.findViewById(R.id.imageShareView);
				holder.iv_message_count = (TextView) convertView.findViewById(R.id.iv_message_count);
				holder.textShareView = (TextView) convertView.findViewById(R.id.textShareView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			holder.textShareView.setText(courseBean.getFunctionName());
			holder.imageShareView.setImageResource(courseBean.getIv_pic());
			// The count badge on the icon is always hidden in this grid.
			holder.iv_message_count.setVisibility(View.GONE);
			return convertView;
		}
		
		class Holder{
			ImageView imageShareView;//图标
			TextView iv_message_count;//图标上的数字
			TextView textShareView;//文本
		}
	}
	
}
