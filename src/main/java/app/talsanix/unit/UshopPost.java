/*
 * Wraps a set of remote calls for a shop and agent service behind one class that returns ApiResult
 * values. Each request method builds a fresh UClient from the instance's url, user, session and
 * format plus a fixed remote method name, fills a parameter map, posts it with dPost and parses
 * the reply string with Gson into an ApiResult. Several methods go further and re-read the result
 * with org.json to build model objects such as Brand, Article, Product, PlayShops, category lists
 * or paired product rows. An empty reply becomes code "500" with a can't-reach-server message, and
 * the methods wrapped in try blocks turn caught exceptions into "500" with a system-exception
 * prefix. The methods share only the four constructor values and can be called in any order.
 */
package app.talsanix.unit;

import app.talsanix.model.ApiResult;
import app.talsanix.model.Article;
import app.talsanix.model.ArticleInfo;
import app.talsanix.model.Brand;
import app.talsanix.model.BrandInfo;
import app.talsanix.model.PlayShop;
import app.talsanix.model.PlayShops;
import app.talsanix.model.Product;
import app.talsanix.model.ProductCategory;
import app.talsanix.model.ProductInfo;

import com.android.yyc.util.Debug;
import com.android.yyc.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The instance holds only connection values, which every request method reads but none change
 * after construction.
 */
public class UshopPost {
	/**
	 * Both constructors overwrite this empty default, so requests never see an empty url unless
	 * one is passed to the four-argument constructor.
	 */
	private String url = "";
	private String user = "";
	private String method = "";
	private String session = "";
	/**
	 * Passed unchanged into every UClient; this class never inspects it.
	 */
	private String format = "";
	
	/**
	 * Uses the fixed support endpoint as the url, so callers supply only the user, session and
	 * format.
	 */
	public UshopPost(String uUser, String uSession, String uFormat) {
		this.url = "https://api.shop.example/support";
		this.user = uUser;
		this.session = uSession;
		this.format = uFormat;
	}
	
	/**
	 * Same as the three-argument constructor but lets the caller point every request at a
	 * different url.
	 */
	public UshopPost(String uUrl, String uUser, String uSession, String uFormat) {
		this.url = uUrl;
		this.user = uUser;
		this.session = uSession;
		this.format = uFormat;
	}
	
	
	/** 
     *   转换时间戳为String
     * @param times 
     * @return str 
     */  
	public static String gotoTimes(long times) {  
		// A new formatter is built on each call and uses the device's default time zone, so the
		// same instant can print differently on devices set to different zones.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// DateFormat.format accepts a Number and reads it as milliseconds since the epoch; for
		// example 0 in a UTC zone formats as "1970-01-01 00:00:00".
		Long time = new Long(times);
		String str = sdf.format(time);
		return str;
	}
	
	/**
	 *   URL编码运算
	 *
	 * @param urlParams
	 */ 
	public static String gotoEncode(String urlParams) throws UnsupportedEncodingException {
		// Form-encodes the text as UTF-8: a space becomes "+" and ":" becomes "%3A", so "12:30:05"
		// turns into "12%3A30%3A05".
		return URLEncoder.encode(urlParams, "UTF-8");
	}
	
	/**
	 * 商家登录
	 * @param businessCode
	 * @param userNick
	 * @param authStatus
	 * @param avatar
	 * @return
	 */
	public ApiResult Login(String businessCode, 
			   			String userNick, 
			   			String authStatus, 
			   			String avatar) {
		// The try covers the encoding step and the Gson parse as well as the request, so any
		// failure among them returns "500" instead of propagating.
		try {
			/**
			 * 向服务器发起请求
			 */
			UClient client = new UClient(url, "Support.GetTxdBusinessLogin", user, session, format);
			
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("BusinessCode", businessCode);
			param.put("UserNick", userNick);
			param.put("AuthStatus", authStatus);
			param.put("Avatar", avatar);
			// The current time is formatted by gotoTimes and then URL-encoded by gotoEncode, so
			// the server receives a value like the date, "+", then the time with each ":" written
			// as "%3A".
			param.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));//URL编码后的当前时间
			
			String data = client.dPost(param);
			
			// Logs the raw reply before any parsing, so the log shows exactly what dPost returned
			// even when parsing later fails.
			Debug.println(".......Login.........>" + data);
			
