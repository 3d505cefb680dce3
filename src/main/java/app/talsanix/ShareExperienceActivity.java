/*
 * Edits one free-text experience and hands it back through setResult. Whether it is a new entry or
 * an edit depends only on the position extra, not on the prefilled describlephoto text.
 */
package app.talsanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;

/**
 * 晒单：写下购买心得 / 编辑一条心得
 * 无 extra：新写心得，返回 resultCode 3 + shareexperience；
 * 有 describlephoto + position：编辑第 position 条，返回 resultCode 4 + shareexperience + position
 */
public class ShareExperienceActivity extends BaseActivity {
	public static final int RESULT_NEW_EXPERIENCE = 3;
	public static final int RESULT_EDIT_EXPERIENCE = 4;

	private EditText et_share_experience;
	private boolean isEdit;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_share_experience, 0);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("写心得");
		findViewById(R.id.iv_back).setOnClickListener(mCKListener);
		TextView tv_action = (TextView) findViewById(R.id.tv_action);
		tv_action.setText("完成");
		tv_action.setOnClickListener(mCKListener);
		et_share_experience = (EditText) findViewById(R.id.et_share_experience);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// Prefilled text without a position still returns as a new entry.
		isEdit = intent.hasExtra("position");
		// Defaults to 0; only used in edit mode.
		position = intent.getIntExtra("position", 0);
		String describlePhoto = intent.getStringExtra("describlephoto");
		if (!StringUtils.isEmpty(describlePhoto)) {
			et_share_experience.setText(describlePhoto);
			// Puts the cursor at the end of the prefilled text.
			et_share_experience.setSelection(describlePhoto.length());
		}
	}

	private void save() {
		String text = et_share_experience.getText().toString().trim();
		// Trimmed text that is empty is rejected with a toast, and the screen stays open.
		if (StringUtils.isEmpty(text)) {
			ToastUtil.showToast("请输入内容");
			return;
		}
		Intent data = new Intent();
		data.putExtra("shareexperience", text);
		// Example: editing position 2 to "nice" returns code 4 with shareexperience "nice" and
		// position 2.
		if (isEdit) {
			data.putExtra("position", position);
			setResult(RESULT_EDIT_EXPERIENCE, data);
		} else {
			setResult(RESULT_NEW_EXPERIENCE, data);
		}
		finish();
	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				// Back finishes without setResult, so the caller gets the default canceled result.
				finish();
				break;
			case R.id.tv_action:
				save();
				break;
			default:
				break;
			}
		}
	};
}
