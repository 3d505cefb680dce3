/*
 * Shows the app's about and settings screen: it opens sub-screens, measures and clears the image
 * cache, checks the server for a newer version and installs it, and signs the user out. On start,
 * initData launches GetImageCacheSize, whose result is kept in cacheSize and later shown after the
 * slash in the cache-deletion progress. An update check stores the server's details in info before
 * showing a dialog whose button calls downLoadApk, which reads info's URL. notifyMainActivityData
 * is set when a child screen returns result code 5, and is passed back with the same code when
 * this screen closes.
 */
package app.talsanix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.talsanix.model.UpdataInfo;
import app.talsanix.unit.Constants;
import app.talsanix.unit.DBManager;
import app.talsanix.unit.DownLoadManager;

import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.image.DownloadImage;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.volley.VolleyError;
import com.android.yyc.util.Debug;
import com.android.yyc.util.FileUtils;
import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.TBaoAuthUtil;
import com.android.yyc.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.C;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

	/**
	 * Extra key, put as true on the sign-out broadcast, that marks the broadcast as a logout.
	 */
	public static final String EXIT_LOGIN = "exit";

	public static final int UPDATA_CLIENT = 0;

	protected static final int GET_UNDATAINFO_ERROR = 1;

	protected static final int DOWN_ERROR = 2;

	/**
	 * Filled by GetVersionInfo before showUpdateDialog runs; downLoadApk reads its URL, so it must
	 * be set first.
	 */
	public UpdataInfo info;

	/**
	 * Kept so onDestroy can cancel the size computation if the screen closes before it finishes.
	 */
	private GetImageCacheSize getSizeTask;

	/**
	 * Time of the last accepted update check, used to ignore taps within 3000 ms of it; the
	 * starting value of 0 lets the first tap through.
	 */
	private long checkVersionTime = 0;

	private TextView tv_cache_size;

	/**
	 * Formatted cache size from GetImageCacheSize; stays empty until that task returns a non-blank
	 * result, and is shown after the slash in the deletion progress.
	 */
	private String cacheSize = "";

	/**
	 * Set when a child activity returns result code 5; this screen then returns 5 to its own
	 * caller when closed by the back button or back key.
	 */
	private boolean notifyMainActivityData;

	/**
	 * Obtained in onCreate; exit uses it to drop the user's push alias on sign-out.
	 */
	private PushAgent mPushAgent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_about,
				R.layout.title_left_item);
		
		/** 友盟消息推送 */
		mPushAgent = PushAgent.getInstance(this);
	}

	@Override
	public void initView() {

		tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
		((TextView) findViewById(R.id.title_text)).setText("更多信息");

		findViewById(R.id.btnback).setOnClickListener(mCKListener);
		findViewById(R.id.rtlt_introduce).setOnClickListener(mCKListener);
		findViewById(R.id.rtlt_product_msg).setOnClickListener(mCKListener);
		findViewById(R.id.rtlt_play_shop).setOnClickListener(mCKListener);
		findViewById(R.id.rtlt_question).setOnClickListener(mCKListener);
		findViewById(R.id.rtlt_option).setOnClickListener(mCKListener);
		findViewById(R.id.rtlt_update).setOnClickListener(mCKListener);
		findViewById(R.id.tv_exit).setOnClickListener(mCKListener);
		findViewById(R.id.rtlt_cache).setOnClickListener(mCKListener);
		// getVersionName throws if the package lookup fails; the version text then keeps whatever
		// the layout set.
		try {
			((TextView) findViewById(R.id.tv_version))
					.setText(getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		getSizeTask = new GetImageCacheSize();
		// Runs off the UI thread; the cache row shows a size only once onPostExecute receives it.
		getSizeTask.execute();
	}

	@Override
	public void setListener() {
		super.setListener();
	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.rtlt_introduce:// 企业介绍
				startActivity(new Intent(AboutActivity.this,
						AboutIntroduceActivity.class));
				break;
			case R.id.rtlt_product_msg:// 产品信息
				startActivity(new Intent(AboutActivity.this,
						AboutBusinessActivity.class));
				break;
			case R.id.rtlt_play_shop:// 玩转魔店
				startActivity(new Intent(AboutActivity.this,
						PlayShopActivity.class));
				break;
			case R.id.rtlt_question:// 常见问题
				startActivity(new Intent(AboutActivity.this,
						AboutQuestionsActivity.class));
				break;
			case R.id.rtlt_option:// 意见反馈
				startActivity(new Intent(AboutActivity.this,
						OpinionActivity.class));
				break;
			case R.id.rtlt_cache:// 清理缓存
				showDeleteDialog(1);
				break;
			case R.id.rtlt_update:// 版本升级
				// With checkVersionTime at 10000 ms, a tap at 12000 is ignored, while one at 13001
				// proceeds and restarts the window.
				if (System.currentTimeMillis() - checkVersionTime > 3000) {
					MobclickAgent.onEvent(AboutActivity.this, "checkUpdate");
					checkVersionTime = System.currentTimeMillis();

					try {
						String version = getVersionName();
						GetVersionInfo(version);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.tv_exit:// 退出登录
				MobclickAgent.onEvent(AboutActivity.this, "loginOut");
				exit();
				break;
			case R.id.btnback:
				if (notifyMainActivityData) {
					setResult(5);
				}
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			default:
				break;
			}
		}
	};

	/** 创建删除图片缓存弹出框 */
	private void showDeleteDialog(int id) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定删除数据？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteImage();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/** 删除缓存 */
	protected void deleteImage() {
		// Horizontal bar whose max is set to the number of directory entries once the background
		// scan starts.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在删除...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		AsyncTask<Void, String, String> task = new AsyncTask<Void, String, String>() {

			@Override
			protected String doInBackground(Void... params) {
				File file = new File(DownloadImage.CACHE_DIR);
				long totalMemory = 0;
				int fileLength;
				File[] listFiles = file.listFiles();
				// 缓存目录不存在时没有可删除的文件
				if (listFiles == null) {
					return null;
				}
				// The max counts every entry, including subdirectories, while progress advances
				// only for each file actually deleted.
				int max = listFiles.length;
				int maxI = 0;
				pd.setMax(max);
				for (File listFile : listFiles) {
					if (listFile.isFile()) {
						String cache = "";
						fileLength = (int) listFile.length();
						// Each file's length is added before the delete is tried; files of 1000
						// and 2000 bytes give totals of 1000 and then 3000.
						totalMemory += fileLength;
						Debug.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
								+ totalMemory);
						boolean delete = listFile.delete();
						if (delete) {
							maxI++;
							pd.setProgress(maxI);
							cache = FileUtils.formatFileSize(totalMemory);
							// Hands the formatted running total to onProgressUpdate on the UI
							// thread.
							publishProgress(cache);
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				pd.dismiss();
				// Clears the size label once every entry has been tried, whether or not each
				// delete succeeded.
				tv_cache_size.setText("");
			}

			@Override
			protected void onProgressUpdate(String... values) {
				super.onProgressUpdate(values);
				if (!StringUtils.isEmpty(values[0])) {
					// Progress text is the deleted-so-far size, a slash, then the total measured
					// earlier; if that measurement never arrived, cacheSize is empty and nothing
					// follows the slash.
					pd.setProgressNumberFormat(values[0] + "/" + cacheSize);
				}
			}

		};
		task.execute();

	}

	/**
	 * 计算缓存图片的总大小
	 */
	class GetImageCacheSize extends AsyncTask<Void, Integer, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Returns null when the cache directory is missing, so onPostExecute leaves the label
			// unchanged.
			if (FileUtils.checkFilePathExists(DownloadImage.CACHE_DIR)) {
				File file = new File(DownloadImage.CACHE_DIR);
				String size = FileUtils
						.formatFileSize(FileUtils.getDirSize(file));
				return size;
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!StringUtils.isBlank(result)) {
				cacheSize = result;
				tv_cache_size.setText(result);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Debug.println("...........................>" + notifyMainActivityData);
		// Only code 5 sets the flag; other result codes leave it as it was, so a later child
		// cannot clear it.
		if (resultCode == 5) {
			notifyMainActivityData = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key passes result 5 on if a child asked for it, then closes; the method returns
		// false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (notifyMainActivityData) {
				setResult(5);
			}
			finish();
		}
		return false;
	}

	/** 退出当前用户 */
	private void exit() {
		new AlertDialog.Builder(this).setTitle("确定退出登录？")
				.setIcon(R.drawable.app_logo_new)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 淘宝退出
						TBaoAuthUtil.outLogTBao(AboutActivity.this);

						// 备份数据库客户信息
						if (Constants.cust != null) {
							// Login details are written to preferences only when a current user
							// with a business id exists, so they outlive the database rows deleted
							// below.
							if (Constants.cust.getBusinessId() != null) {

								if(mPushAgent != null) {
									// The nick is read here, before the thread starts, because
									// Constants.cust is set to null a few steps later on the UI
									// thread.
									final String userNick = Constants.cust.getUserNick();
									// removeAlias runs on its own thread so the call stays off the
									// UI thread that runs this click handler.
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												/** 友盟消息推送 */
												mPushAgent.removeAlias(userNick
														, "kUMessageAliasTypeTaobao");
											} catch (C.e e) {
												e.printStackTrace();
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}).start();
								}

								PreferencesUtils.putBusinessCode(
										AboutActivity.this,
										Constants.cust.getBusinessId());
								PreferencesUtils.putUser(AboutActivity.this,
										Constants.cust.getCode());
								PreferencesUtils.putUserId(AboutActivity.this,
										Constants.cust.getUserId() + "");
								PreferencesUtils.putMiNiShopId(
										AboutActivity.this,
										Constants.cust.getShopId());
								PreferencesUtils.putLastUserId(
										AboutActivity.this,
										Constants.cust.getUserId() + "");
							}

						}

						// 清除数据库信息
						DBManager mgr = new DBManager(AboutActivity.this);
						// Removes every row of customerinfo and then clears the in-memory user, so
						// both stores agree the user is signed out.
						mgr.getDB().execSQL("delete from customerinfo ");
						Constants.cust = null;
						mgr.closeDB();

						// 发送广播
						Intent intent = new Intent();
						// Receivers registered for this action learn of the logout before this
						// screen finishes.
						intent.setAction("com.android.u1city.shop.exit.notification");
						intent.putExtra(EXIT_LOGIN, true);
						sendBroadcast(intent);

						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				}).create().show();
	}

	protected void downLoadApk() {
		/** APK下载 */
		final ProgressDialog proDg = new ProgressDialog(this);
		proDg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		proDg.setMessage("正在下载更新");
		proDg.setCanceledOnTouchOutside(false);
		proDg.show();
		// Download runs on a plain thread; the dialog is passed to getFileFromServer together with
		// info's URL.
		new Thread() {
			@Override
			public void run() {
				try {
					File file = DownLoadManager.getFileFromServer(info.getUrl(),
							proDg);
					sleep(3000);
					installApk(file);
					proDg.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					proDg.dismiss();
					ToastUtil.showToastLong("下载更新失败，请重新操作");
				}
			}
		}.start();
	}

	protected void installApk(File file) {
		Intent intent = new Intent();
		// Opens the downloaded file with the package-archive MIME type so the system installer
		// handles it, then closes this screen.
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

	/*
	 * 获取当前程序的版本号
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名，0表示不附加标志
		PackageInfo packInfo = packageManager.getPackageInfo(
				getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * 获取版本信息
	 */
	public void GetVersionInfo(String versionNum) {
		Debug.println(".............GetVersionInfo...............>"
				+ versionNum);
		// Sends the current version name and the platform string to the server; the callback
		// chooses between the update dialog and a toast.
		TalsaNixApi.getInstance(this).GetVersionInfo(versionNum, "android",
				new HttpCallBack(this) {
					@Override
					public void onSuccess(JSONObject jsObj) {
						Debug.println(".............GetVersionInfo...............>"
								+ jsObj.toString());
						BaseAnalysis analysis_msg = new BaseAnalysis(jsObj);
						// When the response is not a success, nothing is shown to the user.
						if (analysis_msg.success()) {
							try {
								// Result is read as a string and parsed again only to get
								// updateFlag; the other fields come through
								// BaseAnalysis.getValueByResult.
								JSONObject jsObj2 = new JSONObject(jsObj
										.getString("Result"));
								boolean updateFlag = jsObj2
										.getBoolean("updateFlag");
								if (updateFlag) {
									String updateType = analysis_msg
											.getValueByResult("updateType");
									String versionCode = analysis_msg
											.getValueByResult("versionCode");
									String description = analysis_msg
											.getValueByResult("description");
									String updateUrl = analysis_msg
											.getValueByResult("updateUrl");
									info = new UpdataInfo();
									info.setVersion(versionCode);
									info.setDescription(description);
									info.setUrl(updateUrl);
									showUpdateDialog(updateType);
								} else {
									ToastUtil.showToastLong("当前安装版本已是最新版本");
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
								ToastUtil.showToastLong("当前安装版本已是最新版本");
							}
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						ToastUtil.showToastLong("获取版本信息失败，请重新操作");
					}
				});

	}

	/**
	 * 升级apk对话框
	 * 
	 * @param updateType
	 */
	private void showUpdateDialog(String updateType) {

		// The message is the version line plus, when the description is non-empty, a blank line
		// and the description.
		String msg = "版本号：" + info.getVersion() +"\n";
		if(!org.apache.commons.lang.StringUtils.isEmpty(info.getDescription())){
			
			msg += "\n"+ info.getDescription();
		}
		// "choose" gives a dialog with a later option; any other type shows only the upgrade
		// button; in both, touches outside the dialog don't close it.
		if (updateType.equals("choose")) {
			new AlertDialog.Builder(AboutActivity.this)
					.setTitle("版本升级").setMessage(msg)
					.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							downLoadApk();
						}
					}).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show().setCanceledOnTouchOutside(false);
		} else {
			new AlertDialog.Builder(AboutActivity.this)
					.setTitle("版本升级").setMessage(msg)
					.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							downLoadApk();
						}
					}).show().setCanceledOnTouchOutside(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the call in onPause so the analytics library records when this screen is
		// visible.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the size task when the screen is destroyed; after cancel, AsyncTask does not call
		// onPostExecute, so the label is not touched.
		if(getSizeTask!=null){
			getSizeTask.cancel(true);
		}
	}
}
