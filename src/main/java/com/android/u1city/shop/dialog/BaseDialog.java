/*
 * A title-less dialog tied to a BaseActivity. Subclasses set a layout, then call init, which runs
 * initView before setListener so that listeners attach to views already found. loginState simply
 * asks the activity.
 */
package com.android.u1city.shop.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import app.talsanix.BaseActivity;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
	protected BaseActivity context;

	public BaseDialog(BaseActivity context) {
		super(context);
		this.context = context;
		// The window feature must be requested before setContentView, which is why the layout
		// constructor delegates here first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 设置布局，但不调用 init()，由子类在准备好后调用
	 */
	public BaseDialog(BaseActivity context, int layoutResId) {
		this(context);
		setContentView(layoutResId);
	}

	public void init() {
		initView();
		setListener();
	}

	public void initView() {
	}

	public void setListener() {
	}

	public boolean loginState() {
		return context.loginState();
	}

	@Override
	public abstract void onClick(View v);
}
