/*
 * Tab page that shows the activity_about layout, built through the parent's inflation helper with
 * attachToRoot and hasTitle both false.
 */
package com.android.u1city.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.talsanix.R;

public class BaseBrandDetailsFragment extends BaseTabFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, R.layout.activity_about, false, false);
	}
}
