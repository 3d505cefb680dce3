/*
 * Builds signed HTTP requests for a shop back end and hands them to one shared Volley
 * RequestQueue. A typical method starts its HttpCallBack, puts its arguments and an encoded
 * postTime into a JSONObject, and snapshots those pairs with getRequestToken. It appends the
 * method name and AESHelper's output, hashes the result through getToken, and stores it as token
 * next to method, format and user. getRequestContent then escapes everything into a query string
 * for a GET RequestJsonObject that goes to add. Exceptions while filling the object are printed
 * and swallowed, so the request is still queued with whatever keys were put before the failure.
 */
package com.android.u1city.shop.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import app.talsanix.unit.AESHelper;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.callback.PostRequestJsonObject;
import com.android.u1city.shop.callback.RequestJsonObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;
import com.android.yyc.util.Debug;
import com.android.yyc.util.ImageUtils;
import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.view.NoFaceEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lives as a lazily built, process-wide instance. Every request it sends shares the queue field,
 * so cancleAll can cancel across all of them by tag.
 */
public class TalsaNixApi implements ITalsaNixApi<String> {
	/**
	 * Created once, in the private constructor, from the Context given to the first getInstance
	 * call. Every request built below is queued here.
	 */
	private RequestQueue queue;
	/**
	 * Holds the shared instance built by getInstance. It is public and not final, so other code
	 * can read or reassign it directly.
	 */
	public static ITalsaNixApi<String> talsaNix;
	/**
	 * Goes out as the user parameter and, through AESHelper.AESEncrypt, into the signing buffer of
	 * the signed calls. GetMessageTypeInfo takes its code from Constants.cust instead.
	 */
	public static final String CODE_STRING="YOUR_API_USER";
	/**
	 * Returns the shared instance and builds it on the first call. The Context passed on that
	 * first call is the one the queue is made from; contexts passed later are ignored.
	 */
	public static ITalsaNixApi<String> getInstance(Context context){
		if(talsaNix == null){
			talsaNix = new TalsaNixApi(context);
		}
		return talsaNix;
	}

	private TalsaNixApi(Context context){
		// Volley.newRequestQueue both creates and starts the queue, so requests added afterwards
		// begin dispatching without further setup.
		queue = Volley.newRequestQueue(context);
	}
	
	/**
	 * Single path into the queue. Each method that actually sends something ends by passing its
	 * built request object here.
	 */
	public void add(Request request){
		queue.add(request);
	}
	
    /**
     * Turns the object into key=value pairs joined by '&', with each value escaped by
     * escapeDataString. Keys are not escaped, so keys must stay URL-safe as they are now, for
     * example UserId or CurrentCity.
     */
    private String getRequestContent(JSONObject jsonRequest) {

		StringBuffer urlBuff = new StringBuffer();
		try {
			// Pairs follow JSONObject's own key iteration order. That order only affects the query
			// layout, because the token is computed by getToken from sorted characters.
			for (Iterator it = jsonRequest.keys(); it.hasNext();) {
				String key = (String) it.next();
				// Values already escaped by a caller are escaped again here. postTime, stored
				// once-encoded, therefore reaches the query with ':' as "%253A" and its space as
				// "%2B". The method names, json and the lowercase hex token contain nothing
				// URLEncoder changes.
				urlBuff.append("&" + key + "=" + escapeDataString(jsonRequest.getString(key)));
			}
		} catch (Exception e) {
			// If getString fails partway, the loop stops there and the pairs appended so far are
			// still returned as the query.
			e.printStackTrace();
		}
		// Drops the leading '&' of the first pair, turning "&a=1&b=2" into "a=1&b=2". With an
		// empty object the buffer is empty and substring(1, 0) throws
		// StringIndexOutOfBoundsException. Callers must therefore have put at least one key, which
		// postTime guarantees in the signed methods.
		return urlBuff.toString().substring(1, urlBuff.toString().length());
	}
	/**
	 * 转编码
	 * @throws UnsupportedEncodingException
	 */
	public static String gotoEncode(String s) throws UnsupportedEncodingException{
		// Form-encodes as UTF-8: a space becomes '+', ':' becomes "%3A", and digits and '-' are
		// kept. A time part 12:30:45 thus becomes 12%3A30%3A45, which is the form stored as
		// postTime and fed into the token.
		String posttime_jazz= URLEncoder.encode(s, "UTF-8");
		return posttime_jazz;
	}
	
	/**
	 * 时间戳转换为yyyy-MM-dd HH:mm:ss
	 * @param time
	 */
	@SuppressLint("UseValueOf")
	public static String gotoTimes(long time){
		// A fresh formatter is built on every call. It uses the device's default time zone, so the
		// same millisecond value can give different postTime text on devices set to different
		// zones.
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 Long lTime = new Long(time);
		 // format(Object) accepts the boxed Long and reads it as milliseconds since the epoch, the
		 // value System.currentTimeMillis() supplies.
		 String posttime = simpleDateFormat.format(lTime);
		return posttime;
	}
		/**
		 * Map counterpart of getRequestToken, used only by postShareOrderImage. It writes each key
		 * immediately followed by its value, with no separator. HashMap iteration order is
		 * unspecified, but getToken sorts the characters, so the token does not depend on it.
		 */
		private StringBuffer getRequetMap(Map<String, String> jsonRequest) {
			StringBuffer buff = new StringBuffer();
		     Iterator iter = jsonRequest.keySet().iterator(); 
		         while (iter.hasNext()) { 
		             String key = (String) iter.next(); 
		             buff.append(key);
		             // StringBuffer.append writes a null value as the four characters null, and
		             // those characters then enter the token.
		             buff.append(jsonRequest.get(key));
		         } 
				return buff;
			}
		
