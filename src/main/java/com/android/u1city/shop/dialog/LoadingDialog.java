/*
 * Modal spinner dialog that rotates an image at constant speed from the moment it is constructed.
 */
package com.android.u1city.shop.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.talsanix.BaseActivity;
import app.talsanix.R;

public class LoadingDialog extends BaseDialog{
	private ImageView img_loadingdialog;
	
	public LoadingDialog(BaseActivity context) {
		super(context);
		setContentView(R.layout.dialog_loading);
		// The back key may close it, but taps outside the dialog do not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		
		img_loadingdialog=(ImageView)findViewById(R.id.img_loadingdialog);
		

		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.rotate_dialog);
		// A linear interpolator keeps the rotation speed even, avoiding speed-up and slow-down at
		// each turn.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		img_loadingdialog.startAnimation(operatingAnim);

	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	
}
