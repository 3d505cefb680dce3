/*
 * Turns a bitmap into Base64 JPEG text. Loads an image file as a w×h thumbnail by decoding at a
 * power-of-two sample size and then cropping.
 */
package com.android.yyc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具。
 */
public class ImageUtils {

	/** 位图压成 JPEG 后转 Base64（不换行） */
	public static String bitmapToString(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** 读取图片文件并缩成 w×h 的缩略图；读不出时返回 null */
	public static Bitmap loadImgThumbnail(String path, int w, int h) {
		if (StringUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		if (opts.outWidth > 0 && opts.outHeight > 0 && w > 0 && h > 0) {
			// Doubles the sample while the halved size still covers the target. For a 4000x3000
			// image and a 200x200 target it stops at 8, since 3000/16 = 187 < 200, giving a
			// 500x375 decode.
			while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
				sample *= 2;
			}
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		// With a non-positive w or h the sample stays 1, and the full bitmap is returned
		// uncropped.
		if (bitmap == null || w <= 0 || h <= 0) {
			return bitmap;
		}
		// Center-crops and scales to exactly w×h, recycling the intermediate bitmap.
		return ThumbnailUtils.extractThumbnail(bitmap, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
