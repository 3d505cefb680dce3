/*
 * Shows the message thread between the logged-in customer and one business and lets the customer
 * post new messages. The business id and avatar come from intent extras and the customer from
 * Constants.cust. Messages are loaded page by page into listData, which the inner Adapter renders
 * on the right for the customer's own "agent" messages and on the left for the business. A
 * successful post is appended locally instead of reloading. viewHandler switches between the list
 * and an empty placeholder after each load or post.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.ConsultMessageInfo;
import app.talsanix.model.CustomerInfo;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.u1city.shop.jsonanalyis.ConsultMessageAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshBase.OnLastItemVisibleListener;
import com.android.yyc.view.PullToRefreshBase.OnRefreshListener;
import com.android.yyc.view.PullToRefreshListView;
import com.android.yyc.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ConsultMessageActivity extends BaseActivity implements OnClickListener {
	/**
	 * Messages per request; also used with pageIndex to decide whether another page exists.
	 */
	private static final int pageSize = 20;

	//没有数据
	private View data_none;
	private TextView textNoneData;
	
	private PullToRefreshListView list_view;
	
	private Adapter adapter;
	
	/**
	 * 1-based page last requested: reset on refresh, raised on scroll-to-end, and stepped back
	 * after a failed load-more.
	 */
	private int pageIndex = 1;
	/**
	 * Server-reported message count; stays 0 until a successful response, which blocks paging
	 * until then.
	 */
	private int total = 0;
	/**
	 * Shared with the Adapter, which reads it directly, so every change here is what the list
	 * shows.
	 */
	private List<ConsultMessageInfo> listData = Collections.synchronizedList(new ArrayList<ConsultMessageInfo>());
	
	/**
	 * Stays 0 unless the businessId extra is given, which must be a decimal integer string or
	 * parseInt throws.
	 */
	public int businessId = 0;
	/**
	 * Default business avatar, replaced when a businessPic extra is supplied.
	 */
	public String businessPic = "http://www.shop-assets.example/resources/images/shopLogo.png";
	/**
	 * Filled in initView from the logged-in customer's logo and used for the customer's own
	 * messages.
	 */
	public String userPic = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_consultmessage, R.layout.title_left_item);
	}

	@Override
	public void initView() {
		//获取用户头像
		userPic = Constants.cust.getLogourl();
		
		// Both extras are optional; a missing one keeps the field's default.
		Intent intent = getIntent();
		if (intent.getStringExtra("businessId") != null) {
			businessId = Integer.parseInt(intent.getStringExtra("businessId"));
		}
		if (intent.getStringExtra("businessPic") != null) {
			businessPic = intent.getStringExtra("businessPic");
		}
		((TextView) findViewById(R.id.title_text)).setText("留言咨询");
		findViewById(R.id.btnback).setOnClickListener(mCKListener);
		
		// Placeholder shown instead of the list whenever listData is empty.
		data_none = findViewById(R.id.data_none_layout);
		((TextView) findViewById(R.id.textNoneData)).setText("暂无数据");
		list_view = (PullToRefreshListView) findViewById(R.id.list_view);
		
		findViewById(R.id.btn_send).setOnClickListener(mCKListener);
	}

	@Override
	public void initData() {
		adapter = new Adapter(this, listData);
		list_view.setAdapter(adapter);
		// Without a network the placeholder appears at once, since listData is still empty.
		if (NetUtil.isNetworkConnected()) {
			GetConsultMessageList(true);
		}else {
			ToastUtil.showNotNetToast();
			viewHandler();
		}
	}

	@Override
	public void setListener() {
		list_view.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						ConsultMessageActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageIndex = 1;
				GetConsultMessageList(true);
			}
		});
		list_view.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if(total > 0){
					// Example with total 35: after page 1, 20<35 loads page 2; after page 2,
					// 40≥35, so no further request is made.
					if(pageIndex*pageSize < total){//仍有更多留言
						pageIndex = pageIndex + 1;
						GetConsultMessageList(false);
					}
				}
			}
		});
	}
	
	/**
	 * isDropDown true replaces the messages shown; false appends the returned page to the end.
	 */
	private void GetConsultMessageList(final boolean isDropDown){
		final CustomerInfo cust = Constants.cust;
		TalsaNixApi.getInstance(ConsultMessageActivity.this).GetConsultMessageList(
				cust.getUserId()+"",businessId+"", pageIndex, pageSize,
				new HttpCallBack(ConsultMessageActivity.this) {
					@Override
					public void onSuccess(JSONObject response) {
						ConsultMessageAnalysis analsysis = new ConsultMessageAnalysis(response);
						if (analsysis.success()) {
							total = analsysis.getRecordCount();
							if(analsysis.getDatas() != null) {
								// Clears only when the response holds at least one message, so a
								// refresh that returns nothing keeps the current thread on screen.
								if(analsysis.getDatas().size() > 0) {
									if(isDropDown){
										listData.clear();
									}
								}
								listData.addAll(analsysis.getDatas());
							}
							// The adapter is notified only when there is something to show;
							// viewHandler then picks list or placeholder.
							if(listData.size()>0){
								list_view.requestLayout();
								adapter.notifyDataSetChanged();
							}
							viewHandler();
							list_view.onRefreshComplete();
							// Scrolls toward the bottom of the list after each load.
							list_view.getRefreshableView().smoothScrollToPosition(listData.size());
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						// Undoes the increment from onLastItemVisible so the same page is
						// requested again.
						if(!isDropDown && pageIndex > 1){
							pageIndex = pageIndex - 1;
						}
						viewHandler();
						list_view.onRefreshComplete();
					}
				});
	}
	
	/**
	 * Posts the text for this customer and business. On success it builds a local message marked
	 * "agent", so it renders on the customer's side, and appends it without reloading the list.
	 */
	private void CommitConsultMessageInfo(final String content){
		final CustomerInfo customer = Constants.cust;
		TalsaNixApi.getInstance(ConsultMessageActivity.this).CommitConsultMessageInfo(
				customer.getUserId()+"",businessId+"", content,
				new HttpCallBack(ConsultMessageActivity.this) {
					@Override
					public void onSuccess(JSONObject response) {
						BaseAnalysis analsysis = new BaseAnalysis(response);
						if (analsysis.success()) {
							ConsultMessageInfo info = new ConsultMessageInfo();
							info.setAgentId(customer.getUserId());
							info.setBelong("agent");
							info.setContent(content);
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
							Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
							// java.sql.Date.toString yields only a yyyy-mm-dd date, so the local
							// message shows no time of day.
							info.setCreated(curDate.toString());
							info.setTmallShopId(businessId);
							listData.add(info);
							
							if(listData.size()>0){
								list_view.requestLayout();
								adapter.notifyDataSetChanged();
							}
							viewHandler();
							list_view.onRefreshComplete();
							
							((EditText)findViewById(R.id.et_content)).setText("");
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}

					// On failure nothing is appended and the typed text stays in the input box.
					@Override
					public void onFailure(VolleyError error) {
					}
				});
	}
	
	/**
	 * Toggles placeholder and list by listData size; called after every load, post and failed
	 * load.
	 */
	private void viewHandler(){
		if(listData.size() == 0){
			data_none.setVisibility(View.VISIBLE);
			list_view.setVisibility(View.GONE);
		}else{
			data_none.setVisibility(View.GONE);
			list_view.setVisibility(View.VISIBLE);
		}
	}

	private OnClickListener mCKListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnback:
					Intent intent = new Intent();
					// Result code 1 with an empty intent, the same result that onKeyDown returns
					// on back.
					setResult(1, intent);
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					break;
				case R.id.btn_send:
					EditText et_content = (EditText)findViewById(R.id.et_content);
					String content = et_content.getText().toString();
					// Empty input is not sent; a toast asks for a message instead.
					if(!StringUtils.isEmpty(content)){
						CommitConsultMessageInfo(content);
					}else{
						ToastUtil.showToast("请输入留言");
					}
					break;
			}
		}
	};

	/**
	 * Renders rows straight from the list passed in, which is listData here, so getCount follows
	 * every change to it.
	 */
	class Adapter extends BaseAdapter {
		private LayoutInflater inflater;

		private List<ConsultMessageInfo> messages;

		public Adapter(Context context, List<ConsultMessageInfo> messageList) {
			inflater = LayoutInflater.from(context);
			messages = messageList;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public ConsultMessageInfo getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ConsultMessageInfo info = getItem(position);
			if(info.geBelong().equals("agent")){
				convertView = inflater.inflate(R.layout.list_consultmessage_item_right, null);
			}else {
				convertView = inflater.inflate(R.layout.list_consultmessage_item_left, null);
			}
			Holder holder = new Holder();
			holder.riv_avatar = (RoundedImageView) convertView.findViewById(R.id.riv_avatar);
			holder.tv_created = (TextView) convertView.findViewById(R.id.tv_created);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
			
			// The customer's avatar goes on "agent" messages and the business avatar on all
			// others.
			if(info.geBelong().equals("agent")){
				ImageManager.getInstance().show(holder.riv_avatar, userPic);
			}else {
				ImageManager.getInstance().show(holder.riv_avatar, businessPic);
			}
			
			holder.tv_created.setText(info.geCreated());
			holder.tv_content.setText(info.getContent());

			return convertView;
		}

		class Holder {
			RoundedImageView riv_avatar;
			TextView tv_created;
			TextView tv_content;
		}
	}

	/**
	 * Button clicks in this screen go through mCKListener, registered in initView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press counts; auto-repeat events from a held key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			setResult(1, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return false;
		}
		return false;
	}
	
	public void onResume() {
		super.onResume();
		// Resumes the MobclickAgent analytics session; onPause closes it again.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
