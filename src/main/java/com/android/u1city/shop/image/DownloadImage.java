/*
 * Downloads one image over HTTP into a folder on external storage on a background thread and
 * reports the outcome to a Handler. Building an instance starts the thread at once. run calls
 * loadImageFromUrl and then posts a Message whose arg1 is 1 on success or 0 on failure and whose
 * obj is the URL, so the receiver can tell which request finished.
 */
package com.android.u1city.shop.image;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadImage implements Runnable {
	private String url;
	private Handler handler;
	
	DownloadImage(Handler handler, String url) {
		super();
		this.handler = handler;
		this.url = url;
		// The thread starts only after both fields are set, so run always sees them filled in.
		new Thread(this).start();
	}

	/**
	 * Evaluated once when the class loads, so every download goes into this one folder.
	 */
	public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/MINI";
	
	@Override
	public void run() {
		Message msg = new Message();
		if (this.loadImageFromUrl(url)) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = 0;
		}
		msg.obj = this.url;
		handler.sendMessage(msg);
	}

	private boolean loadImageFromUrl(String url) {
		boolean result = false;
		File dir = new File(CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		HttpGet httpRequest = new HttpGet(url);

		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Any status other than 200 returns false before any file is created.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return result;
			}
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();
			// The file name is the text after the last slash, e.g. a/b/x.png gives x.png. Two URLs
			// ending in the same name therefore write to the same file.
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			File file = new File(CACHE_DIR, fileName);
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();
			result = true;
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		}
		return result;
	}
}
