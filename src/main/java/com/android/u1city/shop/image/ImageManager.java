/*
 * Loads network images into ImageViews through one Volley ImageLoader backed by an in-memory
 * LruCache keyed by URL. show first cancels any load still pending for the same view. It then
 * turns protocol-relative URLs into http ones and applies the default image for anything that
 * isn't http. Unfinished requests are tracked per view in a weak map until a bitmap or an error
 * arrives. The loader and queue are created lazily and rebuilt whenever a different application
 * context is seen.
 */
package com.android.u1city.shop.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 网络图片加载：Volley ImageLoader + 内存 LruCache。须在主线程调用。
 */
public class ImageManager {
	private static ImageManager instance;

	private Context appContext;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	/**
	 * Weak keys let a discarded ImageView drop out of the map without an explicit remove.
	 */
	private final Map<ImageView, ImageLoader.ImageContainer> pending = new WeakHashMap<ImageView, ImageLoader.ImageContainer>();

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16 * 1024 * 1024)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Sizing each entry by its bitmap bytes makes the capacity above a byte limit rather
			// than an entry count.
			return value.getRowBytes() * value.getHeight();
		}
	};

	public static synchronized ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	private ImageLoader getImageLoader(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// On a new context the old queue is stopped first, so its outstanding requests are not
		// delivered; the bitmap cache survives the switch.
		if (imageLoader == null || app != appContext) {
			if (queue != null) {
				queue.stop();
			}
			appContext = app;
			queue = Volley.newRequestQueue(app);
			imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return imageLoader;
	}

	public void show(ImageView imageView, String url) {
		show(imageView, url, 0);
	}

	/**
	 * @param defaultResId 加载中/失败时显示的图片，0 表示不设置
	 */
	public void show(final ImageView imageView, String url, final int defaultResId) {
		if (imageView == null) {
			return;
		}
		// Cancelling the earlier request stops a slow, older URL from overwriting this view after
		// a newer one is set, which matters for recycled list rows.
		ImageLoader.ImageContainer old = pending.remove(imageView);
		if (old != null) {
			old.cancelRequest();
		}
		if (url != null && url.trim().startsWith("//")) {
			// A leading "//" gets "http:" prepended, so protocol-relative addresses pass the http
			// check below.
			url = "http:" + url.trim();
		}
		// A null or non-http URL leaves the view's current image unless a default resource is
		// given.
		if (url == null || !url.trim().toLowerCase().startsWith("http")) {
			if (defaultResId != 0) {
				imageView.setImageResource(defaultResId);
			}
			return;
		}
		try {
			ImageLoader.ImageContainer container = getImageLoader(imageView.getContext()).get(url.trim(),
					new ImageLoader.ImageListener() {
						@Override
						public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
							// An immediate call with no bitmap (a cache miss) shows the default
							// placeholder; the later call with the bitmap sets it and stops
							// tracking the view.
							if (response.getBitmap() != null) {
								imageView.setImageBitmap(response.getBitmap());
								pending.remove(imageView);
							} else if (defaultResId != 0) {
								imageView.setImageResource(defaultResId);
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							pending.remove(imageView);
							if (defaultResId != 0) {
								imageView.setImageResource(defaultResId);
							}
						}
					});
			// A cache hit has already set the bitmap in the immediate callback, so only unfinished
			// requests are tracked for cancellation.
			if (container.getBitmap() == null) {
				pending.put(imageView, container);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
