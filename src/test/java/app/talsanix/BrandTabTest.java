/*
 * Tests the brand tab's three ViewPager pages and supplies helpers the other brand tests reuse.
 * brandTab opens the tab after sign-in, page selects a pager position and returns that fragment
 * once its view exists, and names and waitNames read the BrandInfo rows out of a list. The main
 * test inserts twenty more joined brands, refreshes to fetch page 1, then calls onLastItemVisible
 * to fetch page 2, checking the PageIndex each request sent. A second test checks that on the city
 * page an extra header picture shifts the rows.
 */
package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import app.talsanix.model.BrandInfo;
import app.talsanix.server.Data;
import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import com.android.u1city.shop.adapter.BaiKePagerTabAdapter;
import com.android.u1city.shop.fragment.BrandTabFragment;
import com.android.u1city.shop.fragment.BrandTabItemFragment;
import com.android.yyc.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The brand tab's pages (my footprint, stores in town, all my shops) list brands, refresh and load more. */
@RunWith(RobolectricTestRunner.class)
public class BrandTabTest extends AppTest {

	static MainActivity brandTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signInWithCode("100001")).setup().get();
		main.findViewById(R.id.tab_brand).performClick();
		// Gives the tab's fragment time to attach; nothing is polled here, so callers still wait
		// for their own data.
		Wait.idleFor(100);
		return main;
	}

	static BrandTabItemFragment page(MainActivity main, int position) {
		BrandTabFragment brand = (BrandTabFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		ViewPager pager = brand.getView().findViewById(R.id.view_pager);
		// Setting the current item makes the pager create that page, and the wait below covers its
		// view being created later.
		pager.setCurrentItem(position);
		BaiKePagerTabAdapter tabs = (BaiKePagerTabAdapter) pager.getAdapter();
		Wait.until(() -> tabs.getItem(position).getView() != null, 5000);
		return (BrandTabItemFragment) tabs.getItem(position);
	}

	static PullToRefreshListView ptr(BrandTabItemFragment page) {
		return (PullToRefreshListView) page.getView().findViewById(R.id.lv_datas);
	}

	static List<String> names(ListView lv) {
		List<String> out = new ArrayList<String>();
		// The null-adapter check lets a poll run before the list is filled, returning an empty
		// list instead of throwing.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			// Only BrandInfo items are counted, so headers, footers or other entries in the
			// adapter are skipped.
			if (lv.getAdapter().getItem(i) instanceof BrandInfo) out.add(((BrandInfo) lv.getAdapter().getItem(i)).getShopName());
		}
		return out;
	}

	static List<String> waitNames(BrandTabItemFragment page, int n) {
		// The wait checks only the count; the names returned are read afresh once it passes.
		Wait.until(() -> names(ptr(page).getRefreshableView()).size() == n, 10000);
		return names(ptr(page).getRefreshableView());
	}

	@Test
	public void pagesListBrandsRefreshAndLoadMore() throws Exception {
		MainActivity main = brandTab();
		assertEquals("[青禾茶舍, 禾木家居旗舰店]", waitNames(page(main, 0), 2).toString());
		assertEquals("[禾木家居旗舰店, 小鹿童装]", waitNames(page(main, 1), 2).toString());
		BrandTabItemFragment all = page(main, 2);
		waitNames(all, 2);

		ListView lv = ptr(all).getRefreshableView();
		lv.performItemClick(null, 1, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(BrandDetailsNewActivity.class.getName(), open.getComponent().getClassName());
		// The expected id comes from the adapter item at the tapped position, so the opened shop
		// must match what sits at position 1.
		assertEquals(((BrandInfo) lv.getAdapter().getItem(1)).getShopId(), open.getStringExtra("businessId"));

		for (int i = 0; i < 20; i++) {
			// Twenty brands joined by user 1001 make 22 in all; the first page shows 20, so
			// loading more is needed, after which the 22nd name is 新品牌19.
			StandInServer.data().insert("brands", Data.row("businessId", 100 + i, "name", "新品牌" + i));
			StandInServer.data().insert("joins", Data.row("userId", 1001, "businessId", 100 + i, "miniShopId", 6000 + i));
		}
		all.onRefresh(ptr(all));
		waitNames(all, 20);
		assertEquals("1", StandInServer.lastCall("IMiniApp.GetNewBusinessList").get("PageIndex"));
		all.onLastItemVisible();
		assertEquals("新品牌19", waitNames(all, 22).get(21));
		assertEquals("2", StandInServer.lastCall("IMiniApp.GetNewBusinessList").get("PageIndex"));
	}

	/** On the 同城 page, below its extra header picture, tapping a row opens that row's shop and tapping the picture opens none. */
	@Test
	public void cityPageOpensTheTappedRowsShop() throws Exception {
		MainActivity main = brandTab();
		BrandTabItemFragment city = page(main, 1);
		waitNames(city, 2);
		ListView lv = ptr(city).getRefreshableView();
		// Position 2 is the first brand row here, and position 1 is the header picture, which
		// starts nothing.
		lv.performItemClick(null, 2, 0);
		assertEquals(((BrandInfo) lv.getAdapter().getItem(2)).getShopId(), shadowOf(main).getNextStartedActivity().getStringExtra("businessId"));
		lv.performItemClick(null, 1, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
