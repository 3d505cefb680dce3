/*
 * Drives the shop management screen through three share paths: the shop's share button, a product
 * row's share icon, and the share icon on the product detail page. Each path picks a platform in
 * the share dialog and checks the share that UMSocialService recorded last. The recorded shares
 * live in one static list, so the test clears it before and after. Only the start and end of each
 * link are asserted.
 */
package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sharing the shop and its products reaches the share stand-ins with their links. */
@RunWith(RobolectricTestRunner.class)
public class ShopShareTest extends ShopBase {

	/** Picks a platform in the share dialog that is showing (0 WeChat, 1 WeChat moments). */
	static UMSocialService.Share pick(int platform) {
		// Uses the dialog shown most recently, so the share button must be clicked just before
		// this call.
		GridView gv = ShadowDialog.getLatestDialog().findViewById(R.id.gv_view);
		// A fresh item view is built for the position, and the click passes that same number as
		// both position and id.
		gv.performItemClick(gv.getAdapter().getView(platform, null, gv), platform, platform);
		// No wait is needed, because the stub adds the share to the list before it posts the
		// listener callback.
		return UMSocialService.shares.get(UMSocialService.shares.size() - 1);
	}

	@Test
	public void sharesShopProductAndProductPageLinks() throws Exception {
		UMSocialService.shares.clear();
		start();
		MyShopManageActivity shop = open(MyShopManageActivity.class, new Intent());
		ListView list = list(shop, R.id.list_view_shop);
		// Waits for the product row to load, since the clicks below look it up by its title.
		waitText(list, "原木小茶几");

		shop.findViewById(R.id.tv_share).performClick();
		UMSocialService.Share s = pick(0);
		// In these assertions pick(0) goes with plaformid=3 and pick(1) goes with plaformid=4.
		assertTrue(s.targetUrl, s.targetUrl.startsWith("http://www.shop.example/home?id=5001&") && s.targetUrl.endsWith("&plaformid=3"));
		assertEquals("禾木小铺", s.title);
		assertEquals("全场包邮，七天无理由退换", s.text);

		row(list, "原木小茶几").findViewById(R.id.iv_share_goods).performClick();
		s = pick(1);
		assertTrue(s.targetUrl, s.targetUrl.startsWith("http://www.shop.example/itemDetail?recordId=7001&") && s.targetUrl.endsWith("&plaformid=4"));
		assertEquals("http://www.shop-assets.example/item/2001.jpg_100x100q90.jpg", s.imageUrl);

		row(list, "原木小茶几").findViewById(R.id.layoutShopItem).performClick();
		ProductDetailActivity detail = open(ProductDetailActivity.class, next(shop));
		WebView web = detail.findViewById(R.id.webview);
		// Robolectric's WebView loads nothing, so the client's page-start callback is fired by
		// hand with the URL the activity loaded. The share button is used only after that.
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		detail.findViewById(R.id.iv_share).performClick();
		s = pick(0);
		assertTrue(s.targetUrl, s.targetUrl.startsWith("http://www.storefront.example/itemDetail?localItemId=2001&agentShopId=5001&") && s.targetUrl.endsWith("&plaformid=3"));
		assertEquals("原木小茶几", s.text);
		assertEquals("禾木家居旗舰店", s.title);
		UMSocialService.shares.clear();
	}
}
