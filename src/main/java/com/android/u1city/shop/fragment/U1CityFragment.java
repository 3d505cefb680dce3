/*
 * A base fragment that gives subclasses a fixed setup order, view lookup within its own root view,
 * a login check on shared customer data, and activity starts with a slide transition. Loading
 * indicators and finishing are handed to the host activity when it is a BaseActivity.
 */
package com.android.u1city.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.talsanix.BaseActivity;
import app.talsanix.R;
import app.talsanix.unit.Constants;

public abstract class U1CityFragment extends Fragment implements View.OnClickListener {
	private View rootView;

	/**
	 * 加载布局并依次调用 initView()、initData()、setListener()
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			int layoutResId, boolean attachToRoot, boolean hasTitle) {
		// initView runs first so that initData and setListener can use the fields it looks up; the
		// view is not attached to container here.
		rootView = inflater.inflate(layoutResId, container, false);
		initView();
		initData();
		setListener();
		return rootView;
	}

	public View findViewById(int id) {
		// Before the root view exists, lookups return null instead of throwing.
		if (rootView == null) {
			return null;
		}
		return rootView.findViewById(id);
	}

	public void initView() {
	}

	public void initData() {
	}

	public void setListener() {
	}

	/**
	 * 获取用户登录状态
	 */
	public boolean loginState() {
		// Loads the stored customer once when none is cached. Logged in means a non-empty shop id,
		// a non-zero user id and a non-empty business id; a null id would throw here.
		if (Constants.cust == null && getActivity() != null) {
			Constants.GetCustomer(getActivity());
		}
		return Constants.cust != null
				&& !Constants.cust.getShopId().equals("")
				&& Constants.cust.getUserId() != 0
				&& !Constants.cust.getBusinessId().equals("");
	}

	public void startActivity(Intent intent, boolean anim) {
		startActivity(intent);
		Activity activity = getActivity();
		if (activity != null) {
			// With anim true the current activity finishes after launching, so the new screen
			// replaces it; the slide transition is applied either way.
			if (anim) {
				activity.finish();
			}
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	public void startActivityForResult(Intent intent, int requestCode, boolean anim) {
		startActivityForResult(intent, requestCode);
		Activity activity = getActivity();
		if (activity != null) {
			if (anim) {
				activity.finish();
			}
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	public void finish(boolean anim) {
		Activity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).finish(anim);
		} else if (activity != null) {
			activity.finish();
		}
	}

	public void startLoading() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).startLoading();
		}
	}

	public void stopLoading() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).stopLoading();
		}
	}

	public abstract void onRefresh();

	@Override
	public abstract void onClick(View v);
}
