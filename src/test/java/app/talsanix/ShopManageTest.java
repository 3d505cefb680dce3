/*
 * Checks my shop opened with an empty Intent. It shows the name, the count of products on sale and
 * the product rows from GetMiniShopInfo for shop 5001. Its edit button passes the name, notice and
 * the logo and back picture URLs on to the edit screen. The second test empties shopItems before
 * starting, so the count reads zero and the list shows its empty note.
 */
package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.talsanix.server.StandInServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My shop (MyShopManageActivity, started without extras as the brand screens start it) from GetMiniShopInfo. */
@RunWith(RobolectricTestRunner.class)
public class ShopManageTest extends ShopBase {

	@Test
	public void showsShopNameNoticePicturesAndProducts() throws Exception {
		start();
		MyShopManageActivity shop = open(MyShopManageActivity.class, new Intent());
		waitText(shop.findViewById(R.id.tv_user_name), "禾木小铺");
		assertEquals("当前在售商品2件", ((TextView) shop.findViewById(R.id.tv_shop_goods)).getText().toString());
		assertTrue(texts(list(shop, R.id.list_view_shop)).containsAll(Arrays.asList("竹编收纳篮", "原木小茶几", "￥359.00")));
		// The Intent has no extras, so the shop id 5001 sent here comes from the signed-in state.
		assertEquals("5001", StandInServer.lastCall("IMiniApp.GetMiniShopInfo").get("MiniShopId"));

		shop.findViewById(R.id.tv_edit).performClick();
		Intent edit = next(shop);
		assertEquals("禾木小铺", edit.getStringExtra("shopname"));
		assertEquals("全场包邮，七天无理由退换", edit.getStringExtra("notice"));
		assertEquals("http://www.shop-assets.example/shop/logo_5001.jpg", edit.getStringExtra("logo"));
		assertEquals("http://www.shop-assets.example/shop/back_5001.jpg", edit.getStringExtra("back"));
	}

	@Test
	public void emptyShopShowsTheEmptyNote() throws Exception {
		// Clearing happens before start, so the first load already finds no products.
		StandInServer.data().table("shopItems").clear();
		start();
		MyShopManageActivity shop = open(MyShopManageActivity.class, new Intent());
		waitText(shop.findViewById(R.id.tv_shop_goods), "当前在售商品0件");
		assertTrue(texts(shop.findViewById(R.id.list_view_shop)).contains("空无一物，请先选择商品。"));
	}
}
