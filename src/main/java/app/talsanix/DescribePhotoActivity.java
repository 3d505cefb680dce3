/*
 * Lets the user choose a photo, either by shooting one with the camera and then cropping it or by
 * picking one from the gallery with crop extras, and shows the cropped result as a thumbnail.
 * Tapping the change-image view opens an action sheet, and onOtherButtonClick prepares timestamped
 * file URIs. The camera result starts the crop, and the crop or pick result calls setBitmap, which
 * reads the file at protraitPath. Completing with non-empty text opens ShareOrderActivity with a
 * callback flag and closes this screen.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.talsanix.unit.Constants;

import com.android.yyc.frg.ActionSheetButton;
import com.android.yyc.frg.ActionSheetButton.ActionSheetButtonListener;
import com.android.yyc.util.ImageUtils;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DescribePhotoActivity extends BaseActivity implements
		OnClickListener, ActionSheetButtonListener {

	private EditText et_describe_photo;
	private ImageView iv_show_photo;

	/**
	 * Set by setBitmap to the decoded thumbnail; when that comes back null, the ImageView keeps
	 * whatever it showed before.
	 */
	private Bitmap showBmp;

	/******** crop img *******/
	
	public static final int DESCRIBLE_PHOTO_RESULT_CODE = 4;
	
	/**
	 * 拍照获取图片
	 */
	private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 5;

	/**
	 * 选择图片裁剪
	 */
	private static final int REQUEST_CODE_GETIMAGE_BYCROP = 6;

	/**
	 * 选择图片
	 */
	private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 7;

	/**
	 * Target file for the cropped image, built by onOtherButtonClick; setBitmap treats null here
	 * as no photo having been chosen yet.
	 */
	private File protraitFile;

	private String protraitPath;

	// 拍照保存的绝对路径
	private Uri origUri;

	// 剪裁后图像的绝对路径
	private Uri cropUri;

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private String imageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_describe_photo);
		initView();
	}

	@Override
	public void initView() {
		et_describe_photo = (EditText) findViewById(R.id.et_describe_photo);
		iv_show_photo = (ImageView) findViewById(R.id.iv_show_photo);
		TextView tv_action = (TextView) findViewById(R.id.tv_action);
		findViewById(R.id.tv_change_img).setOnClickListener(this);
		
		tv_action.setText("完成");
		tv_action.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_change_img:
			ActionSheetButton.createBuilder(this, getSupportFragmentManager())
					.setCancelableOnTouchOutside(true).setCancelButtonTitle("取消")
					.setOtherButtonTitles("拍照", "从相册选择").setListener(this).show();
			break;
		case R.id.iv_back:finish();
			break;
		case R.id.tv_action:
			String mDescriblePhoto = et_describe_photo.getText().toString();
			if(!StringUtils.isEmpty(mDescriblePhoto)){
					
				// Only the boolean flag travels in the intent; the description text is checked for
				// emptiness but not passed along.
				Intent intent = new Intent(this,ShareOrderActivity.class);
				intent.putExtra("isdescribephotocallback", true);
				
				startActivity(intent);
				finish();
				
			}else{
				ToastUtil.showToast("描述不能为空！");
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onDismiss(ActionSheetButton actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheetButton actionSheet, int index) {
		// Without mounted storage an alert is shown and no URI is prepared, so neither the camera
		// nor the picker is launched.
		if (!sdCardIsMounted()) {
			return;
		}
		// Both file names share one timestamp formatted to the second, so the original and its
		// crop pair up as mini_shareorder_<ts>.jpg and mini_shareorder_crop_<ts>.jpg.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String origFileName = "mini_shareorder_"
				+ timeStamp + ".jpg";
		String cropFileName = "mini_shareorder_crop_"
				+ timeStamp + ".jpg";

		// 剪裁图像的存放路径
		protraitPath = Constants.PHOTO_DIR.getPath() + File.separator
				+ cropFileName;
		protraitFile = new File(protraitPath);

		// 原图的URL地址
		origUri = Uri.fromFile(new File(Constants.PHOTO_DIR.getPath(),
				origFileName));

		// 剪裁后的图像的URL地址
		cropUri = Uri.fromFile(protraitFile);
		// df yields text shaped like yyyy-MM-dd HH:mm:ss; stripping '-', ' ' and ':' leaves the
		// same 14-digit form as timeStamp.
		imageFile = Constants.PHOTO_DIR.getPath() + "/image_"
				+ df.format(new Date()).replace("-", "").replace(" ", "")
						.replace(":", "") + ".jpg";
		switch (index) {
		case 0:
			startActionCamera(origUri);
			break;

		case 1:
			startActionPickCrop(cropUri);
			break;
		}

	}

	/**
	 * 拍照获取图片
	 * 
	 */
	private void startActionCamera(Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);

		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
	}

	/**
	 * 裁剪图片
	 * 
	 */
	private void startActionCrop(Uri data, Uri output) {
		// The data is the photo the camera wrote to origUri, and the cropped output goes to
		// cropUri, which points at protraitPath.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 200);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP);
	}

	/**
	 * 选择图片裁剪
	 * 
	 */
	private void startActionPickCrop(Uri output) {
		// The gallery pick carries the same crop extras as startActionCrop and writes to cropUri,
		// so setBitmap reads its result without a separate crop step.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 200);
		startActivityForResult(Intent.createChooser(intent, "选择图片"),
				REQUEST_CODE_GETIMAGE_BYSDCARD);
	}

	/**
	 * 将裁剪后返回的图片设置到ImageView
	 */
	private void setBitmap() {

		if (protraitFile != null) {
			// Reads the cropped file by path rather than from the returned intent, so a thumbnail
			// appears only when the crop or picker wrote to cropUri.
			showBmp = ImageUtils.loadImgThumbnail(protraitPath, 320, 160);
			if (showBmp != null) {
				iv_show_photo.setImageBitmap(showBmp);
			}
			// Schedules the file for deletion at VM exit rather than now, so it stays readable for
			// the rest of the process.
			protraitFile.deleteOnExit();
		} else {
			ToastUtil.showToast("图片编辑失败");
		}

	}

	/**
	 * SD卡是否能用
	 * 
	 * @return true 可用,false不可用
	 */
	private boolean sdCardIsMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(Constants.PHOTO_DIR.getPath());

			if (!savedir.exists()) {
				// The mkdirs result is not checked; true is returned once storage reports mounted.
				savedir.mkdirs();
			}

		} else {
			MsgDialog.Alert(this, "无法保存上传的头像，请检查SD卡是否挂载");
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_GETIMAGE_BYCAMERA:
			// A cancelled capture leaves origUri unwritten, so the crop is started only on
			// RESULT_OK.
			if (resultCode == RESULT_OK) {
				startActionCrop(origUri, cropUri);
			}
			break;
		// Crop and pick results call setBitmap whatever the resultCode, relying on protraitFile
		// having been set when the sheet button was pressed.
		case REQUEST_CODE_GETIMAGE_BYCROP:
			setBitmap();
			break;
		case REQUEST_CODE_GETIMAGE_BYSDCARD:
			setBitmap();
			break;
		}
	}
}
