/*
 * Builds a show-order post for the OrderItem passed in the intent: a title, plus a list of entries
 * that are either an uploaded photo with a description or a text-only experience. A photo comes
 * from the action sheet, then the camera or picker, then crop, then onActivityResult and
 * setBitmap, which adds a placeholder ShareMyShop and opens the bottom editing panel. Tapping "完成"
 * runs saveData, which uploads the image and fills that placeholder with the returned URL, or
 * removes it on a server error. shareMyShops backs the list adapter, myShop points at the entry
 * being edited, and the tv_action label together with the top/bottom visibility decides what
 * clicks and back presses do. commitShareOrder joins all entries into one string and posts it with
 * the title.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.talsanix.model.OrderItem;
import app.talsanix.unit.Constants;

import com.android.u1city.shop.adapter.SharePhotoAdapter;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.dialog.LoadingDialog;
import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.BaseAnalysis;
import com.android.u1city.shop.jsonanalyis.ShareMyShop;
import com.android.volley.VolleyError;
import com.android.yyc.frg.ActionSheetButton;
import com.android.yyc.util.Debug;
import com.android.yyc.util.ImageUtils;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.SystemUtil;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.util.UIHelper;
import com.android.yyc.view.NoFaceEditText;
import com.android.yyc.view.RoundedImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒单
 */
