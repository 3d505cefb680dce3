/*
 * Shows an article list that is loaded from a web API in pages of 50 on a worker thread, while the
 * screen gains ten rows at a time as the user scrolls. LoadDataOfPro fetches page pageIndex, puts
 * earlier articles in front of it and messages the handler. On the first page the handler creates
 * the adapter; on later pages it only appends rows through getData. When scrolling stops on the
 * footer, loadMore waits two seconds, then either appends ten more rows or, if all fetched
 * articles are visible, moves to the next page and fetches it.
 */
package app.talsanix;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.talsanix.model.ApiResult;
import app.talsanix.model.Article;
import app.talsanix.model.ArticleInfo;
import app.talsanix.unit.AESHelper;
import app.talsanix.unit.Constants;
import app.talsanix.unit.DataCentreAdapter;
import app.talsanix.unit.IRefishListener;
import app.talsanix.unit.UshopPost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DataOfProFragment extends ListFragment implements OnScrollListener,IRefishListener {

	private ListView listView;
	private int lastVisibleIndex = 0;
	private View listFoot;
	private Button btload;
	private ProgressBar pgload;
	/**
	 * Start index for the next getData call, taken from the adapter's row count inside loadMore; 0
	 * until loadMore first runs.
	 */
	private int readyCount=0;
	private IRefishListener mInRehListener;
	private Article article=null;
	private int pageIndex = 1; // 当前页面
	private int pageSize =50;// 每次请求加载条数
	private int showPageSize =5;
	/**
	 * getData appends rows here and returns this same list each time; the first call's result is
	 * the list given to the adapter.
	 */
	private List<Object[]> objList=new ArrayList<Object[]>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.activity_list, container,false);
		listView=(ListView)view.findViewById(android.R.id.list);
		listView.setDividerHeight(0);
		listView.setOnScrollListener(this);
		return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

	private DataCentreAdapter adapter;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LoadDataOfPro();	
		listFoot=getLayoutInflater(savedInstanceState).inflate(R.layout.list_load, null);
	   	   btload=(Button)listFoot.findViewById(R.id.loadMoreButton);
	   	   btload.setVisibility(View.GONE);
	   	   pgload=(ProgressBar)listFoot.findViewById(R.id.pgload);
	   	   pgload.setVisibility(View.GONE);
	   	    btload.setOnClickListener(new OnClickListener() {
          	 		public void onClick(View v) {
		   	   	loadMore(v);
          }
      });

	}
	
	@Override
	public void onAttach(Activity activity) {
	    try {
	    	// The activity must implement IRefishListener to receive the total count after the
	    	// first page; any failed cast surfaces as a ClassCastException.
	    	mInRehListener = (IRefishListener) activity;
	    } catch (Exception e) {
	        throw new ClassCastException(activity.toString()
	                + "must implement mbtnListener");
	    }
	    super.onAttach(activity);
	}
	@Override
	public void IsRerrefishData() {
		// Any exception is ignored, so a refresh before the first page has created the adapter
		// does nothing.
		try
		{
		adapter.notifyDataSetChanged();
		}
		catch(Exception ex)
		{
			
		}
	}

	@Override
	public void IsRerrefishTotal(int total) {
		
	}
    /**
     * No Looper is passed, so messages run on the thread that constructs the fragment; fetch
     * results and loadMore's delayed runnable both land here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:

            	try {
            		if (adapter != null) { // 下一页：接着已显示的行
            			getData();
            			adapter.notifyDataSetChanged();
            			break;
            		}
       				adapter = new DataCentreAdapter(
       						getActivity(), getData(),
       						listView, "DataOfProFragment");
       				// Attaches the footer before setListAdapter because older platform versions
       				// let a ListView take footer views only before it has an adapter.
       				if (article.getTotalCount()>10)
       				{
       					getListView().addFooterView(listFoot);
       				}

       				setListAdapter(adapter);
       				mInRehListener.IsRerrefishTotal(article.getTotalCount());
       			} catch (Exception e) {
       				e.printStackTrace();
       			}
                break;
            case 1:
           	 	msg.getData();
                break;
            default:
                break;
            }
        }
    };
    
    private void LoadDataOfPro() {
        new Thread() {
               public void run() {
                     super.run();
                     try {
                         Message msg = new Message();
                         if (Constants.cust!=null)
                         {
							UshopPost post = new UshopPost("https://manage.shop.example/webapi",
				 	        		Constants.cust.getCode(), AESHelper
				 					.AESEncrypt(Constants.cust.getCode()), "json");
				 	        ApiResult result=post.GetArticleList(pageSize, pageIndex, 1, "", -1, -1);
				 	      		// Success is only the code "000"; otherwise the server message
				 	      		// goes into the bundle under "result" with what 1.
				 	      		if (result.getCode().equals("000")) {
				 					msg.what = 0;
				 						// The previous articles are put at index 0 of the new
				 						// page, so the merged list stays in page order: after page
				 						// 3 it holds 150 items, page 1 first.
				 						if (article != null) // 前几页的文章留在前面
				 							((Article)result.getResult()).getArticleList().addAll(0, article.getArticleList());
				 						article=(Article)result.getResult();
				 				} else {
				 					msg.what = 1;
				 					Bundle bundle = new Bundle();
				 					bundle.putString("result", result.getMessage());
				 					msg.setData(bundle);
				 				}
                         }
                         else
                         {
                			msg.what = 1;
        					Bundle bundle = new Bundle();
        					bundle.putString("result", "超时请重试");
        					msg.setData(bundle);
                         }
                         handler.sendMessage(msg);
                     } catch (Exception e) {
                         e.printStackTrace();
                     }

               }

        }.start();    
  }
    /**
     * Turns at most ten articles from readyCount onward into rows: with 50 articles, readyCount 0
     * gives rows 0-9 and readyCount 48 gives 48-49. article must be non-null because it is
     * dereferenced outside the try.
     */
    private List<Object[]> getData() {
    	ArticleInfo articleInfo=new ArticleInfo();
    	if (article.getArticleList()!=null)
    	{
    		try
    		{
				int total = article.getArticleList().size();
					Object[] Obj=null;
					if (readyCount+10<=total)
					{
						for (int i = readyCount; i < readyCount + 10; i++) 
						{
							articleInfo=article.getArticleList().get(i);
							Obj = new Object[1];
							JSONObject jsonObj = null;
							jsonObj =new JSONObject();
							jsonObj.put("url", articleInfo.getPicurl());
							jsonObj.put("title", articleInfo.getTitle());
							jsonObj.put("share", articleInfo.getTitle());
							jsonObj.put("browse", articleInfo.getTitle());
							jsonObj.put("sales", articleInfo.getTitle());
								Obj[0] =jsonObj;
								objList.add(Obj);
						}
					}
					else
					{
					for (int i = readyCount; i < total; i++) 
					{
						articleInfo=article.getArticleList().get(i);
						Obj = new Object[1];
						JSONObject jsonObj = null;
						jsonObj =new JSONObject();
						jsonObj.put("url", articleInfo.getPicurl());
						jsonObj.put("title", articleInfo.getTitle());
						jsonObj.put("share", articleInfo.getTitle());
						jsonObj.put("browse", articleInfo.getTitle());
						jsonObj.put("sales", articleInfo.getTitle());
							Obj[0] =jsonObj;
							objList.add(Obj);
					}
					}
					
    		}
    		catch(Exception ex)
    		{}
    	}
		return objList;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		if (article!=null)
		{
			// Matches when every article, the headers and the footer are in the list; once the
			// footer is removed the item count is one lower, so the message is not shown again.
			if (totalItemCount==listView.getHeaderViewsCount()+article.getTotalCount()+1)
			{
				listView.removeFooterView(listFoot);
				pgload.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "数据全部加载完成，没有更多数据！",Toast.LENGTH_LONG).show();
		    	
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Header rows come first, then adapter.getCount() rows, so headers plus that count is the
		// footer position; loading starts only when the list is idle with the footer last visible.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == listView.getHeaderViewsCount() + adapter.getCount()) {
			loadMore(view);

		}
	}
	 public void loadMore(View view) {
	 	   	   pgload.setVisibility(View.VISIBLE);
	           handler.postDelayed(new Runnable() {
	 			
	 			@Override
	 			public void run() {
					readyCount = adapter.getCount();
					// Fetches only when all fetched articles are shown: readyCount 100 on page 2
					// equals 2*50, so page 3 follows if the total is above 100. getData below then
					// finds nothing new, and the handler appends the next ten rows when page 3
					// arrives.
					if (readyCount == pageIndex * pageSize && readyCount < article.getTotalCount()) {
						// 已取的各页都已显示，请求下一页
						pageIndex++;
						LoadDataOfPro();
					}
					getData();
						pgload.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();

	 			}
	 		}, 2000);

	      }
}
