/*
 * Lists the user's message categories, each with an unread marker and a shortened preview, and
 * opens the matching message screen when one is tapped. GetMessageTypeInfo fills the shared
 * listData from the server's Result array: the first element becomes the consult entry and every
 * later one a system entry. Adapter draws each row, and viewHandler switches between the list and
 * the empty placeholder. A pull-down and every return from an opened screen reload the whole list.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.MymessageTypeInfo;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.volley.VolleyError;
import com.android.yyc.frg.ActionSheetButton;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.android.yyc.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MymessageTypeActivity extends BaseActivity implements ActionSheetButton.ActionSheetButtonListener {

	private static final int pageSize = 10;
	private int pageIndex = 1;
	private int total = 0;
	private Adapter adapter;

	private PullToRefreshListView list_view;
	private TextView textNoneData;
	private View data_none;

	/**
	 * Shared by reference with Adapter, so changes here plus notifyDataSetChanged update the rows.
	 */
	private List<MymessageTypeInfo> listData = Collections.synchronizedList(new ArrayList<MymessageTypeInfo>()); // 抓取线程安全

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Uses a list layout whose list and empty views have different ids from the notices
		// screen.
		super.onCreate(savedInstanceState, R.layout.activity_list_nodivide, R.layout.title_left_item);
	}

	@Override
	public void initView() {
		TextView title = (TextView) this.findViewById((R.id.title_text));
		title.setText("我的消息");
		findViewById(R.id.btnback).setOnClickListener(mCKListener);

		data_none = this.findViewById((R.id.data_none_layout));
		textNoneData = (TextView) this.findViewById((R.id.textNoneData));
		textNoneData.setText("还没有相关的消息内容");

		list_view = (PullToRefreshListView) this.findViewById((R.id.list_view));
	}

	@Override
	public void initData() {
		adapter = new Adapter(this, listData);
		list_view.setAdapter(adapter);
		// When offline, no request is sent, and the empty placeholder is shown because listData
		// has no rows yet.
		if (NetUtil.isNetworkConnected()) {
			GetMessageTypeInfo(true);
		} else {
			ToastUtil.showNotNetToast();
			viewHandler();
		}
	}

	@Override
	public void setListener() {
		list_view.setOnItemClickListener(mICKListener);
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				CharSequence label = DateUtils.formatDateTime(MymessageTypeActivity.this,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageIndex = 1;
				GetMessageTypeInfo(true);
			}
		});

		list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});
	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnback:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			}
		}

	};

	private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped position is one ahead of the data index. Type 0, set for the first Result
			// element, opens the consult record screen; any other type opens the notice list.
			MymessageTypeInfo item = listData.get(position - 1);
			if (item != null) {
				Intent intent = new Intent();
				if (item.getType() == 0) {
					intent.setClass(MymessageTypeActivity.this, ConsultRecordActivity.class);
				} else {
					intent.setClass(MymessageTypeActivity.this, MymessageActivity.class);
				}
				startActivityForResult(intent, 1, false);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			}
		}

	};

	/**
	 * isDropDown true clears listData before parsing; false adds the parsed entries after the
	 * existing ones.
	 */
	private void GetMessageTypeInfo(final boolean isDropDown) {
		// The user id is read from the current customer on every call.
		String userId = Constants.cust.getUserId() + "";
		TalsaNixApi.getInstance(this).GetMessageTypeInfo(userId + "", new HttpCallBack(this) {

			@Override
			public void onSuccess(JSONObject obj) {
				try {
					if (isDropDown) {
						listData.clear();
					}
					// Result holds JSON text rather than an array value, so it is parsed a second
					// time into a JSONArray.
					JSONArray array  = new JSONArray(obj.getString("Result"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = (JSONObject) array.opt(i);
						MymessageTypeInfo info = new MymessageTypeInfo();
						JSONObject msg = null;
						// The row's kind comes from its array index: element 0 must contain an
						// info object and later elements a system object; a missing key throws and
						// ends parsing.
						if(i==0){
							msg = o.getJSONObject("info");
							info.setType(0);
						}else{
							msg = o.getJSONObject("system");
							info.setType(1);
						}
						// total drives the unread marker in the row; text becomes the preview.
						info.setTotal(msg.getInt("total"));
						info.setText(msg.getString("text"));
						listData.add(info);
					}
					if(listData.size()>0){
						list_view.requestLayout();
						adapter.notifyDataSetChanged(); // 更新数据
					}
					viewHandler();
					list_view.onRefreshComplete();// 下拉结束后 completed
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(VolleyError arg0) {
				// Stops the pull indicator on failure; listData keeps its previous rows.
				list_view.onRefreshComplete();// 请求失败也结束下拉
			}
		});
	}

	private void viewHandler() {
		if (listData.size() == 0) {

			data_none.setVisibility(View.VISIBLE);
			list_view.setVisibility(View.GONE);
		} else {
			data_none.setVisibility(View.GONE);
			list_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adapts the category list to rows, reusing each row's Holder through the view tag.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<MymessageTypeInfo> messages;

		public Adapter(Context context, List<MymessageTypeInfo> modules) {
			inflater = LayoutInflater.from(context);
			messages = modules;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public MymessageTypeInfo getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			MymessageTypeInfo info = this.getItem(position);
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.list_mymessagetype_item, null);
				holder.iv_brand_pic = (RoundedImageView) convertView.findViewById((R.id.iv_brand_pic));
				holder.iv_brand_tag = (ImageView) convertView.findViewById((R.id.iv_brand_tag));
				holder.tv_brand_name = (TextView) convertView.findViewById((R.id.tv_brand_name));
				holder.tv_brand_brief = (TextView) convertView.findViewById((R.id.tv_brand_brief));
				holder.iv_brand_stop = (ImageView) convertView.findViewById((R.id.iv_brand_stop));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// The icon and title come from the row position, matching the index rule used when
			// parsing: row 0 is consult, and every other row is system.
			if(position ==0){
				holder.iv_brand_pic.setBackgroundResource(R.drawable.message_info);
				holder.tv_brand_name.setText("留言咨询");
			}else{
				holder.iv_brand_pic.setBackgroundResource(R.drawable.message_system);
				holder.tv_brand_name.setText("系统消息");
			}
			// Any positive total shows the unread marker, and it is hidden again on recycled rows
			// with 0.
			if (info.getTotal() > 0) {
				holder.iv_brand_tag.setVisibility(View.VISIBLE);
			} else {
				holder.iv_brand_tag.setVisibility(View.GONE);
			}
			String text = info.getText();
			// Previews of 35 or more characters are cut to 35 and get "..." appended; a
			// 40-character text shows 35 characters plus the dots, and an exactly 35-character
			// text also gains the dots.
			if(text.length()>=35){
				text = text.substring(0, 35)+"...";
			}
			holder.tv_brand_brief.setText(text);
			// Resource id 0 clears any image left in the stop icon by a recycled view.
			holder.iv_brand_stop.setImageResource(0);
			return convertView;
		}

		class Holder {
			RoundedImageView iv_brand_pic;
			ImageView iv_brand_tag;
			TextView tv_brand_name;
			TextView tv_brand_brief;
			ImageView iv_brand_stop;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the categories after any opened screen returns, so unread totals and previews
		// reflect what was read there.
		GetMessageTypeInfo(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the screen; the method returns false in every
		// case.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDismiss(ActionSheetButton actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheetButton actionSheet, int index) {

	}
}