@SuppressLint("SimpleDateFormat")
public class ShareOrderActivity extends BaseActivity implements ActionSheetButton.ActionSheetButtonListener,
		View.OnClickListener, DialogInterface.OnKeyListener {

	/**
	 * The camera result is not shown directly: onActivityResult passes origUri and cropUri on to
	 * the crop step.
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 5;
	/**
	 * 去上传裁剪的照片
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYCROP = 6;
	/**
	 * 本地库获取
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 7;

	/**** 分享照片界面编辑按钮 请求 ***/
	public static final int REQUEST_CODE_DESCRIBLE_PHOTO = 2;
	/*** 晒照片的心得 请求 ****/
	public static final int REQUEST_CODE_SHARE_EXPERIENCE = 1;

	/**
	 * Used when a text-only list row is tapped; the edited text comes back with result code 4,
	 * which onActivityResult handles by result code rather than by this request code.
	 */
	public static final int REQUEST_CODE_SHARED_EXPERIENCE = 8;

	/**
	 * Read from the "orderItem" extra in initData, which reads its title straight away;
	 * commitShareOrder takes the order ids from it.
	 */
	private OrderItem item;
	/**
	 * protraitPath and protraitFile name the crop output file; onOtherButtonClick creates fresh
	 * ones for each pick, and the upload success callback sets protraitFile back to null.
	 */
	private String protraitPath;
	private String imageFile;
	private File protraitFile;

	private TextView tv_share_title;
	private TextView tv_action;

	/**
	 * top holds the title and entry list, bottom the single-photo editor; every transition in this
	 * class shows one and hides the other.
	 */
	private View top, bottom;

	private ListView lv_show_photo;

	private RelativeLayout rlyt_share_photo;
	/**** 写下购买心得 **/
	private RelativeLayout rlyt_share_experience;

	/**** 照片详细描写内容 编辑 ***/
	private NoFaceEditText et_describe_photo;
	/**** 照片显示层 ***/
	private ImageView iv_show_photo;
	/** 标题 **/
	private NoFaceEditText et_input_title;

	/**
	 * origUri is where the camera writes the full image; cropUri is the crop target and points at
	 * protraitFile.
	 */
	private Uri origUri, cropUri;
	private SharePhotoAdapter sharePhotoAdapter;
	/**
	 * Formats a timestamp that has '-', ' ' and ':' stripped out, giving the same 14 digits as
	 * yyyyMMddHHmmss.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** 表情过滤 **/
	private MyTextWathcer myTextWathcer;
	/**
	 * Holds the last emoji-filtered title text written back by MyTextWathcer.
	 */
	private String filterEmoji = "";
	// 将图片添加到自动数组
	private ArrayList<ShareMyShop> shareMyShops = new ArrayList<ShareMyShop>();
	/**
	 * The entry most recently created; saveData's callback writes into it, so it must still be the
	 * placeholder added by setBitmap when the upload answer arrives.
	 */
	private ShareMyShop myShop;
	private TextView et_share_your_experience;
	/**
	 * The decoded crop; "完成" encodes it to a string for upload only when not in preview mode.
	 */
	private Bitmap showBmp;
	/**
	 * Row tapped in the list, sent as "position" so the edited text can replace the same slot.
	 */
	private int index;
	/**
	 * True when the editor shows a photo that was already added from the list, so "完成" only
	 * returns to the list instead of uploading again.
	 */
	private Boolean isPreview = false;

	/**
	 * Snapshot of the title taken at preview and at commit.
	 */
	private String etInputTitle = "";
	/**
	 * Shared result holder for getBitamp; cleared after each upload success.
	 */
	private Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Debug.e("ShareOrderActivity onCreate");
		super.onCreate(savedInstanceState, R.layout.activity_share_order, R.layout.title_share_order);
	}

	@Override
	public void initView() {

		top = findViewById(R.id.top);
		bottom = findViewById(R.id.bottom);
		tv_share_title = (TextView) findViewById(R.id.tv_share_title);
		et_input_title = (NoFaceEditText) findViewById(R.id.et_input_title);
		et_share_your_experience = (TextView) findViewById(R.id.et_share_your_experience);
		rlyt_share_photo = (RelativeLayout) findViewById(R.id.rlyt_share_photo);

		rlyt_share_experience = (RelativeLayout) findViewById(R.id.rlyt_share_experience);
		lv_show_photo = (ListView) findViewById(R.id.lv_show_photo);

		this.findViewById(R.id.iv_back).setOnClickListener(this);
		this.findViewById(R.id.iv_share_your_experience_cancel).setOnClickListener(this);
		this.findViewById(R.id.rlyt_bottom_write_experience).setOnClickListener(this);
		this.findViewById(R.id.rlyt_bottom_share_photo).setOnClickListener(this);
		this.findViewById(R.id.rlyt_bottom_preview).setOnClickListener(this);

		tv_action = (TextView) findViewById(R.id.tv_action);

		// The label also acts as the mode flag: onClick compares it with "完成" to choose between
		// finishing a photo edit and publishing.
		tv_action.setText("发布");

		tv_action.setOnClickListener(this);

		iv_show_photo = (ImageView) findViewById(R.id.iv_show_photo);
		et_describe_photo = (NoFaceEditText) findViewById(R.id.et_describe_photo);
		this.findViewById(R.id.tv_change_img).setOnClickListener(this);

		// The watcher filters emoji out of the title; it removes itself before rewriting the text
		// and is added again in setTitleText.
		myTextWathcer = new MyTextWathcer();
		et_input_title.addTextChangedListener(myTextWathcer);

	}

	@Override
	public void initData() {
		// item must be present here because its title is read immediately.
		item = (OrderItem) getIntent().getSerializableExtra("orderItem");
		tv_share_title.setText(item.getTitle());
		// 设置照片显示图片的宽与高
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		// Photo area keeps a 10:7 shape, e.g. a 1080 px wide screen gives 1080 x 756.
		int heightPixels = (int) (widthPixels * 0.7);
		ViewGroup.LayoutParams lp = iv_show_photo.getLayoutParams();
		lp.height = heightPixels;
		lp.width = widthPixels;

		iv_show_photo.setLayoutParams(lp);

		sharePhotoAdapter = new SharePhotoAdapter(this, shareMyShops);

		lv_show_photo.setAdapter(sharePhotoAdapter);

		lv_show_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row without a photo is a text experience and opens ShareExperienceActivity
				// with its text; a row with a photo opens the bottom editor in preview mode.
				if (shareMyShops.size() > 0) {
					index = position;
					File showPhoto = shareMyShops.get(position).getShowPhoto();
					String describlePhoto = shareMyShops.get(position).getDescriblePhoto();
					if (showPhoto == null) {
						Intent intent2Share = new Intent(ShareOrderActivity.this, ShareExperienceActivity.class);

						intent2Share.putExtra("describlephoto", describlePhoto);
						intent2Share.putExtra("position", index);

						Debug.println("describlePhoto:" + describlePhoto + index);
						startActivityForResult(intent2Share, REQUEST_CODE_SHARED_EXPERIENCE);

					} else {

						// Preview mode: shows the stored file and description and switches the
						// label to "完成" so the next tap only closes the editor.
						top.setVisibility(View.GONE);
						bottom.setVisibility(View.VISIBLE);
						iv_show_photo.setImageURI(Uri.fromFile(showPhoto));
						et_describe_photo.setText(shareMyShops.get(position).getDescriblePhoto());
						tv_action.setText("完成");
						isPreview = true;
						// 添加图片后，点击弹开其他软键盘盘，并关闭
						InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						// Hides the keyboard that a tap on the list may have left open over the
						// editor.
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
						}
					}
				}
			}
		});
	}

	@Override
	public void onDismiss(ActionSheetButton actionSheet, boolean isCancel) {

	}

	/**
	 * index 0 starts the camera and index 1 starts pick-and-crop; nothing happens if the SD card
	 * check fails. Both names share a timestamp with one-second resolution, e.g.
	 * mini_shareorder_<ts>.jpg and mini_shareorder_crop_<ts>.jpg, and protraitFile always ends up
	 * at the crop target that setBitmap later reads.
	 */
	@Override
	public void onOtherButtonClick(ActionSheetButton actionSheet, int index) {
		if (!SystemUtil.sdCardIsRead(this)) {
			return;
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

		// 使用当前系统时间作为拍照图片的名称
		String timeStamp = sdf.format(new Date());

		String origFileName = "mini_shareorder_" + timeStamp + ".jpg";
		String cropFileName = "mini_shareorder_crop_" + timeStamp + ".jpg";

		protraitPath = Constants.PHOTO_DIR.getPath() + File.separator + cropFileName;
		protraitFile = new File(protraitPath);

		// 拍照后源图存放路径
		origUri = Uri.fromFile(new File(Constants.PHOTO_DIR.getPath(), origFileName));
		// 拍照后裁剪图存放路径(保存到本地)
		cropUri = Uri.fromFile(protraitFile);

		// 设定文件命名方式
		imageFile = Constants.PHOTO_DIR.getPath() + "/" + "image_"
				+ df.format(new Date()).replace("-", "").replace(" ", "").replace(":", "") + ".jpg";// 图片保存的路线
		switch (index) { // 拍照
			case 0:
				UIHelper.startActionCamera(ShareOrderActivity.this, origUri);
				break;
			case 1:
				UIHelper.startActionPickCrop(ShareOrderActivity.this, cropUri);
				break;
		}
	}

	/**
	 * Puts the filtered text back, moves the cursor to the end and reattaches the watcher that
	 * afterTextChanged removed, so this setText does not set off the watcher again.
	 */
	private void setTitleText(String filterEmoji) {
		et_input_title.setText(filterEmoji);
		et_input_title.setSelection(filterEmoji.length());
		et_input_title.addTextChangedListener(myTextWathcer);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back: {

				// 0 is View.VISIBLE: back from the list closes the screen, and back from the
				// editor returns to the list.
				if (top.getVisibility() == 0) {
					finish();
				} else {
					top.setVisibility(View.VISIBLE);
					bottom.setVisibility(View.GONE);
					tv_action.setText("发布");
				}

			}
				break;
			case R.id.rlyt_bottom_write_experience: {
				Intent intent2Share = new Intent(ShareOrderActivity.this, ShareExperienceActivity.class);
				startActivityForResult(intent2Share, REQUEST_CODE_SHARE_EXPERIENCE);
			}
				break;
			case R.id.rlyt_bottom_share_photo: {

				// isExceed counts entries whose image URL is non-null; text entries store "" and
				// so count, while a photo placeholder has none until its upload succeeds.
				if (isExceed(shareMyShops)) {
					ToastUtil.showToast("最大可上传15张照片");
				} else {

					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}

					ActionSheetButton.createBuilder(ShareOrderActivity.this, getSupportFragmentManager())
							.setCancelableOnTouchOutside(true).setCancelButtonTitle("取消").setOtherButtonTitles("拍照", "从相册选择")
							.setListener(ShareOrderActivity.this).show();
				}
			}
				break;
			case R.id.rlyt_bottom_preview: {
				// 跳转到预览界面

				etInputTitle = et_input_title.getText().toString();
				Intent intent2Preview = new Intent(ShareOrderActivity.this, PreViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", etInputTitle.trim());
				bundle.putSerializable("list", shareMyShops);
				intent2Preview.putExtras(bundle);

				startActivity(intent2Preview);

			}
				break;
			case R.id.tv_action:
				// 点击完成按钮
				if (tv_action.getText().equals("完成")) {

					String mDescriblePhoto = et_describe_photo.getText().toString();

					// The button is disabled until saveData's callback turns it back on, so the
					// same crop cannot be sent twice while the request is running.
					if (showBmp != null && !isPreview) {

						String bitmapToString = ImageUtils.bitmapToString(showBmp);
						saveData(mDescriblePhoto, bitmapToString);
						tv_action.setClickable(false);
					} else if (isPreview) {
						top.setVisibility(View.VISIBLE);
						bottom.setVisibility(View.GONE);
						tv_action.setText("发布");
						isPreview = false;

					} else {
						showDialog("图片编辑失败");
					}

				} else {
					commitShareOrder();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 3 and 4 are handled for any request whenever data is returned, before the
		// request-code switch below runs.
		if (data != null) {
			switch (resultCode) {
				case 3: {
					String mShareExperience = data.getExtras().getString("shareexperience");

					if (mShareExperience != null) {
						// The first entry added shows the list and hides the two empty-state
						// panels.
						if (lv_show_photo.getVisibility() == View.GONE) {
							lv_show_photo.setVisibility(View.VISIBLE);
							rlyt_share_experience.setVisibility(View.GONE);
							rlyt_share_photo.setVisibility(View.GONE);
						}
						// 判断照片，心得描述是否为空
						if (!StringUtils.isEmpty(mShareExperience)) {

							// The entry takes the current protraitFile, which is null before any
							// photo is picked and after a successful upload; with a null photo,
							// tapping the row opens the text editor again.
							myShop = new ShareMyShop();
							myShop.setDescriblePhoto(mShareExperience);
							myShop.setShowPhoto(protraitFile);
							myShop.setImagename(mShareExperience);
							myShop.setImageurl("");
							shareMyShops.add(myShop);
							sharePhotoAdapter.notifyDataSetChanged();
						}

					}
				}
					break;

				case 4: {
					/**** 分享显示照片界面编辑按钮请求 ***/
					String mDescriblePhoto = data.getStringExtra("shareexperience");
					// Defaults to slot 0 if no position is returned; the new entry has no photo
					// and an empty URL, so any photo or URL in that slot is dropped.
					int mIndex = data.getIntExtra("position", 0);
					if (mDescriblePhoto != null) {
						myShop = new ShareMyShop();
						myShop.setDescriblePhoto(mDescriblePhoto);
						myShop.setImagename(mDescriblePhoto);
						myShop.setImageurl("");
						shareMyShops.set(mIndex, myShop);
						sharePhotoAdapter.notifyDataSetChanged();
					}

				}
					break;
				default:
					break;

			}
		}
		// The camera result goes on to crop, a crop or gallery result opens the editor, and any
		// other request brings back the list panel.
		switch (requestCode) {
			case REQUEST_CODE_GETIMAGE_BYCAMERA: // 拍照
				if (resultCode == RESULT_OK) {
					UIHelper.startActionCrop(ShareOrderActivity.this, origUri, cropUri);
				}
				break;
			case REQUEST_CODE_GETIMAGE_BYCROP:// 相机读到的图片，返回后，显示图片
				bottom.setVisibility(View.VISIBLE);
				top.setVisibility(View.GONE);
				setBitmap();
				break;
			case REQUEST_CODE_GETIMAGE_BYSDCARD:// 相机读到的图片，返回后，显示图片
				bottom.setVisibility(View.VISIBLE);
				top.setVisibility(View.GONE);

				setBitmap();
				break;
			default:
				bottom.setVisibility(View.GONE);
				top.setVisibility(View.VISIBLE);
				break;
		}
	}

	private void setBitmap() {
		// A placeholder entry is appended only when decoding works; saveData later fills it or
		// removes the last entry. If decoding fails, the list panel comes back.
		if (protraitFile != null) {
			tv_action.setText("完成");

			et_describe_photo.setText("");
			showBmp = getBitamp(protraitFile);
			if (showBmp != null) {
				myShop = new ShareMyShop();
				shareMyShops.add(myShop);
				iv_show_photo.setImageBitmap(showBmp);
			} else {
				top.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.GONE);
			}
			// Deletion is only scheduled for when the VM exits, so the file stays usable for
			// preview during this session.
			protraitFile.deleteOnExit();
		} else {
			ToastUtil.showToast("图片编辑失败");
		}
	}

	// 根据文件获取图片
	public Bitmap getBitamp(File protraitFile) {
		FileInputStream fis = null;
		try {
			try {
				fis = new FileInputStream(protraitFile);
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inSampleSize = 1;
				bitmap = BitmapFactory.decodeStream(fis, null, op);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				System.gc();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Sends the description and the encoded image. On a response the list panel is restored
	 * whatever the result; Code "0" stores the returned URL and file in myShop, and any other code
	 * shows Message and removes the last entry.
	 */
	private void saveData(String mDescriblePhoto, String bitmapToString) {

		TalsaNixApi.getInstance(this).postShareOrderImage(new HttpCallBack(new LoadingDialog(ShareOrderActivity.this)) {

			@Override
			public void onSuccess(JSONObject response) {
				Debug.e("saveDataonSuccess");
				tv_action.setClickable(true);
				Debug.println("....postShareOrderImage......>" + response.toString());
				try {
					tv_action.setText("发布");
					top.setVisibility(View.VISIBLE);
					bottom.setVisibility(View.GONE);
					lv_show_photo.setVisibility(View.VISIBLE);
					rlyt_share_photo.setVisibility(View.GONE);
					rlyt_share_experience.setVisibility(View.GONE);
					if (Integer.parseInt(response.getString("Code")) == 0) {
						// 图片上传成功，自动显示图片
						String urlPath = response.getString("Result");
						myShop.setDescriblePhoto(mDescriblePhoto);
						myShop.setShowPhoto(protraitFile);
						myShop.setImageurl(urlPath);

						InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_input_title.getWindowToken(), 0);
						sharePhotoAdapter.notifyDataSetChanged();
					} else {
						ToastUtil.showToastLong("上传失败," + response.getString("Message"));
						shareMyShops.remove(shareMyShops.size() - 1);
						sharePhotoAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Clearing these makes the next photo start from a fresh action-sheet pick.
				protraitFile = null;
				bitmap = null;
			}

			@Override
			public void onFailure(VolleyError error) {
				ToastUtil.showToast("上传失败，请检查网络");
				tv_action.setClickable(true);
			}
		}, mDescriblePhoto, bitmapToString);

	}

	/**
	 * Returns true only when more than 15 entries have a non-null image URL.
	 */
	private boolean isExceed(ArrayList<ShareMyShop> shareMyShops) {
		int count = 0;
		for (int i = 0; i < shareMyShops.size(); i++) {
			if (shareMyShops.get(i).getImageurl() != null) {
				count++;
			}
		}
		if (count > 15) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Simple alert with a single "确定" button that only closes it.
	 */
	private void showDialog(String message) {
		new AlertDialog.Builder(ShareOrderActivity.this).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * Strips emoji from the title after every edit.
	 */
	private class MyTextWathcer implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			filterEmoji = StringUtils.filterEmoji(s.toString());
			// setText would call afterTextChanged again, so the watcher is detached first and
			// setTitleText attaches it again.
			et_input_title.removeTextChangedListener(this);
			setTitleText(filterEmoji);
		}
	}

    /**
     * Publishes only when item is set, the user is logged in, the title is not empty and there is
     * at least one entry; a missing login returns with no message. Each entry is written as
     * description + "~#a6" + url + "!#b7", e.g. ("a", "u1") and ("b", "") give
     * "a~#a6u1!#b7b~#a6!#b7".
     */
    private void commitShareOrder() {


		etInputTitle = et_input_title.getText().toString();


        if (item != null) {
            String Tid = item.getTid();
            int localItemId = item.getLocalItemId();
            String businessId = item.getTmallShopId() + "";
            int urlsize = shareMyShops.size();
            // Remains 0 unless the logged-in customer's id is read below.
            int userId = 0;

            if (loginState()) {
                if (loginState()) {
                    String imageUrl = Constants.cust.getLogourl();
                    ImageManager.getInstance().show((RoundedImageView) findViewById(R.id.iv_user), imageUrl);
                    userId = Constants.cust.getUserId();
                } else {
                    // 获取uuid
                    SystemUtil.getUUID(this);
                }

                if (!StringUtils.isEmpty(etInputTitle)) {
                    if (urlsize > 0) {
                        StringBuffer buffer = new StringBuffer();

                        for (int j = 0; j < urlsize; j++) {
                            String imageurl = shareMyShops.get(j).getImageurl();
                            String imagename = shareMyShops.get(j).getDescriblePhoto();
                            if (StringUtils.isEmpty(imageurl)) {
                                buffer.append(imagename + "~#a6" + "!#b7");
                            } else {
                                buffer.append(imagename + "~#a6" + imageurl + "!#b7");
                                Debug.println("......commitShareOrder...........>" + imageurl);
                            }
                        }
                        Debug.e("shareMyShops222222222:" + shareMyShops.size()+shareMyShops.toString());

                        Debug.e("userId:" + userId + "    Tid:" + Tid + "   localItemId:" + localItemId + "    businessId:"
                                + businessId + "   etInputTitle:" + etInputTitle + "   buffer:" + buffer.toString());
                        TalsaNixApi.getInstance(this).commitShareOrder(userId, Tid, localItemId, businessId,
                                etInputTitle, buffer, new HttpCallBack(this) {

                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        Debug.println(".....commitShareOrder.......>" + response);
                                        BaseAnalysis analysis = new BaseAnalysis(response);
                                        if (analysis.success()) {
                                            ToastUtil.showToast("晒单成功");
                                            // Result 1 tells the caller the post was published;
                                            // any response that is not a success is shown as
                                            // "晒单已经存在".
                                            setResult(1);
                                            finish();
                                        } else {
                                            ToastUtil.showToast("晒单已经存在");
                                        }

                                    }

                                    @Override
                                    public void onFailure(VolleyError error) {
                                        ToastUtil.showToast("上传失败，请检查网络");
                                        Debug.println("...>" + error.toString());
                                    }
                                });
                    } else {
                        showDialog("至少上传一张晒单图片哦!");
                    }
                } else {
                    showDialog("请输入晒单标题!");
                }
            }
        }
    }

	/**
	 * Returning true for the first back press marks the key as handled, so a dialog using this
	 * listener is not closed by back.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from the editor returns to the list and resets the label to "发布"; back from the
		// list calls the base class finish(true).
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if (top.getVisibility() == View.GONE){
				top.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.GONE);
				tv_action.setText("发布");
			}else {
				finish(true);
			}
		}
		return false;
	}
}
