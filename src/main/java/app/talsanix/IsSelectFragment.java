/*
 * Shows a pull-to-refresh list of products fetched page by page from the remote product-list API.
 * It keeps the rows in the static ilist and the last fetched page in the static inProduct. Pulling
 * down reloads page one and replaces ilist, and reaching the last row fetches the next page and
 * appends it. The host activity must implement IRefishListener and IListener; it receives the
 * total count after each load or removal, and a notice when no data came back. deleteRefish moves
 * one product from this list into NotSelectFragment.nlist and refreshes the view.
 */
package app.talsanix;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.talsanix.model.ApiResult;
import app.talsanix.model.Product;
import app.talsanix.model.ProductInfo;
import app.talsanix.unit.AESHelper;
import app.talsanix.unit.Constants;
import app.talsanix.unit.IRefishListener;
import app.talsanix.unit.ProductAdapter;
import app.talsanix.unit.UshopPost;

import com.android.yyc.util.Debug;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.PullToRefreshBase;
import com.android.yyc.view.PullToRefreshBase.OnLastItemVisibleListener;
import com.android.yyc.view.PullToRefreshBase.OnRefreshListener;
import com.android.yyc.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public  class IsSelectFragment extends ListFragment implements
		IRefishListener {
	/**
	 * Replaced by every successful fetch in doInBackground, and read by deleteRefish and for the
	 * reported total, so it stays null until a page loads with code 000.
	 */
	public static Product inProduct = null;
	private Activity activity;
	private IRefishListener mInRehListener;
	public static List<ProductInfo> ilist=null;
	private ProductAdapter adapter;
	private PullToRefreshListView listView;

	private IListener dataListener;

	private LinearLayout data_none_layout;

	private int lastVisibleIndex = 0;
	private int readyCount = 0;
	private static final int PAGE_SIZE = 20;
	private int indexPage = 1;

	/**
	 * Message 0 resets ilist to an empty list; message 1 shows the empty-data layout and hides the
	 * list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:

				try {

					ilist = new ArrayList<ProductInfo>();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				data_none_layout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				msg.getData();
				break;
			}
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_list, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		data_none_layout = (LinearLayout) view
				.findViewById(R.id.data_none_layout);
		setListener();
		// Starts each new view with an empty list before page one is fetched.
		ilist = new ArrayList<ProductInfo>();
		new GetDataTask(true).execute();
		return view;
	}

	private void setListener() {

		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				 // Pull-down always restarts from page one, and onPostExecute then replaces the
				 // list.
				 indexPage = 1;
				 new GetDataTask(true).execute();
			}
		});
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			public void onLastItemVisible() {
				// A list shorter than PAGE_SIZE - 1 (under 19 rows) is taken as the final page:
				// with 15 rows a toast is shown, while with 20 the next page is requested.
				if (ilist.size() < PAGE_SIZE-1) {
					ToastUtil.showToast("无更多数据");
					return;
				}
				 indexPage++;
				 new GetDataTask(false).execute();
			}

		});
	}

	public FragmentManager getSupportFragmentManager() {
		return getActivity().getSupportFragmentManager();
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			this.activity = activity;
			// Both casts must succeed; any failure is rethrown as ClassCastException before
			// super.onAttach runs.
			mInRehListener = (IRefishListener) activity;
			dataListener = (IListener) activity;

			
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ "must implement mbtnListener");
		}
		super.onAttach(activity);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Called by the host to redraw after data changes elsewhere; before the first successful load
	 * adapter is null, so the exception is swallowed after viewHandler has already toggled the
	 * views.
	 */
	public void IsRerrefishData() {
		try {
			Debug.println("..............IsSelectFragment....................IsRerrefishData....");
			this.viewHandler();
			adapter.notifyDataSetChanged();
		} catch (Exception e) {

		}

	}
	@Override
	public void IsRerrefishTotal(int total) {
		
		
	}


	public void deleteRefish(ProductInfo product) {
		Debug.println("........productId..........>"+ product.getPosition()+";getProductId:"+product.getProductId());
		
		try {

			if (inProduct.getProductList() != null) {

				// Before removing, one row is pulled in from the fetched page as backfill: with 25
				// fetched and 20 shown, total is 5 and the item at index 20 is appended.
				int total = inProduct.getProductList().size() - IsSelectFragment.ilist.size();
				
				if(total>0){
					IsSelectFragment.ilist.add(IsSelectFragment.inProduct.getProductList().get(IsSelectFragment.ilist.size()));
						
				}
			}

			if (IsSelectFragment.ilist.contains(product)){
				IsSelectFragment.ilist.remove(product);
				Debug.println(".........product..1........>"+ product);
			}
			
			if (IsSelectFragment.inProduct.getProductList().contains(product)){
				Debug.println(".........product..2........>"+ product);
				IsSelectFragment.inProduct.getProductList().remove(product);
				
				// The total is decremented locally, so the count reported to the host drops by one
				// without refetching.
				IsSelectFragment.inProduct.setTotalCount(IsSelectFragment.inProduct.getTotalCount()-1);
				
			}

			// Guarded so that a product removed twice is not added to NotSelectFragment.nlist
			// twice.
			if(!NotSelectFragment.nlist.contains(product)){
				NotSelectFragment.nlist.add(product);
			}
			
			mInRehListener.IsRerrefishTotal(IsSelectFragment.inProduct.getTotalCount());
			
			adapter.notifyDataSetChanged();
			viewHandler();

		} catch (Exception e) {
		}
	}

	public void RedirectUrl(int productId) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ProductDetailActivity.class);
		intent.putExtra("productId", String.valueOf(productId));
		intent.putExtra("type", "1");
		startActivity(intent);

	}

	private void viewHandler() {
		if (ilist.size() == 0) {
			data_none_layout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			data_none_layout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	interface IListener {
		void notDataNotification();
	}

	/**
	 * Copies up to ten products from inProduct, starting at readyCount, into ilist: with
	 * readyCount 0 and 25 products it adds indices 0 to 9, and with 7 products it adds 0 to 6.
	 */
	private List<ProductInfo> getData() {

		ProductInfo productInfo = new ProductInfo();

		if (inProduct.getProductList() != null) {

			int total = inProduct.getProductList().size();

			if (readyCount+ 10 <= total) {

				for (int i = readyCount; i < readyCount+ 10; i++) {

					productInfo = inProduct.getProductList()
							.get(i);
					ilist.add(productInfo);
				}
			} else {
				for (int i = readyCount; i < total; i++) {

					productInfo = inProduct.getProductList()
							.get(i);
					ilist.add(productInfo);
				}

			}
		}
		return ilist;
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
   
		private boolean isDropDown;
		private Product page;
		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			Debug.println("...........doInBackground...11............");
			ApiResult result = null;

			// With no customer in Constants nothing is fetched and result stays null, which
			// becomes {null, null} and sends onPostExecute down the failure branch.
			if (Constants.cust != null) {
				Debug.println("...........doInBackground...22............");
				
				result = new UshopPost("http://api.example/webapi", Constants.cust.getCode(), 
						AESHelper.AESEncrypt(Constants.cust.getCode()), "json").GetProductList(false, PAGE_SIZE, indexPage, Constants.cust.getBusinessId(), Constants.cust.getShopId(), 0);


				// page is set only for code 000, so otherwise onPostExecute leaves ilist
				// untouched.
				if (result.getCode().equals("000")) {
					result.getResult().toString();
 			
					inProduct = (Product) result.getResult();
					page = inProduct;
				}
			}
			
			if (result == null) {
				return new String[] { null, null };
			}
			return new String[] { result.getCode(), result.getMessage() };
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (page != null && page.getProductList() != null
					&& page.getProductList().size() > 0) {
				if (isDropDown) {
					ilist.clear();
				}
				ilist.addAll(page.getProductList());
			} else if (!isDropDown) {
				indexPage--;
			}
			if (isDropDown) {
				new SimpleDateFormat("MM-dd HH:mm:ss");
			} else {
				Debug.println(".....onBottomComplete....................>"+ result);
			}

			if ("000".equals(result[0])) {

				// A new adapter is built and set on every successful load, not just the first.
				adapter = new ProductAdapter(activity, ilist, listView,"IsSelectFragment");
				adapter.isFragment = IsSelectFragment.this;
				listView.setAdapter(adapter);

				mInRehListener.IsRerrefishTotal((IsSelectFragment.inProduct.getTotalCount()));
				
				if (dataListener != null && ilist.size() == 0) {
					dataListener.notDataNotification();
				}
				adapter.notifyDataSetChanged();
				viewHandler();

			} else {
				// indexPage above 1 means a load-more failed, so only a toast is shown; on page
				// one the empty layout is also applied.
				if (indexPage > 1) {
					ToastUtil.showToast("无更多内容");
				} else {
					viewHandler();
					ToastUtil.showToast("无内容");
				}
			}
			// Runs on every outcome, so the pull-to-refresh indicator is always dismissed.
			listView.onRefreshComplete();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
