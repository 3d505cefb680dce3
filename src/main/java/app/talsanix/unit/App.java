/*
 * Sets up the app process: it starts the Taobao SDK asynchronously, keeps a static reference to
 * itself, and configures Umeng push handling. Custom messages appear as toasts on the main thread.
 * Notifications with builder_id 1 are drawn with a custom layout. Clicks on custom-action
 * notifications are routed by the "noti_type" extra. When no current activity has been recorded
 * through setCurrentActivity, the click starts an activity. Otherwise it sends a broadcast, so
 * screens must keep currentActivity up to date for routing to work.
 */
package app.talsanix.unit;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.talsanix.InComeActivity;
import app.talsanix.MainActivity;
import app.talsanix.R;

import com.android.yyc.util.Debug;
import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.callback.InitResultCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {
	/**
	 * Assigned in onCreate, so it and getContext() return null until the Application has been
	 * created.
	 */
	public static App context;
	private PushAgent mPushAgent;
	/**
	 * Written only through setCurrentActivity and read by the notification click handler to choose
	 * between starting an activity and sending a broadcast.
	 */
	private Activity currentActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		/**
		 * 设置淘宝SDK的环境
		 */
		TaeSDK.setEnvIndex(1);
		/**
		 * 异步初始化淘宝SDK
		 */
		TaeSDK.asyncInit(this, new InitResultCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		});
		// Static reference is set only after the SDK init call has been queued; code that runs
		// earlier sees null.
		context = this;
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(true);///代表 app处于调试状态(而非发布状态)
		// Must come after mPushAgent is assigned, because initUmeng registers both handlers on it.
		initUmeng();
	}

	private void initUmeng() {
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			/**
			 * 自定义消息的回调方法
			 * */
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// The callback may not run on the UI thread, and a Toast needs a Looper thread, so
				// the work is posted to the main looper.
				new Handler(getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						// 自定义消息的点击统计
						UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
					}
				});
			}

			/**
			 * 自定义通知栏样式的回调方法
			 * */
			@Override
			public Notification getNotification(Context context, UMessage msg) {
				Notification mNotification;
				// Only builder_id 1 gets the custom RemoteViews layout; every other id falls back
				// to the handler's default notification.
				switch (msg.builder_id) {
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
							R.layout.notification_view);
					myNotificationView.setTextViewText(R.id.notification_title, msg.title);
					myNotificationView.setTextViewText(R.id.notification_text, msg.text);
					myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
					// The same small-icon resource fills the layout and the builder, because
					// Android will not post a notification without a small icon.
					myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
					builder.setSmallIcon(getSmallIconId(context, msg));
					builder.setContent(myNotificationView);
					mNotification = builder.build();
					// Assigns the custom view directly to the built notification too, so the
					// result carries the layout whatever the builder did with setContent.
					mNotification.contentView = myNotificationView;
					break;
				default:
					// 其他builder_id使用默认样式
					mNotification = super.getNotification(context, msg);
					break;
				}
				return mNotification;
			}
		};
		mPushAgent.setMessageHandler(messageHandler);

		/**
		 * 自定义行为的回调处理
		 * */
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				JSONObject jsonObject = msg.getRaw();
				Debug.println("...................notificationClickHandler..................>" + jsonObject.toString());
				try {
					// If "extra" or "noti_type" is missing, a JSONException is thrown and caught
					// below, and the click opens nothing.
					JSONObject jsonObject1 = jsonObject.getJSONObject("extra");
					Iterator<String> it = jsonObject1.keys();
					String key = it.next();
					String noti_type = jsonObject1.getString("noti_type");
					/// currentActivity == null,代表应用界面已经被销毁
					if (currentActivity == null) {
						Intent intent = new Intent();
						// Starting an activity from a non-Activity context requires a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); /// intent必须添加的
						// For example, "paid" and "profit" both open InComeActivity, while any
						// other type, such as "news", opens MainActivity.
						if (noti_type.equals("paid")) {
							intent.setClass(context, InComeActivity.class);
							context.startActivity(intent);
						} else if(noti_type.equals("profit")){							
							intent.setClass(context, InComeActivity.class);
							context.startActivity(intent);
						}else {
							intent.setClass(context, MainActivity.class);
							context.startActivity(intent);
						}
					
					} else {
						Intent intent = new Intent();
						// Only "paid" and "profit" send this broadcast; other types do nothing
						// while an activity is recorded.
						intent.setAction("com.android.u1city.shop.push.notification");
						if (noti_type.equals("paid")) {
							context.sendBroadcast(intent);
						} else if(noti_type.equals("profit")) {
							context.sendBroadcast(intent);
						}else if (currentActivity instanceof MainActivity) {
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		// 使用自定义的NotificationHandler，来结合友盟统计处理消息通知
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

	}

	public static App getContext() {
		return context;
	}

	/**
	 * 当前显示的activity
	 * @param currentActivity
	 */
	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}
	/**
	 * 获得当前的activity
	 */
	public Activity getCurrentActivity() {
		return currentActivity;
	}

}
