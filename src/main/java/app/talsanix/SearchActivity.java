/*
 * Lets the user pick a search type through a ChoiceTab popup, type a keyword and open the result
 * screen, with a SearchHistoryFragment offering past keywords. A search stores the trimmed keyword
 * in the SQLite history first, so the history that is reloaded on return includes it; onRestart
 * sets a flag and onStart acts on it. Picking a history item fills the editor and searches at
 * once, while dismissing the history only fills the editor.
 */
package app.talsanix;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.u1city.shop.fragment.SearchHistoryFragment;
import com.android.u1city.shop.model.BasePojo;
import com.android.u1city.shop.model.RequestParams;
import com.android.yyc.util.SqliteUtils;
import com.android.yyc.util.StringUtils;
import com.android.yyc.util.ToastUtil;
import com.android.yyc.util.UIHelper;
import com.android.yyc.view.ChoiceTab;

/**
 * 搜索：选择类型(品牌/商品/资讯)，输入关键字，下方显示搜索历史
 */
public class SearchActivity extends BaseActivity implements SearchHistoryFragment.ISearchHistoryCallBack {
	private EditText search_editer;
	private TextView tv_choice;
	private ChoiceTab choiceTab;
	private int choiceType = 0;// 0 品牌 / 1 商品 / 2 资讯，同SearchResultActivity
	private boolean refreshHistory;

	private ChoiceTab.IPopCallBack callBack = new ChoiceTab.IPopCallBack() {

		@Override
		public void onClick(int id) {
			// Popup ids map to types as iv_shop 0, iv_brand 1, iv_content 2, with the label set
			// alongside; an unknown id changes nothing but still closes the popup.
			switch (id) {
			case R.id.iv_brand:
				choiceType = 1;
				tv_choice.setText("商品");
				break;
			case R.id.iv_content:
				choiceType = 2;
				tv_choice.setText("资讯");
				break;
			case R.id.iv_shop:
				choiceType = 0;
				tv_choice.setText("品牌");
				break;
			default:
				break;
			}
			choiceTab.dismissMine(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_search, 0);
	}

	@Override
	public void initView() {
		super.initView();
		search_editer = (EditText) findViewById(R.id.search_editer);
		tv_choice = (TextView) findViewById(R.id.tv_choice);
		tv_choice.setText("品牌");
		choiceTab = new ChoiceTab(this);
		choiceTab.setListener(callBack);
	}

	@Override
	public void initData() {
		super.initData();
		showHistory();
	}

	@Override
	public void setListener() {
		super.setListener();
		findViewById(R.id.iv_back).setOnClickListener(mCKListener);
		findViewById(R.id.tv_search).setOnClickListener(mCKListener);
		// tv_choice must already be assigned by initView when this runs.
		tv_choice.setOnClickListener(mCKListener);
		search_editer.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_ACTION_NONE is accepted too, so a keyboard that sends no explicit search
				// action can still submit; returning true consumes the event.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NONE) {
					search();
					return true;
				}
				return false;
			}
		});
	}

	private void showHistory() {
		SearchHistoryFragment.createBuilder(this, getSupportFragmentManager()).setListener(this)
				.setCancelableOnTouchOutside(false).show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		refreshHistory = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 从搜索结果返回时重新加载搜索历史
		if (refreshHistory) {
			refreshHistory = false;
			// Drops the top back-stack entry before showing a new history list.
			getSupportFragmentManager().popBackStackImmediate();
			showHistory();
		}
	}

	@Override
	protected void onPause() {
		// Closes the popup so it is not left showing once the screen pauses.
		choiceTab.dismissMine(false);
		super.onPause();
	}

	private void search() {
		String keyWord = search_editer.getText().toString().trim();
		// An empty or whitespace-only keyword stops here, before anything is saved.
		if (StringUtils.isEmpty(keyWord)) {
			ToastUtil.showToast("请输入搜索内容");
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_editer.getWindowToken(), 0);
		// Saved before leaving so the history shown on return includes this keyword.
		SqliteUtils.getInstance(this).insertSearchHistory(keyWord);
		RequestParams params = new RequestParams();
		params.setKeyWord(keyWord);
		params.setSearchType(choiceType);
		UIHelper.startSearchResultActivity(this, params);
	}

	@Override
	public void onDismiss(SearchHistoryFragment fragment, BasePojo basePojo) {
		search_editer.setText(basePojo.getContent());
		// Moves the cursor to the end of the filled text.
		Selection.setSelection(search_editer.getText(), search_editer.getText().length());
	}

	@Override
	public void onItemClickListener(SearchHistoryFragment fragment, BasePojo basePojo) {
		search_editer.setText(basePojo.getContent());
		Selection.setSelection(search_editer.getText(), search_editer.getText().length());
		// Same fill as onDismiss, then searches straight away with the current type.
		search();
	}

	private View.OnClickListener mCKListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves back, search and the type label.
			switch (v.getId()) {
			case R.id.iv_back:
				finishAnimation();
				break;
			case R.id.tv_search:
				search();
				break;
			case R.id.tv_choice:
				choiceTab.show();
				break;
			default:
				break;
			}
		}
	};
}
