/*
 * Tests the list of products on sale and the screen for putting products on sale, for mini shop
 * 5001, against StandInServer data. onSale signs in, opens InSellingGoodsActivity and waits for a
 * known product. goodsOnline presses the add button, opens the GoodsOnlineActivity it started and
 * waits for an unlisted product. Each change is checked in two ways: the toast it shows, and the
 * server's shopItems table read through inShop. Results from one screen to the other are delivered
 * by hand with receiveResult.
 */
package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import app.talsanix.server.Data;
import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;


import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Products on sale (InSellingGoodsActivity) and putting products on sale (GoodsOnlineActivity, its tabs). */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodsTest extends ShopBase {

	static InSellingGoodsActivity onSale() throws Exception {
		start();
		InSellingGoodsActivity selling = open(InSellingGoodsActivity.class, new Intent());
		// 原木小茶几 is on sale in shop 5001, so its row shows once the list has loaded.
		waitText(list(selling, R.id.list_view), "原木小茶几");
		return selling;
	}

	static GoodsOnlineActivity goodsOnline(InSellingGoodsActivity selling) {
		selling.findViewById(R.id.llyt_cmdOnline).performClick();
		GoodsOnlineActivity online = open(GoodsOnlineActivity.class, next(selling));
		// 原木砧板 is not yet in the shop, so it appears on the all tab of the put-on-sale screen.
		waitText(list(online, R.id.lv_allgoods), "原木砧板");
		return online;
	}

	@Test
	public void putOnSaleTakeOffAndEditRecommendation() throws Exception {
		InSellingGoodsActivity selling = onSale();
		assertTrue(texts(list(selling, R.id.list_view)).contains("客厅必备的小茶几"));
		assertFalse(texts(list(selling, R.id.list_view)).contains("原木砧板"));

		GoodsOnlineActivity online = goodsOnline(selling);
		ListView all = list(online, R.id.lv_allgoods);
		// The all tab lists only products not yet in the shop, so the product already on sale is
		// absent.
		assertTrue(texts(all).containsAll(Arrays.asList("实木置物架", "胡桃木餐边柜")) && !texts(all).contains("原木小茶几"));
		// Putting 原木砧板 (item 2010) on sale adds a shopItems row and removes the row from the list
		// without a reload.
		row(all, "原木砧板").findViewById(R.id.lynotselect_online).performClick();
		Wait.until(() -> ShadowToast.showedToast("商品上架成功"), 10000);
		assertNotNull(inShop(2010));
		assertFalse(texts(all).contains("原木砧板"));
		online.findViewById(R.id.btn_back).performClick();
		// Back finishes with code 3, which is handed to the on-sale screen below so that it
		// reloads and shows the new product.
		assertEquals(3, shadowOf(online).getResultCode());

		shadowOf(selling).receiveResult(new Intent(selling, GoodsOnlineActivity.class), 3, null);
		ListView sold = list(selling, R.id.list_view);
		waitText(sold, "原木砧板");

		row(sold, "竹编收纳篮").findViewById(R.id.lynotselect_offline).performClick();
		// Taking a product off sale asks first; confirm presses the dialog's positive button.
		confirm();
		Wait.until(() -> ShadowToast.showedToast("商品下架成功!"), 10000);
		assertNull(inShop(2003));
		assertFalse(texts(sold).contains("竹编收纳篮"));

		row(sold, "原木小茶几").findViewById(R.id.lynotselect_recommed).performClick();
		// The recommendation editor is added as a view inside the content frame, not shown as a
		// dialog, so the test searches the view tree for the last-added EditText.
		Wait.until(() -> find((ViewGroup) selling.findViewById(android.R.id.content), EditText.class) != null, 10000);
		EditText text = find((ViewGroup) selling.findViewById(android.R.id.content), EditText.class);
		assertEquals("客厅必备的小茶几", text.getText().toString());
		text.setText("胡桃色，小户型也合适");
		selling.findViewById(100).performClick();
		Wait.until(() -> ShadowToast.showedToast("编辑成功"), 10000);
		// The edit is stored in recommendMsg of item 2001's row and is shown in the list without
		// reopening the screen.
		assertEquals("胡桃色，小户型也合适", inShop(2001).get("recommendMsg"));
		assertTrue(texts(sold).contains("胡桃色，小户型也合适"));
	}

	@Test
	public void tabsListHotAndRecommendedAndNewCount() throws Exception {
		GoodsOnlineActivity online = goodsOnline(onSale());
		// Opening the put-on-sale screen shows a toast counting 1 new product.
		assertTrue(ShadowToast.showedToast("商品库中有新增1件商品"));
		waitText(list(online, R.id.lv_hotgoods), "原木砧板");
		// The hot tab lists 原木砧板 but not 实木置物架; the recommended tab lists 胡桃木餐边柜 but not 原木砧板.
		assertFalse(texts(list(online, R.id.lv_hotgoods)).contains("实木置物架"));
		waitText(list(online, R.id.lv_recommdgoods), "胡桃木餐边柜");
		assertFalse(texts(list(online, R.id.lv_recommdgoods)).contains("原木砧板"));
	}

	@Test
	public void productAlreadyInShopFailsWithTheAppsMessage() throws Exception {
		GoodsOnlineActivity online = goodsOnline(onSale());
		// The row for 2002 is inserted after the list has loaded, so the screen still offers the
		// product. The server then refuses the add: the table keeps one row and the product stays
		// listed.
		StandInServer.data().insert("shopItems", Data.row("recordId", 7100L, "miniShopId", 5001L, "localItemId", 2002L, "recommendMsg", "", "created", Data.now()));
		row(list(online, R.id.lv_allgoods), "实木置物架").findViewById(R.id.lynotselect_online).performClick();
		Wait.until(() -> ShadowToast.showedToast("商品上架失败"), 10000);
		assertEquals(1, StandInServer.data().where("shopItems", "localItemId", 2002L).size());
		assertTrue(texts(list(online, R.id.lv_allgoods)).contains("实木置物架"));
	}

	@Test
	public void putAllOnSale() throws Exception {
		GoodsOnlineActivity online = goodsOnline(onSale());
		online.findViewById(R.id.tv_name).performClick();
		// The dialog counts 3 unlisted products. Putting all on sale sends ProductId "0", and the
		// 2 products already on sale plus these 3 give 5 rows, leaving the all tab to show its
		// empty view.
		assertEquals("当前还有3款商品未上架，是否全部上架?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		Wait.until(() -> ShadowToast.showedToast("商品上架成功"), 10000);
		assertEquals("0", StandInServer.lastCall("IMiniApp.AddShopProduct").get("ProductId"));
		assertEquals(5, StandInServer.data().where("shopItems", "miniShopId", 5001L).size());
		assertEquals(View.VISIBLE, online.findViewById(R.id.data_none_layout).getVisibility());
	}

	/** The put-all dialog counts every unlisted product from any tab, one less after one is put on sale. */
	@Test
	public void putAllCountsEveryUnlistedProductOnTheHotTab() throws Exception {
		GoodsOnlineActivity online = goodsOnline(onSale());
		row(list(online, R.id.lv_allgoods), "实木置物架").findViewById(R.id.lynotselect_online).performClick();
		Wait.until(() -> ShadowToast.showedToast("商品上架成功"), 10000);
		online.findViewById(R.id.tv_hotgoods).performClick();
		waitText(list(online, R.id.lv_hotgoods), "原木砧板");
		online.findViewById(R.id.tv_name).performClick();
		// Three unlisted products less the one just put on sale gives 2, even though the hot tab
		// is the one showing, so the count spans every tab.
		assertEquals("当前还有2款商品未上架，是否全部上架?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
