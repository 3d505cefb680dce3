package com.android.u1city.shop.dialog;

import android.view.View;
import android.widget.TextView;

import app.talsanix.BaseActivity;
import app.talsanix.R;

/**
 * 二维码分享弹框：显示分享链接（无二维码生成库，图片位置留空）
 */
public class QRCodeDialog extends BaseDialog {
	private TextView tv_qrcode;

	public QRCodeDialog(BaseActivity context) {
		super(context, R.layout.dialog_qrcode);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		init();
	}

	@Override
	public void initView() {
		super.initView();
		tv_qrcode = (TextView) findViewById(R.id.tv_qrcode);
	}

	@Override
	public void setListener() {
		super.setListener();
		findViewById(R.id.iv_close).setOnClickListener(this);
	}

	public QRCodeDialog setQRString(String qrString) {
		tv_qrcode.setText(qrString == null ? "" : qrString);
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			dismiss();
			break;

		default:
			break;
		}
	}
}