	/**
	 * Builds the raw signing text from the pairs already in the object, each key followed directly
	 * by its value: {UserId:5, PageSize:20} gives "UserId5PageSize20". Callers invoke it after
	 * postTime and before method, format, user and token, so those four are left out unless
	 * appended explicitly.
	 */
	private StringBuffer getRequestToken(JSONObject jsonRequest) {
		StringBuffer buff = new StringBuffer();
		try {
			for (Iterator it = jsonRequest.keys(); it.hasNext();) {
				String key = (String) it.next();
				buff.append(key);
				// getString renders numbers and booleans as text, so the int 20 contributes "20"
				// just as the string "20" would.
				buff.append(jsonRequest.getString(key));
			}
		} catch (Exception e) {
			// On a failure the partial buffer is returned, and the token then covers only the
			// pairs read before the failure.
			e.printStackTrace();
		}
		return buff;
	}

	/**
	 * Normalizes and hashes the signing text. It trims, removes every space, lowercases, sorts the
	 * characters with Asc and returns Encrypt_MD5 of that. Because of the sort, only which
	 * characters occur and how often counts, not where: "UserId5" becomes "userid5" and then
	 * "5deirsu", which is what gets hashed.
	 */
	private String getToken(StringBuffer content) {
		String md5 = "";
		try{
			// Only the space character is removed in the middle; tabs or line breaks inside values
			// stay and are sorted along with everything else.
			String strAsc= Asc((content).toString().trim().replace(" ", "").toLowerCase());
			md5 = Encrypt_MD5(strAsc);
		}catch(NoSuchAlgorithmException e){
			// If MD5 were unavailable, the empty md5 string is returned and becomes the token; the
			// request is still sent.
			e.printStackTrace();
		}
		return md5;
	}

	/**
	 * URL-encodes a value as UTF-8. If the charset were unsupported it returns an empty string
	 * instead of throwing. A null argument makes URLEncoder throw NullPointerException, which the
	 * callers' catch blocks absorb.
	 */
	String escapeDataString(String param) {
		String data = "";
		try {
			data = URLEncoder.encode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Returns the characters of uncoded in ascending UTF-16 code-unit order, keeping duplicates.
	 * For example "ba2" gives "2ab", because digits sort before lowercase letters; an empty input
	 * gives an empty string.
	 */
	String Asc(String uncoded){
		char[] arr = uncoded.toCharArray();
		Arrays.sort(arr);
		String strAsc = "";
		for (char item : arr) {
			strAsc += item;
		}
		return strAsc;
	}

	// MD5加密， 32位
	String Encrypt_MD5(String val) throws NoSuchAlgorithmException{
		// The capacity of 32 matches the result: 16 MD5 digest bytes, written as two hex digits
		// each.
		StringBuffer sb = new StringBuffer(32);

		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] m;
		try {
			// The text is encoded as GB2312 before hashing, so any character that charset cannot
			// represent is replaced by the encoder's substitute byte first.
			m = md5.digest(val.getBytes("gb2312"));
			for (int i = 0; i < m.length; i++) {
				int ch = m[i];
				// The mask ch & 0xFF undoes sign extension, and leftPad keeps the leading zero.
				// Byte -1 becomes "ff", and byte 10 becomes "a" padded to "0a", so the output is
				// always two digits per byte.
				sb.append(StringUtils.leftPad(Integer.toHexString(ch & 0xFF), 2, '0'));
			}
		} catch (UnsupportedEncodingException e) {
			// If GB2312 were unavailable, the still empty buffer is returned and the token would
			// be an empty string.
			e.printStackTrace();
		}

		return sb.toString();
	}

	@Override
	public void cancleAll(Object tag) {
		// Volley cancels every queued or running request whose tag is this object. Which tag a
		// request carries is decided by the request classes.
		queue.cancelAll(tag);
	}

	@Override
	public void login(String businessCode, String userNick, HttpCallBack callback) {
		JSONObject jsonRequest = new JSONObject();
		// The callback is started before the request is queued, and the empty jsonRequest is
		// passed as the request body.
		callback.start();
		// The whole query, its token included, is a fixed literal, so none of the signing helpers
		// run for this call.
		String url="http://webapi.shop.example/webapi?user=YOUR_API_USER&method=IMiniApp.GetProductList&format=json&All=0&MiniShopId=19&PageIndex=1&BusinessId=10&PageSize=50&token=YOUR_TOKEN";
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, url, jsonRequest, callback);
		add(requestJsonObject);
	}