			// Both a null and an empty reply are treated as no connection; this method is one of
			// the few that checks for null before calling equals.
			if(data != null && !data.equals("")) {
				
				/**
				 * 解析数据
				 */
				ApiResult res = null;
				Gson gjsonParser = new Gson();
				res = gjsonParser.fromJson(data, ApiResult.class);
				// For codes "000" and "301" the result is rebuilt with an empty message, dropping
				// whatever message the server sent but keeping its result object.
				if(res.getCode().equals("000")){
					res = new ApiResult("000", "", res.getResult());
				} else if(res.getCode().equals("301")){
					res = new ApiResult("301", "", res.getResult());
				}
				// Any code other than "000" or "301" comes back exactly as Gson parsed it, server
				// message included.
				return res;
			} else {
				return new ApiResult("500", "无法连接远程服务器，请检查网络", null);
			}
		} catch (Exception e) {			
			// The exception text is appended to the system-exception prefix; a null message shows
			// as the word "null".
			return new ApiResult("500", "系统异常:" + e.getMessage(), null);
		}
	}
	
	/**
	 * 获得店铺信息以及商品列表数据
	 * 结果首项为店铺信息，其后每项为两个一组的商品
	 */
	public ApiResult GetShopInfo(String shopid) {
		try {
			// Returns a list of Object arrays rather than a model type; callers must read index 0
			// as the shop and later items as product pairs.
			UClient client = new UClient(url, "IMiniApp.GetShopInfo", user, session, format);
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("ShopID", shopid);
			String data = client.dPost(param);
			ApiResult res = null;
			// Only an empty reply is handled here; a null reply throws on equals and is turned
			// into a "500" result by the catch below.
			if(!data.equals("")) {
				Gson gjsonParser = new Gson();
				res = gjsonParser.fromJson(data, ApiResult.class);
				if(res.getCode().equals("000")){
					
					List<Object[]> lst = new ArrayList<Object[]>();
					
                  //get MiniShop
                    Object[] shopObj = new Object[1];
				    // The result is turned back into text and re-parsed so org.json can pull out
				    // the "MyShop" object; getJSONObject throws if that key is missing, which the
				    // catch turns into a "500" result.
				    JSONObject jsonObject = new JSONObject(res.getResult().toString()).getJSONObject("MyShop");
				    shopObj[0] = jsonObject;
		            // The shop goes in first, as a one-element array, so list index 0 is the shop
		            // and every later index is a product pair.
		            lst.add(shopObj);
					
				  //get Products
					Object[] proObj = null;
	                
					// The same result text is parsed a second time to reach "ProductList"; a
					// missing key throws JSONException and ends in the catch.
					JSONArray jsonArray = new JSONObject(res.getResult().toString()).getJSONArray("ProductList");
					if(jsonArray != null) {
						// Products are grouped two per row: an even index starts a new two-slot
						// array and the following odd index fills slot 1 and adds the array to the
						// list.
						for (int i=0; i<jsonArray.length(); i++) { 
							// opt returns the raw element, so a non-object entry in the array
							// fails this cast and is caught as a "500" result.
							JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
							if(i % 2 == 0) {
								proObj = new Object[2];
								proObj[0] = jsonObject2;
							} else {
								proObj[1] = jsonObject2;
								lst.add(proObj);
							}
						}
						// With an odd count the last row was started but never added by the loop,
						// so it is added here with slot 1 empty; for five products the rows are
						// [p0,p1], [p2,p3], [p4,null], giving a list of four items after the shop.
						if(jsonArray.length() > 0 && jsonArray.length() % 2 != 0) {
							proObj[1] = null;
							lst.add(proObj);
						}
					}
					// Replaces the parsed reply with a new "000" result carrying the list and an
					// empty message; any other server code is returned as Gson parsed it.
					res = new ApiResult("000", "", lst);
				}			
			} else {
				res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
			}
			return res;
		} catch (Exception e) {
			return new ApiResult("500", "系统异常:"+e.getMessage(), null);
		}
	}
	
	/**
	 * 上传图片
	 * @param shopid
	 * @param imageName
	 * @param businessId
	 * @param imageData
	 * @return
	 */
	public ApiResult PostImage(String shopid, 
							   String imageName, 
							   String businessId, 
							   String imageData) {
		try {
			/**
			 * 向服务器发起请求
			 */
			UClient client = new UClient(url, "IMiniApp.PostImage", user, session, format);
			
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("MiniShopId", shopid);
			param.put("ImageName", imageName);
			param.put("BusinessId", businessId);
			param.put("ImageData", imageData);
			
			String data = client.dPost(param);
			
			// A null reply throws on equals and lands in the catch, which prints the stack trace
			// before returning "500".
			if(!data.equals("")) {
				ApiResult res = null;
				Gson gjsonParser = new Gson();
				res = gjsonParser.fromJson(data, ApiResult.class);
				// The parsed reply is returned as is for every code, with no re-parsing of the
				// result.
				return res;
			} else {
				return new ApiResult("500", "无法连接远程服务器，请检查网络", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ApiResult("500", "系统异常:" + e.getMessage(), null);
		}
	}
	
	/**
	 * 更新商铺 / 保存商铺信息
	 */
	 public ApiResult UpdateShopInfo(int customerid, String shopName, String openid, String notice) {
		 try {
				/**
				 * 向服务器发起请求
				 */
				UClient client = new UClient(url, "IMiniApp.UpdateShopInfo", user, session, format);
				
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("CustomerID", customerid);
				param.put("ShopName", shopName);
				param.put("OpenID", openid);
				param.put("Notice", notice);
				
				String data = client.dPost(param);
				
				if(!data.equals("")) {
					ApiResult res = null;
					Gson gjsonParser = new Gson();
					res = gjsonParser.fromJson(data, ApiResult.class);
					if(res.getCode().equals("000")){
						
						// On "000" the result is re-parsed to read the integer "ShopID", and the
						// returned ApiResult then carries that int instead of the server's result
						// object.
						JSONObject jSonObject = new JSONObject(res.getResult().toString());
						// getInt throws if "ShopID" is missing or not numeric, and the catch then
						// returns "500".
						int shopid = jSonObject.getInt("ShopID");
						
						res = new ApiResult("000", "", shopid);
					}				
					return res;
				} else {
					return new ApiResult("500", "无法连接远程服务器，请检查网络", null);
				}
			} catch (Exception e) {
				return new ApiResult("500", "系统异常:" + e.getMessage(), null);
			}
	 }
	
	 /**
     * 查询VIP商家列表
     * @return
     */
    public ApiResult getVipTmallShopList() {
    	// Unlike the methods above, this one has no outer try, so only JSON errors inside the
    	// parsing block are caught here.
    	UClient client = new UClient(url, "IMiniApp.GetVipBusinessList", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		String data = client.dPost(param);
		ApiResult res;
		// StringUtils.isEmpty is used for the empty check here instead of equals("").
		if(StringUtils.isEmpty(data)) {
			return new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
			// Only a "000" reply is turned into a Brand; any other code falls through to the final
			// return with the Gson-parsed result.
			if (res.getCode().equals("000")) {
				List<BrandInfo> datas = new ArrayList<BrandInfo>();
				// The Brand wraps the datas list itself, so each BrandInfo added to datas in the
				// loop shows up in brands.
				Brand brands = new Brand(datas);
				try {
					JSONObject jsonObject = new JSONObject(res.getResult()
							.toString());
					// "total" is the server-side count, stored on the Brand separately from how
					// many entries the list actually holds.
					brands.setTotalCount(jsonObject.getInt("total"));
					// "list" is read as a string and parsed again, so it must be a JSON array or
					// array text; anything else throws JSONException.
					JSONArray jsonArray = new JSONArray(
							jsonObject.getString("list"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray
								.opt(i);
						BrandInfo brandInfo = new BrandInfo();
						// Shop id, introduction, code and name are set only when non-empty, so an
						// empty value leaves that BrandInfo field at whatever the model's default
						// is.
						if (!StringUtils.isEmpty(jsonObject2
								.getString("tmallShopId")))
							brandInfo.setShopId(jsonObject2
									.getString("tmallShopId"));
						jsonObject2.getString("tmallShopLogoUrl");
						// The logo url is set without an emptiness check, so an empty string is
						// stored as it is.
						brandInfo.setShopLogoUrl(jsonObject2
								.getString("tmallShopLogoUrl"));
						if (!StringUtils.isEmpty(jsonObject2
								.getString("tmallShopIntroduction")))
							brandInfo.setShopIntroduction(jsonObject2
									.getString("tmallShopIntroduction"));
						if (!StringUtils.isEmpty(jsonObject2
								.getString("tmallShopCode")))
							brandInfo.setShopCode(jsonObject2
									.getString("tmallShopCode"));
						if (!StringUtils.isEmpty(jsonObject2
								.getString("tmallShopName")))
							brandInfo.setShopName(jsonObject2
									.getString("tmallShopName"));
						// relationshipWithAgent must be present and numeric; if any entry lacks
						// it, JSONException abandons the whole list.
						brandInfo
								.setRelationshipWithAgent(jsonObject2.getInt("relationshipWithAgent"));
						datas.add(brandInfo);
					}
					// On success the message becomes "成功" and the result is the Brand with its
					// filled list.
					res = new ApiResult("000", "成功", brands);
				} catch (JSONException e) {
					e.printStackTrace();
					// On a JSON error the caller gets the raw Gson-parsed result with code "000"
					// rather than a Brand, so callers cannot rely on the result type from the code
					// alone.
					return res;
				}
				return res;
			}
		}
		return res;
    }
    
	/** *
	 *  获取用户收益信息
	 * @param customerid
	 * @return
	 */
	public ApiResult GetCustomerIncome(int customerid){
		UClient client = new UClient(url, "IMiniApp.GetCustomerIncomeInfo", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// The key is lower-case "customerid", matching GetEnableDrawle and GetEverydayIncome but
		// not the "customerId" used by later withdrawal calls.
		param.put("customerid", customerid);
		String data = client.dPost(param);
		ApiResult res = null;
		// This and the similar methods below have no try, so a Gson parse failure propagates to
		// the caller instead of becoming a "500" result.
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			// The parsed reply is returned unchanged for every code, with no post-processing of
			// the result.
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/**
	 * 更新退出登陆时间
	 */
	public ApiResult updateLoginOutTime(String miniShopId){
		UClient client = new UClient(url, "IMiniApp.UpdateLoginOutTime", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// Sends only the shop id; the server reply is returned exactly as parsed.
		param.put("MiniShopId", miniShopId);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	
	/** *
	 * 获取用户信息
	 * @param customerName
	 * @return
	 */
	public ApiResult GetCustomerInfo(String customerName){
		// Calls the same remote method as GetAgentInfo below but keys the user by "UserName"
		// rather than "UserId".
		UClient client = new UClient(url, "IMiniApp.GetAgentInfo", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("UserName", customerName);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/** *
	 * 查询是否可以提现
	 * @return
	 */
	public ApiResult GetEnableDrawle(int userid){
		UClient client = new UClient(url, "IMiniApp.GetEnableDrawle", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// The int user id is sent under the key "customerid".
		param.put("customerid", userid);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/** *
	 * 修改用户信息（省份、城市、地区以空值提交）
	 * @param userid
	 * @param realname
	 * @param sex
	 * @param mobile
	 * @param province
	 * @param city
	 * @param area
	 * @return
	 */
	public ApiResult SaveCustomerInfo(String userid, String realname, String sex, String mobile, 
			String province, String city, String area){
		// Calls the same remote method as UpdateAgentInfo below, but sends no Address key.
		UClient client = new UClient(url, "IMiniApp.UpdateAgentInfo", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("UserId", userid);
		param.put("RealName", realname);
		param.put("Sex", sex);
		param.put("Mobile", mobile);
		// Province, City and Area are sent as empty strings whatever is passed in; the province,
		// city and area arguments are not read.
		param.put("Province", "");
		param.put("City", "");
		param.put("Area", "");
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/** 
	 *  查询日收益列表
	 * @param customerid
	 * @param pageindex
	 * @param pagesize
	 * @return
	 */
	public ApiResult GetEverydayIncome(int customerid, String pageindex, String pagesize) {
		UClient client = new UClient(url, "IMiniApp.GetEverydayIncome", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("customerid", customerid);
		// Page index and size are passed as strings here, while most other paged calls in this
		// class take ints.
		param.put("pageindex", pageindex);
		param.put("pagesize", pagesize);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	
	
	/** *
	 * 获取文章类型列表
	 * @return
	 */
	public ApiResult GetArticleType() {
		UClient client = new UClient(url, "IMiniApp.GetArticleType", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// The status is fixed at 1 for every call; the caller cannot choose another value.
		param.put("status", 1);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/** *
	 * 提现记录列表
	 * @param pageSize
	 * @param pageIndex
	 * @param typeId
	 * @param userId
	 * @return
	 */
	public ApiResult GetWebAppWithdrawalsLogList(int pageSize, int pageIndex, int typeId, int userId) {
		UClient client = new UClient(url, "IMiniApp.GetWebAppWithdrawalsLogList", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// The int userId argument is sent under the key "customerId".
		param.put("pageSize", pageSize);
		param.put("pageIndex", pageIndex);
		param.put("typeId", typeId);
		param.put("customerId", userId);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	

	
	/** *
	 * 提现详情
	 * @param drawalId
	 * @return
	 */
	public ApiResult GetDrawDetail(int drawalId) {
		UClient client = new UClient(url, "IMiniApp.GetDrawDetail", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// Only the withdrawal id is sent; the reply is returned as parsed.
		param.put("drawalId", drawalId);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/** 
	 *  查询月收益列表
	 * @param customerid
	 * @param pageindex
	 * @param pagesize
	 * @return
	 */
	public ApiResult GetEveryMonthIncome(int customerid, String pageindex, String pagesize) {
		// Same parameter set as GetEverydayIncome, sent to the monthly remote method.
		UClient client = new UClient(url, "IMiniApp.GetEveryMonthIncome", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("customerid", customerid);
		param.put("pageindex", pageindex);
		param.put("pagesize", pagesize);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/** 
	 *  查询收益订单列表
	 * @param userid
	 * @param pageindex
	 * @param pagesize
	 * @param day
	 * @param keywords
	 * @return
	 */
	public ApiResult GetIncomeOrderList(int userid, String pageindex, String pagesize, String day, String keywords) {
		UClient client = new UClient(url, "IMiniApp.GetIncomeOrderList", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("customerid", userid);
		param.put("pageindex", pageindex);
		param.put("pagesize", pagesize);
		// day and keywords are sent as given, including null or empty values.
		param.put("day", day);
		param.put("keywords", keywords);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/**
	 * 获取商品分类，首项为"全部分类"
	 * @return
	 */
	public ApiResult GetProductCategory() {
		try {
			// The whole method runs inside a try, so a malformed category tree turns into a "500"
			// result rather than an exception.
			UClient client = new UClient(url, "IMiniApp.GetProductCategory", user, session, format);
			Map<String, Object> param = new HashMap<String, Object>();
			String data = client.dPost(param);
			ApiResult res = null;
			if(!data.equals("")) {
				Gson gjsonParser = new Gson();
				res = gjsonParser.fromJson(data, ApiResult.class);
				if(res.getCode().equals("000")){
					// The result is expected to be an array whose first element is the root
					// category; only that first element is read.
					JSONArray jsonArray = new JSONArray(res.getResult().toString());
					// If the array is empty, opt(0) returns null and the getJSONArray call below
					// throws, which the catch turns into "500".
					JSONObject jsonObject = (JSONObject) jsonArray.opt(0);
					List<ProductCategory> lst = new ArrayList<ProductCategory>();
					// A synthetic first entry with id 0, the "全部分类" name and an empty child list
					// is put ahead of the server's categories, so index 0 is never a server
					// category.
					ProductCategory info = new ProductCategory();
					info.setCategoryId(0);
					info.setCategoryName("全部分类");
					List<ProductCategory> lst1 = new ArrayList<ProductCategory>();
					info.setChildCategoryList(lst1);
					lst.add(info);
					// The root's "children" become the top-level entries after the synthetic one.
					JSONArray jsonArray1 = jsonObject.getJSONArray("children");
					for (int i=0; i<jsonArray1.length(); i++) {
						JSONObject jsonObject1 = (JSONObject) jsonArray1.opt(i);
						ProductCategory info1 = new ProductCategory();
						info1.setCategoryId(jsonObject1.getInt("CategoryID"));
						info1.setCategoryName(jsonObject1.getString("CategoryName"));
						// Each top-level entry must carry a "children" array, even an empty one,
						// or JSONException ends the whole call.
						JSONArray jsonArray2 = jsonObject1.getJSONArray("children");
						List<ProductCategory> lst2 = new ArrayList<ProductCategory>();
						// Only two levels below the root are read; for root children [A with
						// children [A1, A2], B with children []] the list is [all(0, []), A([A1,
						// A2]), B([])], and any children of A1 are ignored.
						for (int j=0; j<jsonArray2.length(); j++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray2.opt(j);
							ProductCategory info11 = new ProductCategory();
							info11.setCategoryId(jsonObject2.getInt("CategoryID"));
							info11.setCategoryName(jsonObject2.getString("CategoryName"));
							lst2.add(info11);
						}
						info1.setChildCategoryList(lst2);
						lst.add(info1);
					}
					// On success the list replaces the server's result and the message is empty.
					res = new ApiResult("000", "", lst);
				}
			} else {
				res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
			}
			return res;
		} catch (Exception e) {
			return new ApiResult("500", "系统异常:" + e.getMessage(), null);
		}
	}
	
	/**
	 * 获取文章列表
	 * @param pageSize
	 * @param pageIndex
	 * @param status
	 * @param strContent
	 * @param typeId
	 * @param reComm
	 * @return
	 */
	public ApiResult GetArticleList(int pageSize, int pageIndex, int status, String strContent, int typeId, int reComm) {
		try {
			// This overload takes int status, typeId and reComm; the seven-argument GetArticleList
			// below calls a different remote method.
			UClient client = new UClient(url, "IMiniApp.GetArticleList", user, session, format);
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("pageSize", pageSize);
			param.put("pageIndex", pageIndex);
			param.put("status", status);
			param.put("strContent", strContent);
			param.put("typeId", typeId);
			param.put("reComm", reComm);
			String data = client.dPost(param);
			// Only an empty reply is checked here; a null reply would throw NullPointerException,
			// which this method's catch of JSONException alone does not handle.
			if(!data.equals("")) {
				// Instead of Gson, the whole reply is read with JSONTokener, and the cast requires
				// it to be a JSON object.
				JSONObject jsonData = (JSONObject) new JSONTokener(data).nextValue();
				// "Result" is read before "Code" is looked at, so a reply without a parsable
				// "Result" object fails with JSONException even when it only reports an error.
				JSONObject jsonObject = new JSONObject(jsonData.getString("Result"));
				// TotalCount comes from the server and is kept alongside the list, which may hold
				// only one page.
				int totalCount = jsonObject.getInt("TotalCount");
				JSONArray jsonArray = new JSONArray(jsonObject.getString("ArticleList"));
				List<ArticleInfo> lst = new ArrayList<ArticleInfo>();
				for (int i=0; i<jsonArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
					ArticleInfo articleInfo = new ArticleInfo();
					articleInfo.setArticleId(jsonObject2.getInt("ID"));
					// Each article must have all five keys; a missing one aborts the whole page
					// with JSONException.
					articleInfo.setTitile(jsonObject2.getString("Title"));
					articleInfo.setAddtime(jsonObject2.getString("AddTimes"));
					articleInfo.setIntroduction(jsonObject2.getString("Introduction"));
					articleInfo.setPicurl(jsonObject2.getString("PicUrl"));
					lst.add(articleInfo);
				}
				Article info = new Article(totalCount, lst);
				// The server's own Code and Message are passed through, with the built Article as
				// the result.
				return new ApiResult(jsonData.getString("Code"), jsonData.getString("Message"), info);
			}
			return new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} catch (JSONException e) {
			return new ApiResult("500", "系统异常:" + e.getMessage(), null);
		}
	}
	
	/**
	 * 获取店铺商品列表
	 * @param shopId
	 * @return
	 */
	public ApiResult GetShopProductList(String shopId) {
		try {
			UClient client = new UClient(url, "IMiniApp.GetShopProduct", user, session, format);
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("ShopID", shopId);
			String data = client.dPost(param);
			ApiResult res = null;
			if(!data.equals("")) {
				Gson gjsonParser = new Gson();
				res = gjsonParser.fromJson(data, ApiResult.class);
				if(res.getCode().equals("000")){
					// The type token names plain Product, so Gson maps the result text straight
					// onto a Product.
					Type type = new TypeToken<Product>() {}.getType();
					// The result is turned back into text and parsed a second time so Gson can map
					// it onto Product.
					Product info = (Product) gjsonParser.fromJson(res.getResult().toString(), type);
					// On success the message is emptied and the Product replaces the server's
					// result; other codes are returned as parsed.
					res = new ApiResult("000", "", info);
				}
			} else {
				res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
			}
			return res;
		} catch (Exception e) {
			return new ApiResult("500", "系统异常:" + e.getMessage(), null);
		}
	}
	
	/**
	 * 按分类获取商品列表
	 * @param pageSize
	 * @param pageIndex
	 * @param categoryId
	 * @param shopId
	 * @return
	 */
	public ApiResult GetProductList(int pageSize, int pageIndex, int categoryId, String shopId) {
		try {
			UClient client = new UClient(url, "IMiniApp.GetProduct", user, session, format);
			Map<String, Object> param = new HashMap<String, Object>();
			// Parameter keys here use the capitalised ShopID and CategoryID spelling of the older
			// remote methods.
			param.put("PageSize", pageSize);
			param.put("PageIndex", pageIndex);
			param.put("CategoryID", categoryId);
			param.put("ShopID", shopId);
			String data = client.dPost(param);
			ApiResult res = null;
			if(!data.equals("")) {
				Gson gjsonParser = new Gson();
				res = gjsonParser.fromJson(data, ApiResult.class);
				if(res.getCode().equals("000")){
					// Same Product mapping as GetShopProductList, with the same reset to an empty
					// message on "000".
					Type type = new TypeToken<Product>() {}.getType();
					Product info = (Product) gjsonParser.fromJson(res.getResult().toString(), type);
					res = new ApiResult("000", "", info);
				}
			} else {
				res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
			}
			return res;
		} catch (Exception e) {
			return new ApiResult("500", "系统异常:" + e.getMessage(), null);
		}
	}
	
	/**
	 * 店铺添加商品
	 * @param shopId
	 * @param productId
	 * @return
	 */
	public ApiResult AddShopProduct(String shopId, int productId) {
		try {
			UClient client = new UClient(url, "IMiniApp.AddShopProduct", user, session, format);
			Map<String, Object> param = new HashMap<String, Object>();
			// Keys are "ShopID" and "ProductID"; ShopProductOperate further down calls the same
			// remote method with "MiniShopId" and "ProductId".
			param.put("ShopID", shopId);
			param.put("ProductID", productId);
			String data = client.dPost(param);
			ApiResult res = null;
			// The reply is returned as parsed for every code.
			if(!data.equals("")) {
				Gson gjsonParser = new Gson();
				res = gjsonParser.fromJson(data, ApiResult.class);
			} else {
				res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
			}
			return res;
		} catch (Exception e) {
			return new ApiResult("500", "系统异常:" + e.getMessage(), null);
		}
	}
	
	/**
	 * 店铺删除商品
	 * @param shopId
	 * @param productId
	 * @return
	 */
	public ApiResult DeleteShopProduct(String shopId, int productId) {
		try {
			UClient client = new UClient(url, "IMiniApp.DeleteShopProduct", user, session, format);
			Map<String, Object> param = new HashMap<String, Object>();
			// Same keys and same handling as AddShopProduct, sent to the delete remote method.
			param.put("ShopID", shopId);
			param.put("ProductID", productId);
			String data = client.dPost(param);
			ApiResult res = null;
			if(!data.equals("")) {
				Gson gjsonParser = new Gson();
				res = gjsonParser.fromJson(data, ApiResult.class);
			} else {
				res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
			}
			return res;
		} catch (Exception e) {
			return new ApiResult("500", "系统异常:" + e.getMessage(), null);
		}
	}
	
	/**
	 * 获取文章详情
	 * @param id
	 * @return
	 */
	public ApiResult GetArticleDetail(int id) {
		UClient client = new UClient(url, "IMiniApp.GetArticleDetail", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// The int overload sends a lower-case "id"; the four-argument GetArticleDetail further
		// down calls the same remote method with different keys.
		param.put("id", id);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	/** *
	 * 取消提现申请
	 * @param drawalId
	 * @param cancleDesc
	 * @return
	 */
	public ApiResult CancleDrawel(int drawalId, String cancleDesc) {
		UClient client = new UClient(url, "IMiniApp.CancleDrawel", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// The reason text is sent as given under "cancleDesc".
		param.put("drawalId", drawalId);
		param.put("cancleDesc", cancleDesc);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	/** *
	 * APP申请接口
	 * @param customerId
	 * @param bankName
	 * @param cardNo
	 * @param withDrawalsAmount
	 * @return
	 */
	public ApiResult AddApplyDrawel(int customerId, String bankName, String cardNo, String withDrawalsAmount) {
		UClient client = new UClient(url, "IMiniApp.AddApplyDrawel", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("customerId", customerId);
		param.put("bankName", bankName);
		param.put("cardNo", cardNo);
		// The amount is passed as a string, so any number formatting is the caller's
		// responsibility.
		param.put("withDrawalsAmount", withDrawalsAmount);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	/** *
	 * APP激活短信
	 * @return
	 */
	public ApiResult ActivateSMS(int customerId) {
		UClient client = new UClient(url, "IMiniApp.ActivateSMS", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// Only the customer id is sent.
		param.put("customerId", customerId);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/**
	 * 获取三级地址
	 * @param type
	 * @param parentid 区域父id
	 * @return
	 */
	public ApiResult GetAddressTree(int type, int parentid) {
		UClient client = new UClient(url, "IMiniApp.GetAddressTree", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// Both type and parentid are sent as ints; the reply is returned as parsed.
		param.put("type", type);
		param.put("parentid", parentid);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/**
	 * 查询商户详情
	 * @param userId
	 * @param businessId
	 * @return
	 */
	public ApiResult GetBusinessDetail(String userId, String businessId) {
		UClient client = new UClient(url, "IMiniApp.GetBusinessDetail", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// Business id is put before user id, but the map does not keep insertion order, so the
		// order here has no effect.
		param.put("BusinessId", businessId);
		param.put("UserId", userId);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/**
	 * 查询消息列表
	 * @param pageSize
	 * @param pageIndex
	 * @param businessId
	 * @param userId
	 * @param messageFrom
	 * @return
	 */
	public ApiResult GetMessageList(int pageSize, int pageIndex, String businessId, String userId, String messageFrom) {
		UClient client = new UClient(url, "IMiniApp.GetMessageList", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("PageSize", pageSize);
		param.put("PageIndex", pageIndex);
		param.put("BusinessId", businessId);
		param.put("UserId", userId);
		// messageFrom is sent as given, null included.
		param.put("MessageFrom", messageFrom);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	
	/**
	 * 查询消息详情
	 * @param messageId
	 * @return
	 */
	public ApiResult GetMessageDetail(int messageId) {
		UClient client = new UClient(url, "IMiniApp.GetMessageDetail", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MessageId", messageId);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	/**
	 * 获取个人信息
	 * @param userId
	 * @return
	 */
	public ApiResult GetAgentInfo(String userId) {
		UClient client = new UClient(url, "IMiniApp.GetAgentInfo", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// Same remote method as GetCustomerInfo, keyed by "UserId" instead of "UserName".
		param.put("UserId", userId);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	/**
	 * 修改用户信息
	 * @param userId
	 * @param realName
	 * @param sex
	 * @param mobile
	 * @param province
	 * @param city
	 * @param area
	 * @param address
	 * @return
	 */
	public ApiResult UpdateAgentInfo(String userId, String realName, 
			String sex, String mobile, 
			String province, String city, 
			String area, String address) {
		UClient client = new UClient(url, "IMiniApp.UpdateAgentInfo", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("UserId", userId);
		param.put("RealName", realName);
		param.put("Sex", sex);
		param.put("Mobile", mobile);
		// Unlike SaveCustomerInfo, this sends the caller's province, city and area and also an
		// Address value.
		param.put("Province", province);
		param.put("City", city);
		param.put("Area", area);
		param.put("Address", address);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/**
	 * 获取消息数量
	 * @param businessId
	 * @param userId
	 * @return
	 */
	public ApiResult GetMessageCount(String businessId, String userId) {
		UClient client = new UClient(url, "IMiniApp.GetMessageCount", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// Sends the user id and business id; the reply is returned as parsed.
		param.put("UserId", userId);
		param.put("BusinessId", businessId);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/**
	 * 获取商品百科文章列表
	 * @param pageSize
	 * @param pageIndex
	 * @param keyWord
	 * @param businessId
	 * @param shopId
	 * @param localItemId
	 * @param userId
	 * @return
	 */
	public ApiResult GetArticleList(int pageSize, int pageIndex, String keyWord, String businessId, String shopId, String localItemId, String userId) {
		try {
			// This overload calls the "GetNewArticleList" remote method and reads a different
			// reply layout from the six-argument GetArticleList.
			UClient client = new UClient(url, "IMiniApp.GetNewArticleList", user, session, format);
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("PageSize", pageSize);
			param.put("PageIndex", pageIndex);
			param.put("KeyWord", keyWord);
			param.put("BusinessId", businessId);
			// Only the keys put here are sent; the shopId argument is not added to the map.
			param.put("LocalItemId", localItemId);
			param.put("UserId", userId);
			String data = client.dPost(param);
			ApiResult res;
			// A reply that is empty or is the literal text "null" is treated as no connection; the
			// length check matches the same case as the empty-string check.
			if(data.equals("") || data.equals("null") || data.length() == 0){
				return new ApiResult("500", "无法连接远程服务器，请检查网络", null);
			} else {
				Gson gjsonParser = new Gson();
				res = gjsonParser.fromJson(data, ApiResult.class);
				// Only "000" replies are rebuilt into an Article; other codes come back as Gson
				// parsed them.
				if(res.getCode().equals("000")){
					JSONObject jsonObject = new JSONObject(res.getResult().toString());
					// "total" is read from the result and kept with the list; "itemWikipediaList"
					// is read as text and parsed again.
					int totalCount = jsonObject.getInt("total");
					JSONArray jsonArray = new JSONArray(jsonObject.getString("itemWikipediaList"));
					List<ArticleInfo> lst = new ArrayList<ArticleInfo>();
					for (int i=0; i<jsonArray.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
						ArticleInfo articleInfo = new ArticleInfo();
						articleInfo.setArticleId(jsonObject2.getInt("itemWikipediaId"));
						articleInfo.setTitile(jsonObject2.getString("title"));
						articleInfo.setAddtime(jsonObject2.getString("created"));
						// The share count is stored as display text: a "sharedCount" of 12 becomes
						// "分享(12)".
						articleInfo.setSharedCount("分享("+jsonObject2.getString("sharedCount")+")");
						articleInfo.setIntroduction(jsonObject2.getString("summary"));
						articleInfo.setPicurl(jsonObject2.getString("picUrl"));
						// "recommend" must be a JSON boolean or the text "true" or "false";
						// anything else throws JSONException and ends in the "500" result.
						articleInfo.setRecomm(jsonObject2.getBoolean("recommend"));
						articleInfo.setItemWikipediaType(jsonObject2.getString("itemWikipediaType"));
						lst.add(articleInfo);
					}
					
					Article info = new Article(totalCount, lst);
					// On success the message is set to "成功" rather than the server's message.
					res = new ApiResult("000", "成功", info);
				}
			}
			return res;
		} catch (JSONException e) {
			// Only JSONException is caught here, so a Gson parse failure or a null reply still
			// propagates.
			return new ApiResult("500", "系统异常:"+e.getMessage(), null);
		}
	}
    
    /**
     * 提交意见反馈
     * @param userId
     * @param opinion
     * @param phoneNum
     * @return
     */
    public ApiResult submitAdvise(String userId, String opinion, String phoneNum) {
    	UClient client = new UClient(url, "IMiniApp.SubmitAdvise", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("UserId", userId);
		param.put("AdviseContent", opinion);
		param.put("Mobile", phoneNum);
		String data = client.dPost(param);
		ApiResult res;
		// A null or empty reply returns "500" immediately.
		if(StringUtils.isEmpty(data)){
			return new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
			// The reply is cut down to a status: "000" becomes "成功" and every other code becomes
			// "500" with "失败", so the server's message and result never reach the caller.
			if(res.getCode().equals("000")){
				res = new ApiResult("000", "成功", null);
			} else {
				res = new ApiResult("500", "失败", null);
			}
		}
		return res;
    }
	
    /**
     * 推荐好店列表
     * @param shopId
     * @return
     */
    public ApiResult getRecommBusinessList(String shopId) {
    	UClient client = new UClient(url, "IMiniApp.GetRecommBusinessList", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("ShopId", shopId);
		String data = client.dPost(param);
		ApiResult res;
		if(StringUtils.isEmpty(data)){
			return new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
			// Builds the Brand the same way as getVipTmallShopList, and on a JSON error it
			// likewise returns the raw Gson result with its original code.
			if(res.getCode().equals("000")){
				List<BrandInfo> datas = new ArrayList<BrandInfo>();
				Brand brands = new Brand(datas);
				try {
					JSONObject jsonObject = new JSONObject(res.getResult().toString());
					brands.setTotalCount(jsonObject.getInt("total"));
					JSONArray jsonArray = new JSONArray(jsonObject.getString("list"));
					for (int i=0; i<jsonArray.length(); i++) { 
						JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
						BrandInfo brandInfo = new BrandInfo();
						if(!StringUtils.isEmpty(jsonObject2.getString("tmallShopId")))
							brandInfo.setShopId(jsonObject2.getString("tmallShopId"));
						jsonObject2.getString("tmallShopLogoUrl");
						brandInfo.setShopLogoUrl(jsonObject2.getString("tmallShopLogoUrl"));
						// Unlike the VIP list, the introduction is set even when empty, so an
						// empty string replaces the model's default.
						brandInfo.setShopIntroduction(jsonObject2.getString("tmallShopIntroduction"));
						if(!StringUtils.isEmpty(jsonObject2.getString("tmallShopCode")))
							brandInfo.setShopCode(jsonObject2.getString("tmallShopCode"));
						if(!StringUtils.isEmpty(jsonObject2.getString("tmallShopName")))
							brandInfo.setShopName(jsonObject2.getString("tmallShopName"));
						brandInfo.setRelationshipWithAgent(jsonObject2.getInt("relationshipWithAgent"));
						datas.add(brandInfo);
					}
					// Only reached when every entry parsed; the result is the Brand and the
					// message "成功".
					res = new ApiResult("000", "成功", brands);
				} catch (JSONException e) {
					e.printStackTrace();
					return res;
				}
			}
		}
		return res;
    }
    
    /**
     * 玩微店
     * @param pageSize
     * @param pageIndex
     * @return
     */
    public ApiResult getPlayMiNiShop(int pageSize, int pageIndex) {
    	UClient client = new UClient(url, "IMiniApp.GetPlayAppList", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("PageSize", pageSize);
		param.put("PageIndex", pageIndex);
		String data = client.dPost(param);
		ApiResult res;
		if(StringUtils.isEmpty(data)){
			return new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
			// On "000" the result is rebuilt into PlayShops; other codes return as parsed.
			if(res.getCode().equals("000")){
				try {
					JSONObject jsonObject = new JSONObject(res.getResult().toString());
					int totalCount = jsonObject.getInt("total");
					// "list" is read as text and parsed again, so it must be a JSON array or array
					// text.
					JSONArray jsonArray = new JSONArray(jsonObject.getString("list"));
					List<PlayShop> lst = new ArrayList<PlayShop>();
					for (int i=0; i<jsonArray.length(); i++) { 
						JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
						PlayShop playShop = new PlayShop();
						// All six keys are required per entry; one missing key abandons the whole
						// page.
						playShop.setArticleId(jsonObject2.getInt("articleId"));
						playShop.setContent(jsonObject2.getString("content"));
						playShop.setCoverImageName(jsonObject2.getString("coverImageName"));
						playShop.setCoverImageUrl(jsonObject2.getString("coverImageUrl"));
						playShop.setCreated(jsonObject2.getString("created"));
						playShop.setTitle(jsonObject2.getString("title"));
						lst.add(playShop);
					}
					PlayShops playShops = new PlayShops(totalCount, lst);
					res = new ApiResult("000", "成功", playShops);
				} catch (Exception e) {
					e.printStackTrace();
					res = new ApiResult("500", "系统异常:" + e.getMessage(), null);
				}
			}
		}
		return res;
    }
	
	/**
	 * 获取文章详情
	 */
	public ApiResult GetArticleDetail(String articleId, String shopId, String userId, String sessionKey) {
			// Same remote method as the int overload above, but keyed by ArticleId, ShopId, UserId
			// and SessionKey.
			UClient client = new UClient(url, "IMiniApp.GetArticleDetail", user, session, format);
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("ArticleId", articleId);
			param.put("ShopId", shopId);
			param.put("UserId", userId);
			param.put("SessionKey", sessionKey);
			String data = client.dPost(param);
			ApiResult res = null;
			// A null reply is not checked before equals.
			if(data.equals("")){
				res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
			} else {
				Gson gjsonParser = new Gson();
				res = gjsonParser.fromJson(data, ApiResult.class);
			}
			
			return res;
	}
	
	/**
	 * 获得本地商品列表
	 * @param isProduct
	 * @param pageSize
	 * @param pageIndex
	 * @param businessId
	 * @param shopId
	 * @param productTag
	 * @return
	 */
	public ApiResult GetProductList(boolean isProduct, int pageSize, int pageIndex, String businessId, String shopId, int productTag){
		try {
			// Posts to "GetLocalItemList"; despite the shared name, this overload takes a boolean
			// first and reads a different reply layout from the four-argument GetProductList.
			UClient client = new UClient(url, "IMiniApp.GetLocalItemList", user, session, format);
   			Map<String, Object> param = new HashMap<String, Object>();
			param.put("PageSize", pageSize);
			param.put("PageIndex", pageIndex);
			param.put("BusinessId", businessId);
			param.put("MiniShopId", shopId);		
				// The flag is inverted into the "All" value: isProduct false sends "1" and
				// isProduct true sends "0".
				if(!isProduct) {
					param.put("All", "1");
				} else {
					param.put("All", "0");
				}
			// The product tag is sent as an int, unchanged.
			param.put("ProductTag", productTag);
			String data = client.dPost(param);
			ApiResult res;
			if(data.equals("")){
				res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
			} else {
				Gson gjsonParser = new Gson();
				res = gjsonParser.fromJson(data, ApiResult.class);
				if(res.getCode().equals("000")){
					// On "000" the result is re-parsed and must contain "total", "updatesCount"
					// and "localItems"; any missing key ends in the "500" catch.
					JSONObject jsonObject = new JSONObject(res.getResult().toString());
					int totalCount = jsonObject.getInt("total");
					int updatesCount = jsonObject.getInt("updatesCount");
					JSONArray jsonArray = new JSONArray(jsonObject.getString("localItems"));
					List<ProductInfo> lst = new ArrayList<ProductInfo>();
					for (int i=0; i<jsonArray.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
						ProductInfo productInfo = new ProductInfo();
						int productId = jsonObject2.getInt("localItemId");
						int recordId = jsonObject2.getInt("recordId");
						String title = jsonObject2.getString("title");
						// A title that is null or the literal text "null" is replaced with an
						// empty string.
						if(title == null || title.equals("null")) title = "";
						String picUrl = jsonObject2.getString("picUrl");
						// A missing picture becomes an empty string, otherwise a thumbnail suffix
						// is appended: "a.png" becomes "a.png_160x160q90.jpg".
						if(picUrl == null || picUrl.equals("null")) picUrl = "";
						else picUrl += "_160x160q90.jpg";
						// "price" becomes the retail price, and getDouble also accepts numbers
						// sent as text.
						double retailPrice = jsonObject2.getDouble("price");
						double promotionPrice = jsonObject2.getDouble("promotionPrice");
						// The commission value is stored as the dividend amount on the product.
						double commission = jsonObject2.getDouble("commission");
						productInfo.setDividendAmount(commission);
						productInfo.setProductId(productId);
						productInfo.setRecordId(recordId);
						boolean bDistributed = jsonObject2.getBoolean("distributed");
						boolean bHot = jsonObject2.getBoolean("hot");
						boolean bRecommend = jsonObject2.getBoolean("recommend");
						int num = jsonObject2.getInt("num");
						String strRecommendText = jsonObject2.getString("recommendMsg");
						// Same null handling as the title, applied to the recommend message.
						if(strRecommendText == null || strRecommendText.equals("null")) strRecommendText = "";
						// The distributed flag is turned into an int: true sets 1 and false sets
						// 0.
						if(bDistributed) productInfo.setIsMiniProduct(1);
						else productInfo.setIsMiniProduct(0);
						boolean bCollect = jsonObject2.getBoolean("favorite");
						productInfo.setCollect(bCollect);
						productInfo.setNum(num);
						productInfo.setProductName(title);
						productInfo.setHot(bHot);
						productInfo.setRecommend(bRecommend);
						productInfo.setProductPic(picUrl);
						productInfo.setRetailPrice(retailPrice);
						productInfo.setPromotionPrice(promotionPrice);
						productInfo.setRecommendText(strRecommendText);
						lst.add(productInfo);
					}
					// totalCount and updatesCount come from the server; the list holds only the
					// entries on this page.
					Product info = new Product();
					info.setTotalCount(totalCount);
					info.setProductList(lst);
					info.setUpdatesCount(updatesCount);
					// On success the message is "成功" and the result is the Product; other codes
					// return as parsed.
					res = new ApiResult("000", "成功", info);
				}
			}
			return res;
		} catch (JSONException e) {
			// The stack trace is printed before the "500" result is built; only JSONException is
			// caught, so a Gson failure still propagates.
			e.printStackTrace();
			return new ApiResult("500", "系统异常:" + e.getMessage(), null);
		}
	}
	
	/**
	 * 修改商品推荐理由
	 * @param miniShopId
	 * @param productId
	 * @param recommendMessage
	 * @return
	 */
	public ApiResult UpdateRecommendMessage(String miniShopId, String productId, String recommendMessage){
		UClient client = new UClient(url, "IMiniApp.UpdateRecommendMessage", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MiniShopId", miniShopId);
		param.put("ProductId", productId);
		// The recommend text is sent as given; the reply is returned as parsed.
		param.put("RecommendMessage", recommendMessage);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	/**
	 * 添加或删除商品
	 * @param miniShopId
	 * @param productId
	 * @param type 0 添加 其他 删除
	 * @return
	 */
	public ApiResult ShopProductOperate(String miniShopId, String productId, int type){
		UClient client;
		// Type 0 selects the add remote method and any other value, such as 1 or -1, selects the
		// delete one; the parameters are the same for both.
		if(type == 0) {
			client = new UClient(url, "IMiniApp.AddShopProduct", user, session, format);
		} else {
			client = new UClient(url, "IMiniApp.DeleteShopProduct", user, session, format);
		}
		Map<String, Object> param = new HashMap<String, Object>();
		// Keys are "MiniShopId" and "ProductId", not the "ShopID" and "ProductID" used by
		// AddShopProduct and DeleteShopProduct.
		param.put("MiniShopId", miniShopId);
		param.put("ProductId", productId);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	/**
	 * 进入微店详情页面
	 * @param miniShopId
	 * @param pageSize
	 * @param pageIndex
	 * @return
	 */
	public ApiResult GetMiniShopInfo(String miniShopId, int pageSize, int pageIndex){
		UClient client = new UClient(url, "IMiniApp.GetMiniShopInfo", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// Shop id and paging values are sent together; the reply is returned as parsed.
		param.put("MiniShopId", miniShopId);
		param.put("PageSize", pageSize);
		param.put("PageIndex", pageIndex);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	/**
	 * 获取商家信息
	 * @param userId
	 * @param businessId
	 * @return
	 */
	public ApiResult getNewBusinessDetail(String userId, String businessId) {
		UClient client = new UClient(url, "IMiniApp.GetNewBusinessDetail", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// Same keys as GetBusinessDetail, sent to the "GetNewBusinessDetail" remote method.
		param.put("BusinessId", businessId);
		param.put("UserId", userId);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/**
	 * 查询个人中心初始数据信息
	 * @param userNick
	 * @param businessId
	 * @return
	 */
	public ApiResult getUserCenterInfo(String userNick, String businessId) {
		UClient client = new UClient(url, "IMiniApp.GetUserCenterInfo", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// The user is identified by nick here rather than by id.
		param.put("BusinessId", businessId);
		param.put("UserNick", userNick);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	/**
	 * 修改店铺信息
	 * @param miniShopId
	 * @param miniShopName
	 * @param notice
	 * @return
	 */
	public ApiResult UpdateShopInfo(String miniShopId, String miniShopName, String notice) {
		// Same remote method as the four-argument UpdateShopInfo, but the reply is not re-parsed
		// for a shop id, so the result is whatever Gson produced.
		UClient client = new UClient(url, "IMiniApp.UpdateShopInfo", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("MiniShopId", miniShopId);
		param.put("MiniShopName", miniShopName);
		param.put("Notice", notice);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	
	/**
	 * 获取收益
	 */
	public ApiResult GetIncome(int pageSize, int pageIndex, String buSinessId, String userId){
		UClient client = new UClient(url, "IMiniApp.GetIncome", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("PageSize", pageSize);
		param.put("PageIndex", pageIndex);
		// The buSinessId argument is sent under the "BusinessId" key.
		param.put("BusinessId", buSinessId);
		param.put("UserId", userId);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	/**
	 * 获取认证信息
	 * @param userId
	 * @param sessionKey
	 * @return
	 */
	public ApiResult GetAuthenticatedInfo(String userId, String sessionKey){
		UClient client = new UClient(url, "IMiniApp.GetAuthenticatedInfo", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("UserId", userId);
		// The session key is passed as a request parameter here, separate from the session value
		// held by this instance.
		param.put("SessionKey", sessionKey);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	/**
	 * 获取帮助列表
	 * @param pageSize
	 * @param pageIndex
	 * @return
	 */
	public ApiResult GetCommonQuestionList(int pageSize, int pageIndex) {
		UClient client = new UClient(url, "IMiniApp.GetCommonQuestionList", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// Only paging values are sent.
		param.put("PageSize", pageSize);
		param.put("PageIndex", pageIndex);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	/**
	 * 统计分享数量
	 * @param sharedId
	 * @param platformId
	 * @param shareType
	 * @param agentId
	 * @return
	 */
	public ApiResult UpdateShareCount(String sharedId, String platformId, String shareType, String agentId){
		UClient client = new UClient(url, "IMiniApp.UpdateShareCount", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// The sharedId argument is sent under the key "ShareId".
		param.put("ShareId", sharedId);
		param.put("PlatformId", platformId);
		param.put("ShareType", shareType);
		param.put("AgentId", agentId);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	/**
	 * 标注消息已读
	 * @param userId
	 * @param messageId
	 * @return
	 */
	public ApiResult UpdateAgentMessageRead(String userId, String messageId){
		UClient client = new UClient(url, "IMiniApp.UpdateAgentMessageRead", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("UserId", userId);
		// The message id is sent as a string.
		param.put("MessageId", messageId);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}
	
	/**
	 * 获取代理商上次登陆的店铺信息
	 * @param userNick
	 * @return
	 */
	public ApiResult GetRecentLoginBusinessId(String userNick){
		// Calls the remote method ending in "BusinessCode" even though this method's name ends in
		// "BusinessId".
		UClient client = new UClient(url, "IMiniApp.GetRecentLoginBusinessCode", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("UserNick", userNick);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/**
	 * 获取代理商授权店铺信息
	 * @param userId
	 * @param businessId
	 * @return
	 */
	public ApiResult GetAgentBusinessInfo(String userId, String businessId){
		UClient client = new UClient(url, "IMiniApp.GetAgentBusinessInfo", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// Sends the user and business ids; the reply is returned as parsed.
		param.put("UserId", userId);
		param.put("BusinessId", businessId);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/**
	 * 授权绑定
	 * @param userId
	 * @param businessId
	 * @param businessCode
	 * @return
	 */
	public ApiResult AddBusiness(String userId, String businessId, String businessCode){
		UClient client = new UClient(url, "IMiniApp.AddBusiness", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("UserId", userId);
		param.put("BusinessId", businessId);
		// The business id and business code are both sent; the reply is returned as parsed.
		param.put("BusinessCode", businessCode);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/**
	 * 获取推荐好店
	 * @param shopId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public ApiResult GetNewRecommBusinessList(String shopId, int pageIndex, int pageSize) {
		UClient client = new UClient(url, "IMiniApp.GetNewRecommBusinessList", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// Parameters use "ShopId" with paging, unlike getRecommBusinessList, which sends only the
		// shop id and builds a Brand.
		param.put("ShopId", shopId);
		param.put("PageIndex", pageIndex);
		param.put("PageSize", pageSize);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/**
	 * 删除好店
	 */
	public ApiResult RemoveBusiness(String userId, String businessId){
		UClient client = new UClient(url, "IMiniApp.RemoveBusiness", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		// Sends the same two keys as AddBusiness minus the code.
		param.put("UserId", userId);
		param.put("BusinessId", businessId);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
		
	}
	
	/**
	 * 获取收藏列表
	 * @param pageSize
	 * @param pageIndex
	 * @param userId
	 * @param collectType
	 * @return
	 */
	public ApiResult GetCollectList(int pageSize, int pageIndex, String userId, String collectType){
		UClient client = new UClient(url, "IMiniApp.GetCollectList", user, session, format);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("PageSize", pageSize);
		param.put("PageIndex", pageIndex);
		param.put("UserId", userId);
		// collectType is sent as a string under "CollectType"; the reply is returned as parsed.
		param.put("CollectType", collectType);
		String data = client.dPost(param);
		ApiResult res = null;
		if(data.equals("")){
			res = new ApiResult("500", "无法连接远程服务器，请检查网络", null);
		} else {
			Gson gjsonParser = new Gson();
			res = gjsonParser.fromJson(data, ApiResult.class);
		}
		
		return res;
	}

}
