/*
 * Covers two screens: MyShopActivity, opened with the shop id as an extra, and ProductActivity,
 * whose pager holds the list of selected products and the list of other products. The first test
 * checks the shop rows, the share link a row offers and the Intent of the add button. The second
 * test opens a product's article list and moves one product into the shop and one out. page finds
 * a pager fragment by the tag that FragmentPagerAdapter gives it.
 */
package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import com.android.yyc.view.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The old screens MyShopActivity and ProductActivity (IsSelectFragment / NotSelectFragment, ProductAdapter). */
@RunWith(RobolectricTestRunner.class)
public class ShopOldScreensTest extends ShopBase {

	@Test
	public void oldShopShowsShopAndOpensGoodsToAdd() throws Exception {
		start();
		MyShopActivity shop = open(MyShopActivity.class, new Intent().putExtra(MyShopActivity.SHOP_ID, 5001));
		ListView list = list(shop, R.id.list_view_shop);
		waitText(list, "原木小茶几");
		assertTrue(texts(list).containsAll(Arrays.asList("禾木小铺", "全场包邮，七天无理由退换", "竹编收纳篮", "库存50件", "客厅必备的小茶几")));

		row(list, "原木小茶几").findViewById(R.id.lyMypro_share).performClick();
		// The share link of 原木小茶几 points at its shop record 7001.
		assertTrue(ShopShareTest.pick(0).targetUrl.startsWith("http://www.myshop.example/itemDetail?recordId=7001&"));
		shop.findViewById(R.id.rlyt_norecord).performClick();
		Intent add = next(shop);
		// The class name and the shop id are joined into one string so one assertion checks both.
		assertEquals(GoodsOnlineActivity.class.getName() + " 5001", add.getComponent().getClassName() + " " + add.getIntExtra("shop_id", 0));
	}

	static ListView page(ProductActivity products, int position) {
		// The tag is built as "android:switcher:" plus the pager id and the position; position 0
		// is the selected list and 1 the others.
		Fragment f = products.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + position);
		return ((PullToRefreshListView) f.getView().findViewById(R.id.list_view)).getRefreshableView();
	}

	@Test
	public void productScreenListsSelectedAndOtherProductsAndMovesThem() throws Exception {
		start();
		ProductActivity products = open(ProductActivity.class, new Intent());
		waitText(page(products, 0), "原木小茶几");
		ListView selected = page(products, 0);
		assertTrue(texts(selected).contains("竹编收纳篮"));
		ListView others = page(products, 1);
		waitText(others, "原木砧板");
		assertFalse(texts(others).contains("原木小茶几"));
		StandInServer.data().find("articles", "itemWikipediaId", 3103).put("recommend", true); // 全部品牌的文章列表只列推荐的
		row(selected, "原木小茶几").findViewById(R.id.lynotselect_wiki).performClick();
		BaikeActivity baike = open(BaikeActivity.class, next(products));
		// The product's article list must show exactly this one article once it is marked as
		// recommended above.
		Wait.until(() -> ShareTabTest.titles(baike.getWindow().getDecorView()).equals(Arrays.asList("晒单：茶几到货啦")), 10000);

		row(others, "原木砧板").findViewById(R.id.lynotselect_online).performClick();
		// This older screen shows its own success toast, different from the one
		// GoodsOnlineActivity shows.
		Wait.until(() -> ShadowToast.showedToast("上架成功!"), 10000);
		assertNotNull(inShop(2010));
		assertFalse(texts(others).contains("原木砧板"));

		row(selected, "竹编收纳篮").findViewById(R.id.lynotselect_offline).performClick();
		confirm();
		Wait.until(() -> ShadowToast.showedToast("下架成功!"), 10000);
		assertNull(inShop(2003));
		assertFalse(texts(selected).contains("竹编收纳篮"));
	}
}
