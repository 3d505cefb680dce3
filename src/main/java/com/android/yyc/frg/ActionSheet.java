/*
 * A bottom-sheet picker for province, city and district, built on SheetFragment. fillPanel builds
 * the cancel/OK row and three single-choice lists backed by provinces, cities and areas. Clicking
 * a province or a city refills the columns to its right through selectProvince and selectCity.
 * Each click reports the partial address to the listener through scrollIng. onSheetDismissed
 * reports the final address, the selection list, the choice type from the arguments and the cancel
 * flag. The data comes from AreaUtils, loaded from the raw area resource in onCreate.
 */
package com.android.yyc.frg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
public class ActionSheet extends SheetFragment implements AdapterView.OnItemClickListener {
	private static final String ARG_CHOICE_TYPE = "choice_type";
	private static final int CANCEL_BUTTON_ID = 100;
	private static final int OK_BUTTON_ID = 101;

	private ActionSheetListener mListener;

	private ListView lv_province;
	private ListView lv_city;
	private ListView lv_area;
	/**
	 * These lists back the adapters directly, so they are changed in place and followed by
	 * notifyDataSetChanged; replacing them would leave the adapters showing the old lists.
	 */
	private List<String> provinces = new ArrayList<String>();
	private List<String> cities = new ArrayList<String>();
	private List<String> areas = new ArrayList<String>();

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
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
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// This needs lv_province, lv_city and lv_area from fillPanel. It checks the first province
		// and cascades to its first city and first district.
		selectProvince(0);
		return view;
	}

	@Override
	void onSheetDismissed() {
		if (mListener != null) {
			// getInt returns the type set through Builder.setChoiceType, or 0 if it was never set.
			mListener.onDismiss(this, getArguments().getInt(ARG_CHOICE_TYPE), getAddress(), getData(), mIsCancel);
		}
	}

	@Override
	void fillPanel(Context context, LinearLayout panel) {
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
		// Each column has zero width and weight 1, so the three columns share the width equally
		// inside the 220 dp high block.
		lv_province = createList(context, lists, provinces);
		lv_city = createList(context, lists, cities);
		lv_area = createList(context, lists, areas);
		panel.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));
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
		// An out-of-range position, such as 0 with no provinces, leaves cities empty and checks
		// nothing new.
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
			// The province is read back from the list's checked item, so selectProvince must check
			// it first.
			areas.addAll(AreaUtils.getArea(getChecked(lv_province, provinces), cities.get(position)).keySet());
		}
		((ArrayAdapter<?>) lv_area.getAdapter()).notifyDataSetChanged();
		if (!areas.isEmpty()) {
			lv_area.setItemChecked(0, true);
		}
	}

	/**
	 * Returns null when nothing is checked or the checked position lies beyond the current list.
	 */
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

	/**
	 * Joins the names with single spaces; for example, ["A", "B", "C"] gives "A B C" and an empty
	 * list gives "".
	 */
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
		// A click in the area column only moves its checked item through single-choice mode; no
		// column is refilled.
		if (parent == lv_province) {
			selectProvince(position);
		} else if (parent == lv_city) {
			selectCity(position);
		}
		if (mListener != null) {
			mListener.scrollIng(this, getAddress());
		}
	}

	@Override
	void onSheetClick(int id) {
		// Any id other than OK counts as cancel. mIsCancel is set before dismiss so that
		// onSheetDismissed reads the right value.
		mIsCancel = id != OK_BUTTON_ID;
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
			// Fragment.instantiate passes the bundle as arguments; the listener is set on the
			// instance rather than stored in the bundle.
			ActionSheet sheet = (ActionSheet) Fragment.instantiate(mContext, ActionSheet.class.getName(), bundle);
			sheet.setActionSheetListener(mListener);
			sheet.show(mFragmentManager, mTag);
			return sheet;
		}
	}

	public static interface ActionSheetListener {
		/**
		 * cancel carries mIsCancel, which onSheetClick sets to false only for the OK button.
		 */
		void onDismiss(ActionSheet actionSheet, int type, String address, List<String> data, boolean cancel);

		void scrollIng(ActionSheet actionSheet, String address);
	}
}
