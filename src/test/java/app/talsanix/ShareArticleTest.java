package app.talsanix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import com.android.u1citiy.shop.share.U1CityWeiboShare;
import com.android.u1city.shop.api.TalsaNixApi;
import com.android.u1city.shop.callback.HttpCallBack;
import com.android.u1city.shop.jsonanalyis.BaiKeAnalysis;
import com.android.u1city.shop.model.RequestParams;
import com.android.volley.VolleyError;
import com.android.yyc.view.PullToRefreshListView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.connect.share.QQShare;
import com.umeng.socialize.controller.UMSocialService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An article's page, collecting it, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class ShareArticleTest extends AppTest {

	/** Opens the recommend tab's row of the title as the user taps it; returns the page with the web page started. */
	static U1CityWebViewActivity openFromShareTab(String title) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signInWithCode("100001")).setup().get();
		// Uses the share tab's first page and waits until the wanted title has loaded into it.
		View root = ShareTabTest.tab(ShareTabTest.shareTab(main), 0).getView();
		Wait.until(() -> ShareTabTest.titles(root).contains(title), 10000);
		ListView lv = ((PullToRefreshListView) root.findViewById(R.id.lv_datas)).getRefreshableView();
		// Rows that are not ArticleInfo, such as headers and footers, are skipped. Every row with
		// a matching title is clicked.
		for (int i = 0; i < lv.getCount(); i++) {
			if (lv.getItemAtPosition(i) instanceof ArticleInfo && title.equals(((ArticleInfo) lv.getItemAtPosition(i)).getTitle())) {
				lv.performItemClick(null, i, 0);
			}
		}
		return startPage(shadowOf(main).getNextStartedActivity());
	}

	static U1CityWebViewActivity startPage(Intent intent) {
		U1CityWebViewActivity web = Robolectric.buildActivity(U1CityWebViewActivity.class, intent).setup().get();
		WebView view = web.findViewById(R.id.webview);
		// The URL is set asynchronously, so the test waits for it before delivering the page
		// start.
		Wait.until(() -> shadowOf(view).getLastLoadedUrl() != null, 10000);
		// The shadow WebView loads nothing, so the page start the activity reacts to is sent to
		// its client by hand with the loaded URL.
		shadowOf(view).getWebViewClient().onPageStarted(view, shadowOf(view).getLastLoadedUrl(), null);
		return web;
	}

	static List<Integer> collectedArticles(U1CityWebViewActivity web) {
		// Filled from the callback. The one-element array lets the anonymous class change the done
		// flag, and the wait below polls it.
		final List<Integer> ids = new ArrayList<Integer>();
		final boolean[] done = { false };
		TalsaNixApi.getInstance(web).getCollectList("1001", 1, 1, 20, new HttpCallBack(web) {
			@Override
			public void onSuccess(JSONObject response) {
				for (ArticleInfo a : new BaiKeAnalysis(response, 1).getDatas()) ids.add(a.getArticleId());
				done[0] = true;
			}

			@Override
			public void onFailure(VolleyError error) {
				// A failed request still ends the wait and returns an empty list.
				done[0] = true;
			}
		});
		Wait.until(() -> done[0], 10000);
		return ids;
	}

	@Test
	public void articlePageShowsAndCollectsTheArticle() throws Exception {
		U1CityWebViewActivity web = openFromShareTab("六月家居节满减");
		assertEquals("http://www.shop.example/articleDetail?id=3003&agentId=1001&platFormNo=HZ0571&app=1",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("活动详情", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("3003", StandInServer.lastCall("IMiniApp.GetNewArticleDetail").get("ArticleId"));
		assertEquals("https", StandInServer.lastCall("IMiniApp.GetNewArticleDetail").get("scheme"));

		web.findViewById(R.id.iv_bottom_store).performClick();
		Wait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// The newly collected 3003 comes first, ahead of the two seeded favourites. Uncollecting
		// removes only it and keeps the order of the rest.
		assertEquals(Arrays.asList(3003, 3004, 3001), collectedArticles(web));
		web.findViewById(R.id.iv_bottom_store).performClick();
		Wait.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(Arrays.asList(3004, 3001), collectedArticles(web));
	}

	/** The page's script reports a value through local_obj, on the bridge's own thread as the WebView calls it. */
	static void report(WebView view, int type, String content) throws Exception {
		Object bridge = shadowOf(view).getJavascriptInterface("local_obj");
		// setAccessible lets the method be invoked reflectively even when the bridge's class is
		// not public.
		Method showSource = bridge.getClass().getMethod("showSource", int.class, String.class);
		showSource.setAccessible(true);
		Throwable[] thrown = { null };
		// The call runs on its own thread and is joined, because the bridge is called away from
		// the main thread on a device too. Any throwable is kept and fails the assertNull below.
		Thread page = new Thread(() -> {
			try {
				showSource.invoke(bridge, type, content);
			} catch (Throwable e) {
				thrown[0] = e;
			}
		});
		page.start();
		page.join();
		assertNull(thrown[0]);
		// Runs whatever the bridge posted to the main thread before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void productPageTakesItsFavoriteFlagFromItsOwnPageOnly() throws Exception {
		signInWithCode("100001");
		RequestParams item = new RequestParams();
		item.setLoadType(1);
		item.setId("2001");
		item.setTmallShopId(10);
		U1CityWebViewActivity goods = startPage(new Intent(RuntimeEnvironment.getApplication(), U1CityWebViewActivity.class).putExtra("catalog", item));
		WebView view = goods.findViewById(R.id.webview);
		String page = shadowOf(view).getLastLoadedUrl();
		shadowOf(view).getWebViewClient().onPageFinished(view, page);
		// Type 11 with true reports that the product is already a favourite, so the next tap on
		// the collect button must uncollect it.
		report(view, 11, "true");
		goods.findViewById(R.id.iv_head_store).performClick();
		Wait.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("2001", StandInServer.lastCall("IMiniApp.CommitCollectInfo").get("CollectTypeId"));

		// Type 2 sets the title used for sharing. The second report comes after navigating to a
		// host that does not end in .example and must not replace the first.
		report(view, 2, "原木小茶几");
		shadowOf(view).getWebViewClient().onPageStarted(view, "http://www.other-site.test/page", null);
		report(view, 2, "别处的标题");
		UMSocialService.shares.clear();
		share(goods, R.id.iv_head_share, 0);
		assertEquals("原木小茶几", UMSocialService.shares.get(0).title);
	}

	@Test
	public void articlePageCollectsAfterItsDetailFailedAndHearsOnlyItsOwnPages() throws Exception {
		signInWithCode("100001");
		// The id is looked up as a long, 3003L, matching how the table stores it. The row is taken
		// out so that the detail request fails, then put back once the screen has handled that
		// failure.
		Map<String, Object> article = StandInServer.data().find("articles", "itemWikipediaId", 3003L);
		StandInServer.data().table("articles").remove(article);
		ArticleInfo info = new ArticleInfo();
		info.setArticleId(3003);
		info.setTitile("六月家居节满减");
		BaikeNewDetailAppActivity page = Robolectric.buildActivity(BaikeNewDetailAppActivity.class, new Intent().putExtra("catalog", info)).setup().get();
		Wait.until(() -> StandInServer.lastCall("IMiniApp.GetNewArticleDetail") != null, 10000);
		Wait.idleFor(500);
		StandInServer.data().table("articles").add(article);

		WebView view = page.findViewById(R.id.webview);
		shadowOf(view).getWebViewClient().onPageStarted(view, "http://www.other-site.test/page", null);
		// Type 7 with another article id arrives from a foreign page, so the collect must still
		// use 3003 from the intent's ArticleInfo.
		report(view, 7, "3001");
		page.findViewById(R.id.btn_collect).performClick();
		Wait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("3003", StandInServer.lastCall("IMiniApp.CommitCollectInfo").get("CollectTypeId"));
	}

	/** Taps the page's share button, then the channel at that place of the share dialog. */
	static void share(U1CityWebViewActivity web, int share, int channel) {
		web.findViewById(share).performClick();
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_view);
		// The channel is a position in the share grid.
		grid.performItemClick(null, channel, channel);
		// Each share gets 300 ms of looper time so that its effects are recorded before the next
		// one starts.
		Wait.idleFor(300);
	}

	@Test
	public void shareDialogReachesEachChannelAndCreditsCoins() throws Exception {
		UMSocialService.shares.clear();
		QQShare.shares.clear();
		U1CityWeiboShare.sent.clear();
		U1CityWebViewActivity web = openFromShareTab("六月家居节满减");
		String link = "http://www.shop.example/articleDetail?id=3003&agentId=1001&platFormNo=HZ0571&plaformid=";
		String pic = "http://www.shop-assets.example/baike/3003.jpg_150x150q90.jpg";
		// Taps all seven grid positions in turn on the same page.
		for (int channel = 0; channel < 7; channel++) share(web, R.id.iv_bottom_share, channel);

		List<String> sent = new ArrayList<String>();
		for (UMSocialService.Share s : UMSocialService.shares) sent.add(s.media + " " + s.title + " " + s.targetUrl + " " + s.imageUrl);
		for (Bundle b : QQShare.shares) sent.add("QQ " + b.getString(QQShare.SHARE_TO_QQ_TITLE) + " " + b.getString(QQShare.SHARE_TO_QQ_TARGET_URL) + " " + b.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));
		for (U1CityWeiboShare.Sent s : U1CityWeiboShare.sent) sent.add("SINA " + s.title + " " + s.targetUrl + " " + s.imageUrl);
		// Each link ends in plaformid plus the channel's number: 3 and 4 for the two WEIXIN
		// shares, 2 for QZONE, 1 for QQ, 5 for SINA, then 7 for SMS and 8 for the copied link.
		// Images use the article picture with a _150x150q90.jpg suffix.
		assertEquals(Arrays.asList("WEIXIN 六月家居节满减 " + link + "3 " + pic, "WEIXIN_CIRCLE 六月家居节满减 " + link + "4 " + pic,
				"QZONE 六月家居节满减 " + link + "2 " + pic, "QQ 六月家居节满减 " + link + "1 " + pic, "SINA 六月家居节满减 " + link + "5 " + pic), sent);
		Intent sms = shadowOf(web).getNextStartedActivity();
		assertTrue(sms.getStringExtra("sms_body").startsWith("六月家居节满减六月家居节满减，一起来看看。" + link + "7"));
		assertEquals(link + "8", ((ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		List<String> coins = new ArrayList<String>();
		for (Map<String, Object> c : StandInServer.data().where("coinRecords", "shareType", 2)) coins.add(c.get("platformId") + ":" + c.get("coins"));
		// Only four of the seven shares earn coins, 10 each, for platforms 3, 4, 2 and 5. The QQ
		// share, SMS and the copied link earn none.
		assertEquals(Arrays.asList("3:10", "4:10", "2:10", "5:10"), coins);

		RequestParams item = new RequestParams();
		item.setLoadType(1);
		item.setId("2001");
		item.setTmallShopId(10);
		U1CityWebViewActivity goods = startPage(new Intent(web, U1CityWebViewActivity.class).putExtra("catalog", item));
		// On the product page, grid position 5 shows a QR dialog for the item link, which has no
		// plaformid.
		share(goods, R.id.iv_head_share, 5);
		String itemLink = "http://www.shop.example/itemDetail?localItemId=2001&agentId=1001&platFormNo=HZ0571";
		assertEquals(itemLink, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_qrcode)).getText().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// The drawn bitmap is decoded back with the library's QR reader, which proves the code
		// holds exactly the displayed link.
		assertEquals(itemLink, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
	}
}
