/*
 * Shows the user's collected articles in a pull-to-refresh list, fetched 20 at a time through
 * getCollectList, with an edit mode for deleting several articles at once. initData calls
 * LoadDate(false), which sets the title and button text from isDel, requests page 1 and installs a
 * new adapter. The getData callback fills listData and copies it into myContentsList; the
 * adapter's selection callbacks use that copy to add to or remove from mySelectedList. Deleting
 * sends one commitCollectInfo request per selected item and reloads page 1 afterwards. The back
 * button and the back key both return result code 8 with the isEdit flag.
 */
package app.talsanix;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.unit.Constants;
import app.talsanix.unit.MycollectionArticleAdapter;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.BaiKeAnalysis;
import com.android.u1city.shop.jsonanalyis.CollectionAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.frg.ActionSheetButton;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MycollectionArticleActivity extends U1CityShareActivity implements  ActionSheetButton.ActionSheetButtonListener, MycollectionArticleAdapter.ContentsDeleteListener {
	private View data_none;
	private PullToRefreshListView list_view;
	private TextView tv_count;
	private MycollectionArticleAdapter adapter;
	private TextView textNoneData,btntype ;
	private TextView title_text ;
	private LinearLayout llyt_del_all;
	
	/**
	 * Becomes true once delete has been pressed and is returned to the caller under COLLECT_EDIT.
	 */
	private boolean isEdit = false ;
	public static final String COLLECT_EDIT = "collect_edit";
	private int pageIndex = 1;
	private int total = 0;
	public final static int PAGE_SIZE = 20;
	private ArticleInfo articleInfo ;
	
	
	private List<ArticleInfo> listData = Collections.synchronizedList(new ArrayList<ArticleInfo>());
	/**
	 * Copy of listData taken after each successful load, so the adapter's positions in
	 * contentsDeleteSelect can be looked up here.
	 */
	private List<ArticleInfo> myContentsList = new ArrayList<ArticleInfo>();
	private List<ArticleInfo> mySelectedList = new ArrayList<ArticleInfo>();
	
	private int userId = 0;
	private int collectType = 1;
	
	/**
	 * 1 means edit mode and 0 means normal mode; the value is passed into each new adapter and
	 * sets the title and button texts.
	 */
	private int isDel = 0;
	/**
	 * Set only by a successful list response, so edit mode cannot be toggled before an adapter
	 * exists.
	 */
	private boolean isLoadFinish = false ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_mycollection,R.layout.title_selling_goods);
	}

	@Override
	public void initView() {

		title_text = (TextView) findViewById(R.id.tv_title);
		
		textNoneData = (TextView) findViewById(R.id.textNoneData);
		textNoneData.setText("您还没有收藏的文章！");
		
		findViewById(R.id.btn_back).setOnClickListener(mCKListener);
		
		tv_count = (TextView) findViewById(R.id.tv_count);
		
		((TextView) findViewById(R.id.tv_collect_type))
				.setText("篇文章");

		data_none = findViewById(R.id.data_none);
		list_view = (PullToRefreshListView) findViewById(R.id.list_view_mycollection);
		llyt_del_all = (LinearLayout) findViewById(R.id.llyt_del_all);
		btntype = (TextView) findViewById(R.id.tv_name);
		btntype.setOnClickListener(mCKListener);
		findViewById(R.id.tv_del_all).setOnClickListener(mCKListener);
	}
	@Override
	public void initData() {
		LoadDate(false);
		
	}
	/**
	 * With isRefresh false this refetches page 1; with true it only redraws the current data, for
	 * example after switching edit mode, and then swaps in a new adapter built with the current
	 * isDel.
	 */
	public void LoadDate(boolean isRefresh) {
		if (isDel == 1) {
			title_text.setText("收藏编辑");
			btntype.setText("取消");
			llyt_del_all.setVisibility(View.VISIBLE);
		} else {
			title_text.setText("我的文章");
			btntype.setText("编辑");
			llyt_del_all.setVisibility(View.GONE);
		}
		if (Constants.cust != null){
			userId = Constants.cust.getUserId();
		}
		if (NetUtil.isNetworkConnected()) {
			if (!isRefresh) {
				pageIndex = 1;
				// The callback started here uses the adapter field, which is assigned just below
				// this branch.
				getData(true, collectType);
			} else {
				// Assumes an adapter already exists; the only caller passing true is guarded by
				// isLoadFinish.
				adapter.notifyDataSetChanged();
				viewHandler();
				list_view.onRefreshComplete();
			}
			adapter = new MycollectionArticleAdapter(this, listData, mCKListener1,
					collectType,isDel,total,this);
			list_view.setAdapter(adapter);

		} else {
			ToastUtil.showNotNetToast();
			// When offline nothing is fetched, and only the empty-or-list visibility is updated
			// from the current data.
			viewHandler();
		}
	}
	@Override
	public void setListener() {
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						MycollectionArticleActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull-down always restarts at page 1, and because isDropDown is true the
				// callback replaces the list instead of appending to it.
				pageIndex = 1;
				getData(true, collectType);
			}
		});

		list_view
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Loads another page only while fewer items are covered than the server
						// total: with total 45, page 2 covers 40 < 45 and page 3 is loaded; page 3
						// covers 60 and paging stops.
						if (total > 0 && pageIndex * PAGE_SIZE < total) {
							pageIndex++;
							getData(false, collectType);
						}
					}
				});

		list_view.setOnItemClickListener(mICKListener);
	}
	/**
	 * <p>Title:返回条目监听 </p>
	 */
	private View.OnClickListener mCKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				Intent intent = new Intent();
				intent.putExtra(COLLECT_EDIT, isEdit);
				setResult(8, intent);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
				
			case R.id.tv_name:
				if (isLoadFinish) {
					if (isDel==1) {
						isDel = 0;
						// Leaving edit mode drops every loaded item from the selection.
						mySelectedList.removeAll(myContentsList);
					} else {
						MobclickAgent.onEvent(MycollectionArticleActivity.this, "collectionArticleEdit");
						isDel = 1;
					}
					LoadDate(true);
					
				}
				break;
	
			case R.id.tv_del_all:
				isEdit = true;
				if (mySelectedList != null && mySelectedList.size() > 0) {
					MobclickAgent.onEvent(MycollectionArticleActivity.this, "collectionArticleDel");
					for (int i = 0; i < mySelectedList.size(); i++) {
						ArticleInfo myInfo = mySelectedList.get(i);
						if (myInfo != null) {
							// The loop index is passed along so each callback can tell whether it
							// belongs to the final selected item.
							commitCollectInfo(myInfo.getArticleId()+"", true,collectType,i);
						}
					}
				}else{
					ToastUtil.showToastLong("请先选择记录！");
				}
				break;
				
				
			}
		}

	};
	/**
	 * <p>Title:列表条目监听 </p>
	 */
	private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// List positions are offset by one from listData, so position 1 maps to index 0.
			articleInfo = listData.get(position - 1);
			if (articleInfo != null) {
				
				// Every article in this screen is collected, so it is marked as favourite before
				// being handed to the detail screen.
				articleInfo.setIsFavorite(1);
				articleInfo.setCollect(true);
				MobclickAgent.onEvent(MycollectionArticleActivity.this, "collectionArticleClick");
				Intent intent=new Intent(MycollectionArticleActivity.this,BaikeNewDetailAppActivity.class);
				intent.putExtra("catalog", articleInfo);
				startActivity(intent, false);
			}
		}
	};
	private View.OnClickListener mCKListener1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			articleInfo = (ArticleInfo) v.getTag();
			if (articleInfo != null) {
				int id = v.getId();
				// Every id falls through to default, so these clicks only store the tag in
				// articleInfo.
				switch (id) {
					default:
						break;
				}
			}
		}
	};
	// 获取收藏文章列表数据
	private void getData(final boolean isDropDown, int collectType) {
		TalsaNixApi.getInstance(this).getCollectList(userId+"",
				collectType, pageIndex, MycollectionArticleActivity.PAGE_SIZE,
				new HttpCallBack(this) {
					@Override
					public void onSuccess(JSONObject result) {
						Debug.println(result.toString());
						BaiKeAnalysis resume = new BaiKeAnalysis(result, collectType);
						if(resume.success()){
							total = resume.getTotalCount();
							isLoadFinish = true;
							// A pull-down replaces the list and paging appends to it; both paths
							// then refresh the mirror copy and the view.
							if (isDropDown) {
								listData.clear();
								listData.addAll(resume.getDatas());

							} else {
								listData.addAll(resume.getDatas());
							}
							if (listData != null) {
								myContentsList.clear();
								myContentsList.addAll(listData);
							}
							adapter.notifyDataSetChanged();
							// The count label is updated only on first-page responses, from the
							// server's total rather than from the loaded size.
							if (pageIndex == 1) {
								tv_count.setText(resume.getTotalCount() + "");
							}
							viewHandler();
						}
						list_view.onRefreshComplete();
					}
					@Override
					public void onFailure(VolleyError error) {
						// Undoes the increment from onLastItemVisible, so the next scroll to the
						// end asks for the same page again.
						if (!isDropDown && pageIndex > 1) {
							pageIndex--;
						}
						list_view.onRefreshComplete();
					}
				});
	}
	// 处理listview、数据为空时的布局展示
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
	 * <p>Title:删除收藏文章 </p>
	 * @param id 收藏的ID
	 * @param isCancel false：收藏，true：取消收藏
	 */
	private void commitCollectInfo(String id, boolean isCancel, int collectType,final int item) {
		TalsaNixApi
				.getInstance(this)
				.commitCollectInfo(userId+"", id, isCancel, collectType,
						new HttpCallBack(MycollectionArticleActivity.this) {
							@Override
							public void onSuccess(JSONObject result) {
								CollectionAnalysis outCity = new CollectionAnalysis(result);
								// Only the request sent for the last selected index leaves edit
								// mode and reloads page 1 when it succeeds; a success for an
								// earlier index does nothing.
								if(mySelectedList.size() == item + 1){
									isDel = 0;
									LoadDate(false);
								}
							}
							@Override
							public void onFailure(VolleyError error) {
								// Any failed delete reloads page 1 without changing edit mode.
								LoadDate(false);
							}
						});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TalsaNixApi.getInstance(this).cancleAll(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra(COLLECT_EDIT, isEdit);
			setResult(8, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		// Returns false for every key, including back after finishing.
		return false;
	}
	@Override
	public void onResume(){
		super.onResume();
		// The analytics resume and pause calls are paired so that this screen's visible time is
		// recorded.
		MobclickAgent.onResume(MycollectionArticleActivity.this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(MycollectionArticleActivity.this);
	}
	/**
	 * Action-sheet callbacks required by the interface; they do nothing here.
	 */
	@Override
	public void onDismiss(ActionSheetButton actionSheet, boolean isCancel) {
		
	}

	@Override
	public void onOtherButtonClick(ActionSheetButton actionSheet, int postion) {
	
	}
	@Override
	public void contentsDeleteSelect(int postion, boolean isSelect) {
		if (isSelect) {
			// The contains checks keep each article in the selection at most once, and removing an
			// item that is not selected does nothing.
			if (!mySelectedList.contains(myContentsList.get(postion)))
				mySelectedList.add(myContentsList.get(postion));
		} else {
			if (mySelectedList.contains(myContentsList.get(postion)))
				mySelectedList.remove(myContentsList.get(postion));
		}
	}
	@Override
	public void contentDelete(int postion) {
		// Removes the item from the mirror only; listData is unchanged until the next load copies
		// it over again.
		myContentsList.remove(postion);
	}
	
}
