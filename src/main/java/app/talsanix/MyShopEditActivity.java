/*
 * Lets the user edit their shop's name and notice, swap its logo and background images, and save
 * the changes to the server. onCreate fills the fields from the launching Intent's extras. A tap
 * on an image row records the target ("user" or "bg") in imageType and opens a popup for camera or
 * gallery. The picked image comes back through onActivityResult, optionally via a crop step, into
 * logoBmp or backBmp. SaveMyShop sends the text fields and any new images on a worker thread, and
 * the handler reports the outcome and sets the result code: 4 after a successful save, 0
 * otherwise.
 */
package app.talsanix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.talsanix.model.ApiResult;
import app.talsanix.unit.AESHelper;
import app.talsanix.unit.Constants;
import app.talsanix.unit.ImageHelper;
import app.talsanix.unit.ProgressDialog;
import app.talsanix.unit.SelectPicPopupWindow;
import app.talsanix.unit.UshopPost;

import com.android.u1city.shop.image.ImageManager;
import com.android.yyc.util.Debug;
import com.android.yyc.util.ImageUtils;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 编辑
 */
public class MyShopEditActivity extends BaseActivity implements View.OnClickListener {

	private EditText etMyshopName;
	private EditText etMyshopNotice;
	private EditText etMyshopWx;
	private ImageView imageUser;
	private ImageView imageBg;
	/**
	 * Shared with the worker thread in SaveMyShop only by name; that thread builds its own
	 * formatter, and this one is used for the unused-looking imageFile path.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Decides the crop size, the file-name prefix and which ImageView and bitmap setBitmap fills.
	 * It must not change between starting the picker and its result arriving.
	 */
	private String imageType = "user";
	/**
	 * Non-null only after a successful crop or pick; SaveMyShop uploads the logo only when this is
	 * set.
	 */
	private Bitmap logoBmp = null;       //存储用户头像
	private Bitmap backBmp = null;       //存储背景图片
	/**
	 * Set by the handler and read on back navigation to choose result code 4 (saved) or 0.
	 */
	private boolean editSucceed = false;

	/* 请求识别码 */
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * Square side, in pixels, requested for a cropped logo.
	 */
	private static final int USER_CROP = 112;
	/**
	 * Requested background crop size, 350 by 200, paired with a 2:1 aspect hint.
	 */
	private static final int BG_CROP_X = 350;
	private static final int BG_CROP_Y = 200;

	private String imageFile;
	/**
	 * Path of the cropped output for the current pick; setBitmap reads it back, so it must be set
	 * before any picker starts.
	 */
	private String protraitPath;
	private File protraitFile;

	/**
	 * Camera output location; it becomes the crop input when the camera result (request code 1)
	 * arrives.
	 */
	private Uri origUri;
	/**
	 * Crop output location, built from the same file as protraitFile.
	 */
	private Uri cropUri;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Set in onClick (112×112 or 320×160) and read only by doCropPhoto.
	 */
	private int width;
	private int height;
	private RelativeLayout layoutWX;

	SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The BaseActivity overload takes the content layout and the title bar layout.
		super.onCreate(savedInstanceState, R.layout.activity_myshopedit, R.layout.title_submit_item);

		TextView saveButton = (TextView) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText("编辑店铺");

		ImageButton backtButton = (ImageButton) findViewById(R.id.btnback);
		backtButton.setOnClickListener(this);

		RelativeLayout textImageUserDesc = (RelativeLayout) findViewById(R.id.LayoutImageUser);
		RelativeLayout textImageBgDesc = (RelativeLayout) findViewById(R.id.LayoutImageBg);
		textImageUserDesc.setOnClickListener(this);
		textImageBgDesc.setOnClickListener(this);

		etMyshopName = (EditText) findViewById(R.id.etMyshopName);

		imageUser = (ImageView) findViewById(R.id.imageUser);
		imageBg = (ImageView) findViewById(R.id.imageBg);

		Intent intent = getIntent();
		String shopname = intent.getStringExtra("shopname");
		etMyshopNotice = (EditText) findViewById(R.id.etMyshopNotice);
		// The notice is set even when the extra is null, while the shop name is set only when it
		// is non-empty.
		etMyshopNotice.setText(intent.getStringExtra("notice"));
		if (!StringUtils.isEmpty(shopname)) {
			etMyshopName.setText(shopname);
		}

