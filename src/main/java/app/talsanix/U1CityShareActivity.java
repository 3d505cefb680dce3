/*
 * Builds a base activity that shares a U1CityShareData through a chooser dialog to WeChat, WeChat
 * Moments, QQ, QQ Zone, Sina Weibo, SMS, the clipboard or a QR code. Callers enter through
 * handleShare; when asked for an auth check it goes through taoBaoAuth and checkAuthenticate,
 * which call handleShare again with the check turned off. Each platform method appends its own
 * plaformid query parameter to the same shareData object in place, then hands it to the Umeng, QQ
 * or Weibo SDK. When a post completes, getTaoCoin reports the channel to the server. The
 * mController and u1CityWeiboShare fields and the isAuthenticated flag are shared by all of these
 * steps.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import app.talsanix.model.CourseBean;
import app.talsanix.model.U1CityShareData;
import app.talsanix.unit.Constants;
import app.talsanix.unit.DBManager;

import com.android.u1citiy.shop.share.U1CityWeiboShare;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.dialog.QRCodeDialog;
import com.android.u1city.shop.dialog.ShareDialog;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

import org.json.JSONObject;

/***
 * 小店UI 二次定制 新分享
 *
 */
public class U1CityShareActivity extends BaseActivity {

	/**
	 * Weibo helper created in onCreate and used by shareToSinaWeibo and onNewIntent, so those must
	 * run after onCreate.
	 */
	private U1CityWeiboShare u1CityWeiboShare;

	// 首先在您的Activity中添加如下成员变量
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	// 0: 未实名认证, 1: 已实名认证
	private int isAuthenticated = 0;

