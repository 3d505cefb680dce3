/*
 * Loads images over HTTP on a shared pool of three daemon threads and keeps recent results in a
 * shared 40-entry LRU cache. loadDrawable answers at once on a cache hit. On a miss it returns
 * null, downloads in the background, caches the result and posts the callback to the main thread.
 * Each caller gets a new Drawable made from the cached one's constant state, so views do not share
 * one Drawable's bounds and state.
 */
package app.talsanix.unit;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步加载网络图片：后台线程下载，主线程回调，内存中缓存最近的图片
 */
public class AsyncImageLoader {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "AsyncImageLoader");
					// Daemon threads do not keep the process alive when it exits.
					thread.setDaemon(true);
					return thread;
				}
			});
	/**
	 * The limit counts entries, not bytes, because sizeOf is not overridden: loading a 41st
	 * distinct URL evicts the least recently used one.
	 */
	private static final LruCache<String, Drawable> CACHE = new LruCache<String, Drawable>(40);

	private final Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader() {
	}

	/**
	 * @return 已缓存的图片；未缓存时返回 null，下载完成后在主线程回调 callback
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		if (imageUrl == null || imageUrl.trim().length() == 0) {
			return null;
		}
		Drawable cached = CACHE.get(imageUrl);
		if (cached != null) {
			return copy(cached);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				// A failed download is neither cached nor reported, so the callback is not called
				// for it.
				if (drawable == null) {
					return;
				}
				CACHE.put(imageUrl, drawable);
				// The callback runs on the main looper, so it can update views directly.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.imageLoaded(copy(drawable), imageUrl);
						}
					}
				});
			}
		});
		return null;
	}

	private static Drawable copy(Drawable drawable) {
		Drawable.ConstantState state = drawable.getConstantState();
		// Falls back to the same instance when the drawable has no constant state to copy from.
		return state != null ? state.newDrawable() : drawable;
	}

	/**
	 * Uses a 10 s connect and 20 s read timeout and returns null on any Throwable. The connection
	 * is disconnected on every path.
	 */
	public static Drawable loadImageFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			try {
				return Drawable.createFromStream(in, "src");
			} finally {
				in.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
