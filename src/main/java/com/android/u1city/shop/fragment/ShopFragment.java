/*
 * Shows the signed-in customer's followed brands as an expandable list of category groups, with
 * the "初始品牌" entry drawn separately in a list header row and a followed-brand count in a footer.
 * initData calls GetNewAgentBusinessInfo, whose success callback resets group, child and
 * brandCount, passes each JSON section through AddInfo and then calls LoadData to build the
 * adapter and fill the header row. Tapping a brand stores it in itemInfo, and Show later reads
 * itemInfo to route popup-menu choices. Login and RemoveBusiness call the server, either updating
 * the global Constants.cust and the local database or reloading the list.
 */
package com.android.u1city.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.AboutBusinessActivity;
import app.talsanix.BaikeActivity;
import app.talsanix.BaikeDetailAppActivity;
import app.talsanix.BrandDetailsNewActivity;
import app.talsanix.BrandRecommendActivity;
import app.talsanix.InSellingGoodsActivity;
import app.talsanix.LoginActivity;
import app.talsanix.MyShopManageActivity;
import app.talsanix.R;
import app.talsanix.model.BrandInfo;
import app.talsanix.model.CustomerInfo;
import app.talsanix.unit.AESHelper;
import app.talsanix.unit.BrandGroupAdapter;
import app.talsanix.unit.Constants;
import app.talsanix.unit.DBManager;
import app.talsanix.unit.SharePopupWindow;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends U1CityFragment implements SharePopupWindow.PopCallBack  {

	private ExpandableListView expandableListView ;
	/**
	 * Group titles for the adapter, rebuilt on each load; AddInfo appends one title here for every
	 * type except "初始品牌", paired with one list in child.
	 */
	private List<String> group;
    private List<List<BrandInfo>> child;
    BrandGroupAdapter adapter;
    SharePopupWindow menuWindow;
    /**
     * itemInfo is the brand last tapped and is read by Show; initialInfo holds the parsed "初始品牌"
     * entry and stays null until one is parsed.
     */
    private BrandInfo itemInfo,initialInfo;
    private TextView tv_brand_count;
    /**
     * Chooses the screen that Login opens after a successful switch: 1 for shop management, 2 for
     * goods on sale; Show sets it before calling Login.
     */
    private int pageType = 1;
    /**
     * New article and product counts of the last tapped brand, cached so openMenu can pass them to
     * the popup.
     */
    private int articleCount = 0;
	private int productCount = 0;
    /**
     * Sum of the "total" fields of the five category sections only; "常用品牌" and "初始品牌" are not
     * counted.
     */
    private int brandCount = 0;
    // 为弹出窗口实现监听类
    private AdapterView.OnItemClickListener itemsOnClick = new AdapterView.OnItemClickListener(){
		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			HashMap<String, String> map = (HashMap<String, String>)arg0.getItemAtPosition(arg2);
    	}
    };
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container,
				R.layout.fragment_shop, true, true);
	}

	@Override
	public void initView() {
		((TextView)findViewById(R.id.tv_name)).setText("我的店铺");
		// The button is wired to onClick, which opens the login screen, but it starts hidden, so
		// that path needs the visibility changed first.
		ImageButton ibtn_type = (ImageButton)findViewById(R.id.ibtn_type);
        ibtn_type.setImageResource(R.drawable.ic_main_shop_code);
        ibtn_type.setVisibility(View.GONE);
        ibtn_type.setOnClickListener(this);
		expandableListView = (ExpandableListView) findViewById(R.id.elv_brandlist);
		
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				 // adapter is the one built by the latest LoadData; the counts are cached here for
				 // a later openMenu call.
				 itemInfo = adapter.getChild(groupPosition,childPosition);
                 if(itemInfo!=null){
                	 articleCount = itemInfo.getNewArticleCount();
                	 productCount = itemInfo.getNewProductCount();
	                 Intent intent=new Intent();
	                 intent.putExtra("businessId", itemInfo.getShopId());
                     intent.putExtra("shopId", itemInfo.getAgentShopId());
                     intent.setClass(getActivity(), BrandDetailsNewActivity.class);
	                 startActivity(intent);
                 }
				// Returning false leaves the click unconsumed, so the list's default child-click
				// handling still runs.
				return false;
			}
		});
		
		
		//展开一组时，收起其他组
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			  @Override
			public void onGroupExpand(int groupPosition) {
				  for(int i = 0; i < adapter.getGroupCount(); i++){
	                    if(i != groupPosition && expandableListView.isGroupExpanded(groupPosition)){
	                    	expandableListView.collapseGroup(i);
	                    }
	                }
			}
		});
		
		initHeaderView();
	}
	
	
	private void initHeaderView(){
		// The header carries the add-brand entry, two entries that only show a toast and the
		// "初始品牌" row, all routed to this fragment's onClick.
		View headView=LayoutInflater.from(getActivity()).inflate(R.layout.list_brand_group_top, null);
		headView.findViewById(R.id.tv_addbrand).setOnClickListener(this);
		headView.findViewById(R.id.tv_specifically).setOnClickListener(this);
		headView.findViewById(R.id.tv_local).setOnClickListener(this);
		headView.findViewById(R.id.rlyt_initial).setOnClickListener(this);
		expandableListView.addHeaderView(headView);
		
		// Footer text is filled after each successful load; setMinHeight takes pixels and
		// setTextSize takes scaled pixels.
		tv_brand_count=new TextView(getActivity());
		tv_brand_count.setMinHeight(55);
		tv_brand_count.setTextColor(Color.GRAY);
		tv_brand_count.setTextSize(13);
		tv_brand_count.setGravity(Gravity.CENTER);
		expandableListView.addFooterView(tv_brand_count);
	}

	@Override
	public void initData() {
		// Without a connection only a toast is shown and the list keeps whatever it showed before.
		if (NetUtil.isNetworkConnected()) {
			GetNewAgentBusinessInfo();
		} else {
			ToastUtil.showNotNetToast();
		}
	}

	@Override
	public void setListener() {
		super.setListener();
	}

	
	private void GetNewAgentBusinessInfo(){
		 // The request uses the global customer; userId is an int, turned into text by appending
		 // "".
		 CustomerInfo info=Constants.cust;
		 TalsaNixApi.getInstance(getActivity()).GetNewAgentBusinessInfo(info.getUserId()+"", info.getBusinessId(),
				 new HttpCallBack(ShopFragment.this) {
	            
					@Override
					public void onSuccess(JSONObject response) {
						Debug.println(response.toString());
						try {
							// Reset before parsing so a reload replaces the previous groups and
							// count instead of adding to them.
							brandCount = 0;
							group = new ArrayList<String>();
			                child = new ArrayList<List<BrandInfo>>();
			                // Result is read as text and parsed again, which works whether the
			                // server sends it as a nested object or as a JSON-encoded string.
			                String  strResult = response.getString("Result");
			                JSONObject result=new JSONObject(strResult);
			                
			                //常用品牌
			                JSONObject changyong=new JSONObject(result.getJSONObject("changyongTmallShops").toString());
			                //衣
			                JSONObject clothing=new JSONObject(result.getJSONObject("clothingTmallShops").toString());
			                //食
			                JSONObject eat=new JSONObject(result.getJSONObject("eatTmallShops").toString());
			                //住
			                JSONObject live=new JSONObject(result.getJSONObject("liveTmallShops").toString());
			                //行
			                JSONObject xing=new JSONObject(result.getJSONObject("xingTmallShops").toString());
			                //用
			                JSONObject yong=new JSONObject(result.getJSONObject("yongTmallShops").toString());
			                //初始品牌
			                JSONObject initial=new JSONObject(result.getJSONObject("privateTmallShops").toString());
			                
			                // Call order fixes the group indices: 衣 0, 食 1, 住 2, 行 3, 用 4, 常用品牌 5;
			                // "初始品牌" gets no group. LoadData expands index 5.
			                AddInfo("衣", clothing);
			                AddInfo("食", eat);
			                AddInfo("住", live);
			                AddInfo("行", xing);
			                AddInfo("用", yong);
			                AddInfo("常用品牌", changyong);
			                AddInfo("初始品牌", initial);
			                
			                LoadData();
			                tv_brand_count.setText("已关注"+brandCount+"个品牌");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(VolleyError arg0) {

					}
				});
	 }
	 
	 
	/**
	 * Turns one section of the form {list, total} into BrandInfo objects. Ordinary types add a
	 * title and a list to group and child, while "初始品牌" adds neither and keeps its entry in
	 * initialInfo. For example, totals of 3 for 衣 and 2 for 食 with all other category sections
	 * empty leave brandCount at 5.
	 */
	private void AddInfo(String type,JSONObject jsonObject){
		 if(!type.equals("初始品牌")){
			 group.add(type);   
		 }
		 List<BrandInfo> list=new ArrayList<BrandInfo>();
		 JSONArray jsonArray;
		 JSONObject jsonObj;
		 BrandInfo info;
		try {
				jsonArray = jsonObject.getJSONArray("list");
				int total = jsonObject.getInt("total");
				if(!type.equals("初始品牌") && !type.equals("常用品牌")) {
					brandCount += total;
				}
			    	 for (int i = 0; i < jsonArray.length(); i++) {
		                 jsonObj = jsonArray.getJSONObject(i);
	                     info=new BrandInfo();
	                     info.setShopId(jsonObj.getString("tmallShopId"));
	                     info.setShopCode(jsonObj.getString("tmallShopCode"));
	                     info.setNick(jsonObj.getString("nick"));
	                     info.setShopName(jsonObj.getString("tmallShopName"));
	                     info.setShopLogoUrl (jsonObj.getString("tmallShopLogoUrl"));
	                     info.setShopIntroduction(jsonObj.getString("tmallShopIntroduction"));
	                     info.setPrimitive(jsonObj.getBoolean("primitive"));
	                     info.setSessionKeyExpired(jsonObj.getBoolean("sessionKeyExpired"));
	                     info.setAgentShopFrom(jsonObj.getString("agentShopFrom"));
	                     info.setEnabled(jsonObj.getBoolean("enabled"));
	                     info.setDistributionStatus(jsonObj.getInt("distributionStatus"));
	                     info.setSignature(jsonObj.getString("signature"));
	                     info.setAgentShopId(jsonObj.getInt("agentShopId"));
	                     
	                     // A JSON null comes back as the text "null"; that and "" map to 0 so
	                     // parseInt gets a number. Any other non-numeric text throws
	                     // NumberFormatException, which the JSONException catch below does not
	                     // handle.
	                     String wiki=jsonObj.getString("wikipediaUpdateCount");
                         if(wiki.equals("") || wiki.equals("null"))
                        	 wiki="0";
                         info.setNewArticleCount(Integer.parseInt(wiki));
	                      
	                     
	                     String product=jsonObj.getString("newLocalItemCount");
                         if(product.equals("") || product.equals("null"))
                         	 product="0";
                         info.setNewProductCount(Integer.parseInt(product));
	                     
	                     // With several "初始品牌" entries, each overwrites the last, so only the
	                     // final one is kept.
	                     if(!type.equals("初始品牌")){
	                    	 list.add(info);
	                     }else{
	                    	 initialInfo=info;
	                     }
		             }
			    	 if(!type.equals("初始品牌")){
			    		child.add(list);
			    	 }
		} catch (JSONException e) {
			e.printStackTrace();
			if(!type.equals("初始品牌")){
				child.add(list);
			}
		}
	 }
	  
	protected void LoadData() {
		// A new adapter is built on each load over the rebuilt group and child lists and the
		// current business id.
		adapter = new BrandGroupAdapter(getActivity(), group, child, Constants.cust.getBusinessId());
		expandableListView.setAdapter(adapter);
		// Cache colour hint 0 is transparent, so no solid colour shows behind the rows while
		// scrolling.
		expandableListView.setCacheColorHint(0);
		// Index 5 is "常用品牌", the sixth group appended in GetNewAgentBusinessInfo; changing that
		// call order changes which group opens.
		expandableListView.expandGroup(5);
		
	
		
		
		/////////////////初始品牌///////////////////
		if(initialInfo!=null){
			RoundedImageView iv_brand_pic=(RoundedImageView) findViewById(R.id.iv_brand_pic);
			ImageView iv_brand_tag=(ImageView) findViewById(R.id.iv_brand_tag);
			TextView tv_brand_name=(TextView) findViewById(R.id.tv_brand_name);
			TextView tv_brand_brief=(TextView) findViewById(R.id.tv_brand_brief);
			ImageView iv_brand_stop=(ImageView) findViewById(R.id.iv_brand_stop);
			ImageView iv_brand_current=(ImageView) findViewById(R.id.iv_brand_current);

			BrandInfo info=initialInfo;
			String pic=info.getShopLogoUrl();
			// Real URLs get a size suffix: "a.png" becomes "a.png_130x130q90.jpg". Empty or "null"
			// URLs pass through unchanged.
			if(!pic.equals("") && !pic.equals("null")){
				pic+="_130x130q90.jpg";
			}
			ImageManager.getInstance().show(iv_brand_pic,pic);
			// The badge shows when the brand has at least one new article or new product.
			if(info.getNewArticleCount() > 0 || info.getNewProductCount() >0)
				iv_brand_tag.setVisibility(View.VISIBLE);
			else
				iv_brand_tag.setVisibility(View.GONE);
			
			tv_brand_name.setText(info.getShopName());   
			String introduction=info.getSignature();
			// The signature is preferred; the shop introduction is used only when the signature is
			// empty or "null".
			if(introduction.equals("") || introduction.equals("null"))
				introduction=info.getShopIntroduction();
			// 品牌简介,超过35个字符显示...
            if(introduction.length()>=35){
           	 // A text of 35 or more characters keeps its first 35 plus "...", so a 35-character
           	 // text also gets the ellipsis.
           	 introduction=introduction.substring(0,35)+"...";
            }
			
			tv_brand_brief.setText(introduction);
			if(info.isSessionKeyExpired()){
				iv_brand_stop.setImageResource(R.drawable.stop);
			}else{
				// Resource id 0 clears the image.
				iv_brand_stop.setImageResource(0);
			}

			// Marks the entry when it is the business the customer is currently signed in to.
			if(info.getShopId().equals(Constants.cust.getBusinessId())){
				iv_brand_current.setVisibility(View.VISIBLE);
			}else{
				iv_brand_current.setVisibility(View.GONE);
			}
		}else{
			// Without an initial brand, the header row and its two separator lines are hidden.
			findViewById(R.id.rlyt_initial).setVisibility(View.GONE);
			findViewById(R.id.line3).setVisibility(View.GONE);
			findViewById(R.id.line4).setVisibility(View.GONE);
		}
	}
	
	
	 
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whenever a started screen finishes with result code 9 or 5, no matter which
		// request started it.
		if(resultCode == 9 || resultCode == 5){
			GetNewAgentBusinessInfo();
		}
	}
    
    public  void openMenu(int openType){
    	// Uses the counts cached from the last tapped brand; the window reports the chosen label
    	// back through show.
    	menuWindow = new SharePopupWindow(getActivity(), itemsOnClick, openType ,articleCount,productCount);
    	menuWindow.showAtLocation(findViewById(R.id.elv_brandlist), Gravity.CENTER, 50, 50);
        if(menuWindow != null){
        	menuWindow.setCallBack(ShopFragment.this);
         }
    }
	@Override
	public void show(String info) {
		// Popup callback entry point; it forwards the chosen label to Show.
		Show(info);
	}
	/**
	 * Routes a popup label to an action on itemInfo, which a prior tap must have set. For "进入小店"
	 * and "商品管理", the customer's own current business opens directly with request codes 9 and 1;
	 * any other business first goes through Login, with pageType recording the target screen.
	 */
	public void Show(String shareType){
        if(shareType != null){
           // A null label leaves the popup open; any other label closes it first.
           menuWindow.dismiss();
           Intent intent=new Intent();
           if(shareType == "进入小店"){
        	   if(itemInfo.getShopId().equals(Constants.cust.getBusinessId())){
                   intent.setClass(getActivity(), MyShopManageActivity.class);
        		   startActivityForResult(intent,9);
        	   }else{
           		pageType = 1;
           		Login(itemInfo.getShopCode());
           	}
	           	
        	   
           	}else if(shareType == "商品管理"){
           		if(itemInfo.getShopId().equals(Constants.cust.getBusinessId())){
           			intent.setClass(getActivity(),InSellingGoodsActivity.class);
           			startActivityForResult(intent, 1);
    	        }else{
           			pageType = 2;
           			Login(itemInfo.getShopCode());
           		}
           	}else if(shareType == "内容百科"){
            	intent.putExtra("businessId", itemInfo.getShopId());
            	intent.setClass(getActivity(), BaikeActivity.class);
    		    startActivity(intent);
           	}else if(shareType == "推广小店"){
           		intent.putExtra("showBottomBar", -1);
   		 		intent.putExtra("baikeid", "16");
   		 		intent.putExtra("shopId",itemInfo.getAgentShopId());
   		 		intent.putExtra("businessId", itemInfo.getShopId());
   		 		intent.setClass(getActivity(), BaikeDetailAppActivity.class);
   		 	    startActivity(intent);
           	}else if(shareType == "品牌介绍"){
           		// The whole BrandInfo is put in the intent, so it has to be Serializable or
           		// Parcelable.
           		intent.putExtra("info", itemInfo);
            	intent.setClass(getActivity(),AboutBusinessActivity.class);
    			startActivity(intent);
           	}else if(shareType == "取消关注"){
           		// Unfollows the brand for the current user; on success RemoveBusiness reloads the
           		// list.
           		RemoveBusiness(Constants.cust.getUserId()+"", itemInfo.getShopId());
           	}
        }
	}
	
	 /**
	  * Switches to another business by its shop code, using the stored nick and access token. On
	  * success it copies the returned ids and profile into the global customer, writes them to the
	  * local CustomerInfo table and then opens the screen chosen by pageType. The screen opens
	  * even when parsing the result threw a JSONException.
	  */
	 private void Login(String businessCode){
		  final CustomerInfo coustomer=Constants.cust;
		  TalsaNixApi.getInstance(getActivity()).Login(
				  businessCode, coustomer.getUserNick(), coustomer.getAccessToken(),
				  new HttpCallBack(ShopFragment.this) {
		      @Override
		      public void onSuccess(JSONObject response) {
		     
		    	  BaseAnalysis ba=new BaseAnalysis(response);
		    	  if(ba.success()){
		    		try {
		    			JSONObject userObj=new JSONObject(response.getString("Result"));
		    			// cust is the same object as Constants.cust, so these setters change the
		    			// global customer directly.
		    			CustomerInfo cust=Constants.cust;
		    			String strMiniShopId = userObj.getString("miniShopId");
		    			int iUserid = userObj.getInt("userId");
		    			String strBusinessid = userObj.getString("businessId");
                        String logoUrl = userObj.getString("logoUrl");
                        String authenticated = userObj.getString("authenticated"); 
                        String shopFrom = userObj.getString("shopFrom");
                        String tmallShopName = userObj.getString("tmallShopName"); 
                        cust.setShopId(strMiniShopId);
                        cust.setUserId(iUserid);
                        cust.setBusinessId(strBusinessid);
		    			cust.setCode(cust.getCode());
		    			// The session value is the customer code encrypted with AESHelper.
		    			cust.setSession(AESHelper.AESEncrypt(cust.getCode()));
		    			cust.setLogourl(logoUrl);
		    			cust.setAuthenticated(authenticated);
		    			cust.setShopFrom(shopFrom);
		    			// Cleared first so an empty name from the server replaces any earlier
		    			// value.
		    			cust.setTmallShopName(""); 
                        if(!StringUtils.isEmpty(tmallShopName)){
                        	cust.setTmallShopName(tmallShopName);  
                        }
		               
		                DBManager mgr=new DBManager(getActivity());
				   		// The UPDATE has no WHERE clause, so every row in CustomerInfo gets these
				   		// values.
				   		mgr.getDB().execSQL("" +
				   				" update  CustomerInfo set " +
				   				"userid=?,shopid=?,businessid=?,code=?,session=?,logourl=?," +
				   				"authenticated=?,shopFrom=?,tmallShopName=?",
				        new Object[] { cust.getUserId(),cust.getShopId(), cust.getBusinessId(),
				   				 cust.getCode(),cust.getSession(),logoUrl,authenticated, shopFrom,
				   				cust.getTmallShopName()
		                });
		                Constants.cust = cust;
		            } catch (JSONException e) {
		                e.printStackTrace();
		            }
	    			
	                 Intent intent = new Intent();
	                 if(pageType == 1){
	                	 intent.setClass(getActivity(), MyShopManageActivity.class);
	                	 startActivity(intent);
	                 }else if(pageType == 2){
	                	 intent.setClass(getActivity(),InSellingGoodsActivity.class);
	                	 startActivity(intent);
	                 }
		    	  }
		    	  else{
		    		  // On a server-side failure, the message from the response is shown.
		    		  ToastUtil.showToastLong(ba.msg());
		    	  }
		      }
		      @Override
		      public void onFailure(VolleyError arg0) {
		    	  // Network or HTTP errors show a generic retry message.
		    	  ToastUtil.showToastLong("操作失败，请重新操作");
		      }
		  });
	}
	 
	private void RemoveBusiness(String userId,String businessId){
	 	 final CustomerInfo info=Constants.cust;
	 	 TalsaNixApi.getInstance(getActivity()).RemoveBusiness(userId, businessId, new HttpCallBack(ShopFragment.this) {
             @Override
               public void onSuccess(JSONObject response) {
            	BaseAnalysis ba = new BaseAnalysis(response);
			    if(ba.success()){
			    	// On success the whole brand list is fetched again instead of removing the
			    	// item locally.
			    	GetNewAgentBusinessInfo();
			    	ToastUtil.showToastLong("移除成功！");
			    }else{
				    ToastUtil.showToastLong(ba.msg());
			    }
			}
               @Override
               public void onFailure(VolleyError arg0) {
                     ToastUtil.showToastLong("操作失败，请重新操作");       
               }                
	        });		
   }
    
   @Override
   public void onResume(){
   	super.onResume();
   	  // MobclickAgent needs a matching onResume and onPause call for each period the screen is
   	  // visible.
   	  MobclickAgent.onResume(getActivity());
   }
   @Override
   public void onPause(){
   	super.onPause();
    MobclickAgent.onPause(getActivity());

   }
	@Override
	public void onRefresh() {

	}
	
	@Override
	public void onClick(View v) {
		// The title button opens login with request code 5 and the add-brand entry opens
		// recommendations with request code 1. Only result codes 9 or 5 cause a reload in
		// onActivityResult.
		switch (v.getId()) {
		case R.id.ibtn_type:
			Intent intent=new Intent();
	    	intent.setClass(getActivity(), LoginActivity.class);
	        startActivityForResult(intent,5);
			break;
		case R.id.tv_addbrand://增加品牌
			Intent lIntent = new Intent();
	    	lIntent.setClass(getActivity(),BrandRecommendActivity.class);
	        startActivityForResult(lIntent,1);
			break;
		case R.id.tv_specifically://特别关注
			ToastUtil.showToastLong("模块开发中，敬请期待！");
			break;
		case R.id.tv_local://本地品牌
			ToastUtil.showToastLong("模块开发中，敬请期待！");
			break;
		case R.id.rlyt_initial://初始品牌
			// The header row acts like tapping a list child: it becomes itemInfo, caches its
			// counts and opens the detail screen.
			itemInfo=initialInfo;
	         if(itemInfo!=null){
	        	
	        	 articleCount=itemInfo.getNewArticleCount();
	        	 productCount=itemInfo.getNewProductCount();
	        	
	             Intent intent2=new Intent();
	             intent2.putExtra("businessId", itemInfo.getShopId());
		         intent2.putExtra("shopId",itemInfo.getAgentShopId());
		         intent2.setClass(getActivity(), BrandDetailsNewActivity.class);
	             startActivity(intent2);
	         }
			break;
		}
	}
}
