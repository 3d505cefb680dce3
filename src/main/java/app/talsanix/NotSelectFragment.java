/*
 * Shows a pull-to-refresh list of products fetched page by page from a remote product-list call,
 * and lets the user move products into the selected set held in IsSelectFragment's static fields.
 * GetDataTask runs the request off the main thread and records in tempMap the page index of each
 * product flagged isMiniProduct 1. On the main thread it merges the page into the static nlist,
 * clearing nlist first on a pull-down refresh. The host activity must implement IBtnCallListener,
 * and addRefish and deleteRefish report the new selected total through it. viewHandler switches
 * between the list and an empty-data layout depending on nlist's size.
 */
package app.talsanix;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.ApiResult;
import app.talsanix.model.Product;
import app.talsanix.model.ProductInfo;
import app.talsanix.unit.AESHelper;
import app.talsanix.unit.Constants;
import app.talsanix.unit.IBtnCallListener;
import app.talsanix.unit.ProductAdapter;
import app.talsanix.unit.UshopPost;

import com.android.yyc.util.Debug;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshBase.Mode;
import com.android.yyc.view.PullToRefreshBase.OnLastItemVisibleListener;
import com.android.yyc.view.PullToRefreshBase.OnPullEventListener;
import com.android.yyc.view.PullToRefreshBase.OnRefreshListener;
import com.android.yyc.view.PullToRefreshBase.State;
import com.android.yyc.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotSelectFragment extends ListFragment implements IBtnCallListener {

	private PullToRefreshListView listView;
	private int lastVisibleIndex = 0;		// 滚动位置
	private ProductAdapter adapter;				// 商品适配器
	/**
	 * Static, so every instance shares it; onCreateView replaces it with a fresh empty list each
	 * time the view is built.
	 */
	public static List<ProductInfo> nlist = null;		// 待选商品集合
	private int readyCount = 0;
	private static final int PAGE_SIZE = 20;
	private int pageIndex = 1;
	private Activity act;
	private int categoryId = 0;
	private IBtnCallListener mbtnListener;		// 回调主Activity接口
	private boolean isRefish = true;
	private LinearLayout data_none_layout;		// 没有数据时布局div
	/**
	 * Page number actually sent with the request: reset to 1 on refresh, raised before a
	 * load-more, and lowered back when that load-more returns no products.
	 */
	private int indexPage=1;
	/**
	 * Maps a product ID, as a string, to the index it was recorded at; both the load task and
	 * addRefish write into it, and entries are never removed here.
	 */
	public static Map<String,Object> tempMap=new HashMap<String,Object>(); // 已选商品ID与位置

	/**
	 * Last successful page response; deleteRefish indexes into its product list with the same
	 * position it uses for nlist.
	 */
	public static Product notProduct=null; // 待选商品总类


	/**
	 * setListener runs before the first load so the list reacts to pulls at once; data_none_layout
	 * is looked up after execute(), which is enough because onPostExecute is posted to the main
	 * thread and cannot run until this method returns.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_list, container, false);
		listView = (PullToRefreshListView)v.findViewById(R.id.list_view);
		nlist=new ArrayList<ProductInfo>();
		setListener(); 
		new GetDataTask(true).execute(); // 执行下拉刷新
		// 没有数据是提示界面
		data_none_layout=(LinearLayout) v.findViewById(R.id.data_none_layout);
		TextView texNone=(TextView) data_none_layout.findViewById(R.id.textNoneData);
		texNone.setText("暂无商品");
		return v;
	}


	/**
	 * 监听下拉刷新和上拉加载
	 * */
	private void setListener() {

		// 下拉刷新
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 重设时间
				String mRount=DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(mRount);
				// A pull-down always restarts at page 1; the task clears nlist only if that page
				// comes back with products.
				indexPage=1;
				new GetDataTask(true).execute(); 
			}
		});

		// 刷新时回调(PULL_DOWN_TO_REFRESH,PULL_UP_TO_REFRESH).
		listView.setOnPullEventListener(new OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,State state, Mode direction) {
				Debug.println("...............setOnPullEventListener................");
			}
		});
 
		// 上拉加载
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// nlist.size() counts every loaded item, not just the last page: with PAGE_SIZE
				// 20, 15 items shows the no-more toast, while 20 items moves indexPage to 2 and
				// fetches the next page.
				if(nlist.size()<PAGE_SIZE-1){
					ToastUtil.showToast("无更多数据"); // 加载完毕
				}else{
					indexPage++;
					new GetDataTask(false).execute();
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {

		// Kept for building the ProductAdapter in onPostExecute.
		act=activity;
		
		try {
			mbtnListener=(IBtnCallListener) activity;
		} catch (Exception e) {
			// A host without IBtnCallListener fails here at attach time instead of on the first
			// callback.
			throw new ClassCastException(activity.toString() + 
					"must implement mbtnListener");
		}
		
		super.onAttach(activity);
	}


	// 获取数据的后台线程
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		private boolean isDropDown;
		private boolean clearList = false;
		private List<ProductInfo> loaded = null;

		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			Debug.println("...........doInBackground...11............");
			// Stays null when no customer is stored, in which case the request is skipped and the
			// method returns two empty strings, which onPostExecute treats as a failure.
			ApiResult re = null;
			if (Constants.cust != null) {
				UshopPost www = new UshopPost(
						"https://manage.shopapi.example/webapi",
						Constants.cust.getCode(),
						AESHelper.AESEncrypt(Constants.cust.getCode()),
						"json");
				re = www.GetProductList(true, PAGE_SIZE, indexPage, Constants.cust.getBusinessId(), Constants.cust.getShopId(), 0);
				// Only result code "000" replaces notProduct; on any other code the previous page
				// stays in notProduct and the checks below see that older page.
				if(re.getCode().equals("000")) {			 
					notProduct = (Product) re.getResult(); 
					// i is the index within this page, so on page 2 the first product is still
					// recorded as 0.
					for(int i=0;i<notProduct.getProductList().size();i++){
						if(notProduct.getProductList().get(i).getIsMiniProduct()==1){
							tempMap.put(String.valueOf(notProduct.getProductList().get(i).getProductId()), i);
						}
					}
				}
			}
			if(notProduct!=null &&notProduct.getProductList()!=null &&
					notProduct.getProductList().size()>0){  
				// The list is cleared only when the refresh actually returned products, so an
				// empty refresh keeps the old rows on screen.
				clearList = isDropDown;
			}else{  
				if(!isDropDown){
					// Rolls back the increment made in onLastItemVisible so the next load-more
					// asks for the same page again.
					indexPage--; 
				}
			}
			
			if(re!=null && re.getCode().equals("000") && notProduct!=null &&notProduct.getProductList()!=null ){
			 // Handed to onPostExecute so nlist is only changed on the main thread, never from
			 // this background thread.
			 loaded = notProduct.getProductList(); 
			}
		 
			if (re == null) {
				return new String[] { "", "" };
			}
			return new String[] { re.getCode(), re.getMessage() };
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String[] result) {
			if(loaded!=null){
				if(clearList){
					nlist.clear();
				}
				nlist.addAll(loaded);
			}
			if (isDropDown) {
				SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss");
			} else {
				Debug.println(".....onBottomComplete....................>"+result);
			}
			// On success a new adapter is built over the shared nlist each time, and it gets this
			// fragment so its rows can call back into addRefish, deleteRefish and RedirectUrl.
			if(result[0].equals("000")){
				// 显示待选商品列表
				adapter = new ProductAdapter(act, nlist,listView,"NotSelectFragment");
				adapter.notFragment=NotSelectFragment.this; // 添加本Fragment
				setListAdapter(adapter);
				viewHandler();
			}else{
				// indexPage is read after doInBackground's adjustment; above 1 means a later page
				// failed, so the rows already shown are kept and only a toast appears.
				if(indexPage>1){
					ToastUtil.showToast("无更多内容"); // 加载完毕 
				}else{
					viewHandler(); 
					ToastUtil.showToast("无内容");
				}
			}
			 
			// Runs on every outcome so the pull indicator always stops.
			listView.onRefreshComplete();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	// mbtnListener（回调主Act方法）
	@Override
	public void NotCategoryChange(int categoryId) {
		this.categoryId=categoryId; 
		isRefish=true; 
		pageIndex=1;
		indexPage=1;
		readyCount=0;
		new GetDataTask(true).execute(); 
	}

	// mbtnListener（回调主Act方法）
	@Override
	public void NotRerrefishData() {
		// Exceptions are swallowed, e.g. when the adapter does not exist yet because no load has
		// succeeded.
		try {
			adapter.notifyDataSetChanged();
			viewHandler();
		} catch (Exception e) {}
	}

	// mbtnListener（回调主Act方法）
	@Override
	public void NotRerrefishTotal(int total) {}

	// 向已选商品添加
	public void addRefish(ProductInfo productInfo){
		try {
			tempMap.put(String.valueOf(productInfo.getProductId()),productInfo.getPosition());

			IsSelectFragment.inProduct.getProductList().add(productInfo); // 添加到已选商品
			IsSelectFragment.inProduct.setTotalCount(IsSelectFragment.inProduct.getTotalCount()+1); // 更新已选商品数
			productInfo.setIsMiniProduct(1);
			// 更新UI
			adapter.notifyDataSetChanged(); 
			if(IsSelectFragment.ilist==null){ 
				IsSelectFragment.ilist.add(productInfo);
			}else{
				// ilist gets the product only when it is empty or its size is not a multiple of
				// 10: size 7 appends, size 10 does not.
				if(IsSelectFragment.ilist.size()==0  || IsSelectFragment.ilist.size()%10!=0){
					IsSelectFragment.ilist.add(productInfo);
				}
			} 
			// The host receives the updated total and, in ProductActivity, asks IsSelectFragment
			// to refresh.
			mbtnListener.NotRerrefishTotal(IsSelectFragment.inProduct.getTotalCount()); // 更新已选商品总数
			viewHandler();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 从已选商品点击时删除待选商品
	public void deleteRefish(int position,int productId){ 
		Debug.println("...NotSelectFragment....deleteRefish........>"+position+";productId:"+productId);
		try {
			// 根据商品ID，判断 已选商品总数，重新设置is_mini_product值
			if(IsSelectFragment.ilist.size()>0 && IsSelectFragment.inProduct.getProductList() !=null)
			{
				for(int i=0;i<IsSelectFragment.inProduct.getProductList().size();i++)
				{
					if(IsSelectFragment.inProduct.getProductList().get(i).getProductId()==productId)
					{
						if(i<IsSelectFragment.ilist.size())
						{
							if(IsSelectFragment.ilist.get(i).getProductId()==productId){
								IsSelectFragment.ilist.remove(i);
							}
						}
						
						IsSelectFragment.inProduct.getProductList().remove(i); // 从已选商品中移除
						IsSelectFragment.inProduct.setTotalCount(IsSelectFragment.inProduct.getTotalCount()-1); // 更新已选商品数
						// Stops after the first match, so a duplicated ID loses only one entry.
						break;
					}
				}
			}
			// Any out-of-range position or null adapter ends in the empty catch below without
			// updating the host.
			nlist.get(position).setIsMiniProduct(0);
			notProduct.getProductList().get(position).setIsMiniProduct(0);
			adapter.notifyDataSetChanged(); 
			mbtnListener.NotRerrefishTotal(IsSelectFragment.inProduct.getTotalCount());
			viewHandler();
		} catch (Exception e) {}
	}

	private void viewHandler(){

		// 没有数据显示
		if (nlist.size() == 0) { 
			data_none_layout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE); 
		} else {
			//页面显示
			data_none_layout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE); 
		}
	}

	// 点击图片跳转商品详情
	public void RedirectUrl(int productid){    
		// The detail screen receives the ID as a string together with type "2".
		Intent intent =new Intent();
		intent.setClass(getActivity(), ProductDetailActivity.class);
		intent.putExtra("productId",String.valueOf(productid));
		intent.putExtra("type", "2");
		startActivity(intent);

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Handles what 0 once: isRefish is cleared on the first message and only reset by
			// NotCategoryChange.
			case 0:
				if (isRefish) {
					try {
						isRefish = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
					viewHandler();
				}
				break;
			case 1:
				// Forces the empty-data layout without checking nlist.
				data_none_layout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				msg.getData();
				break;
			}
		}

	};
}
