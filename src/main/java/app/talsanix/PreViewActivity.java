/*
 * Previews a share post before it is published, using a title and an ArrayList of ShareMyShop
 * entries taken from the launching Intent. initView binds the header views and the back button,
 * and initData fills them. When loginState() is true, the screen shows the current user's avatar
 * and nickname from Constants.cust, today's date, and a list in which each entry appears either as
 * a photo with its caption or as a text-only block. When loginState() is false, only the title is
 * set. Every row hides its cancel icon, so the preview cannot change the list.
 */
package app.talsanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talsanix.unit.Constants;

import com.android.u1city.shop.image.ImageManager;
import com.android.u1city.shop.jsonanalyis.ShareMyShop;
import com.android.yyc.util.Debug;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.SystemUtil;
import com.android.yyc.view.RoundedImageView;
import com.android.yyc.view.U1CityListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 晒单预览界面
 */
public class PreViewActivity extends BaseActivity {
	private TextView tv_title_name;// 预览标题
	private RoundedImageView iv_user;// 用户头像
	private TextView tv_username;// 用户昵称
	private TextView tv_release_date;// 发布日期
	/**
	 * Filled through PreViewAdapter, with one row for each ShareMyShop entry.
	 */
	private U1CityListView lv_show_photo;// 晒单实时显示
	/**
	 * Set only from Constants.cust inside the logged-in branch of initData, and then shown in
	 * tv_username.
	 */
	private String userNick;//用户昵称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_pre_view, R.layout.title_share_order);
	}

	@Override
	public void initView() {
		super.initView();
		tv_title_name = (TextView)findViewById(R.id.tv_title_name);
		iv_user = (RoundedImageView)findViewById(R.id.iv_user);
		tv_username = (TextView)findViewById(R.id.tv_username);
		tv_release_date = (TextView)findViewById(R.id.tv_release_date);
		lv_show_photo = (U1CityListView)findViewById(R.id.lv_show_photo);
		
		((TextView) findViewById(R.id.tv_title)).setText("晒单预览");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Child views in the rows do not take focus.
		lv_show_photo.setItemsCanFocus(false);
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void initData() {
		super.initData();
		Intent mintent = getIntent();
		// The launcher is expected to put the post title under "title" and the entry list under
		// "list". The adapter calls size() on that list.
		String title = mintent.getStringExtra("title");
		@SuppressWarnings("unchecked")
		ArrayList<ShareMyShop> msaveDataList = (ArrayList<ShareMyShop>) mintent
		.getSerializableExtra("list");
		Debug.println("》》》》》》》》》》》》》》》》》》》》》》"+title);
		// An empty or missing title shows a prompt that asks the user to enter one.
		if(!StringUtils.isEmpty(title)){
			tv_title_name.setText(title);
		}else{
			tv_title_name.setText("请输入您的晒单子标题！");
		}
		// The avatar, nickname, date and list are filled only for a logged-in user. Otherwise they
		// keep their layout defaults.
		if(loginState()){
			if(loginState()){
				String imageUrl = Constants.cust.getLogourl();
				// Looks up the same R.id.iv_user view as the field, through a local variable.
				RoundedImageView iv_user = (RoundedImageView) findViewById(R.id.iv_user);
				ImageManager.getInstance().show(iv_user, imageUrl);
				userNick = Constants.cust.getUserNick();
			}else{
				SystemUtil.getUUID(PreViewActivity.this);
			}
			tv_username.setText(userNick);
			// The pattern gives a four-digit year, a two-digit month and a two-digit day, each
			// followed by its Chinese unit character. "发布" is then appended to the result.
			SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
			tv_release_date.setText(df.format(new Date()).toString() + "发布");

			// A new adapter is built over the intent's list each time initData runs.
			lv_show_photo.setAdapter(new PreViewAdapter(PreViewActivity.this,
					msaveDataList));
		}
		
	}

	/**
	 * Holds the views of both row variants, because each row chooses between the photo layout and
	 * the text layout at bind time.
	 */
	class AllHolder {
		LinearLayout ll_sharephoto_shareorder;
		ImageView iv_show_photo_item;
		TextView tv_input_photo_des;
		ImageView iv_share_photo_cancel;
		LinearLayout ll_shareexperience_shareorder;
		TextView et_share_your_experience;
		ImageView iv_share_your_experience_cancel;
	}

	/**
	 * Read-only adapter over the ShareMyShop list. Row ids are the positions.
	 */
	class PreViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		Context mContext;
		ArrayList<ShareMyShop> msaveDataList;

		public PreViewAdapter(Context mContext, ArrayList<ShareMyShop> msaveDataList) {
			inflater = getLayoutInflater();
			// This replaces the inflater from the line above with one from the given context.
			inflater = LayoutInflater.from(mContext);
			this.mContext = mContext;
			this.msaveDataList = msaveDataList;
		}

		@Override
		public int getCount() {
			return msaveDataList.size();
		}

		@Override
		public ShareMyShop getItem(int position) {
			return msaveDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AllHolder hander = null;
			ShareMyShop saveDescriblePhotoData = msaveDataList.get(position);
			// Child views are looked up once per inflated row and cached in its tag. Recycled rows
			// reuse them.
			if (convertView == null) {
				hander = new AllHolder();
				convertView = inflater.inflate(R.layout.item_share_shareorder,
						null);
				hander.et_share_your_experience = (TextView) convertView
						.findViewById(R.id.et_share_your_experience);
				hander.iv_share_your_experience_cancel = (ImageView) convertView
						.findViewById(R.id.iv_share_your_experience_cancel);
				hander.iv_show_photo_item = (ImageView) convertView
						.findViewById(R.id.iv_show_photo_item);
				hander.tv_input_photo_des = (TextView) convertView
						.findViewById(R.id.tv_input_photo_des);
				hander.iv_share_photo_cancel = (ImageView) convertView
						.findViewById(R.id.iv_share_photo_cancel);
				hander.ll_sharephoto_shareorder = (LinearLayout) convertView
						.findViewById(R.id.ll_sharephoto_shareorder);
				hander.ll_shareexperience_shareorder = (LinearLayout) convertView
						.findViewById(R.id.ll_shareexperience_shareorder);
				convertView.setTag(hander);
			} else {
				hander = (AllHolder) convertView.getTag();
			}
			// With no photo file, the row becomes a text-only block. Every visibility is set in
			// both branches, so a recycled row never keeps the other variant's layout.
			if (saveDescriblePhotoData.getShowPhoto() == null) {
				hander.ll_sharephoto_shareorder.setVisibility(View.GONE);
				hander.ll_shareexperience_shareorder.setVisibility(View.VISIBLE);
				hander.iv_share_your_experience_cancel.setVisibility(View.GONE);
				hander.et_share_your_experience
						.setText(saveDescriblePhotoData.getDescriblePhoto());
			} else {
				hander.ll_sharephoto_shareorder.setVisibility(View.VISIBLE);
				hander.ll_shareexperience_shareorder.setVisibility(View.GONE);
				// getShowPhoto returns a File, which is shown through a file Uri. Its description
				// becomes the caption.
				hander.iv_show_photo_item.setImageURI(Uri
						.fromFile(saveDescriblePhotoData.getShowPhoto()));
				hander.tv_input_photo_des
						.setText(saveDescriblePhotoData.getDescriblePhoto());
				hander.iv_share_photo_cancel.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
