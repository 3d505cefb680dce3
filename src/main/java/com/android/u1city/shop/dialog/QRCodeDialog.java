/*
 * Shows a text and its QR code in a dialog closed by the close icon, the back key or a touch
 * outside. The constructor sets the layout and runs init, so setQRString can be called right after
 * construction, and it returns the dialog for chaining.
 */
package com.android.u1city.shop.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import app.talsanix.BaseActivity;
import app.talsanix.R;

/**
 * 二维码分享弹框：显示分享链接的二维码和链接
 */
public class QRCodeDialog extends BaseDialog {
	private TextView tv_qrcode;
	private ImageView iv_qrcode;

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
		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
	}

	@Override
	public void setListener() {
		super.setListener();
		findViewById(R.id.iv_close).setOnClickListener(this);
	}

	/**
	 * The label shows "" for null. Any encoding exception is caught and logged, which leaves the
	 * previous image in place.
	 */
	public QRCodeDialog setQRString(String qrString) {
		tv_qrcode.setText(qrString == null ? "" : qrString);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(qrString, BarcodeFormat.QR_CODE, 400, 400);
			int width = matrix.getWidth(), height = matrix.getHeight();
			// Each matrix cell becomes one pixel in row-major order, black for set modules and
			// white otherwise, so a 400x400 matrix fills 160000 pixels; RGB_565 is enough for two
			// colours.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++)
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			iv_qrcode.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565));
		} catch (Exception e) {
			e.printStackTrace();
		}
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