		// The logo and background extras are handed to ImageManager as URLs to load into the two
		// image views.
		String imageUrl = intent.getStringExtra("logo");
		ImageManager.getInstance().show(imageUser, imageUrl);

		String urlBackGround = intent.getStringExtra("back");
		ImageManager.getInstance().show(imageBg, urlBackGround);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key and the back button share the same exit logic: result 4 if a save succeeded,
		// else 0, then a slide-right transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			if (this.editSucceed) {
				this.setResult(4);
			} else {
				this.setResult(0);
			}
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LayoutImageUser:
			// Logo target: square 112×112, used by doCropPhoto.
			this.width = 112;
			this.height = 112;
			this.imageType = "user";
			openMenu();
			break;
		case R.id.LayoutImageBg:
			// Background target: 320×160, which doCropPhoto turns into aspect 320/160 = 2 by 1.
			this.width = 320;
			this.height = 160;
			this.imageType = "bg";
			openMenu();
			break;
		case R.id.btnback:
			if (this.editSucceed) {
				this.setResult(4);
			} else {
				this.setResult(0);
			}
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btnSave:
			this.SaveMyShop();
			break;
		}

	}

	/**
	 * The popup's buttons are routed to itemsOnClick, and it is anchored to the bottom of the root
	 * layout.
	 */
	public void openMenu() {
		menuWindow = new SelectPicPopupWindow(MyShopEditActivity.this, itemsOnClick);
		// 显示窗口
		menuWindow.showAtLocation((View) MyShopEditActivity.this.findViewById(R.id.myshopedit_layout), Gravity.BOTTOM, 0, 0);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// If external storage is not mounted, nothing happens and the popup stays open.
			if (sdCardIsMounted()) {
				menuWindow.dismiss();
				// One timestamp names both files, giving names like mini_user_<yyyyMMddHHmmss>.jpg
				// and mini_user_crop_<yyyyMMddHHmmss>.jpg, so picks made in different seconds do
				// not overwrite each other.
				String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				String origFileName = "";
				String cropFileName = "";
				if (imageType.equalsIgnoreCase("user")) {
					origFileName = "mini_user_" + timeStamp + ".jpg";
					cropFileName = "mini_user_crop_" + timeStamp + ".jpg";
				} else {
					origFileName = "mini_bg_" + timeStamp + ".jpg";
					cropFileName = "mini_bg_crop_" + timeStamp + ".jpg";
				}
				// The crop file is chosen before either picker starts, because both paths end with
				// setBitmap reading protraitFile.
				protraitPath = Constants.PHOTO_DIR.getPath() + File.separator + cropFileName;
				protraitFile = new File(protraitPath);

				Debug.println("............create..protraitFile............>" + protraitFile);

				origUri = Uri.fromFile(new File(Constants.PHOTO_DIR.getPath(), origFileName));
				cropUri = Uri.fromFile(protraitFile);

				// Stripping dashes, the space and colons from yyyy-MM-dd HH:mm:ss gives a
				// yyyyMMddHHmmss stamp.
				imageFile = Constants.PHOTO_DIR.getPath() + "/" + "image_"
						+ df.format(new Date()).replace("-", "").replace(" ", "").replace(":", "") + ".jpg";

				// The camera path writes to origUri and is cropped afterwards. The gallery path
				// asks the picker to crop straight into cropUri.
				switch (v.getId()) {
				case R.id.picture_phone:
					startActionCamera(origUri);
					break;
				case R.id.picture_capture:
					startActionPickCrop(cropUri);
					break;
				default:
					break;
				}
			}

		}
	};

	/**
	 * Creates the photo directory on demand, and returns true only when external storage is
	 * mounted.
	 */
	private boolean sdCardIsMounted() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(Constants.PHOTO_DIR.getPath());
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			return false;
		}
		return true;
	}

	public static Intent getPhotoPickIntent(int w, int h) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		// The aspect is integer width divided by height against 1, so 320×160 gives 2:1 and
		// 112×112 gives 1:1.
		intent.putExtra("aspectX", w / h);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", w);
		intent.putExtra("outputY", h);
		intent.putExtra("return-data", true);
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so the current bitmaps and views stay as they
		// were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 0 comes from startActionPickCrop; the chooser is expected to have
			// written the cropped image to cropUri already.
			case 0: // 从相册图片
				Debug.println(".....>...2...." + "REQUEST_CODE_GETIMAGE_BYSDCARD" + requestCode);

				setBitmap();
				break;
			// Request code 1 comes from startActionCamera; the full photo at origUri is sent to
			// the crop activity, which answers with code 2.
			case 1: // 拍照
				Debug.println(".....>...1...." + "REQUEST_CODE_GETIMAGE_BYCAMERA" + requestCode);

				this.startActionCrop(origUri, cropUri);

				break;
			case 2: // 缩放后的图片
				Debug.println(".....>....3..." + "REQUEST_CODE_GETIMAGE_BYCROP" + requestCode);

				setBitmap();
				break;
			}
		}
	}

	/**
	 * Crops with the dimensions set in onClick and asks for the bitmap in the result data rather
	 * than in a file. It shares request code 2, and that handler reads protraitFile instead of the
	 * returned data.
	 */
	protected void doCropPhoto(Uri data) {

		try {
			final Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(data, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", this.width / this.height);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", this.width);
			intent.putExtra("outputY", this.height);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从相册选择图片
	 * 
	 * @param output
	 */
	private void startActionPickCrop(Uri output) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The extras ask the picker to crop and save into output, so the same file can be loaded
		// in setBitmap.
		intent.putExtra("output", output);
		intent.putExtra("crop", "true");
		if (this.imageType.equalsIgnoreCase("user")) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", USER_CROP);
			intent.putExtra("outputY", USER_CROP);
		} else {
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", BG_CROP_X);
			intent.putExtra("outputY", BG_CROP_Y);
		}
		// Wrapped in a chooser so the user can pick the gallery app; the result arrives as request
		// code 0.
		startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
	}

	/**
	 * 
	 * 把裁剪后图片载入到对应控件
	 * 
	 */
	private void setBitmap() {
		Debug.println("..............setBitmap................>" + protraitFile);
		// protraitFile is null if no picker was started from the popup in this instance.
		if (protraitFile != null) {

			Debug.println("..............protraitFile............>");
			if (this.imageType.equalsIgnoreCase("user")) {
				// Loads a thumbnail from the crop file at the size shown in the view: 112×112 for
				// the logo, 320×160 for the background.
				logoBmp = ImageUtils.loadImgThumbnail(protraitFile.getPath(), 112, 112);

				if (logoBmp != null) {
					imageUser.setImageBitmap(logoBmp);
					Debug.println("..............imageUser............>");
				}
			} else {
				backBmp = ImageUtils.loadImgThumbnail(protraitPath, 320, 160);
				if (backBmp != null) {
					imageBg.setImageBitmap(backBmp);
					Debug.println("..............backBmp............>");

				}

			}
			// Only schedules the file for deletion when the JVM exits; it stays on disk while the
			// app runs.
			protraitFile.deleteOnExit();
		} else {
			ToastUtil.showToast("图片编辑失败");
		}

	}

	/**
	 * 拍照获取图片
	 * 
	 * @param output
	 */
	private void startActionCamera(Uri output) {
		// The camera saves the full photo to output; request code 1 routes it to startActionCrop.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		startActivityForResult(intent, 1);
	}

	/**
	 * 缩放照片
	 * 
	 * @param data
	 * @param output
	 */
	private void startActionCrop(Uri data, Uri output) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		// The crop is written to cropUri, i.e. protraitFile, and the result comes back as request
		// code 2.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("crop", "true");
		if (this.imageType.equalsIgnoreCase("user")) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", USER_CROP);
			intent.putExtra("outputY", USER_CROP);
		} else {
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", BG_CROP_X);
			intent.putExtra("outputY", BG_CROP_Y);
		}
		startActivityForResult(intent, 2);
	}

	/**
	 * Encodes a bitmap as JPEG at quality 100, then as Base64 with NO_WRAP so the string has no
	 * line breaks, for use as an upload field.
	 */
	public String BitmapToString(Bitmap bm) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] appicon = baos.toByteArray();// 转为byte数组
		return Base64.encodeToString(appicon, 0, appicon.length, Base64.NO_WRAP);
	}

	/**
	 * Created on the main thread, so results posted from the SaveMyShop worker are handled on the
	 * UI thread. The progress dialog is closed for every message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressDialog.cancel();
			switch (msg.what) {
			// what 0: every request succeeded; the activity finishes with result 4.
			case 0:
				editSucceed = true;
				Toast.makeText(MyShopEditActivity.this, "编辑成功!", Toast.LENGTH_SHORT).show();
				MyShopEditActivity.this.setResult(4);
				MyShopEditActivity.this.finish();
				break;
			// what 1: shows the server or timeout message from the "result" bundle key and stays
			// open so the user can retry.
			case 1:
				editSucceed = false;
				ToastUtil.showToast(msg.getData().getString("result"));
				break;
			}
			return;
		}
	};

	/**
	 * 提交店铺名称及图片
	 */
	private void SaveMyShop() {
		// An empty shop name returns silently, with no dialog or message.
		if (etMyshopName.getText().toString().equals("")) {
			return;
		}
		ProgressDialog.show(MyShopEditActivity.this, "正在提交数据请稍后", true, false);
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Message msg = new Message();
					// With no logged-in customer, nothing is sent and a timeout message is
					// reported.
					if (Constants.cust != null) {
						String shopId = Constants.cust.getShopId();
						String memberId = Constants.cust.getCode();
						String key = memberId;
						String notice = etMyshopNotice.getText().toString();
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						// Authenticates with the member code and its AESHelper-encrypted form,
						// requesting JSON.
						UshopPost post = new UshopPost(memberId, AESHelper.AESEncrypt(key), "json");
						ApiResult result = post.UpdateShopInfo(shopId, etMyshopName.getText().toString(), notice);
						// Code "000" marks success. The text update is sent first, and images are
						// uploaded only after it succeeds.
						if (result.getCode().equals("000")) {
							msg.what = 0;
							String logoName;
							if (logoBmp != null) {
								String logo = BitmapToString(logoBmp);
								logoName = "logo_" + Constants.cust.getShopId()
										+ df.format(new Date()).replace("-", "").replace(" ", "").replace(":", "")
										+ ".jpg";
								// The image is first saved locally under the generated name. If
								// that save returns false, the upload is skipped and the outcome
								// stays success.
								if (ImageHelper.SaveImage(logoBmp, logoName)) {
									ApiResult pResult = post.PostImage(Constants.cust.getShopId(), logoName,
											Constants.cust.getBusinessId(), logo);
									// A failed upload turns the message into failure. If both
									// uploads fail, the background's message replaces the logo's.
									if (!pResult.getCode().equals("000")) {
										msg.what = 1;
										Bundle data = new Bundle();
										data.putString("result", pResult.getMessage());
										msg.setData(data);
									}
								}
							}
							if (backBmp != null) {
								String back = BitmapToString(backBmp);
								String backName = "back_" + Constants.cust.getShopId()
										+ df.format(new Date()).replace("-", "").replace(" ", "").replace(":", "")
										+ ".jpg";
								if (ImageHelper.SaveImage(backBmp, backName)) {
									ApiResult pResult = post.PostImage(Constants.cust.getShopId(), backName,
											Constants.cust.getBusinessId(), back);
									if (!pResult.getCode().equals("000")) {
										msg.what = 1;
										Bundle data = new Bundle();
										data.putString("result", pResult.getMessage());
										msg.setData(data);
									}
								}
							}

						} else {
							msg.what = 1;
							Bundle data = new Bundle();
							data.putString("result", result.getMessage());
							msg.setData(data);
						}
					} else {
						msg.what = 1;
						Bundle data = new Bundle();
						data.putString("result", "超时请重试");
						msg.setData(data);
					}

					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message errMsg = handler.obtainMessage(1);
					Bundle data = new Bundle();
					data.putString("result", "超时请重试");
					errMsg.setData(data);
					handler.sendMessage(errMsg);
				}
			}
		}.start();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPause so the analytics agent can time this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
