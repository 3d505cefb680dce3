/*
 * Writes a bitmap as a full-quality JPEG into Constants.PHOTO_DIR, creating the directory first,
 * and returns false on any exception instead of throwing.
 */
package app.talsanix.unit;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/** 把编辑后的店铺图片存到本地图片目录 */
public class ImageHelper {

	public static boolean SaveImage(Bitmap bitmap, String fileName) {
		try {
			Constants.PHOTO_DIR.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(Constants.PHOTO_DIR, fileName));
			boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
