package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A product's page (ProductDetailActivity) opened from my shop, products to put on sale, products on sale. */
@RunWith(RobolectricTestRunner.class)
public class ShopProductPageTest extends ShopBase {

	/**
	 * Reads the URL that Robolectric's shadow recorded as last loaded, because the web view
	 * renders nothing in these tests.
	 */
	static String page(ProductDetailActivity detail) {
		return shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void openedFromGoodsOnlineShowsAndAddsTheProduct() throws Exception {
		GoodsOnlineActivity online = ShopGoodsTest.goodsOnline(ShopGoodsTest.onSale());
		// Clicks the row's detail view rather than the row itself, so the intent captured next is
		// the one that opens the product page.
		row(list(online, R.id.lv_allgoods), "原木砧板").findViewById(R.id.lynotselect_detial).performClick();
		// The intent is kept because it has to be passed back with receiveResult below.
		Intent intent = next(online);
		ProductDetailActivity detail = open(ProductDetailActivity.class, intent);
		assertEquals("http://www.storefront.example/itemDetail?localItemId=2010&app=1", page(detail));
		detail.findViewById(R.id.tv_name).performClick();
		// Putting the product on sale finishes the screen, so waiting for isFinishing means the
		// server reply has been handled.
		Wait.until(detail::isFinishing, 10000);
		assertTrue(ShadowToast.showedToast("商品上架成功"));
		assertNotNull(inShop(2010));
		assertEquals(6, shadowOf(detail).getResultCode());
		// Robolectric does not deliver results between activities, so the detail's result code 6
		// and its intent are handed to the list by hand.
		shadowOf(online).receiveResult(intent, 6, shadowOf(detail).getResultIntent());
		assertFalse(texts(list(online, R.id.lv_allgoods)).contains("原木砧板"));
	}

	@Test
	public void openedFromProductsOnSaleShowsTheShopRecord() throws Exception {
		InSellingGoodsActivity selling = ShopGoodsTest.onSale();
		row(list(selling, R.id.list_view), "原木小茶几").findViewById(R.id.llyt_top).performClick();
		ProductDetailActivity detail = open(ProductDetailActivity.class, next(selling));
		assertEquals("http://www.storefront.example/itemDetail?recordId=7001&app=1", page(detail));
		assertEquals(View.GONE, detail.findViewById(R.id.btn_collect).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.iv_share).getVisibility());
	}

	@Test
	public void openedFromMyShopUncollectsAndRefusesAProductAlreadyInTheShop() throws Exception {
		start();
		MyShopManageActivity shop = open(MyShopManageActivity.class, new Intent());
		waitText(shop.findViewById(R.id.list_view_shop), "原木小茶几");
		row(list(shop, R.id.list_view_shop), "原木小茶几").findViewById(R.id.layoutShopItem).performClick();
		ProductDetailActivity detail = open(ProductDetailActivity.class, next(shop));
		assertEquals("http://www.storefront.example/itemDetail?localItemId=2001&agentShopId=5001&app=1", page(detail));

		detail.findViewById(R.id.tv_name).performClick();
		// Product 2001 is already in the shop, so adding it again fails, yet the request must
		// still have been sent over https.
		Wait.until(() -> ShadowToast.showedToast("商品上架失败"), 10000);
		assertEquals("2001", StandInServer.lastCall("IMiniApp.AddShopProduct").get("ProductId"));
		assertEquals("https", StandInServer.lastCall("IMiniApp.AddShopProduct").get("scheme"));

		detail.findViewById(R.id.btn_collect).performClick();
		Wait.until(() -> ShadowToast.showedToast("取消收藏成功"), 10000);
		assertEquals(0, StandInServer.data().where("collects", "collectTypeId", 2001L).size());
	}

	/** A product page the web view moves to (recordId=…&app=1, as the app builds it) is the one put on sale. */
	@Test
	public void pageTheWebViewMovesToIsTheOnePutOnSale() throws Exception {
		start();
		ProductDetailActivity detail = open(ProductDetailActivity.class, new Intent().putExtra("productId", "2010").putExtra("type", "2"));
		WebView web = detail.findViewById(R.id.webview);
		// Simulates the web view moving to another product's page by calling the client's
		// onPageStarted directly.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.storefront.example/itemDetail?recordId=2009&app=1", null);
		detail.findViewById(R.id.tv_name).performClick();
		Wait.until(detail::isFinishing, 10000);
		// The product taken from the page URL (2009) is the one added, not the one named in the
		// intent extra (2010).
		assertNotNull(inShop(2009));
	}
}
