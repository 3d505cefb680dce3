/*
 * Drives one loading indicator around a Volley request. Each constructor stores just one of a
 * dialog, a fragment or an activity. start shows that indicator, and both the success and error
 * listeners hide it before handing the result to the subclass's onSuccess or onFailure.
 */
package com.android.u1city.shop.callback;

import app.talsanix.BaseActivity;

import com.android.u1city.shop.dialog.BaseDialog;
import com.android.u1city.shop.fragment.U1CityFragment;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public abstract class HttpCallBack implements Response.Listener<JSONObject>, Response.ErrorListener {

	private BaseDialog dialog;

	private U1CityFragment fragment;
	
	private BaseActivity context;
	
	public HttpCallBack(BaseDialog dialog) {
		this.dialog= dialog;
	}

	public HttpCallBack(BaseActivity context) {
		super();
		this.context = context;
	}

	public HttpCallBack(U1CityFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Only the stored target reacts. A dialog that is already showing is left alone, and because
	 * the other two fields are null, nothing else starts.
	 */
	public void start(){
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}else if(fragment!=null){
			fragment.startLoading();
		}else if(context!= null){
			context.startLoading();
		}
	}
	
	public abstract void onFailure(VolleyError err);

	public abstract void onSuccess(JSONObject obj);

	/**
	 * The indicator is stopped before onFailure runs, so subclass code sees loading already ended.
	 */
	@Override
	public void onErrorResponse(VolleyError err) {
		if (dialog!=null&&dialog.isShowing()) {
			dialog.dismiss();
		}else if(fragment!=null){
			fragment.stopLoading();
		}else if(context!=null){
			context.stopLoading();
		}
		onFailure(err);
	}

	@Override
	public void onResponse(JSONObject obj) {
		if (dialog != null && dialog.isShowing()
				) {
			dialog.dismiss();
		}else if(fragment!=null){
			fragment.stopLoading();
		}
		else if(context!=null){
			context.stopLoading();
		}
		onSuccess(obj);
	}
	
}
