/*
 * Shows a brand's profile screen and lets the user join that brand or switch to its shop. initData
 * fills the header from a BrandInfo extra when one is passed. It then resolves a business id and
 * calls loadBrandDetal, which fetches details on a worker thread and posts the ApiResult to
 * listhandler on the main thread. listhandler overwrites the header and fills productInfos, which
 * backs both the grid Adapter and the item click listener. The join button runs JoinInBrand; on
 * success it opens a dialog that can start SwitchBrand, which rewrites the shared Constants.cust
 * and the stored CustomerInfo before closing the screen.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.model.ApiResult;
import app.talsanix.model.BrandInfo;
import app.talsanix.model.CustomerInfo;
import app.talsanix.model.ProductInfo;
import app.talsanix.unit.AESHelper;
import app.talsanix.unit.Constants;
import app.talsanix.unit.DBManager;
import app.talsanix.unit.UshopPost;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.util.Debug;
import com.android.yyc.util.NetUtil;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.view.U1CityGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌商信息
 */
public class AboutBusinessActivity extends BaseActivity{
	
 
	private ImageView iv_brand,iv_note;
	private TextView tv_shop_code,tv_shop_name,tv_income,tv_join,tv_brand_hot_recommend,tv_article_count;//店铺代码，店铺名称，预估佣金，加入，热卖推荐，文章数
	private TextView tv_brand_count;//品牌商相关商品
	private TextView tv_brand_introduce_info,tv_brand_introduce_info_detail,tv_diplay_all;//品牌简介；未展开，展开
	/**
	 * Brand passed as the "info" extra. It is null when the screen is opened with only a "brandId"
	 * extra; JoinInBrand and SwitchBrand both read it.
	 */
	private BrandInfo brandInfo;
	/**
	 * Filled by listhandler and handed by reference to Adapter, so an index here matches the grid
	 * position that mICListener receives.
	 */
	private List<ProductInfo> productInfos=new ArrayList<ProductInfo>();
	private U1CityGridView gv_recommend;
	private TextView tv_second_income;//二级佣金
	
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_brand_info, R.layout.title_item);
	}
	 
	@Override
	public void initView() {
		((TextView) findViewById(R.id.title_text)).setText("品牌商信息");
		iv_brand=(ImageView) findViewById(R.id.iv_brand);
		iv_note=(ImageView) findViewById(R.id.iv_note);
		tv_shop_code=(TextView) findViewById(R.id.tv_shop_code);
		tv_shop_name=(TextView) findViewById(R.id.tv_shop_name);
		tv_income=(TextView) findViewById(R.id.tv_income);
		tv_brand_hot_recommend=(TextView) findViewById(R.id.tv_brand_hot_recommend);
		tv_join=(TextView) findViewById(R.id.tv_join);
		tv_second_income=(TextView) findViewById(R.id.tv_second_income);
		tv_brand_count=(TextView) findViewById(R.id.tv_brand_count);
		tv_article_count=(TextView) findViewById(R.id.tv_article_count);
		tv_brand_introduce_info=(TextView) findViewById(R.id.tv_brand_introduce_info);
		tv_brand_introduce_info_detail=(TextView) findViewById(R.id.tv_brand_introduce_info_detail);
		tv_diplay_all=(TextView) findViewById(R.id.tv_diplay_all);
		gv_recommend=(U1CityGridView) findViewById(R.id.gv_recommend);
		gv_recommend.setOnItemClickListener(mICListener);
		
		
		findViewById(R.id.btnback).setOnClickListener(mCKListener);
		// The title bar's right button is hidden on this screen.
		ImageButton ibtn = (ImageButton) findViewById(R.id.btntype);
		ibtn.setVisibility(View.GONE);	
	}
	
	@Override
	public void initData() {
		// The business id is chosen in order: the "brandId" extra, then brandInfo's shop id when
		// brandInfo exists, and finally the logged-in customer's business id. buserid stays an
		// empty string when no customer is set.
		brandInfo=(BrandInfo) getIntent().getSerializableExtra("info");
		String buserid="",businesid=null;
		if(Constants.cust!=null){
			buserid=Constants.cust.getUserId()+"";
		}
		if(getIntent().getStringExtra("brandId")!=null){
			businesid=getIntent().getStringExtra("brandId");
		}
		if(brandInfo!=null){
			businesid=brandInfo.getShopId();
			Debug.println(businesid+"....................>"+brandInfo.getShopCode()+";;"+brandInfo.getShopLogoUrl());
		ImageManager.getInstance().show(iv_brand, brandInfo.getShopLogoUrl());

		if (brandInfo == null) {
			return;
		}
		if(!StringUtils.isEmpty(brandInfo.getShopLogoUrl())){
		}
		if(!StringUtils.isEmpty(brandInfo.getShopName())){
			tv_shop_name.setText(brandInfo.getShopName());
		}else{
			tv_shop_name.setText("无");
		}
		if(!StringUtils.isEmpty(brandInfo.getShopCode())){
			tv_shop_code.setText(brandInfo.getShopCode());
		}else {
			tv_shop_code.setText("无");
		}

		// Introductions over 40 characters get the collapsed text view, the full-text detail view
		// and the "show all" toggle. Shorter ones go straight into the visible detail view, and
		// the collapsed view and toggle are hidden. For example, a 25-character introduction shows
		// only the detail view. An empty introduction leaves the views untouched.
		if (!StringUtils.isEmpty(brandInfo.getShopIntroduction())) {
			if(brandInfo.getShopIntroduction().length()>40){
				tv_brand_introduce_info.setText(brandInfo.getShopIntroduction());
				tv_brand_introduce_info_detail.setText(brandInfo.getShopIntroduction());
				tv_diplay_all.setVisibility(View.VISIBLE);
			}else{
				tv_brand_introduce_info_detail.setText(brandInfo.getShopIntroduction());
				tv_brand_introduce_info.setVisibility(View.GONE);
				tv_diplay_all.setVisibility(View.GONE);
				tv_brand_introduce_info_detail.setVisibility(View.VISIBLE);
			}
		}
		}
		
		// With no brand id from the intent or BrandInfo, the screen shows the customer's own
		// business. Join and expand are hidden, but listhandler may show join again depending on
		// haveAgentShop.
		if(StringUtils.isEmpty(businesid)){
			tv_diplay_all.setVisibility(View.GONE);
			tv_join.setVisibility(View.GONE);
			businesid=Constants.cust.getBusinessId();
		}
		// The detail request is made only when some business id was found; otherwise the header
		// keeps whatever initData set.
		if(!StringUtils.isEmpty(businesid)){
			loadBrandDetal(buserid+"", businesid, listhandler);
		}
	}
	
	@Override
	public void setListener() {
		tv_brand_introduce_info.setOnClickListener(mCKListener);
		tv_diplay_all.setOnClickListener(mCKListener);
		tv_join.setOnClickListener(mCKListener);
	}/**
	 * 列表项监听
	 */
	private AdapterView.OnItemClickListener mICListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes productInfos directly. The size check covers the empty list,
			// and null entries are skipped.
			if (productInfos.size() > 0) {
				if (productInfos.get(position) != null) {
					getProductDetail(productInfos.get(position).getProductId());
				}
			}
		}
	};

	private View.OnClickListener mCKListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.btnback:
				finishAnimation();
				break;
			case R.id.btntype:
			{
				intent = new Intent();
				intent.setClass(AboutBusinessActivity.this, ConsultMessageActivity.class);
				intent.putExtra("businessId", brandInfo.getShopId());
				intent.putExtra("businessPic", brandInfo.getShopLogoUrl());
				startActivity(intent);
			}
				break;
			case R.id.tv_join:
				new JoinInBrand().execute();
				break;
			// Both the collapsed text and the "show all" label expand the introduction. They hide
			// the collapsed view, and when the toggle is showing they reveal the full text and
			// hide the toggle. There is no path back to the collapsed state.
			case R.id.tv_brand_introduce_info:
			case R.id.tv_diplay_all:
				if((tv_brand_introduce_info_detail.getVisibility())==View.GONE){
					tv_brand_introduce_info.setVisibility(View.GONE);
					if(tv_diplay_all.getVisibility()==View.VISIBLE){
						tv_brand_introduce_info_detail.setVisibility(View.VISIBLE);
						tv_diplay_all.setVisibility(View.GONE);
					}
				}
			default:
				break;
			}
		}
	};

	/**
	 * The product id is passed as a string under "productId", together with fixed "type" and
	 * "showOnline" extras whose meaning is up to ProductDetailActivity.
	 */
	public void getProductDetail(int projectId) {
		Intent intent = new Intent();
		intent.setClass(this, ProductDetailActivity.class);
		intent.putExtra("productId", String.valueOf(projectId));
		intent.putExtra("type", "2");
		intent.putExtra("showOnline", false);
		startActivity(intent);

	}
	/**
	 * 确认退出品牌商，清除本地登录信息并返回登录页
	 */
	private void clearBussnisInfo(){
		new AlertDialog.Builder(this).setTitle("确定退出该品牌商？")
				.setIcon(R.drawable.app_logo_new)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						DBManager mgr = new DBManager(AboutBusinessActivity.this);
						mgr.getDB().execSQL(
								" update  CustomerInfo set userid=?,shopid=?,businessid=?,code=?,session=?  " ,new Object[]{0,"","","",""});
						Intent intent = new Intent();
						intent.setClass(AboutBusinessActivity.this, LoginActivity.class);
						intent.putExtra("isAddCode", "0");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}).create().show();

	}
	/**
	 * 对话
	 */
	private void showDialog(String msg){
		// Called after a successful join. "立即切换" starts SwitchBrand only when brandInfo is set,
		// and "再看看" just closes the dialog.
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		dialog.setTitle("提示").setMessage(msg).setPositiveButton("立即切换",new  DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(brandInfo!=null){
					new SwitchBrand().execute();
				}
			}
		}).setNegativeButton("再看看", new  DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
	}
	/**
	 * 获取品牌商详情
	 * @param userId
	 * @param businessId
	 * @param handler
	 */
	private void loadBrandDetal(final String userId, final String businessId, final Handler handler) {
		// The loading indicator shown here is hidden again in listhandler, whether the request
		// succeeds or fails.
		startLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request is signed with the logged-in customer's code and its AES-encrypted
				// form. The result, which may be null, is sent under key "result" with what 0.
				String code = Constants.cust.getCode();
				UshopPost userpost = new UshopPost(code,
						AESHelper.AESEncrypt(code), "json");
				ApiResult result = null;
				result = userpost.getNewBusinessDetail(userId, businessId+"");
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putSerializable("result", result);
				msg.setData(data);
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Created as a field during activity construction, so it handles messages on the main thread
	 * and may touch views. stopLoading runs first so the indicator always clears. Only a code of
	 * "000" fills the screen. Any missing key throws JSONException, which stops filling at that
	 * point and leaves the fields already set as they are.
	 */
	private Handler listhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopLoading();
			ApiResult result;
			try {
				result = (ApiResult) msg.getData().getSerializable("result");
				if (result != null && result.getCode().equals("000")) {
					JSONObject jsonObject=new JSONObject(result.getResult().toString());
					String Introduction=jsonObject.getString("tmallShopIntroduction");
					jsonObject.getString("nick");
					String tmallShopCode=jsonObject.getString("tmallShopCode");
					String tmallShopName=jsonObject.getString("tmallShopName");
					String tmallShopType=jsonObject.getString("tmallShopType");
					if (StringUtils.isEmpty(tmallShopType)) {
						iv_note.setVisibility(View.GONE);
					} else {
						// A shop type of "B", in any case, picks one badge, and any other
						// non-empty type picks the other. An empty type hides the badge.
						if (tmallShopType.equalsIgnoreCase("B")) {
							iv_note.setImageResource(R.drawable.ic_brand_tmallshop);
						} else {
							iv_note.setImageResource(R.drawable.ic_brand_tshop);
						}
						iv_note.setVisibility(View.VISIBLE);
					}
					int haveAgentShop=jsonObject.getInt("haveAgentShop");//用户是否有该品牌的小店
					jsonObject.getInt("relationshipWithAgent");
					// haveAgentShop equal to 1 hides the join button; any other value shows it.
					if (haveAgentShop==1) {
						tv_join.setVisibility(View.GONE);
					}else {
						tv_join.setVisibility(View.VISIBLE);
					}
					if(StringUtils.isEmpty(tmallShopName)){
						tv_shop_name.setText("无");
					}else{
						tv_shop_name.setText(tmallShopName);
					}
					// Empty commission values show the placeholder "无" instead of a blank.
					if (StringUtils.isEmpty(jsonObject.getString("commission"))) {
						tv_income.setText("无");
					} else {
						tv_income.setText(jsonObject.getString("commission"));
					}
					if (StringUtils.isEmpty(jsonObject.getString("referrerCommission"))) {
						tv_second_income.setText("无");
					} else {
						tv_second_income.setText(jsonObject.getString("referrerCommission"));
					}
					if (!StringUtils.isEmpty(tmallShopCode)) {
						tv_shop_code.setText(tmallShopCode);
					}
					if (!StringUtils.isEmpty(Introduction)) {
						// This uses the same 40-character split as initData. In the long case it
						// only sets text and leaves visibilities as they were.
						if(Introduction.length()>40){
							tv_brand_introduce_info.setText(Introduction);
							tv_brand_introduce_info_detail.setText(Introduction);
						}else{
							tv_brand_introduce_info_detail.setText(Introduction);
							tv_brand_introduce_info.setVisibility(View.GONE);
							tv_diplay_all.setVisibility(View.GONE);
							tv_brand_introduce_info_detail.setVisibility(View.VISIBLE);
						}
					}
					// Counts are wrapped in parentheses, so an itemNum of 12 shows "(12)".
					tv_brand_count.setText("("+jsonObject.getInt("itemNum")+")");
					tv_article_count.setText("("+jsonObject.getInt("wikipediaNum")+")");
					JSONArray items=jsonObject.getJSONArray("hotLocalItems");
					// Each hot item becomes a ProductInfo appended to productInfos. items.opt is
					// cast to JSONObject, so each entry must be an object.
					for(int i=0;i<items.length();i++){
						ProductInfo pInfo=new ProductInfo();
						JSONObject obj= (JSONObject) items.opt(i);
						pInfo.setMonthItemNum(obj.getInt("monthItemNum"));
						pInfo.setProductName(obj.getString("title"));
						pInfo.setProductPic(obj.getString("picUrl"));
						pInfo.setProductId(obj.getInt("localItemId"));
						pInfo.setMaxIncome(obj.getDouble("maxIncome"));
						productInfos.add(pInfo);
					}
					String brandurl=jsonObject.getString("tmallShopLogoUrl");
					ImageManager.getInstance().show(iv_brand, brandurl);
					
					// The heading and grid are shown only when at least one product exists; the
					// adapter is then built over the shared list.
					if(productInfos.size()>0){
						tv_brand_hot_recommend.setVisibility(View.VISIBLE);
						gv_recommend.setVisibility(View.VISIBLE);
						gv_recommend.setAdapter(new Adapter(AboutBusinessActivity.this, productInfos));
					}else{
						gv_recommend.setVisibility(View.GONE);
						tv_brand_hot_recommend.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event finishes the screen with its animation; auto-repeated
		// presses are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finishAnimation();
		}
		return false;
	}
	
	/**
	 * Grid adapter over the given product list. New rows inflate item_about_business and store a
	 * Holder in the view's tag. Recycled rows reuse that Holder so the findViewById calls are
	 * skipped.
	 */
	class Adapter extends BaseAdapter{

		private LayoutInflater inflater;

		private List<ProductInfo> datas;

		public Adapter(Context context, List<ProductInfo> datas) {
			inflater = LayoutInflater.from(context);
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public ProductInfo getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is simply the list position.
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductInfo productInfo = getItem(position);
			Holder holder = null;
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.item_about_business, null);
				holder = new Holder();

				holder.iv_brand = (ImageView) convertView.findViewById(R.id.iv_brand);
					
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_max_income = (TextView) convertView
						.findViewById(R.id.tv_max_income);
				  
				convertView.setTag(holder);
				
			} else {
				 
				holder = (Holder) convertView.getTag();
			}

			// An empty product name shows "无".
			if (!StringUtils.isEmpty(productInfo.getProductName())) {
				holder.tv_title.setText(productInfo.getProductName());
			}else{
				holder.tv_title.setText("无");
			}
			
			// The maximum income is shown with two decimals in the default locale, so 3.5 becomes
			// "3.50".
			holder.tv_max_income.setText(String.format("%.2f", productInfo.getMaxIncome()));
				ImageManager.getInstance().show(holder.iv_brand, productInfo.getProductPic());
			return convertView;
		}

		class Holder {
			TextView tv_title;
			ImageView iv_brand;
			TextView tv_max_income;//预估佣金
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session is resumed here and paused in onPause, keeping the two calls
		// paired with the activity's visibility.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Adds the current user to the brand. The business id comes from brandInfo or else the
	 * "brandId" extra; with neither, no request is made. A null result is replaced by an ApiResult
	 * built from empty strings, so onPostExecute always gets a code and message to compare.
	 */
	private class JoinInBrand extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... arg0) {
			ApiResult userresult = null;
			String businessId=brandInfo!=null?brandInfo.getShopId():getIntent().getStringExtra("brandId");
			if(businessId!=null){
				String strCode = Constants.cust.getCode();
				String strSession = AESHelper.AESEncrypt(strCode);
				UshopPost userpost = new UshopPost(strCode,strSession, "json");

					 userresult = userpost.AddBusiness(Constants.cust.getUserId()+"", businessId, Constants.cust.getCode());
			}
			if (userresult == null) {
				userresult = new ApiResult("", "", "");
			}
			return new String[]{userresult.getCode(),userresult.getMessage()};
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			startLoading();
		}

		@Override
		protected void onPostExecute(String[] result) {
			stopLoading();
			// On success, the join button is hidden and the switch dialog is offered. On failure,
			// the toast tells being offline apart from other errors.
			if (result[0].equals("000")) {
				tv_join.setVisibility(View.GONE);
				showDialog("关注成功，是否立即切换到该品牌的小店!");
			} else {
				if (!NetUtil.isNetworkConnected()){
					ToastUtil.showNotNetToast() ;
				}else{
					ToastUtil.showToast("加入失败");
				}				
			}
		}
		
	}
	/**
	 * Logs in as the brand's shop, using brandInfo's shop code as the API user along with the
	 * current customer's nick, authenticated flag and logo. The fixed user "shop_api_user" and its
	 * AES-encrypted session sign the call. On "000", the returned ids and profile fields are
	 * copied into Constants.cust, and every CustomerInfo row is updated, since the update has no
	 * WHERE clause.
	 */
	private class SwitchBrand extends AsyncTask<Void, Void, String[]>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			startLoading();
		}

		@Override
		protected String[] doInBackground(Void... params) {
			String apiuser=brandInfo.getShopCode();
			String strUser = "shop_api_user";
			String apisession = AESHelper.AESEncrypt(strUser);
			
			UshopPost userpost = new UshopPost(strUser, apisession,"json");
			ApiResult result = userpost.Login(apiuser, Constants.cust.getUserNick(),  Constants.cust.getAuthenticated(), Constants.cust.getLogourl());
			if (result != null && result.getCode().equals("000")) {
				JSONObject userObj;
				try {
					userObj = new JSONObject(result.getResult().toString());
					
					CustomerInfo cust = Constants.cust;
					String strMiniShopId = userObj.getString("miniShopId");
					 int iUserid=userObj.getInt("userId");
					String strBusinessid = userObj.getString("businessId");
					String logoUrl = userObj.getString("logoUrl");
					String authenticated = userObj.getString("authenticated");
					String shopFrom = userObj.getString("shopFrom");
					String tmallShopName = userObj.getString("tmallShopName");
					
					cust.setShopId(strMiniShopId);
					cust.setUserId(iUserid);
					cust.setBusinessId(strBusinessid);
					// The customer's code and session become the fixed API user and its encrypted
					// session, and later requests signed with Constants.cust use them.
					cust.setCode(strUser);
					cust.setSession(apisession);
					cust.setLogourl(logoUrl);
					cust.setAuthenticated(authenticated);
					cust.setShopFrom(shopFrom);
					// The shop name is replaced only when the response has a non-empty one; the
					// database row gets whatever cust holds either way.
					if(!StringUtils.isEmpty(tmallShopName)){
						cust.setTmallShopName(tmallShopName);
					}
					DBManager mgr = new DBManager(AboutBusinessActivity.this);
					mgr.getDB().execSQL(
							" update  CustomerInfo set userid=?,shopid=?,businessid=?,code=?,session=?,logourl=?,authenticated=?,shopFrom=?,tmallShopName=?",
							new Object[] { iUserid, cust.getShopId(),
									cust.getBusinessId(), cust.getCode(),
									cust.getSession(),logoUrl ,authenticated,shopFrom,cust.getTmallShopName()
							});

					Constants.cust = cust;
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
				
			}
			
			if (result == null) {
				result = new ApiResult("", "", "");
			}
			
			return new String[]{result.getCode(),result.getMessage()};
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			stopLoading();
			// On success, the screen shows a toast and closes. On failure, it shows either the
			// offline toast or "切换失败".
			if (result[0].equals("000")) {
				ToastUtil.showToast("切换成功");
				finishAnimation();
			} else {
				if (!NetUtil.isNetworkConnected()){
					ToastUtil.showNotNetToast() ;
				}else{
					ToastUtil.showToast("切换失败");
				}				
			}
		}
		
	}
}