	@Override
	public void test(HttpCallBack callBack,Bitmap bm) {
		JSONObject jsonRequest = new JSONObject();
		// Started before any field is put, as in the other calls below.
		callBack.start();
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Removing '-', ' ' and ':' from the formatted time leaves fourteen digits in
		// yyyyMMddHHmmss order. The name becomes the fixed prefix, those digits and .jpg.
		String title="logo_"+"13505"+df.format(new Date()).replace("-", "").replace(" ", "").replace(":", "")+".jpg";

		String method="IMiniApp.PostImage";
		try{
			jsonRequest.put("ImageName",title);
			jsonRequest.put("MiniShopId","0");
			jsonRequest.put("BusinessId", "0");
			// postTime is put before getRequestToken runs, which makes it part of the signed text.
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
			String dd= ImageUtils.bitmapToString(bm);
			// ImageData is put after the token has been computed, so the image text travels with
			// the request but is not part of the signed string.
			jsonRequest.put("ImageData",dd);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		String content = getRequestContent(jsonRequest);

		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support",
				null, callBack);
		Debug.println("Volley....>Constants.serverUrl+content=====>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}
	
	@Override
	public void getMessageCount(String businessId, String userId, HttpCallBack callBack){

		JSONObject jsonRequest = new JSONObject();
		callBack.start();
	
		String method="IMiniApp.GetMessageCount";
		try{
			// The order of these puts does not change the token, because getToken sorts
			// characters. Adding, removing or renaming a key or value does change it.
			jsonRequest.put("UserId",userId);
			jsonRequest.put("BusinessId",businessId);	
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			// Snapshot of the pairs put so far. method, format, user and token are put later and
			// are therefore not part of it, apart from the method and AES text appended on the
			// next two lines.
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			// The AES form of the user code is signed but never sent; the plain code goes out as
			// user.
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			// The token is 32 lowercase hex characters, which escapeDataString and
			// getRequestContent leave unchanged.
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		String content = getRequestContent(jsonRequest);
		// GET with a null body: every parameter travels in the query that getRequestContent built.
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		// Logs the full query, including user and token.
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	
	
	}
	
	@Override
	public void getMessageCount(String userId, String businessId, String status, HttpCallBack callBack){
		

	}

	@Override
	public void getMiniShopInfo(String miniShopId,HttpCallBack callBack){

	}

	@Override
	public void addShopProduct(String productId,String miniShopId,HttpCallBack callBack){

	}


	@Override
	public void updateRecommendMsg(String productId,String miniShopId,String recommendMessage,HttpCallBack callBack){

	}

	@Override
	public void commitCollectInfo(String userId, String collectTypeId, boolean status, int collectType,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		try {
			String method="IMiniApp.CommitCollectInfo";
			jsonRequest.put("UserId",userId);
			jsonRequest.put("CollectTypeId",collectTypeId);
			// Status is the inverse of the flag: status true sends 0, and false sends 1.
			if(status){
				jsonRequest.put("Status",0);
			}else{
				jsonRequest.put("Status",1);
			}

			// collectType is an int and is signed as its decimal text.
			jsonRequest.put("CollectType",collectType);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		// Queued right after logging; Volley calls back on its own threads, and the callback was
		// already started above.
		add(requestJsonObject);
	}

	@Override
	public void getUserCenterInfo(String userNick, String userId, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetNewUserCenterInfo";
		try{
			// A null userNick or userId makes JSONObject.put remove the key, so it is neither sent
			// nor signed.
			jsonRequest.put("UserNick",userNick);
			jsonRequest.put("UserId",userId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void RemoveBusiness(String userId, String businessId, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();

		// The method name goes into both the signing text and the method parameter, so the token
		// for this call differs from a call with the same fields but another method.
		String method="IMiniApp.RemoveBusiness";
		try{
			jsonRequest.put("UserId",userId);
			// Ids are passed as strings here and are sent exactly as given, with no check that
			// they are numeric.
			jsonRequest.put("BusinessId",businessId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void GetNewAgentBusinessInfo(String userId, String businessId, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();

		// Carries the same UserId and BusinessId pair as RemoveBusiness; only the method name, and
		// with it the token, differs.
		String method="IMiniApp.GetNewAgentBusinessInfo";
		try{
			jsonRequest.put("UserId",userId);
			jsonRequest.put("BusinessId",businessId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void Login(String businessCode, String userNick, String sessionKey, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();

		String method="IMiniApp.Login";
		try{
			jsonRequest.put("BusinessCode",businessCode);
			jsonRequest.put("UserNick",userNick);
			// The session key is part of the signed text as well as the query.
			jsonRequest.put("SessionKey", sessionKey);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		// the query carries the session key, so it is not logged
		Debug.println("Volley....>http://support.shop.example/support");
		add(requestJsonObject);
	}

	@Override
	public void NewLogin(String businessCode, String userNick, String sessionKey, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();

		// Puts the same three fields as Login, so requests from the two methods differ only in the
		// method name and the token derived from it.
		String method="IMiniApp.NewLogin";
		try{
			jsonRequest.put("BusinessCode",businessCode);
			jsonRequest.put("UserNick",userNick);
			jsonRequest.put("SessionKey", sessionKey);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		// the query carries the session key, so it is not logged
		Debug.println("Volley....>http://support.shop.example/support");
		add(requestJsonObject);
	}

	@Override
	public void getNewArticleList(int userId, int type, int pageIndex, String businessId, String productId,
			String keyWord, String visitorId, String reviews, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();

		String method="IMiniApp.GetUpdateArticleList";
		try{
			// BusinessId is put first, and the branch below compares it with "0".
			jsonRequest.put("BusinessId", businessId);
			// addCurrentCity always adds CurrentCity, as an empty string when no usable stored
			// city exists.
			addCurrentCity(jsonRequest);
			jsonRequest.put("UserId",userId);
			jsonRequest.put("LocalItemId", productId);
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("KeyWord", keyWord);
			// Reviews is put only when non-empty. When present, it also disables the visitor
			// branch below.
			if(!StringUtils.isEmpty(reviews)){
				jsonRequest.put("Reviews", reviews);
			}
			// The extra keys are used only for businessId "0" with no reviews. For example, type 0
			// adds Recommend=1 and no Type, while type 3 adds Type=3 and no Recommend. VisitorId
			// is added in either case when it is non-empty.
			if(businessId.equals("0")&&StringUtils.isEmpty(reviews)){
				if(type == 0)jsonRequest.put("Recommend", 1);
				if(!StringUtils.isEmpty(visitorId))jsonRequest.put("VisitorId", visitorId);
				if(type != 0)jsonRequest.put("Type", type);
			}
			// Page size is fixed at 20, so pageIndex counts pages of 20 articles.
			jsonRequest.put("PageSize", 20);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getNewArticleDetail(int userId, int articleId, String businessId, String sessionKey,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetNewArticleDetail";
		try{
			jsonRequest.put("BusinessId", businessId);
			jsonRequest.put("UserId",userId);
			// articleId is sent as an int; UserId and ArticleId are both signed as decimal text.
			jsonRequest.put("ArticleId", articleId);
			// SessionKey is signed and sent in the query, which is why the log below omits the
			// query.
			jsonRequest.put("SessionKey", sessionKey);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);

		// the query carries the session key, so it is not logged
		Debug.println("Volley....>http://support.shop.example/support");
		add(requestJsonObject);
	}

	@Override
	public void GetConsultRecordList(String userId, int pageIndex, int pageSize, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetConsultRecordList";
		try{
			jsonRequest.put("UserId", userId);
			// Page index and size come from the caller here, unlike the methods that fix PageSize
			// at 20.
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("PageSize", pageSize);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void GetConsultMessageList(String userId, String businessId, int pageIndex, int pageSize,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetConsultMessageList";
		try{
			jsonRequest.put("UserId", userId);
			// Adds BusinessId to the same paging fields as GetConsultRecordList, under a different
			// method name.
			jsonRequest.put("BusinessId", businessId);
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("PageSize", pageSize);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void CommitConsultMessageInfo(String userId, String businessId, String consultInfo,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.CommitConsultMessageInfo";
		try{
			jsonRequest.put("UserId", userId);
			jsonRequest.put("BusinessId", businessId);
			// Free text is signed after getToken strips its spaces and lowercases it. The query
			// carries it escaped once, with spaces as '+'.
			jsonRequest.put("ConsultInfo", consultInfo);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getGoods(boolean loadAll, String businessId, String shopId, int productTag, int pageIndex,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		try {
			String method="IMiniApp.GetLocalItemList";
			jsonRequest.put("BusinessId", businessId);
			// shopId is sent under the key MiniShopId.
			jsonRequest.put("MiniShopId", shopId);
			jsonRequest.put("ProductTag", productTag);
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("PageSize", 20);
			// The flag maps in reverse to the All value: loadAll true sends "0", and false sends
			// "1".
			if(loadAll){
				jsonRequest.put("All","0");
			}else{
				jsonRequest.put("All","1");
			}
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getNewRecentLoginBusinessCode(String uuid,HttpCallBack callBack){
		JSONObject jsonRequest = new JSONObject();
		String content = "IMiniApp.GetLocalItemList";
		// Unlike the signed calls, the query here is only a literal method name with no key,
		// postTime, user or token, and callBack.start() is not called first.
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getMainMessageInfo(int userId, String businessId, String version, String visitorId,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();

		String method="IMiniApp.GetMainMessageInfo";
		try{
			// BusinessId is sent only when non-empty, and UserId only when non-zero, so an
			// anonymous call carries neither.
			if(!StringUtils.isEmpty(businessId))jsonRequest.put("BusinessId", businessId);
			if(userId!=0)jsonRequest.put("UserId",userId);
			jsonRequest.put("Version",version);
			// AppType is the fixed text android, whatever device the call comes from.
			jsonRequest.put("AppType", "android");
			// VisitorId is added only when non-empty, which keeps an empty value out of both the
			// query and the token.
			if(!StringUtils.isEmpty(visitorId))jsonRequest.put("VisitorId", visitorId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getDataCenterShopAnalysis(int userId, String shopId, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetShopAnalysisList";
		try{
			// shopId is sent under the key ShopId, not MiniShopId as in getGoods.
			jsonRequest.put("ShopId", shopId);
			jsonRequest.put("UserId", userId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getDataCenterGoodsAnalysis(int userId, String businessId, int type, int pageIndex,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();

		String method="IMiniApp.GetProductAnalysisList";
		try{
			jsonRequest.put("BusinessId", businessId);
			jsonRequest.put("UserId",userId);
			// The type argument is sent as OrderType; the page size is fixed at 20.
			jsonRequest.put("OrderType", type);
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("PageSize", 20);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);

	}

	@Override
	public void getDataCenterBaikeAnalysis(String businessId, int pageIndex,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetProductAnalysisList";
		try{
			// Only BusinessId and paging are sent here, with no UserId, and PageSize is fixed at
			// 20.
			jsonRequest.put("BusinessId", businessId);
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("PageSize", 20);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getCollectList(String userId, int collectType, int pageIndex, int pageSize,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetNewCollectList";
		try{
			jsonRequest.put("UserId", userId);
			// CollectType selects the kind of collection listed, with paging supplied by the
			// caller.
			jsonRequest.put("CollectType",collectType);
			jsonRequest.put("PageIndex",pageIndex);
			jsonRequest.put("PageSize", pageSize);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void GetNewIncome(int userId, int pageIndex, int pageSize, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetNewIncome";
		try{
			// userId is an int here, so it is signed as decimal text with no leading zeros.
			jsonRequest.put("UserId", userId);
			jsonRequest.put("PageIndex",pageIndex);
			jsonRequest.put("PageSize",pageSize);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void GetMiniShopIncomeList(int userId, int pageIndex, int pageSize,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetMiniShopIncomeList";
		try{
			// Sends the same three fields as GetNewIncome; only the method name and the token it
			// produces differ.
			jsonRequest.put("UserId", userId);
			jsonRequest.put("PageIndex",pageIndex);
			jsonRequest.put("PageSize",pageSize);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);

		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getOrderDetail(int userId, String nick, int pageIndex, int type, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetOrderDetail";
		try{
			jsonRequest.put("UserId",userId);
			// The type argument becomes Type, and PageSize is fixed at 20.
			jsonRequest.put("Type", type);
			jsonRequest.put("PageIndex", pageIndex);
			// Nick is free text; getToken lowercases it and drops its spaces before hashing, while
			// the query keeps it as given, escaped.
			jsonRequest.put("Nick",nick);
			jsonRequest.put("PageSize", 20);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);

		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void GetNewRecentLoginBusinessCode(String unId, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetNewRecentLoginBusinessCode";
		try{
			// The single identifying field is sent under the key UnId, with that mixed case.
			jsonRequest.put("UnId",unId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}


	@Override
	public void shareCount(String sharedId, String platformId, String shareType,int userId,  HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.UpdateShareCount";
		try{
			jsonRequest.put("ShareId", sharedId);
			jsonRequest.put("PlatformId", platformId);
			jsonRequest.put("ShareType", shareType);
			// userId is sent under the key AgentId, not UserId.
			jsonRequest.put("AgentId",userId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getAuthenticatedInfo(int userId, String sessionKey, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetAuthenticatedInfo";
		try{
			jsonRequest.put("UserId",userId);
			// SessionKey is signed and sent; the log below prints only the base address.
			jsonRequest.put("SessionKey", sessionKey);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		// the query carries the session key, so it is not logged
		Debug.println("Volley....>http://support.shop.example/support");
		add(requestJsonObject);
	}

	@Override
	public void GetMessageTypeInfo(String userId, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetMessageTypeInfo";
		try{
			jsonRequest.put("UserId", userId);
			// The user code comes from Constants.cust rather than CODE_STRING and is used for both
			// the AES part of the signature and the user parameter. If Constants.cust is null, the
			// exception is caught after UserId was put, and the request is still sent.
			String code = Constants.cust.getCode();
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(code));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(code));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void shopProductOperate(String miniShopId, int productId, int type,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		try {
			String method="IMiniApp.AddShopProduct";
			// type 0 selects IMiniApp.AddShopProduct; any other value, including negatives,
			// selects IMiniApp.DeleteShopProduct. The initial assignment above is replaced in both
			// branches.
			if(type==0){
				method="IMiniApp.AddShopProduct";
			}else{
				method="IMiniApp.DeleteShopProduct";
			}
			jsonRequest.put("MiniShopId", miniShopId);
			jsonRequest.put("ProductId", productId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void addBusiness(int userId, String businessId, String businessCode, int addType, 
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.AddBusiness";
		try {
			jsonRequest.put("UserId", userId);
			jsonRequest.put("BusinessId", businessId);
			jsonRequest.put("BusinessCode",businessCode);
			// AddType is put only when addType is 0, so when present it always carries 0, and any
			// other value leaves the key out of both query and token.
			if(addType==0)jsonRequest.put("AddType",addType);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void submitAdvise(int userId, String adviseContent, String mobile, String deviceModel,
			String deviceSysName, String deviceSysVersion, String appVersion, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.SubmitAdvise";
		try{
			jsonRequest.put("UserId",userId);
			// Seven caller-supplied values are signed here. A null among them makes JSONObject.put
			// drop that key rather than fail.
			jsonRequest.put("AdviseContent",adviseContent);
			jsonRequest.put("Mobile",mobile);
			jsonRequest.put("DeviceModel",deviceModel);
			jsonRequest.put("DeviceSysName",deviceSysName);
			jsonRequest.put("DeviceSysVersion", deviceSysVersion);
			jsonRequest.put("AppVersion", appVersion);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void GetMiniShopInfo(int miniShopId, int pageIndex, int pageSize, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetMiniShopInfo";
		try {
			jsonRequest.put("MiniShopId", miniShopId);
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("PageSize", pageSize);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		// Queued without logging the query.
		add(requestJsonObject);
	}

	@Override
	public void GetVersionInfo(String version, String appType, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetVersionInfo";
		try {
			// The keys version and appType are lower camel case here, unlike most keys in this
			// class. The server sees them exactly as written, and they also enter the token.
			jsonRequest.put("version", version);
			// appType is sent as the fixed text android.
			jsonRequest.put("appType","android");
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getTaoCoin(int userId, int codeId, int platformId, int shareId,
			int shareType, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetTaoCoin";
		try {
			jsonRequest.put("UserId", userId);
			// Five int fields, each signed as its decimal text together with postTime.
			jsonRequest.put("CodeId", codeId);
			jsonRequest.put("PlatformId", platformId);
			jsonRequest.put("ShareId", shareId);
			jsonRequest.put("ShareType", shareType);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getAgentTaoCoinList(int userId, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetAgentTaoCoinList";
		try {
			// UserId and postTime are the only request fields besides method, format, user and
			// token.
			jsonRequest.put("UserId", userId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getNewAgentTaoCoinList(int userId, String ShareCoinType, int pageIndex,
			int pageSize, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetNewAgentTaoCoinList";
		try {
			jsonRequest.put("UserId", userId);
			// ShareCoinType is passed through as a string, as the caller gives it.
			jsonRequest.put("ShareCoinType", ShareCoinType);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void JoinIncomeMatch(String userId, String matchCode, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.JoinIncomeMatch";
		try {
			jsonRequest.put("UserId", userId);
			// Sent without logging, like IncomeMatchDetail below.
			jsonRequest.put("MatchCode", matchCode);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		add(requestJsonObject);
	}

	@Override
	public void IncomeMatchDetail(String matchId, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.IncomeMatchDetail";
		try {
			// matchId is a string and is sent as MatchId.
			jsonRequest.put("MatchId", matchId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		add(requestJsonObject);
	}

	@Override
	public void GetExpressDetail(String tid, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetExpressDetail";
		try {
			// Uses the same method name as getExpressDetail further down, which additionally sends
			// Nick.
			jsonRequest.put("Tid", tid);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void GetTmallShopInfo(String userId, String businessId, String sessionKey, String currentLocation,
			String currentCity, int pageIndex, int pageSize, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetNewTmallShopInfo";
		try{
			jsonRequest.put("UserId", userId);
			jsonRequest.put("BusinessId", businessId);
			jsonRequest.put("SessionKey", sessionKey);
			// CurrentLocation and CurrentCity are left out entirely when empty or equal to
			// "000000". addCurrentCity, by contrast, sends an empty CurrentCity in that case.
			if(!StringUtils.isEmpty(currentLocation) && !currentLocation.equals("000000")){
				jsonRequest.put("CurrentLocation", currentLocation);
			}
			if(!StringUtils.isEmpty(currentCity) && !currentCity.equals("000000")){
				jsonRequest.put("CurrentCity", currentCity);
			}
			// Paging values come from the caller.
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("PageSize",pageSize);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		add(requestJsonObject);
	}

	@Override
	public void postShareOrderImage(HttpCallBack callBack, String imageName, String bm) {
		// Uses a HashMap instead of a JSONObject because PostRequestJsonObject takes the
		// parameters as a map. The pairs are signed through getRequetMap rather than
		// getRequestToken.
		Map<String,String> jsonRequest = new HashMap<String,String>();
		callBack.start();
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Same name scheme as test: the fixed prefix, the time without separators, and .jpg.
		String title="logo_"+"13505"+df.format(new Date()).replace("-", "").replace(" ", "").replace(":", "")+".jpg";
		
		String method="IMiniApp.PostImage";
		try{
			
			jsonRequest.put("ImageName",title);
			jsonRequest.put("MiniShopId","0");
			jsonRequest.put("BusinessId", "0");
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			// Signs the four fields put so far; the map's iteration order does not matter, because
			// getToken sorts the characters.
			StringBuffer buff = getRequetMap(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
			// ImageData is put after the token, so the image text is sent but not signed.
			jsonRequest.put("ImageData",bm);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Sent as a POST to the base address with the map as parameters, not as a GET query.
		PostRequestJsonObject requestJsonObject = new PostRequestJsonObject("https://support.shop.example/support",jsonRequest,callBack);
		
		RetryPolicy retryPolicy = requestJsonObject.getRetryPolicy();
		requestJsonObject.setRetryPolicy(retryPolicy);
		add(requestJsonObject);
	}

	@Override
	public void commitShareOrder(int userId, String tid, int localItemId, String businessId, String title, StringBuffer urls, HttpCallBack callBack) {

		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.CommitNewShareOrder";
		try{
			jsonRequest.put("UserId", userId);
			jsonRequest.put("Tid", tid);
			jsonRequest.put("LocalItemId", localItemId);
			jsonRequest.put("BusinessId", businessId);
			// Only the fields above this line and postTime are signed.
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
			// Title and picture URLs are put after the token, so they travel in the query without
			// entering the signed text. NoFaceEditText.filterEmoji is applied to the title before
			// it is put.
			jsonRequest.put("ShareOrderTitle",NoFaceEditText.filterEmoji(title));
			// The StringBuffer is stored as an object, and getString renders it as its text when
			// the query is built.
			jsonRequest.put("ShareOrderPicUrls",urls);

		}catch (Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getShareOrderRecordList(int userId, int pageIndex, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetShareOrderRecordList";
		try{
			jsonRequest.put("UserId", userId);
			jsonRequest.put("PageIndex", pageIndex);
			// Fixed page size of 20, the same as getBuyedProductList below.
			jsonRequest.put("PageSize", 20);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getBuyedProductList(int userId, int pageIndex, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetBuyedProductList";
		try{
			jsonRequest.put("UserId", userId);
			// pageIndex counts pages of 20, fixed by the next line.
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("PageSize", 20);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getExpressDetail(String tid, String nick, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetExpressDetail";
		try{
			jsonRequest.put("Tid", tid);
			// Adds Nick to the fields of GetExpressDetail under the same method name, so the token
			// differs between the two calls.
			jsonRequest.put("Nick", nick);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void GetActivtyGameList(String userId, int pageIndex, int pageSize, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetActivtyGameList";
		try{
			jsonRequest.put("UserId", userId);
			jsonRequest.put("PageIndex", pageIndex);
			// Paging comes from the caller.
			jsonRequest.put("PageSize", pageSize);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void GetNewBusinessList(String userId, String type,
			int businessType, int typeId, int orderType, int isOutLineShop, int pageIndex,
			int pageSize, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetNewBusinessList";
		try{
			// Type is a string while the other filters are ints. Each is signed as its text, so 0
			// and "0" contribute the same characters.
			jsonRequest.put("UserId", userId);
			jsonRequest.put("Type", type);
			jsonRequest.put("BusinessType", businessType);
			jsonRequest.put("TypeId", typeId);
			jsonRequest.put("OrderType", orderType);
			jsonRequest.put("IsOutLineShop", isOutLineShop);
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("PageSize", pageSize);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getItemIsShareOrderByTid(int userId, String tid, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetItemIsShareOrderByTid";
		try{
			jsonRequest.put("UserId", userId);
			// Pairs the order id with UserId under IMiniApp.GetItemIsShareOrderByTid.
			jsonRequest.put("Tid", tid);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void GetBusinessTypeList(int userId, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetNewBusinessTypeList";
		try{
			// UserId is the only request field besides postTime and the common four.
			jsonRequest.put("UserId", userId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getMessageList(String userId, String businessId,  int pageSize, int pageIndex, String messageFrom, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetMessageList";
		try{
			jsonRequest.put("UserId", userId);
			jsonRequest.put("BusinessId", businessId);
			jsonRequest.put("PageSize", pageSize);
			jsonRequest.put("PageIndex", pageIndex);
			// MessageFrom is passed as given; a null value drops the key.
			jsonRequest.put("MessageFrom", messageFrom);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void UpdateAgentMessageRead(String userId, String messageId, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.UpdateAgentMessageRead";
		try{
			jsonRequest.put("UserId", userId);
			// Identifies the message by id together with the user.
			jsonRequest.put("MessageId", messageId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getProductDetail(int userId, int localItemId, String sessionKey, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetProductDetail";
		try{
			jsonRequest.put("UserId", userId);
			// localItemId is sent under the key ItemId.
			jsonRequest.put("ItemId", localItemId);
			// SessionKey is optional and is added only when non-empty, so anonymous calls sign one
			// key fewer.
			if(!StringUtils.isEmpty(sessionKey))jsonRequest.put("SessionKey", sessionKey);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		// the query may carry the session key, so it is not logged
		Debug.println("Volley....>http://support.shop.example/support");
		add(requestJsonObject);
	}

	@Override
	public void GetRecommCount(int userId, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetRecommCount";
		try{
			jsonRequest.put("UserId", userId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		// The only method here that sends a POST with the JSON object as its body. The query built
		// above is used only for the log line.
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.POST, "https://support.shop.example/support",
				jsonRequest, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getRecommArticleList(int userId, String visitorId, String startTime, String endTime, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetRecommArticleList";
		try{
			jsonRequest.put("UserId", userId);
			// VisitorId is sent only for userId 0. When userId is non-zero it is left out even if
			// non-empty.
			if(userId == 0)jsonRequest.put("VisitorId", visitorId);
			jsonRequest.put("StartTime", startTime);
			// addCurrentCity sits between the time fields; its position affects only the query
			// order, not the token.
			addCurrentCity(jsonRequest);
			jsonRequest.put("EndTime", endTime);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getSearchListByKeyword(int typeId, String keyword, int categoryType, int searchType,
									   int pageIndex, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetSearchListByKeyword";
		try{
			jsonRequest.put("TypeId", typeId);
			if(!com.android.yyc.util.StringUtils.isEmpty(keyword)){
				jsonRequest.put("Keyword", com.android.yyc.util.StringUtils.spaceReplace(keyword));
			}
			jsonRequest.put("Keyword", keyword);
			// searchType and categoryType go out as SearchType and CategoryId, with PageSize fixed
			// at 20.
			jsonRequest.put("SearchType", searchType);
			jsonRequest.put("CategoryId", categoryType);
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("PageSize", 20);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getSubscribeLabel(int userId, String unid, HttpCallBack callBack) {
			JSONObject jsonRequest = new JSONObject();
			callBack.start();
			String method="IMiniApp.GetSubscribeLabel";
			try{
				jsonRequest.put("UserId", userId);

				// The device or visitor id is sent under the key Unid, which differs in case from
				// the UnId used by GetNewRecentLoginBusinessCode.
				jsonRequest.put("Unid", unid);
				jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
				StringBuffer buff = getRequestToken(jsonRequest);
				buff.append(method);
				buff.append(AESHelper.AESEncrypt(CODE_STRING));
				jsonRequest.put("method", escapeDataString(method));
				jsonRequest.put("format", escapeDataString("json"));
				jsonRequest.put("user", escapeDataString(CODE_STRING));
				jsonRequest.put("token", escapeDataString(getToken(buff)));
			}catch(Exception e){
				e.printStackTrace();
			}
			String content = getRequestContent(jsonRequest);
			RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
					null, callBack);
			Debug.println("Volley....>http://support.shop.example/support?"+content);
			add(requestJsonObject);

	}

	@Override
	public void addSubscribeLabel(int userId, int lableId, String unid, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.AddSubscribeLabel";
		try{
			jsonRequest.put("Unid", unid);
			jsonRequest.put("UserId", userId);
			// lableId is sent under the key LabelId.
			jsonRequest.put("LabelId", lableId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void deleteSubscribeLabel(int userId, int lableId, String unid, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.DeleteSubscribeLabel";
		try{
			jsonRequest.put("Unid", unid);
			jsonRequest.put("UserId", userId);
			// Sends the same fields as addSubscribeLabel; only the method name decides whether a
			// label is added or removed.
			jsonRequest.put("LabelId", lableId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getArticleListByLabel(int lableId, int indexPage, String unid, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetArticleListByLabel";
		try{
			jsonRequest.put("Unid",unid);
			jsonRequest.put("PageIndex", indexPage);
			// Fixed page size of 20; Unid identifies the requester alongside the label.
			jsonRequest.put("LabelId",lableId);
			jsonRequest.put("PageSize", 20);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getSameCityArticleList(String CurrentCity, int PageIndex, String PageSize, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		// From here on, several method names use the Support. prefix. The prefix is part of the
		// signed text, so changing it changes the token.
		String method="Support.GetSameCityArticleList";
		try{
			jsonRequest.put("CurrentCity", CurrentCity);
			jsonRequest.put("PageIndex", PageIndex);
			// The page size is fixed at 20 instead of using the PageSize argument.
			jsonRequest.put("PageSize", 20);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getSameCityHotProductList(String currentCity, int lableId,
			int indexPage, int pageSize, String unid, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="Support.GetSameCityHotProductList";
		try{
			// CurrentCity comes from the stored preference through addCurrentCity, not from the
			// currentCity argument.
			addCurrentCity(jsonRequest);
			jsonRequest.put("PageIndex", indexPage);
			jsonRequest.put("PageSize",20);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void GetRegionalSpecialProductList(String currentCity, int pageIndex, int pageSize,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="Support.GetRegionalSpecialProductList";
		try{
			// Unlike its neighbours, this call takes CurrentCity from the argument and sends it
			// even when it is empty.
			jsonRequest.put("CurrentCity", currentCity);
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("PageSize",pageSize);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		add(requestJsonObject);
	}

	@Override
	public void getClassifyProductList(int pageIndex, String currentCity, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="Support.GetClassifyProductList";
		try{
			jsonRequest.put("PageIndex", pageIndex);
			// The city again comes from preferences through addCurrentCity; PageSize is fixed at
			// 20.
			addCurrentCity(jsonRequest);
			jsonRequest.put("PageSize", 20);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getRecommProductList(int userId, int pageIndex, int typeId, String currentCity, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="Support.GetRecommProductList";
		try
		{
			jsonRequest.put("PageIndex", pageIndex);
			addCurrentCity(jsonRequest);
			jsonRequest.put("PageSize",20);
			// Sends TypeId and UserId together with the stored city and fixed paging.
			jsonRequest.put("TypeId",typeId);
			jsonRequest.put("UserId",userId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void setProductCollect(int userId, int localItemId, boolean isStore, String currentCity,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		try {
			String method="Support.SetProductCollect";
			jsonRequest.put("LocalItemId", localItemId);
			addCurrentCity(jsonRequest);
			// isStore true sends Type 0, and false sends Type 1.
			if(isStore){
				jsonRequest.put("Type",0);
			}else{
				jsonRequest.put("Type",1);
			}
			jsonRequest.put("UserId",userId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getCityNameByIP(int userId, String currentCity, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="Support.GetCityNameByIP";
		try{
			// CurrentCity is taken from the argument here, not from preferences.
			jsonRequest.put("CurrentCity", currentCity);
			jsonRequest.put("UserId", userId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void getTxdLogin(String businessCode, String userNick, String authStatus, String avatar,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="Support.GetTxdLogin";
		try{
			// The key businessCode is lower camel case, unlike BusinessCode in Login and NewLogin.
			jsonRequest.put("businessCode", businessCode);
			jsonRequest.put("UserNick", userNick);
			jsonRequest.put("AuthStatus", authStatus);
			jsonRequest.put("Avatar", avatar);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void GetStoreSaleInfoList(String storeId, int pageIndex, int pageSize,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="Support.GetStoreSaleInfoList";
		try{
			// storeId is sent as StoreId, with paging from the caller, and no log line.
			jsonRequest.put("StoreId", storeId);
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("PageSize",pageSize);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		add(requestJsonObject);
	}

	@Override
	public void GetMessageDetail(String messageId, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetMessageDetail";
		try {
			// MessageId alone identifies the message; no user field is sent.
			jsonRequest.put("MessageId", messageId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		add(requestJsonObject);
	}

	@Override
	public void GetAgentInfo(String userId, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetAgentInfo";
		try {
			// Sent without logging the query.
			jsonRequest.put("UserId", userId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		add(requestJsonObject);
	}

	@Override
	public void UpdateAgentInfo(String userId, String realName, String sex, String mobile, String province,
			String city, String area, String address, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.UpdateAgentInfo";
		try {
			jsonRequest.put("UserId", userId);
			// Personal details are sent in the query; the query is not logged for this call.
			jsonRequest.put("RealName", realName);
			jsonRequest.put("Sex", sex);
			jsonRequest.put("Mobile", mobile);
			jsonRequest.put("Province", province);
			jsonRequest.put("City", city);
			jsonRequest.put("Area", area);
			jsonRequest.put("Address", address);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		add(requestJsonObject);
	}

	@Override
	public void getPlayAppList(int pageIndex, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetPlayAppList";
		try {
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("PageSize",20);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		add(requestJsonObject);
		// Logged after queuing, unlike the other calls, which log before add.
		Debug.println("Volley....>http://support.shop.example/support?"+content);
	}

	@Override
	public void GetCommonQuestionList(int pageIndex, int pageSize, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="IMiniApp.GetCommonQuestionList";
		try {
			// Paging comes from the caller, with no user field.
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("PageSize",pageSize);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		add(requestJsonObject);
	}

	@Override
	public void GetSpecialIngredients(String currentCity,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="Support.GetSpecialIngredients";
		try{
			// The stored city is the only request field besides postTime and the common four.
			addCurrentCity(jsonRequest);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	@Override
	public void createDarenShop(int userId, HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="Support.CreateDarenShop";
		try{
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
			jsonRequest.put("UserId", userId);
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		add(requestJsonObject);
	}



	@Override
	public void getGoodsByCategory(int pageIndex, int firstCategoryId,
			int secondCategoryId, String type,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="Support.GetProductListByCategory";
		try {
			// Both category ids are sent as ints, and Type as a string.
			jsonRequest.put("PageIndex", pageIndex);
			jsonRequest.put("FirstCategoryId", firstCategoryId);
			jsonRequest.put("SecondCategoryId", secondCategoryId);
			addCurrentCity(jsonRequest);
			jsonRequest.put("Type", type);
			jsonRequest.put("PageSize", 20);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch (Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		Debug.println("Volley....>http://support.shop.example/support?"+content);
		add(requestJsonObject);
	}

	/**
	 * Puts CurrentCity from the saved preferences and substitutes an empty string when nothing is
	 * stored or the value is "000000". The key is therefore always present: an empty city still
	 * adds "CurrentCity" to the signed text and "CurrentCity=" to the query.
	 */
	private void addCurrentCity(JSONObject jsonRequest) throws JSONException {
		String currentCity = PreferencesUtils.getCurrentCity();
		// equalsIgnoreCase makes no difference for an all-digit value, so it behaves like the
		// equals used in GetTmallShopInfo.
		if(!com.android.yyc.util.StringUtils.isEmpty(currentCity)&&!currentCity.equalsIgnoreCase("000000")){
			jsonRequest.put("CurrentCity", currentCity);
		}else{
			jsonRequest.put("CurrentCity", "");
		}
	}

	@Override
	public void getLableTypeList(String currentCity,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="Support.GetLableTypeList";
		try{
			// Sends only the stored city, through addCurrentCity, besides postTime and the common
			// four.
			addCurrentCity(jsonRequest);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		add(requestJsonObject);
	}

	@Override
	public void getCurrentCityList(HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="Support.GetCurrentCityList";
		try{
			// postTime is the only field signed here besides the method name and AES text, which
			// keeps the query non-empty for getRequestContent.
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		add(requestJsonObject);
	}

	@Override
	public void getShoppingcartCount(String userId,
			HttpCallBack callBack) {
		JSONObject jsonRequest = new JSONObject();
		callBack.start();
		String method="Support.GetShoppingcartCount";
		try{
			// userId is a string and is sent as given under UserId.
			jsonRequest.put("UserId", userId);
			jsonRequest.put("postTime", gotoEncode(gotoTimes(System.currentTimeMillis())));
			StringBuffer buff = getRequestToken(jsonRequest);
			buff.append(method);
			buff.append(AESHelper.AESEncrypt(CODE_STRING));
			jsonRequest.put("method", escapeDataString(method));
			jsonRequest.put("format", escapeDataString("json"));
			jsonRequest.put("user", escapeDataString(CODE_STRING));
			jsonRequest.put("token", escapeDataString(getToken(buff)));
		}catch(Exception e){
			e.printStackTrace();
		}
		String content = getRequestContent(jsonRequest);
		RequestJsonObject requestJsonObject = new RequestJsonObject(Request.Method.GET, "https://support.shop.example/support?"+content,
				null, callBack);
		add(requestJsonObject);
	}
}
