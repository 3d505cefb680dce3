package app.talsanix;

import static app.talsanix.BrandPageTest.lv;
import static app.talsanix.BrandPageTest.row;
import static app.talsanix.BrandPageTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;
import app.talsanix.unit.BrandGroupAdapter;

import com.android.u1city.shop.fragment.ShopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old brand screens (and ShopFragment) show their brand data when started with the extras their code reads. */
@RunWith(RobolectricTestRunner.class)
public class BrandOldScreensTest extends AppTest {

	@Test
	public void oldBrandPagesAndGroupsShowBrandData() throws Exception {
		Intent start = signInWithCode("100001");
		synchronized (StandInServer.data()) { // 没有背景图的品牌
			StandInServer.data().find("brandInfo", "businessId", 11).remove("bgImage");
			StandInServer.data().find("brandInfo", "businessId", 12).remove("bgImage");
		}
		BrandDetailsActivity details = Robolectric.buildActivity(BrandDetailsActivity.class, new Intent().putExtra("businessId", "11")).setup().get();
		View root = details.getWindow().getDecorView();
		Wait.until(() -> "青禾茶舍".equals(text(root, R.id.tv_brand_name)), 10000);
		assertEquals("100002", text(root, R.id.tv_code));
		assertEquals("取消关注", text(root, R.id.tv_brand_attention));
		assertEquals("高山云雾绿茶 250g", text(row(lv(details, R.id.lv_products), 0), R.id.tv_product_name));

		BrandInformationActivity info = Robolectric.buildActivity(BrandInformationActivity.class, new Intent().putExtra("businessId", "12")).setup().get();
		View infoRoot = info.getWindow().getDecorView();
		Wait.until(() -> "小鹿童装".equals(text(infoRoot, R.id.tv_brand_name)), 10000);
		assertEquals("+关注", text(infoRoot, R.id.tv_brand_attention));
		assertEquals("儿童防晒帽", text(row(lv(info, R.id.lv_products), 1), R.id.tv_product_name));

		BrandGroupActivity group = Robolectric.buildActivity(BrandGroupActivity.class).setup().get();
		ExpandableListView elv = group.findViewById(R.id.elv_brandlist);
		Wait.until(() -> elv.getExpandableListAdapter() != null, 10000);
		BrandGroupAdapter adapter = (BrandGroupAdapter) elv.getExpandableListAdapter();
		assertEquals(6, adapter.getGroupCount());
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("青禾茶舍", adapter.getChild(2, 0).getShopName());
		assertEquals("禾木家居旗舰店", adapter.getChild(3, 0).getShopName());
		assertEquals("禾木家居旗舰店", text(group.getWindow().getDecorView(), R.id.tv_brand_name));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		ShopFragment shop = new ShopFragment();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, shop).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		ExpandableListView shops = shop.getView().findViewById(R.id.elv_brandlist);
		Wait.until(() -> shops.getExpandableListAdapter() != null, 10000);
		assertEquals("青禾茶舍", ((BrandGroupAdapter) shops.getExpandableListAdapter()).getChild(1, 0).getShopName());
	}
}
