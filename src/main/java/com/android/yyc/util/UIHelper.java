/*
 * Static helpers that build Intents and open screens: camera and image-crop requests that return
 * to the caller's onActivityResult with fixed request codes, and navigation from model objects
 * (shops, products, articles, ad entries) to detail, search, label-list, web-view and cart
 * screens. Most navigation methods copy fields from the input model into a new ArticleInfo or
 * RequestParams. They attach it under the extra key "catalog" or PARAMS and start the target
 * through BaseActivity or U1CityFragment overloads that take an extra boolean. The ad router reads
 * an entry's type and placeholder string to pick a target, and some native targets are reached by
 * broadcasting a tab position instead of starting an activity. No state is kept between calls.
 */
package com.android.yyc.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.Serializable;

import app.talsanix.BaikeNewDetailAppActivity;
import app.talsanix.BaseActivity;
import app.talsanix.BrandDetailsNewActivity;
import app.talsanix.GameActivity;
import app.talsanix.HotGoodsActivity;
import app.talsanix.LableListActivity;
import app.talsanix.R;
import app.talsanix.SearchResultActivity;
import app.talsanix.ShoppingCartActivity;
import app.talsanix.U1CityWebViewActivity;
import app.talsanix.model.ArticleInfo;
import app.talsanix.model.ProductInfo;
import app.talsanix.model.ShopInfo;
import app.talsanix.model.SpecialtyInfo;

import com.android.u1city.shop.fragment.U1CityFragment;
import com.android.u1city.shop.model.BasePojo;
import com.android.u1city.shop.model.RequestParams;

/**
 * 界面帮助类
 */
public class UIHelper {
	
	/**
	 * Extra key under which Serializable request objects are passed to the search, label-list and
	 * hot-goods screens; the receiving screens must read the same key.
	 */
	public static final String PARAMS = "params";
	
	/**
	 * Native page codes, compared against the integer parsed from an ad entry's placeholder string
	 * when its type is 4 in startAdPagerDetail; codes 1 to 4 start activities and codes 5 to 8
	 * broadcast a tab position.
	 */
	public static final int NATIVE_ACTIONLIST = 1;
	
	public static final int NATIVE_STORE = 2;
	
	public static final int NATIVE_CLASSIFICATION = 3;
	
	public static final int NATIVE_COLUMN = 4;
	
	public static final int NATIVE_THEME = 5;
	
	public static final int NATIVE_NEWGOODS = 6;
	
	public static final int NATIVE_ACTION = 7;
	
	public static final int NATIVE_SAIDANG = 8;

	/**
	 * 打开调用照相的服务
	 */
	public static void startActionCamera(Activity activity, Uri uri) {
		// The camera writes the picture to the given uri instead of returning it in the result;
		// the result arrives with request code 5.
		Intent captureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(captureIntent,
				5);
	}
	
