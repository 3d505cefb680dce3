/*
 * Opens BaikeActivity, BaikeDetailAppActivity and U1CityWebViewActivity with the extras their
 * callers pass, then checks the URL loaded and the title shown. The page helpers build a
 * RequestParams "catalog" extra, start the page through ShareArticleTest.startPage and return the
 * loaded URL and title joined by a space. A single comparison therefore covers both. The second
 * test plays a visitor's detail page reaching a brand home page and the title back button.
 */
package app.talsanix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import com.android.u1city.shop.model.RequestParams;
import com.android.yyc.view.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BaikeActivity, BaikeDetailAppActivity and U1CityWebViewActivity started with their callers' extras. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest extends AppTest {

	/**
	 * loadType chooses the path and title: 1 itemDetail 商品详情, 3 theme with the given title, 5
	 * articleDetail 活动详情, 6 shareBill 晒单详情, 11 articleDetail 知识详情.
	 */
	static String page(int loadType, String id, String title, String link) {
		RequestParams p = new RequestParams();
		p.setLoadType(loadType);
		p.setId(id);
		p.setTmallShopId(10);
		p.setTitleString(title);
		p.setTypeName(link);
		return page(new Intent(RuntimeEnvironment.getApplication(), U1CityWebViewActivity.class).putExtra("catalog", p));
	}

	static String page(Intent i) {
		U1CityWebViewActivity web = ShareArticleTest.startPage(i);
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl() + " " + ((TextView) web.findViewById(R.id.tv_title)).getText();
	}

	@Test
	public void brandArticlesDetailAndWebPagesShowServerData() throws Exception {
		Intent start = signInWithCode("100001");
		BaikeActivity baike = Robolectric.buildActivity(BaikeActivity.class, new Intent().putExtra("businessId", "10")).setup().get();
		// Waits until BaikeActivity has listed 20 titles.
		Wait.until(() -> ShareTabTest.titles(baike.getWindow().getDecorView()).size() == 20, 10000);
		assertEquals(Arrays.asList("晒单：茶几到货啦", "木作主题：一张桌子的故事", "六月家居节满减"),
				ShareTabTest.titles(baike.getWindow().getDecorView()).subList(0, 3));
		ListView lv = ((PullToRefreshListView) baike.findViewById(R.id.lv_datas)).getRefreshableView();
		// Opens the third title's article, 3003, which the detail request below confirms.
		lv.performItemClick(null, 3, 0);

		BaikeDetailAppActivity detail = Robolectric.buildActivity(BaikeDetailAppActivity.class, shadowOf(baike).getNextStartedActivity()).setup().get();
		Wait.until(() -> StandInServer.lastCall("IMiniApp.GetNewArticleDetail") != null, 10000);
		assertEquals("3003", StandInServer.lastCall("IMiniApp.GetNewArticleDetail").get("ArticleId"));
		assertEquals("http://www.shop-host.example/" + BaikeDetailAppActivity.SHARE_DETAIL + "?id=3003&shopId=0", shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());

		// These page URLs carry app=1 and no platFormNo, unlike the share links in
		// ShareArticleTest.
		String tail = "&agentId=1001&app=1 ";
		assertEquals("http://www.shop.example/itemDetail?localItemId=2001" + tail + "商品详情", page(1, "2001", "", ""));
		assertEquals("http://www.shop.example/theme?id=3101" + tail + "木作主题", page(3, "3101", "木作主题", ""));
		assertEquals("http://www.shop.example/articleDetail?id=3003" + tail + "活动详情", page(5, "3003", "", ""));
		assertEquals("http://www.shop.example/shareBill?id=3103" + tail + "晒单详情", page(6, "3103", "", ""));
		assertEquals("http://www.shop.example/articleDetail?id=3001" + tail + "知识详情", page(11, "3001", "", ""));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		ViewPager banners = (ViewPager) ShareTabTest.tab(ShareTabTest.shareTab(main), 0).getView().findViewById(R.id.view_pager);
		Wait.until(() -> banners.getAdapter().getCount() == 2, 10000);
		((View) banners.getAdapter().instantiateItem(banners, 1)).performClick();
		assertEquals("http://www.shop.example/summer 夏日家居节", page(shadowOf(main).getNextStartedActivity()));
	}

	/** A visitor's article page shows the share button when a brand home page finishes, and the title back button goes back in the web view. */
	@Test
	public void visitorBrandHomeShowsShareAndBackGoesBackInPage() {
		// Started with only an article id and no sign-in.
		BaikeDetailAppActivity detail = Robolectric.buildActivity(BaikeDetailAppActivity.class, new Intent().putExtra("baikeid", "3003")).setup().get();
		WebView web = detail.findViewById(R.id.webview);
		String home = "http://www.shop.example/home?shopId=10";
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		// Gives the WebView a history entry behind the home page, so going back is possible.
		shadowOf(web).pushEntryToHistory(home);
		// Robolectric fires no page events, so the finish of the brand home page is delivered by
		// hand.
		shadowOf(web).getWebViewClient().onPageFinished(web, home);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_share).getVisibility());
		detail.findViewById(R.id.tv_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		// With history behind it, the back button went back once in the page instead of closing
		// the screen.
		assertFalse(detail.isFinishing());
	}
}