	/**
	 * Sets up the layout through the base class, then prepares the Weibo helper so Weibo responses
	 * can be handled.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState, int layoutResId,
			int layoutActionBar) {

		super.onCreate(savedInstanceState, layoutResId, layoutActionBar);

		// Turns off the Umeng controller's own toasts for this shared service instance.
		mController.getConfig().closeToast();

		// 新浪微博 单独分享调用
		u1CityWeiboShare = U1CityWeiboShare.createWeiboAPI(this);

		// The helper is initialised here before any sendData call from shareToSinaWeibo.
		u1CityWeiboShare.init(this);

		// When the activity is recreated, the Weibo response is read from the launch intent, so a
		// pending share result is not lost.
		if (savedInstanceState != null) {

			u1CityWeiboShare.handleWeiboResponse(getIntent(), u1CityWeiboShare);
		}

	}

	/***
	 * 处理分享
	 */
	public void handleShare(final U1CityShareData shareData, boolean isTaoBaoAuth) {

		// A missing data object or image URL ends the share silently; the image URL is later
		// passed to every UMImage and to QQ, so sharing needs it.
		if (shareData == null || shareData.getImageurl() == null) {
			return;
		}

		// 移除链接中的 &app=1
		if (shareData.getTargeturl().contains("&app=1")) {
			// Drops every occurrence of "&app=1", so for example "a?id=5&app=1" becomes "a?id=5"
			// before any platform parameter is added.
			shareData.setTargeturl(shareData.getTargeturl().replace("&app=1",
					""));
		}

		Debug.println(shareData.toString());

		// With an auth check, no dialog is shown here; taoBaoAuth decides and may call back into
		// this method with false.
		if (isTaoBaoAuth) {
			taoBaoAuth(shareData);
		} else {

			// Links containing itemDetail, home? or special? get the chooser with the QR code
			// entry and may get the city platform number appended.
			final ShareDialog dialog = new ShareDialog(U1CityShareActivity.this);
			// //商品曝光的分享 或者是同城分享
			if (shareData.getTargeturl().contains("itemDetail")
					|| shareData.getTargeturl().contains("home?")
					|| shareData.getTargeturl().contains(
							"itemDetail?localItemId=")
					|| shareData.getTargeturl().contains("special?")) {

				// 本地可用url
				String platFormNo = PreferencesUtils.getCityPlatFormNo();
				// The platform number is appended only when it is non-empty, not equal to "000000"
				// (ignoring case), and the URL has no platFormNo yet, so calling again does not
				// add it twice.
				if (!StringUtils.isEmpty(platFormNo)) {
					if (!platFormNo.equalsIgnoreCase("000000")) {

						if (!shareData.getTargeturl().contains("platFormNo")) {
							shareData.setTargeturl(shareData.getTargeturl()
									+ "&platFormNo=" + platFormNo);
						}
					}

				}

				// Type 1 adds the QR code entry, giving 8 entries instead of the 7 from type 0.
				dialog.setData(getShareType(1)); // 含二维码版
			} else {
				dialog.setData(getShareType(0));
			}

			// shareBill links get the same platFormNo rule, but keep the chooser picked above.
			if (shareData.getTargeturl().contains("shareBill")) {
				if (shareData.getTargeturl().contains("platFormNo")) {
					// 已含平台号，不再追加
				} else {
					// 本地可用url
					String platFormNo = PreferencesUtils.getCityPlatFormNo();
					if (!StringUtils.isEmpty(platFormNo)) {
						if (!platFormNo.equalsIgnoreCase("000000")) {

							shareData.setTargeturl(shareData.getTargeturl()
									+ "&platFormNo=" + platFormNo);
						}
					}
				}
			}
			// The dialog can be dismissed by back or by an outside tap, and then nothing is
			// shared.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			// The listener receives the SHARE_MEDIA tag of the tapped entry, as built in
			// getShareType.
			dialog.setOnPlatformClickListener(new ShareDialog.OnSharePlatformClick() {
				@Override
				public void onPlatformClick(SHARE_MEDIA platform_product,
						CourseBean itemTag) {
					// FACEBOOK and EMAIL stand for the QR code and copy-link entries, matching the
					// tags in getShareType; any other value does nothing.
					switch (platform_product) {

					case SMS: // 短信
						shareSMS(shareData);
						break;

					case EMAIL: // 复制链接
						shareCopyUrl(shareData);
						break;

					case SINA: // 新浪微博
						shareToSinaWeibo(shareData);
						break;

					case QZONE:// qq空间
						shareToQZone(platform_product, shareData);
						break;

					case QQ: // qq好友
						shareToQQ(shareData);

						break;
					case WEIXIN: // 微信好友
						shareToWeiChat(shareData);
						break;

					case WEIXIN_CIRCLE: // 朋友圈
						shareToWeiChatCircle(shareData);
						break;

					case FACEBOOK:// 二维码分享
						shareQRDialog(shareData);
						break;

					default:
						break;
					}
					// The dialog closes after every tap, including one with an unknown platform.
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	// 判断用户是否实名认证
	public void checkAuthenticate(String result, U1CityShareData shareData) {

		// result must be non-null, since equals is called on it; an empty string and "null" count
		// the same as UNAUTHENTICATED.
		if (result.equals("UNAUTHENTICATED") || result.equals("")
				|| result.equals("null")) {

			// An unauthenticated user only sees this prompt and the share does not go ahead;
			// Cancel just closes it.
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("哎呀，您的支付宝帐号还未实名认证，有可能获取不到交易收益，赶紧先到支付宝认证一下吧！")
					.setIcon(R.drawable.app_logo_new)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).setPositiveButton("如何实名认证", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							MobclickAgent.onEvent(U1CityShareActivity.this,
									"authenticatedShow");

							// Opens H5DetailActivity with type "3" and id "0", clearing any
							// activities above an existing instance of it.
							Intent intent = new Intent();
							intent.setClass(U1CityShareActivity.this,
									H5DetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("type", "3");
							intent.putExtra("id", "0");
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);

						}
					}).create().show();

		} else {

			// An expired session logs the user out instead of sharing.
			if (result.equals("SESSIONKEY_EXPIRED")) {

				Toast.makeText(this, "您登录的SessionKey已过期，请重新登录！",
						Toast.LENGTH_LONG).show();

				// Deletes all rows of customerinfo and clears Constants.cust so later loginState
				// and cust reads see no user; the database is closed afterwards.
				DBManager mgr = new DBManager(U1CityShareActivity.this);

				mgr.getDB().execSQL("delete from customerinfo ");

				Constants.cust = null;
				mgr.closeDB();

				// 跳转到登录页
				Intent intent = new Intent();
				intent.setClass(this, WelcomeTopActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				// Finishes this activity after starting the welcome screen, then applies the slide
				// animation.
				finish();

				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {

				// The success event is logged only while isAuthenticated is still 0, meaning the
				// last taoBaoAuth check (or the start value) marked the user unauthenticated.
				if (isAuthenticated == 0)
					MobclickAgent.onEvent(U1CityShareActivity.this,
							"authenticatedSuccess");

				// Goes back into handleShare with the auth check off, so there is no loop.
				if (shareData != null) {

					handleShare(shareData, false);
				}
			}

		}
	}

	/***
	 * 淘宝授权
	 */
	private void taoBaoAuth(final U1CityShareData shareData) {

		String result = "";

		// The status comes from the cached customer, and a missing customer or field counts as "",
		// which is treated as unauthenticated.
		if (Constants.cust != null) {
			if (Constants.cust.getAuthenticated() != null)
				result = Constants.cust.getAuthenticated();
		}

		// 判断用户是否实名认证
		if (result.equals("UNAUTHENTICATED") || result.equals("")
				|| result.equals("null")) {

			// Both branches record the flag and then call checkAuthenticate, so that method makes
			// the choice; only the unauthenticated branch logs the "authenticated" event.
			isAuthenticated = 0;
			MobclickAgent.onEvent(U1CityShareActivity.this, "authenticated");
			checkAuthenticate(result, shareData);
		} else {
			isAuthenticated = 1;
			checkAuthenticate(result, shareData);
		}
	}

	// 短信分享
	private void shareSMS(U1CityShareData data) {

		// Opens the SMS app with an empty recipient and the message pre-filled.
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(android.content.Intent.ACTION_VIEW,
				smsToUri);
		// Body is title, summary and URL joined with no separators, and "&plaformid=7" added to
		// the message only, leaving shareData unchanged.
		sendIntent.putExtra("sms_body", data.getTitle() + data.getSummary()
				+ data.getTargeturl() + "&plaformid=7");
		sendIntent.setType("vnd.android-dir/mms-sms");
		// Request code 1002; the result is not handled in this class.
		startActivityForResult(sendIntent, 1002);
	}

	// 复制地址
	private void shareCopyUrl(U1CityShareData data) {

		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		// Copies the URL plus "&plaformid=8" without changing shareData, then confirms with a
		// toast.
		cmb.setText(data.getTargeturl() + "&plaformid=8");
		ToastUtil.showToast("链接已复制");
	}

	/**
	 * Builds the chooser entries in display order; each entry's SHARE_MEDIA value is what the
	 * click listener switches on.
	 */
	private ArrayList<CourseBean> getShareType(int type) {

		ArrayList<CourseBean> datas = new ArrayList<CourseBean>();

		CourseBean bean = new CourseBean(R.drawable.sp_wechat, "微信",
				SHARE_MEDIA.WEIXIN);

		datas.add(bean);
		bean = new CourseBean(R.drawable.sp_friends, "朋友圈",
				SHARE_MEDIA.WEIXIN_CIRCLE);
		datas.add(bean);
		bean = new CourseBean(R.drawable.sp_qq, "QQ", SHARE_MEDIA.QQ);
		datas.add(bean);
		bean = new CourseBean(R.drawable.sp_space, "QQ空间", SHARE_MEDIA.QZONE);
		datas.add(bean);
		bean = new CourseBean(R.drawable.sp_microblog, "新浪微博",
				SHARE_MEDIA.SINA);
		datas.add(bean);

		// The QR entry is inserted after Sina Weibo, so SMS and copy link always stay last.
		if (type == 1) {
			bean = new CourseBean(R.drawable.ic_share_scan, "二维码",
					SHARE_MEDIA.FACEBOOK);
			datas.add(bean);
		}

		bean = new CourseBean(R.drawable.sp_sms, "短信", SHARE_MEDIA.SMS);
		datas.add(bean);
		bean = new CourseBean(R.drawable.sp_copyurl, "复制链接", SHARE_MEDIA.EMAIL);
		datas.add(bean);

		return datas;
	}

	/***
	 * 新浪微博
	 */
	protected void shareToSinaWeibo(final U1CityShareData data) {

		// Changes shareData in place, so the parameter stays on the object for any later use of
		// it.
		data.setTargeturl(data.getTargeturl() + "&plaformid=5");
		u1CityWeiboShare.sendData(data);

		// The callback is registered right after sendData; its onComplete reports channel 5.
		u1CityWeiboShare.setCallBack(new U1CityWeiboShare.ICallBack() {

			@Override
			public void onComplete() {
				// 分享成功后回调
				getTaoCoin(data.getCodeId(), 5, data.getShareId(),
						data.getShareType());

			}
		});

	}

	/**
	 * Weibo results can arrive as a new intent to this activity, so they are passed to the helper
	 * here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		u1CityWeiboShare.handleWeiboResponse(intent, u1CityWeiboShare);
	}

	/**
	 * @功能描述: 弹出二维码分享
	 */
	private void shareQRDialog(final U1CityShareData data) {

		// Encodes the current target URL as a QR code in a dialog; no plaformid is added.
		new QRCodeDialog(U1CityShareActivity.this).setQRString(
				data.getTargeturl()).show();
	}

	/**
	 * @功能描述: 分享内容方法
	 */
	private void shareContent(SHARE_MEDIA platform, final U1CityShareData data) {

		// Sets only the summary text and posts it directly to the given platform; the completion
		// callback does nothing.
		mController.setShareContent(data.getSummary()); // 设置分享内容

		mController.directShare(U1CityShareActivity.this, platform,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {

					}
				});
	}

	/**
	 * @功能描述: 分享到微信好友
	 */

	private void shareToWeiChat(final U1CityShareData data) {

		// Adds "&plaformid=3" before the URL is put into the WeChat content, so the shared link
		// carries it.
		data.setTargeturl(data.getTargeturl() + "&plaformid=3");

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this,
				"YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		// Registers WeChat with the Umeng SDK each time before posting.
		wxHandler.addToSocialSDK();

		// 微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();

		// 设置分享文字
		weixinContent.setShareContent(data.getSummary());
		// 设置title
		weixinContent.setTitle(data.getTitle());
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(data.getTargeturl());
		// 设置分享图片
		UMImage urlImg = new UMImage(this, data.getImageurl());
		weixinContent.setShareImage(urlImg);

		// Replaces whatever media the shared controller held before, so the last configured
		// content is what gets posted.
		mController.setShareMedia(weixinContent);

		// The callback runs getTaoCoin with channel 3 whatever eCode is.
		mController.postShare(this, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {

						getTaoCoin(data.getCodeId(), 3, data.getShareId(),
								data.getShareType());

					}
				});

	}

	/**
	 * @功能描述: 分享到 QQ空间
	 */
	private void shareToQZone(SHARE_MEDIA platform,
			final U1CityShareData data) {

		// QQ Zone uses "&plaformid=2" and reports channel 2 when the post completes.
		data.setTargeturl(data.getTargeturl() + "&plaformid=2");

		// qq空间添加appId
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		// 添加QQ空间平台
		qZoneSsoHandler.addToSocialSDK();

		// qq空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		// 设置分享文字
		qzone.setShareContent(data.getSummary());
		// 设置点击消息的跳转URL
		qzone.setTargetUrl(data.getTargeturl());
		// 设置分享内容的标题
		qzone.setTitle(data.getTitle());
		// 设置分享图片
		UMImage localImage = new UMImage(this, data.getImageurl());
		qzone.setShareImage(localImage);
		// Set on the shared controller right before postShare so QZONE gets this content.
		mController.setShareMedia(qzone);

		mController.postShare(this, SHARE_MEDIA.QZONE,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {

						getTaoCoin(data.getCodeId(), 2, data.getShareId(),
								data.getShareType());
					}
				});

	}

	/**
	 * 分享到qq好友
	 */
	private void shareToQQ(final U1CityShareData data) {

		// Sends directly through the Tencent SDK with the app's QQ token instead of through Umeng.
		data.setTargeturl(data.getTargeturl() + "&plaformid=1");

		// 设置qq分享内容
		QQAuth mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", this);
		// The bundle uses the default text-and-link type with title, summary, image URL and the
		// tagged target URL.
		QQShare mQQShare = new QQShare(this, mQQAuth.getQQToken());
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
				QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, data.getTitle());
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, data.getSummary());
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, data.getImageurl());
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, data.getTargeturl());

		// Both cancel and complete call getTaoCoin; an error is only logged.
		mQQShare.shareToQQ(U1CityShareActivity.this, params,
				new IUiListener() {

					@Override
					public void onCancel() {
						Debug.println("............onCancel...........>");
						getTaoCoin(data.getCodeId(), 2, data.getShareId(),
								data.getShareType());
					}

					@Override
					public void onComplete(Object arg0) {
						getTaoCoin(data.getCodeId(), 2, data.getShareId(),
								data.getShareType());

						Debug.println("............onComplete...........>");
					}

					@Override
					public void onError(UiError uiError) {

						Debug.println("............onError...........>");
					}

				});

	}

	/**
	 * @功能描述: 分享到微信朋友圈
	 */

	private void shareToWeiChatCircle(final U1CityShareData data) {

		// Moments uses "&plaformid=4" and reports channel 4.
		data.setTargeturl(data.getTargeturl() + "&plaformid=4");
		// 添加微信朋友圈
		final UMWXHandler wxCircleHandler = new UMWXHandler(this,
				"YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		// setToCircle(true) makes this handler post to Moments instead of to a friend chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 设置朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(data.getSummary());
		// 设置title
		circleMedia.setTitle(data.getTitle());
		// 设置分享图片
		UMImage localImage = new UMImage(this, data.getImageurl());
		circleMedia.setShareImage(localImage);
		// 设置点击分享内容的跳转地址
		circleMedia.setTargetUrl(data.getTargeturl());
		// Replaces the controller's media as in the other Umeng shares, right before posting.
		mController.setShareMedia(circleMedia);

		mController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {

						getTaoCoin(data.getCodeId(), 4, data.getShareId(),
								data.getShareType());

					}
				});

	}

	/*****
	 * 分享到qq
	 */
	private void shareToQQ(SHARE_MEDIA platform, final U1CityShareData data) {
		// 添加QQ平台提供的基本分享
		final UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

		// Posts through Umeng's QQ handler to the given platform, without changing the URL, and
		// reports channel 1 when done.
		qqSsoHandler.setTargetUrl(data.getTargeturl());
		qqSsoHandler.setTitle(data.getTitle());
		qqSsoHandler.addToSocialSDK();

		mController.setShareContent(data.getSummary());
		UMImage localImage = new UMImage(this, data.getImageurl());
		mController.setShareMedia(localImage);

		mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {

				getTaoCoin(data.getCodeId(), 1, data.getShareId(),
						data.getShareType());
			}

		});

	}

	/**
	 * 调用接口查询实名信息
	 */

	protected void getAuthenticatedInfo(final U1CityShareData shareData) {

		// Reads userId and access token from Constants.cust directly, so a logged-in customer must
		// exist; a failed request is ignored.
		TalsaNixApi.getInstance(this).getAuthenticatedInfo(
				Constants.cust.getUserId(), Constants.cust.getAccessToken(),
				new HttpCallBack(U1CityShareActivity.this) {
					@Override
					public void onFailure(VolleyError error) {
					}

					@Override
					public void onSuccess(JSONObject response) {

						BaseAnalysis mBaseAnalysis = new BaseAnalysis(response);
						// Only a successful response passes its "Result" value to
						// checkAuthenticate, which may show the prompt, log out, or share.
						if (mBaseAnalysis.success()) {

							String result = mBaseAnalysis.getValue("Result");

							checkAuthenticate(result, shareData);
						}
					}
				});
	}

	/**
	 * @功能描述: 分享返利金币
	 */
	private void getTaoCoin(int codeId, int share_channel, int shareId,
			int shareType) {

		// Reports the share only for a logged-in user; the response is just logged and failures
		// are ignored, so the share itself is never affected.
		if (loginState()) {
			final int userId = Constants.cust.getUserId();
			TalsaNixApi.getInstance(this).getTaoCoin(userId, codeId,
					share_channel, shareId, shareType,
					new HttpCallBack(U1CityShareActivity.this) {
						@Override
						public void onSuccess(JSONObject response) {

							Debug.println("...getTaoCoin....>"
									+ response.toString());
						}

						@Override
						public void onFailure(VolleyError error) {
						}
					});
		}
	}

}