	/**
	 * 打开裁剪的服务
	 */
	public static void startActionPickCrop(Activity activity, Uri uri) {
		// Opens a gallery picker with crop extras through a chooser; the cropped image is written
		// to uri and the result returns with request code 7.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("output", uri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		// Output size follows the screen: full width by a third of the height, so a 1080x1920
		// display gives 1080x640, and integer division drops any remainder.
		intent.putExtra("outputX", getScreenWidth(activity));
		intent.putExtra("outputY", getScreenHeight(activity)/3);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);// 去黑边
		activity.startActivityForResult(
				Intent.createChooser(intent, "选择图片"), 7);
	}
	
	/**
	 * 获取屏幕宽
	 */
	public static int getScreenWidth(Activity activity) {
		// Pixel size from the activity's display metrics, used by both crop helpers to size their
		// output.
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 获取屏幕高
	 */
	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	
	
	
	/**
	 * 跳转到裁剪服务界面
	 */
	public static void startActionCrop(Activity activity, Uri data,
			Uri outUri) {
		// Crops an existing image (data) into outUri with the same 3:2 aspect and screen-based
		// size as startActionPickCrop; the result returns with request code 6.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", outUri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);// 去黑边
		intent.putExtra("outputX", getScreenWidth(activity));
		intent.putExtra("outputY", getScreenHeight(activity)/3);
		activity.startActivityForResult(intent,
				6);
	}
	
	/**
	 * 打开搜索的页面
	 * 
	 * @param activity
	 */
	public static void startSearchResultActivity(BaseActivity activity,RequestParams params) {
		// params is cast to Serializable, so the RequestParams passed must implement it or the
		// cast throws ClassCastException.
		Intent searchintent = new Intent(activity,SearchResultActivity.class);
		searchintent.putExtra(PARAMS, (Serializable)params);
		activity.startActivity(searchintent, false);
	}

	
	/**
	 * 打开内容标签的页面
	 */
	public static void startLableList(BaseActivity activity,BasePojo basePojo)
	{
		Intent lableList = new Intent(activity, LableListActivity.class);
		lableList.putExtra(PARAMS, (Serializable)basePojo);
		activity.startActivity(lableList, false);
	}
	
	/**
	 * Chooses the detail screen from the runtime type: a ShopInfo opens the brand page with its
	 * shop id as a string, and a ProductInfo is converted to an ArticleInfo for the detail page.
	 * Any other object is cast to ArticleInfo, so only these three types may be passed.
	 */
	public static void startSearchResultActivityDeatials(
			BaseActivity activity, Object object) {
		Intent intent = new Intent();
		if (object instanceof ShopInfo) {
			ShopInfo info = (ShopInfo) object;
			intent.setClass(activity, BrandDetailsNewActivity.class);
			intent.putExtra("businessId", info.getShopId() + "");
		} else if (object instanceof ProductInfo) {
			ProductInfo info = (ProductInfo) object;
			intent.setClass(activity, BaikeNewDetailAppActivity.class);
			// Only the item id, collect flag and agent shop id are copied; baiKeType 6 with
			// wikipedia type "newgoods" matches what the ad router and hotGoodsStartDetails set
			// for the same screen.
			ArticleInfo articleInfo = new ArticleInfo();
			articleInfo.setLocalItemId(info.getLocalItemId());
			articleInfo.setBaiKeType(6);
			articleInfo.setCollect(info.isCollect());
			articleInfo.setAgentShopId(info.getAgentShopId());
			articleInfo.setItemWikipediaType("newgoods");
			intent.putExtra("catalog", articleInfo);
		} else {
			ArticleInfo info = (ArticleInfo) object;
			intent.setClass(activity, BaikeNewDetailAppActivity.class);
			intent.putExtra("catalog", info);
		}
		activity.startActivity(intent, false);
	}
	
	/**
	 * 打开首页交易必备广告的页面
	 * 1: 百科； 2：新品； 3：H5； 4：原生页面； 5：主题
	 */
	public static void startAdPagerDetail(BaseActivity activity,BasePojo basePojo )
	{
		// A null entry does nothing. Each outer case reads placeholderStr differently: as an
		// article id (1, 5), an item id (2), the web page type name (3) or a native page code (4).
		if(basePojo!=null)
		{
			Intent intent = new Intent();
			Debug.e("startAdPagerDetail:"+basePojo);
			switch (basePojo.getType()) {
			case 1:
				// 百科
				intent.setClass(activity, BaikeNewDetailAppActivity.class);
				ArticleInfo articleInfo = new ArticleInfo();
				// If placeholderStr is not an integer, the exception is printed and the article
				// keeps only baiKeType 7, with id, picture and title unset, but the detail screen
				// is still opened.
				try
				{
				articleInfo.setBaiKeType(7);
				articleInfo.setArticleId(Integer.valueOf(basePojo.getPlaceholderStr()));
				articleInfo.setPicurl(basePojo.getUrl());
				articleInfo.setTitle(basePojo.getTitle());
				}catch(NumberFormatException e)
				{
					e.printStackTrace();
				}
				intent.putExtra("catalog", articleInfo);
				activity.startActivity(intent, false);
				break;
			case 2:
				// 新品
				intent.setClass(activity, BaikeNewDetailAppActivity.class);
				ArticleInfo articleInfo2 = new ArticleInfo();
				try
				{
				articleInfo2.setBaiKeType(6);
				articleInfo2.setLocalItemId(Integer.valueOf(basePojo.getPlaceholderStr()));
				}catch(NumberFormatException e)
				{
					e.printStackTrace();
				}
				// Set after the try so the wikipedia type still applies when the item id fails to
				// parse.
				articleInfo2.setItemWikipediaType("newgoods");
				articleInfo2.setBaiKeType(6);
				intent.putExtra("catalog",articleInfo2);
				activity.startActivity(intent, false);
				break;
			case 3:
				// H5
				RequestParams params2 = new RequestParams();
				intent.setClass(activity, U1CityWebViewActivity.class);
				params2.setId("0");
				params2.setTypeName(basePojo.getPlaceholderStr());
				params2.setLoadType(14);
				params2.setTitleString(basePojo.getTitle());
				params2.setPicUrl("http://www.shop.example/resources/images/shopLogo.png");
				intent.putExtra("catalog", params2);
				activity.startActivity(intent, false);
				break;
			case 4:
				// The broadcast cases send this intent with the "positon" extra (spelled as in the
				// key) carrying a tab index.
				Intent pagerintent = new Intent();
                pagerintent.setAction("org.baiKetabfragment");
				//跳转的目标
				int nativeType;
				try
				{
					nativeType = Integer.parseInt(basePojo.getPlaceholderStr());
				}catch(NumberFormatException e)
				{
					e.printStackTrace();
					// An unparseable code breaks out of the outer switch, so nothing is launched.
					break;
				}
				switch (nativeType) {
				case NATIVE_STORE:
					// linkValue is split on '#' and only the first piece is used as the business
					// id; the outer intent is reused for the launch.
					String info = basePojo.getLinkValue();
					String[] infos = info.split("#");
					new Intent();
					intent.putExtra("businessId",infos[0].toString());
					intent.setClass(activity, BrandDetailsNewActivity.class);
					activity.startActivity(intent, false);	
					break;
				case NATIVE_CLASSIFICATION:
					// Expects at least three '#'-separated pieces in the order category type, type
					// id, name; "12#34#Shoes" gives catagoryType 12, typeId 34 and typeName
					// "Shoes". Fewer pieces or non-numeric ids throw, and nothing here catches
					// them.
					String Ifcationinfo = basePojo.getLinkValue();
					String[] Ifcationinfos = Ifcationinfo.split("#");
					RequestParams params =new RequestParams();
					params.setTypeId(Integer.parseInt(Ifcationinfos[1]));
					params.setCatagoryType(Integer.parseInt(Ifcationinfos[0]));
					params.setTypeName(Ifcationinfos[2]);
					params.setSearchType(1);
					Intent ifcationintent = new Intent(activity,SearchResultActivity.class);
					ifcationintent.putExtra(PARAMS, (Serializable)params);
					// Uses the plain startActivity and sets the slide-in animation explicitly,
					// unlike the boolean overload used by the other cases.
					activity.startActivity(ifcationintent);
				    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
				case NATIVE_COLUMN:
					// Expects "id#name"; the passed basePojo itself is changed to these values
					// before it goes to the label list, so the caller sees the change.
					String Columninfo = basePojo.getLinkValue();
					String[] Columninfos = Columninfo.split("#");
					Intent Columnintent = new Intent(activity, LableListActivity.class);
					basePojo.setId(Integer.parseInt(Columninfos[0]));
					basePojo.setName(Columninfos[1]);
					Columnintent.putExtra(PARAMS, (Serializable)basePojo);
					activity.startActivity(Columnintent, false);
                    break;
				case NATIVE_NEWGOODS:
					// Codes 6, 7, 8 and 5 broadcast tab positions 2, 3, 4 and 1 instead of opening
					// a screen.
					pagerintent.putExtra("positon", 2);
					activity.sendBroadcast(pagerintent);
					break;
				case NATIVE_ACTIONLIST:
					Intent gameintent = new Intent(activity, GameActivity.class);
					activity.startActivity(gameintent);
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case NATIVE_ACTION:
					pagerintent.putExtra("positon", 3);
					activity.sendBroadcast(pagerintent);
					break;
				case NATIVE_SAIDANG:
					pagerintent.putExtra("positon", 4);
					activity.sendBroadcast(pagerintent);
                    break;
				case NATIVE_THEME:
					pagerintent.putExtra("positon", 1);
					activity.sendBroadcast(pagerintent);
                    break;
                      default:
					break;
				}
				break;
			case 5:
				// 主题
				intent.setClass(activity, BaikeNewDetailAppActivity.class);
				ArticleInfo articleInfo3 = new ArticleInfo();
				try
				{
					// Title and picture are set before the parse, so a bad article id leaves them
					// set but skips the introduction, which comes after it.
					articleInfo3.setTitile(basePojo.getTitle());
					articleInfo3.setPicurl(basePojo.getUrl());
					articleInfo3.setBaiKeType(9);
					articleInfo3.setItemWikipediaType("theme");
					articleInfo3.setArticleId(Integer.valueOf(basePojo.getPlaceholderStr()));
					articleInfo3.setIntroduction(basePojo.getTitle());
				}catch(NumberFormatException e)
				{
					e.printStackTrace();
				}
				intent.putExtra("catalog", articleInfo3);
				activity.startActivity(intent, false);
				break;
			default:
				break;
			}
		}
	}
	
	
	
	/**
	 * 打开每日抽奖的百科页面
	 */
	public static void gameActivityStartBaike(BaseActivity acitivty, ProductInfo productInfo) {
		// The product id is used as the article id, and the result comes back to acitivty with
		// request code 1.
		Intent intent = new Intent();
		intent.setClass(acitivty, BaikeNewDetailAppActivity.class);
		ArticleInfo articleInfo2 = new ArticleInfo();
		articleInfo2.setArticleId(productInfo.getProductId());
		articleInfo2.setItemWikipediaType("share_prize");
		intent.putExtra("catalog", articleInfo2);
		acitivty.startActivityForResult(intent,1,false);
	}
	
	
	
	/**
	 * 打开热卖的商品的分类页面
	 */
	public static void homeLivestartHotGoods(U1CityFragment fragment,BasePojo basePojo)
	{
		if(basePojo!=null)
		{
			// A null basePojo does nothing; the fragment's activity is the Intent context, so the
			// fragment must be attached.
			Intent intent = new Intent(fragment.getActivity(), HotGoodsActivity.class);
			intent.putExtra(PARAMS, (Serializable)basePojo);
			fragment.startActivity(intent, false);
		}
	}
	
	
	/**
	 * 热卖商品详情
	 */
	public static void hotGoodsStartDetails(U1CityFragment fragment,BaseActivity activity, BasePojo basePojo)
	{
		// The same id fills both the article id and the local item id. The fragment wins: if it is
		// non-null the result returns to it with request code 13, otherwise it returns to
		// activity, and if both are null nothing starts.
		if(basePojo!=null)
		{
			Intent intent = new Intent();
			ArticleInfo articleInfo2 = new ArticleInfo();
			articleInfo2.setArticleId(basePojo.getId());
			articleInfo2.setLocalItemId(basePojo.getId());
			articleInfo2.setItemWikipediaType("newgoods");
			articleInfo2.setCollect(basePojo.isStore());
			articleInfo2.setBaiKeType(6);
			intent.putExtra("catalog", articleInfo2);
			if(fragment!=null)
			{
				intent.setClass(fragment.getActivity(), BaikeNewDetailAppActivity.class);
				fragment.startActivityForResult(intent, 13,false);
			}else if(activity!=null)
			{
				intent.setClass(activity, BaikeNewDetailAppActivity.class);
				activity.startActivityForResult(intent, 13,false);
			}
		}
	}
	
	public static void specialStart2Detail(BaseActivity activity,SpecialtyInfo specialtyInfo)
	{
		// Neither argument is checked, so both must be non-null; the record id becomes the article
		// id and baiKeType is 10.
		Intent intent = new Intent();
		ArticleInfo articleInfo2 = new ArticleInfo();
		articleInfo2.setArticleId(specialtyInfo.getRecordId());
		articleInfo2.setTitle(specialtyInfo.getTitle());
		articleInfo2.setBaiKeType(10);		
		intent.putExtra("catalog", articleInfo2);
		intent.setClass(activity, BaikeNewDetailAppActivity.class);
		activity.startActivity(intent, false);
	}
	
	/**
	 * 进入相应的百科
	 */
	public static void baikeStart2Detaile(BaseActivity activity,ArticleInfo articleInfo)
	{
		// Maps the wikipedia type, ignoring case, to a web load type and id: activity 5, knowledge
		// 11, theme 3 and shareOrder 6 use the article id, while newgoods 1 uses the local item
		// id; shareOrder takes its picture from the first share-order image.
		if(activity!=null && articleInfo!=null)
		{
			Intent intent = new Intent();
			RequestParams params = new RequestParams();
			String  type = articleInfo.getItemWikipediaType();
			// The type is dereferenced directly, so it must not be null; a type outside the five
			// leaves id, load type and picture unset, while summary, store flag, shop id and title
			// are copied in every case.
			if (type.equalsIgnoreCase("activity")) {
				params.setId(articleInfo.getArticleId() + "");
				params.setLoadType(5);
				params.setPicUrl(articleInfo.getPicurl());
			} else if (type.equalsIgnoreCase("knowledge")) {
				params.setId(articleInfo.getArticleId() + "");
				params.setLoadType(11);
				params.setPicUrl(articleInfo.getPicurl());
			} else if (type.equalsIgnoreCase("newgoods")) {
				params.setLoadType(1);
				params.setId(articleInfo.getLocalItemId() + "");
				params.setPicUrl(articleInfo.getPicurl());
			} else if (type.equalsIgnoreCase("theme")) {
				params.setLoadType(3);
				params.setId(articleInfo.getArticleId() + "");
				params.setPicUrl(articleInfo.getPicurl());
			}else if (type.equalsIgnoreCase("shareOrder")) {
				params.setLoadType(6);
				params.setId(articleInfo.getArticleId() + "");
				params.setPicUrl(articleInfo.getShareOrderPicOne());
			}
			params.setSummary(articleInfo.getIntroduction());
			params.setStore(articleInfo.isCollect());
			params.setTmallShopId(articleInfo.getTmallShopId());
			params.setTitleString(articleInfo.getTitle());
            intent.putExtra("catalog", params);
			intent.setClass(activity, U1CityWebViewActivity.class);
			activity.startActivity(intent, false);
		}
	}
	
	/**
	 * 打开商品详情的网页页面
	 */
	public static void startGoodsCatalogDetails(U1CityFragment fragment,BasePojo basePojo)
	{
		if(basePojo!=null)
		{
			// Opens the web page with load type 1, the same as the newgoods branch of
			// baikeStart2Detaile, keyed by the entry's id.
			Intent intent = new Intent();
			RequestParams params = new RequestParams();
			params.setLoadType(1);
			params.setId(basePojo.getId()+"");
			intent.putExtra("catalog", params);
			intent.setClass(fragment.getActivity(), U1CityWebViewActivity.class);
			fragment.startActivity(intent, false);
		}
	}
	
	
	/**
	 * 进入购物车
	 * 
	 * @param activity
	 */
	public static void startShoppingCartActivity(BaseActivity activity) {
		// Opens the cart with no extras.
		Intent intent = new Intent(activity,ShoppingCartActivity.class);
		activity.startActivity(intent,false);
	}
	
	
}
