/*
 * Shows the current customer's consult records as a paged pull-to-refresh list.
 * GetConsultRecordList requests one page through TalsaNixApi and writes into listData, which the
 * inner Adapter reads by reference. Pull-to-refresh resets to page 1 and replaces the list, and
 * reaching the last item requests the next page and appends. pageIndex, total and listData are
 * shared between these listeners and the network callbacks, and viewHandler swaps in the empty
 * layout when the list is empty. Returning from a record's message screen reloads page 1, and
 * leaving sets result code 1.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.ConsultRecordInfo;
import app.talsanix.model.CustomerInfo;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.ConsultRecordAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshBase.OnLastItemVisibleListener;
import com.android.yyc.view.PullToRefreshBase.OnRefreshListener;
import com.android.yyc.view.PullToRefreshListView;
import com.android.yyc.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 留言咨询
 */
public class ConsultRecordActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Sent as the page size on every request and also used in the more-pages test in the last-item
	 * listener.
	 */
	private final static int pageSize = 20;//当前每页显示条数

	/**
	 * One-based number of the page that the next request asks for.
	 */
	private int pageIndex = 1;
	/**
	 * Record count reported by the server. It stays 0 until the first successful response, so
	 * scrolling to the end does nothing before then.
	 */
	private int total = 0;

	/**
	 * The Adapter holds this same list, so each change is followed by notifyDataSetChanged on the
	 * adapter.
	 */
	private List<ConsultRecordInfo> listData = Collections.synchronizedList(new ArrayList<ConsultRecordInfo>());
	private PullToRefreshListView list_view;
	private Adapter adapter;
	private View data_none;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_list_nodivide, R.layout.title_left_item);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText("留言咨询");
		
		findViewById(R.id.btnback).setOnClickListener(mCKListener);
		
		data_none = findViewById(R.id.data_none_layout);
        TextView textNoneData = (TextView) findViewById(R.id.textNoneData);
        textNoneData.setText("还没有相关的消息内容");
		list_view = (PullToRefreshListView) findViewById(R.id.list_view);
	}

	@Override
	public void initData() {
		adapter = new Adapter(this, listData);
		list_view.setAdapter(adapter);
		// With no network nothing is requested, and viewHandler shows the empty layout because
		// listData is still empty.
		if (NetUtil.isNetworkConnected()) {
			GetConsultRecordList(true);
		} else {
			ToastUtil.showNotNetToast();
			viewHandler();
		}
	}

	@Override
	public void setListener() {
		list_view.setOnItemClickListener(mICKListener);
		list_view.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ConsultRecordActivity.this,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Reset before the request so that the replace path loads page 1 again.
				pageIndex = 1;
				GetConsultRecordList(true);
			}
		});
		list_view.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (total > 0) {
					// For example, with total 45 and pageIndex 2, 40 < 45 loads page 3. On page 3,
					// 60 >= 45 shows the no-more toast instead.
					if (pageIndex*pageSize<total) {
						pageIndex++;
						GetConsultRecordList(false);
					}
					else {
						ToastUtil.showToast("无更多内容");
					}
				}
			}
		});
	}

	/**
	 * isDropDown true clears listData before adding the page, and false appends it. The user id
	 * comes from Constants.cust and is sent as a string.
	 */
	private void GetConsultRecordList(final boolean isDropDown) {
		CustomerInfo cust = Constants.cust;
		TalsaNixApi.getInstance(ConsultRecordActivity.this).GetConsultRecordList(new StringBuilder(String
				.valueOf(cust.getUserId())).toString(), pageIndex, pageSize, new HttpCallBack(ConsultRecordActivity.this) {
			@Override
			public void onSuccess(JSONObject t) {
				ConsultRecordAnalysis analsysis = new ConsultRecordAnalysis(t);
				// If the response is not a success, listData and total keep their old values, but
				// the refresh indicator is still stopped.
				if (analsysis.success()) {
					total = analsysis.getRecordCount();
					if (isDropDown) {
						listData.clear();
						listData.addAll(analsysis.getDatas());
					} else {
						listData.addAll(analsysis.getDatas());
					}
					adapter.notifyDataSetChanged();
					viewHandler();
				}
				list_view.onRefreshComplete();
			}

			@Override
			public void onFailure(VolleyError error) {
				// Undoes the increment from the last-item listener so the next scroll retries the
				// same page. For example, a failed page 3 falls back to 2. A failed refresh leaves
				// pageIndex at 1.
				if (!isDropDown && pageIndex > 1) {
					pageIndex--;
				}
				list_view.onRefreshComplete();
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
	 * Any result coming back, including from the item-click launch with request code 1, reloads
	 * the first page.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		pageIndex = 1;
		GetConsultRecordList(true);
	}

	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<ConsultRecordInfo> messages;

		public Adapter(Context context, List<ConsultRecordInfo> brandList) {
			inflater = LayoutInflater.from(context);
			this.messages = brandList;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public ConsultRecordInfo getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder2 holder = null;
			if (convertView == null) {
				holder = new Holder2();
				// Inflated without a parent, and the holder is stored as the tag so recycled rows
				// skip the findViewById calls.
				convertView = inflater.inflate(R.layout.list_consultrecord_item, null);
				holder.iv_consultrecord_pic = (RoundedImageView) convertView.findViewById(R.id.iv_consultrecord_pic);
				holder.iv_consultrecord_tag = (TextView) convertView.findViewById(R.id.iv_consultrecord_tag);
				holder.tv_consultrecord_name = (TextView) convertView.findViewById(R.id.tv_consultrecord_name);
				holder.tv_consultrecord_brief = (TextView) convertView.findViewById(R.id.tv_consultrecord_brief);
				Debug.println(".............getView..............>" + holder.getClass().getName());
				convertView.setTag(holder);
			} else {
				holder = (Holder2) convertView.getTag();
			}
			ConsultRecordInfo msg = getItem(position);
			String pic = msg.getPicPath();
			// The thumbnail suffix is added only to a real path, so an empty value or the literal
			// "null" is passed through unchanged.
			if (!pic.equals("") && !pic.equals("null")) {
				pic += "_130x130q90.jpg";
			}
			ImageManager.getInstance().show(holder.iv_consultrecord_pic, pic);
			// The unread count is always set as text, but the tag is visible only when the count
			// is above zero.
			holder.iv_consultrecord_tag.setText(msg.getUnReadMessageCount() +"");
			if (msg.getUnReadMessageCount()>0) {
				holder.iv_consultrecord_tag.setVisibility(View.VISIBLE);
			}
			else {
				holder.iv_consultrecord_tag.setVisibility(View.GONE);
			}
			holder.tv_consultrecord_name.setText(msg.getName());
			String content = msg.getContent();
			// Content of 35 or more characters is cut to 35 and given "...". A 40-character
			// message shows 35 characters plus the dots, and a message of exactly 35 also gets the
			// dots.
			if (content.length()>=35) {
				content = content.substring(0, 35);
				content = content + "...";
			}
			holder.tv_consultrecord_brief.setText(content);
			return convertView;
		}

		class Holder2 {
			RoundedImageView iv_consultrecord_pic;
			TextView iv_consultrecord_tag;
			TextView tv_consultrecord_name;
			TextView tv_consultrecord_brief;
		}
	}
	
	private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View arg1, int index, long arg3) {
			// The click position is one ahead of the data index, so position 1 maps to listData
			// element 0.
			ConsultRecordInfo msg = listData.get(index - 1);
			if (msg != null) {
				MobclickAgent.onEvent(ConsultRecordActivity.this, "messageBrandClick");
				Intent intent = new Intent();
				intent.setClass(ConsultRecordActivity.this,ConsultMessageActivity.class);
				intent.putExtra("businessId", msg.getTmallShopId());
				intent.putExtra("businessPic", msg.getPicPath());
				// Request code 1. When this screen returns, onActivityResult reloads the list.
				startActivityForResult(intent, 1, false);
			}
		}
	};
	
	private OnClickListener mCKListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btnback:
				Intent intent = new Intent();
				// Result code 1 with an empty intent, the same as the hardware back path in
				// onKeyDown.
				setResult(1,intent);
				finish();
				ConsultRecordActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			default:
				break;
			}
		}
	};
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back-key event, with repeat count 0, finishes the screen. False is
		// returned in every case, so this method never reports the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			setResult(1,intent);
			finish();
			ConsultRecordActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			
		}

		return false;
	}
	
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause below so the analytics session follows this screen's
        // foreground time.
        MobclickAgent.onResume(ConsultRecordActivity.this);
    }
    
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(ConsultRecordActivity.this);
    }
}
