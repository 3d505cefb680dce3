package com.android.yyc.frg;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.talsanix.R;
import app.talsanix.unit.AreaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的地区选择（省 / 市 / 区三列），视图在代码里建好后加到 Activity 的内容视图上。
 * 选中结果 data = [省, 市, 区]，address = "省 市 区"。
 */
public class ActionSheet extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
	private static final String ARG_CHOICE_TYPE = "choice_type";
	private static final int BG_VIEW_ID = 10;
	private static final int CANCEL_BUTTON_ID = 100;
	private static final int OK_BUTTON_ID = 101;

	private boolean mDismissed = true;
	private boolean mIsCancel = true;
	private ActionSheetListener mListener;
	private View mView;
	private ViewGroup mGroup;

	private ListView lv_province;
	private ListView lv_city;
	private ListView lv_area;
	private List<String> provinces = new ArrayList<String>();
	private List<String> cities = new ArrayList<String>();
	private List<String> areas = new ArrayList<String>();

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	public void show(FragmentManager manager, String tag) {
		if (!mDismissed) {
			return;
		}
		mDismissed = false;
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.addToBackStack(null);
		ft.commit();
	}

	public void dismiss() {
		if (mDismissed) {
			return;
		}
		mDismissed = true;
		getFragmentManager().popBackStack();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commit();
	}

	public void setActionSheetListener(ActionSheetListener listener) {
		mListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 省市区数据
		new AreaUtils(getResources().openRawResource(R.raw.area));
		provinces.addAll(AreaUtils.getProvince().keySet());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View focus = getActivity().getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
		mView = createView();
		mGroup = (ViewGroup) getActivity().findViewById(android.R.id.content);
		mGroup.addView(mView);
		selectProvince(0);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		if (mGroup != null && mView != null) {
			mGroup.removeView(mView);
		}
		super.onDestroyView();
		if (mListener != null) {
			mListener.onDismiss(this, getArguments().getInt(ARG_CHOICE_TYPE), getAddress(), getData(), mIsCancel);
		}
	}

	private View createView() {
		Context context = getActivity();
		FrameLayout parent = new FrameLayout(context);
		parent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		View bg = new View(context);
		bg.setId(BG_VIEW_ID);
		bg.setBackgroundColor(Color.argb(136, 0, 0, 0));
		bg.setOnClickListener(this);
		parent.addView(bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setClickable(true);
		panel.setBackgroundColor(Color.WHITE);

		// 取消 / 确定
		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setId(CANCEL_BUTTON_ID);
		cancel.setText("取消");
		cancel.setOnClickListener(this);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button ok = new Button(context);
		ok.setId(OK_BUTTON_ID);
		ok.setText("确定");
		ok.setOnClickListener(this);
		buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 省、市、区三列
		LinearLayout lists = new LinearLayout(context);
		lv_province = createList(context, lists, provinces);
		lv_city = createList(context, lists, cities);
		lv_area = createList(context, lists, areas);
		panel.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));

		parent.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return parent;
	}

	private ListView createList(Context context, LinearLayout lists, List<String> items) {
		ListView listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items));
		listView.setOnItemClickListener(this);
		lists.addView(listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return listView;
	}

	/** 选中省，列出它的市并选中第一个 */
	private void selectProvince(int position) {
		cities.clear();
		if (position < provinces.size()) {
			lv_province.setItemChecked(position, true);
			cities.addAll(AreaUtils.getCity(provinces.get(position)).keySet());
		}
		((ArrayAdapter<?>) lv_city.getAdapter()).notifyDataSetChanged();
		selectCity(0);
	}

	/** 选中市，列出它的区并选中第一个 */
	private void selectCity(int position) {
		areas.clear();
		if (position < cities.size()) {
			lv_city.setItemChecked(position, true);
			areas.addAll(AreaUtils.getArea(getChecked(lv_province, provinces), cities.get(position)).keySet());
		}
		((ArrayAdapter<?>) lv_area.getAdapter()).notifyDataSetChanged();
		if (!areas.isEmpty()) {
			lv_area.setItemChecked(0, true);
		}
	}

	private String getChecked(ListView listView, List<String> items) {
		int position = listView.getCheckedItemPosition();
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	/** 当前选中的省、市、区 */
	private List<String> getData() {
		List<String> data = new ArrayList<String>();
		String province = getChecked(lv_province, provinces);
		String city = getChecked(lv_city, cities);
		String area = getChecked(lv_area, areas);
		if (province != null) {
			data.add(province);
			if (city != null) {
				data.add(city);
				if (area != null) {
					data.add(area);
				}
			}
		}
		return data;
	}

	private String getAddress() {
		StringBuilder address = new StringBuilder();
		for (String name : getData()) {
			if (address.length() > 0) {
				address.append(" ");
			}
			address.append(name);
		}
		return address.toString();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == lv_province) {
			selectProvince(position);
		} else if (parent == lv_city) {
			selectCity(position);
		}
		if (mListener != null) {
			mListener.scrollIng(this, getAddress());
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == BG_VIEW_ID && !getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
			return;
		}
		mIsCancel = v.getId() != OK_BUTTON_ID;
		dismiss();
	}

	public static class Builder {
		private Context mContext;
		private FragmentManager mFragmentManager;
		private String mTag = "actionSheet";
		private int mChoiceType;
		private boolean mCancelableOnTouchOutside;
		private ActionSheetListener mListener;

		public Builder(Context context, FragmentManager fragmentManager) {
			mContext = context;
			mFragmentManager = fragmentManager;
		}

		public Builder setChoiceType(int type) {
			mChoiceType = type;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public ActionSheet show() {
			Bundle bundle = new Bundle();
			bundle.putInt(ARG_CHOICE_TYPE, mChoiceType);
			bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
			ActionSheet sheet = (ActionSheet) Fragment.instantiate(mContext, ActionSheet.class.getName(), bundle);
			sheet.setActionSheetListener(mListener);
			sheet.show(mFragmentManager, mTag);
			return sheet;
		}
	}

	public static interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, int type, String address, List<String> data, boolean cancel);

		void scrollIng(ActionSheet actionSheet, String address);
	}
}
