/*
 * Carries one entry of a shared order as plain Serializable fields: a local photo File, a remote
 * image URL and a description. Every field is null until its setter runs.
 */
package com.android.u1city.shop.jsonanalyis;

import java.io.File;
import java.io.Serializable;

/**
 * 晒单中的一项：照片（showPhoto + 描述）或心得文字（showPhoto 为 null）
 */
public class ShareMyShop implements Serializable {
	/**
	 * A fixed version id keeps serialized copies readable for as long as the field layout stays
	 * the same.
	 */
	private static final long serialVersionUID = 1L;
	private String describlePhoto;
	private String imageurl;
	private File showPhoto;

	public String getDescriblePhoto() {
		return describlePhoto;
	}

	public void setDescriblePhoto(String describlePhoto) {
		this.describlePhoto = describlePhoto;
	}

	public void setImagename(String imagename) { // 图片名无处读取，不存
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public File getShowPhoto() {
		return showPhoto;
	}

	public void setShowPhoto(File showPhoto) {
		this.showPhoto = showPhoto;
	}
}
