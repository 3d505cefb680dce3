/*
 * Opens H5DetailActivity directly with the extras its callers send, and checks the title, the URL
 * the WebView was asked to load, and the share button for each page type. The share tests click
 * the grid entry labelled 新浪微博 in the share dialog and inspect what was recorded as sent.
 * OwnThreadWebView, enabled only for the last test, makes getTitle and getUrl throw when called
 * off the main looper. That test therefore fails if the outside page's share is prepared by
 * touching the WebView from a background thread.
 */
package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import app.talsanix.server.Wait;

import com.android.u1citiy.shop.share.U1CityWeiboShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** H5DetailActivity: each page type its callers pass, and sharing a page. */
@RunWith(RobolectricTestRunner.class)
public class FindH5Test extends AppTest {

	/**
	 * Extras are given as key, value pairs, all as strings. An odd count makes extras[i + 1] run
	 * past the array.
	 */
	static H5DetailActivity open(String... extras) {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(H5DetailActivity.class, intent).setup().get();
	}

	/**
	 * The shadow WebView only records the last URL passed to it. No page is fetched, so this is
	 * what the activity decided to load.
	 */
	static String url(H5DetailActivity h5) {
		return shadowOf((WebView) h5.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void eachPageTypeLoadsItsPageAndTitle() {
		// Each row is type, id, expected title and expected URL. For example, type 2 with id 7001
		// must load itemDetail?localItemId=7001&app=1.
		String[][] pages = {
				{ "1", "5001", "小店预览", "http://www.h5shop.example/home?id=5001" },
				{ "2", "7001", "商品详情", "http://www.h5shop.example/itemDetail?localItemId=7001&app=1" },
				{ "3", "0", "实名认证", "http://www.h5shop.example/noAuthNotice" },
				{ "7", "0", "免费入驻", "http://www.h5shop.example/join" } };
		for (String[] p : pages) {
			H5DetailActivity h5 = open("type", p[0], "id", p[1]);
			assertEquals(p[2], FindTabTest.text(h5, R.id.title_text));
			assertEquals(p[3], url(h5));
			// The share button btntype is visible only for type 7 among these four. Types 8 and 14
			// both use it in the tests below.
			assertEquals(p[0].equals("7") ? View.VISIBLE : View.GONE, h5.findViewById(R.id.btntype).getVisibility());
		}
		// Type 8 is built by hand rather than through open, because userId has to go in as an int
		// extra, not a string.
		Intent app = new Intent().putExtra("type", "8").putExtra("userId", 1001);
		H5DetailActivity download = Robolectric.buildActivity(H5DetailActivity.class, app).setup().get();
		assertEquals("http://www.h5shop.example/faceToFace?agentId=1001", url(download));

		H5DetailActivity outside = open("type", "14", "url", "http://www.shop.example/summer", "title", "夏日家居节");
		assertEquals("夏日家居节", FindTabTest.text(outside, R.id.title_text));
		assertEquals("http://www.shop.example/summer", url(outside));

		// Leaving through the back button sets result code 11 for the caller.
		outside.findViewById(R.id.btnback).performClick();
		assertEquals(11, shadowOf(outside).getResultCode());
	}

	@Test
	public void recommendPageSharesTheAgentsInviteLink() throws Exception {
		signInWithCode("100001");
		U1CityWeiboShare.sent.clear();
		Intent app = new Intent().putExtra("type", "8").putExtra("userId", 1001);
		H5DetailActivity h5 = Robolectric.buildActivity(H5DetailActivity.class, app).setup().get();
		h5.findViewById(R.id.btntype).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView platforms = dialog.findViewById(R.id.gv_view);
		// Scans the grid from position 0 until it finds the entry labelled 新浪微博. There is no
		// bound, so a missing label ends in an error from the adapter, not a clean failure.
		int weibo = 0;
		while (!"新浪微博".equals(label(platforms, weibo))) weibo++;
		platforms.performItemClick(null, weibo, weibo);
		assertEquals(1, U1CityWeiboShare.sent.size());
		assertEquals("开淘小店", U1CityWeiboShare.sent.get(0).title);
		// The invite link gains share=1 and the agent id, and this channel's plaformid is 5.
		assertEquals("http://www.h5shop.example/faceToFace?share=1&agentId=1001&plaformid=5", U1CityWeiboShare.sent.get(0).targetUrl);
	}

	/** A WebView that, as on the device (target SDK 18 and up), refuses calls from a thread other than its own. */
	@Implements(WebView.class)
	public static class OwnThreadWebView extends ShadowWebView {
		@Implementation
		protected String getTitle() {
			ownThread();
			return super.getTitle();
		}

		@Implementation
		protected String getUrl() {
			ownThread();
			return super.getUrl();
		}

		static void ownThread() {
			// Looper.myLooper() is null on a plain thread and a different looper on any other
			// looper thread, so both cases throw.
			if (Looper.myLooper() != Looper.getMainLooper()) throw new RuntimeException("A WebView method was called on thread " + Thread.currentThread().getName());
		}
	}

	@Test
	@Config(shadows = OwnThreadWebView.class)
	public void outsidePageSharesWithTheSummaryReadInTheBackground() throws Exception {
		signInWithCode("100001");
		H5DetailActivity outside = open("type", "14", "url", "http://www.shop.example/summer", "title", "夏日家居节");
		outside.findViewById(R.id.btntype).performClick();
		// On this page the dialog is not up straight after the click, so the test waits until it
		// exists and holds the grid.
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gv_view) != null, 10000);
		// Cleared only after the dialog is up, so that only the click below is counted.
		U1CityWeiboShare.sent.clear();
		GridView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.gv_view);
		int weibo = 0;
		while (!"新浪微博".equals(label(platforms, weibo))) weibo++;
		platforms.performItemClick(null, weibo, weibo);
		// The outside URL has no query of its own, yet plaformid is still joined with &. This
		// expected string fixes that exact form.
		assertEquals("http://www.shop.example/summer&plaformid=5", U1CityWeiboShare.sent.get(0).targetUrl);
	}

	/**
	 * A fresh row view is inflated for the position each time, so the label is read without
	 * scrolling the grid.
	 */
	static String label(GridView grid, int position) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.textShareView)).getText().toString();
	}
}
