/*
 * Shows the signed-in customer's message notices as a paged pull-to-refresh list and opens a
 * detail screen when a row is tapped. initData binds DataAdapter to the shared listData and loads
 * page 1. A pull-down reloads page 1, and reaching the last row fetches the next page.
 * getMessageListData updates pageIndex, total and listData from its async callback, and
 * viewHandler switches between the list and the empty placeholder based on listData's size.
 * Returning from any opened screen reloads page 1, so read flags are fetched again.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.MymessageInfo;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.u1city.shop.jsonanalyis.MymessageAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.frg.ActionSheetButton;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MymessageActivity extends BaseActivity implements ActionSheetButton.ActionSheetButtonListener {

	/**
	 * Rows requested per page; onLastItemVisible uses it with pageIndex and total to decide
	 * whether another page exists.
	 */
	private static final int pageSize = 10;
	/**
	 * 1-based page sent with the next request; it is reset to 1 before every full reload and
	 * stepped back by one when a next-page request fails.
	 */
	private int pageIndex = 1;
	/**
	 * Total message count from the last successful response; while it is 0, reaching the last row
	 * does nothing.
	 */
	private int total = 0;
	private DataAdapter adapter;
	private View data_none;

	private PullToRefreshListView list_view;
	private TextView textNoneData;

	/**
	 * The same list object is handed to DataAdapter, so clear/addAll here followed by
	 * notifyDataSetChanged is what changes the visible rows.
	 */
	private List<MymessageInfo> listData = Collections.synchronizedList(new ArrayList<MymessageInfo>()); // 抓取线程安全

	/**
	 * Sent back to the caller as the readMsgCount extra, with result code MESSAGE_ACTIVITY, only
	 * when it is above 0.
	 */
	private int readMsgCount = 0;// 返回前页时候返回，标记已阅读消息数

	/**
	 * Result code set on the returned intent when readMsgCount is reported.
	 */
	public static final int MESSAGE_ACTIVITY = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_mymessage, R.layout.title_left_item);
		// userId stays an empty string when no customer is signed in; getMessageListData and
		// UpdateAgentMessageRead re-read it before each request.
		if (Constants.cust != null) {
			userId = Constants.cust.getUserId() + "";
		}
	}

	@Override
	public void initView() {
		TextView title = (TextView) this.findViewById((R.id.title_text));
		title.setText("消息通知");
		findViewById(R.id.btnback).setOnClickListener(mCKListener);

		data_none = this.findViewById((R.id.data_none));
		textNoneData = (TextView) this.findViewById((R.id.textNoneData));
		textNoneData.setText("还没有相关的消息内容");

		list_view = (PullToRefreshListView) this.findViewById((R.id.list_view_mymessage));
	}

	@Override
	public void initData() {
		adapter = new DataAdapter(this, listData);
		list_view.setAdapter(adapter);
		// When offline, no request is made, and viewHandler shows the placeholder because listData
		// is still empty.
		if (NetUtil.isNetworkConnected()) {
			getMessageListData(true);
		} else {
			ToastUtil.showNotNetToast();
			viewHandler();
		}
	}

	private String businessId = "0";
	private String userId = "";

	@Override
	public void setListener() {
		list_view.setOnItemClickListener(mICKListener);
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				CharSequence label = DateUtils.formatDateTime(MymessageActivity.this,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting the page before a drop-down load makes the request ask for page 1, and
				// the response replaces the list instead of appending to it.
				pageIndex = 1;
				getMessageListData(true);
			}
		});

		list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Example with total 25: page 1 shows 10 < 25, so page 2 loads; 20 < 25, so page 3
				// loads; 30 is not < 25, so only the "no more" toast appears.
				if (total > 0) {
					if (pageIndex * pageSize < total) {
						pageIndex++;
						getMessageListData(false);
					} else {
						ToastUtil.showToast("无更多内容");
					}
				}
			}
		});
	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnback:
				// The caller receives a result intent only when some messages were counted as
				// read; otherwise no result is set before finishing.
				if (readMsgCount > 0) {
					Intent intent = new Intent();
					intent.putExtra("readMsgCount", readMsgCount);
					setResult(MESSAGE_ACTIVITY, intent);
				}
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			}
		}

	};

	private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped position is one ahead of the data index, so position 1 maps to listData
			// index 0.
			MymessageInfo item = listData.get(position - 1);
			if (item != null) {
				MobclickAgent.onEvent(MymessageActivity.this, "messageSystemClick");
				goDetail(item);
			}
		}

	};

	/**
	 * isDropDown true replaces listData with the response page; false appends the page after the
	 * rows already shown.
	 */
	public void getMessageListData(final boolean isDropDown) {
		if (Constants.cust != null) {
			userId = Constants.cust.getUserId() + "";
		}
		// The comma-separated source list is passed to the server unchanged and selects which
		// message kinds are returned.
		TalsaNixApi.getInstance(this).getMessageList(userId, businessId, MymessageActivity.pageSize, pageIndex,
				"wikipedia,item,income,system,new_trade,dilivery", new HttpCallBack(this) {

					@Override
					public void onSuccess(JSONObject obj) {
						MymessageAnalysis objAnalysis = new MymessageAnalysis(obj);
						// On an unsuccessful response, listData and total are left as they were;
						// only the refresh indicator is stopped.
						if (objAnalysis.success()) { /* 执行成功 */
							total = objAnalysis.getTotalCount();// 返回总条数
							if (isDropDown) {
								listData.clear();
								listData.addAll(objAnalysis.getDatas());
							} else {
								listData.addAll(objAnalysis.getDatas());
							}
							adapter.notifyDataSetChanged(); // 更新数据
							viewHandler();
						}
						list_view.onRefreshComplete();// 下拉结束后 completed
					}

					@Override
					public void onFailure(VolleyError error) {
						// Undoes the increment made in onLastItemVisible, so the next scroll to
						// the end retries the same page; for example, a failed page 3 leaves
						// pageIndex at 2.
						if (!isDropDown && pageIndex > 1) {
							pageIndex--;
						}
						list_view.onRefreshComplete();// 下拉结束后 completed
					}
				});
	}

	/**
	 * Marks an unread message as read on the server, then chooses the target screen by the
	 * message's source: income goes to InComeActivity, wikipedia goes to the detail page with the
	 * linked id, and anything else goes to MymessageDetailActivity with the record id.
	 */
	private void goDetail(MymessageInfo info) {
		Intent intent = new Intent();
		if (!info.isRead()) {// 如果status为0,就设为已阅读。
			UpdateAgentMessageRead(info);
		}
		String messageForm = info.getMessageFrom();
		if (messageForm.equals("income")) {
			intent.setClass(MymessageActivity.this, InComeActivity.class);
		} else if (messageForm.equals("wikipedia")) {
			intent.putExtra("baikeid", info.getLinkId());
			intent.putExtra("returnmsg", "true");
			intent.setClass(MymessageActivity.this, BaikeDetailAppActivity.class);
		} else {
			intent.putExtra("messageId", info.getRecordId() + "");
			intent.setClass(MymessageActivity.this, MymessageDetailActivity.class);
		}
		startActivityForResult(intent, 1, false);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Shows the placeholder and hides the list when listData is empty, and does the reverse
	 * otherwise.
	 */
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
	 * Sends the read flag for one record; a successful response only redraws the rows, and a
	 * failure is ignored, so a row's tag changes once the page-1 reload in onActivityResult
	 * refetches it.
	 */
	public void UpdateAgentMessageRead(final MymessageInfo info) {
		if (Constants.cust != null) {
			userId = Constants.cust.getUserId() + "";
		}
		TalsaNixApi.getInstance(MymessageActivity.this).UpdateAgentMessageRead(userId, info.getRecordId() + "",
				new HttpCallBack(this) {

					@Override
					public void onSuccess(JSONObject obj) {
						BaseAnalysis analysis = new BaseAnalysis(obj);
						if (analysis.success()) {
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(VolleyError arg0) {
					}
				});
	}

	/**
	 * Adapts the shared message list to row views, reusing each row's Holder through the view tag.
	 */
	class DataAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<MymessageInfo> datas;

		public DataAdapter(Context context, List<MymessageInfo> data) {
			inflater = LayoutInflater.from(context);
			datas = data;
		}

		public int getCount() {
			return datas.size();
		}

		public MymessageInfo getItem(int position) {
			return datas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;
			MymessageInfo info = this.getItem(position);
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.list_mymessage, null);
				holder = new Holder();
				holder.imageMsgPic = (ImageView) convertView.findViewById(R.id.imageMsgPic);
				holder.imageMsgTag = (ImageView) convertView.findViewById(R.id.imageMsgTag);
				holder.textTitle = (TextView) convertView.findViewById(R.id.textTitle);
				holder.textDate = (TextView) convertView.findViewById(R.id.textDate);
				holder.llyt_message = (LinearLayout) convertView.findViewById(R.id.llyt_message);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// The unread tag is set on every bind because recycled rows may still carry the
			// previous message's state.
			if (info.isRead()) {
				holder.imageMsgTag.setVisibility(View.GONE);
			} else {
				holder.imageMsgTag.setVisibility(View.VISIBLE);
			}
			// Parsing and re-formatting keep only the date part: parse reads the leading
			// yyyy-MM-dd prefix and ignores any trailing time. If parsing fails, the date text is
			// left unchanged.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

			holder.textTitle.setText(info.getTitle());// 消息标题
			try {
				holder.textDate.setText(sf.format(sf.parse(info.getCreated())));// 消息创建日期
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class Holder {
			ImageView imageMsgPic;
			ImageView imageMsgTag;
			TextView textTitle;
			TextView textDate;
			LinearLayout llyt_message;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from an opened screen reloads page 1, whatever the request or result code, so
		// read states and counts are refreshed.
		pageIndex = 1;
		getMessageListData(true);
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back-key event, reporting readMsgCount the same way the back
		// button does; the method returns false in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (readMsgCount > 0) {
				Intent intent = new Intent();
				intent.putExtra("readMsgCount", readMsgCount);
				setResult(MESSAGE_ACTIVITY, intent);
			}
			Debug.println("...onKeyDown.....>" + readMsgCount);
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
