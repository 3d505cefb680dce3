/*
 * Exercises ShopNewFragment placed directly in MainActivity's tab container: the ExpandTabView
 * filters, the switch between recommended and my brands, and following and unfollowing a brand.
 * Each step waits through waitNames until the brand names, read by BrandTabTest.names, equal an
 * exact string, so the check covers both order and contents. The second test scrolls to the end so
 * the list adds a footer, then checks that tapping the footer starts no activity.
 */
package app.talsanix;

import static app.talsanix.BrandPageTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import com.android.u1city.shop.fragment.ShopNewFragment;
import com.android.yyc.view.ExpandTabView;
import com.android.yyc.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** ShopNewFragment: the type and store filters narrow my brands; following and unfollowing move a brand between the lists. */
@RunWith(RobolectricTestRunner.class)
public class BrandShopNewTest extends AppTest {

	/**
	 * Polls until the names, formatted by List.toString, match expected exactly. It returns
	 * expected so callers can use the value without reading the list a second time.
	 */
	static String waitNames(ShopNewFragment f, String expected) {
		Wait.until(() -> BrandTabTest.names(list(f)).toString().equals(expected), 10000);
		return expected;
	}

	static ListView list(ShopNewFragment f) {
		// The pull-to-refresh view wraps the real ListView, and the adapter and click helpers need
		// that inner list.
		return ((PullToRefreshListView) f.getView().findViewById(R.id.list_view_brand)).getRefreshableView();
	}

	/** Puts ShopNewFragment in the main screen and waits for the agent's two brands. */
	static ShopNewFragment myBrands(MainActivity main) {
		ShopNewFragment f = new ShopNewFragment();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, f).commit();
		// Executing the pending transaction makes the commit take effect now, so getView is not
		// null when waitNames reads the list.
		main.getSupportFragmentManager().executePendingTransactions();
		waitNames(f, "[禾木家居旗舰店, 青禾茶舍]");
		return f;
	}

	@Test
	public void filtersAndFollowUnfollow() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signInWithCode("100001")).setup().get();
		ShopNewFragment f = myBrands(main);

		ExpandTabView tabs = f.getView().findViewById(R.id.expandtab_view);
		// The filter tabs are added only after the data loads, so three children must exist before
		// children 0 and 2 are used.
		Wait.until(() -> tabs.getChildCount() == 3, 10000);
		tabs.getChildAt(0).performClick();
		ListView types = tabs.popupWindow.getContentView().findViewById(R.id.listView);
		// Choosing entry 2 of the type popup must do three things: narrow the list to one brand,
		// send BusinessType "2" and retitle tab 0.
		types.getAdapter().getView(2, null, types).performClick();
		waitNames(f, "[青禾茶舍]");
		assertEquals("食", tabs.getTitle(0));
		assertEquals("2", StandInServer.lastCall("IMiniApp.GetNewBusinessList").get("BusinessType"));
		tabs.getChildAt(0).performClick();
		types.getAdapter().getView(0, null, types).performClick();
		waitNames(f, "[禾木家居旗舰店, 青禾茶舍]");
		// The pause lets the previous request settle. Tab 2 is then clicked twice: the first click
		// narrows the list and the second restores both brands.
		Wait.idleFor(500);
		tabs.getChildAt(2).performClick();
		waitNames(f, "[禾木家居旗舰店]");
		tabs.getChildAt(2).performClick();
		waitNames(f, "[禾木家居旗舰店, 青禾茶舍]");

		f.getView().findViewById(R.id.tv_brand_recommend).performClick();
		waitNames(f, "[小鹿童装, 山野食铺, 云织丝巾, 途行箱包]");
		// Following row 1 removes that brand from the recommended list; the test waits for it to
		// disappear, not just for the button to change.
		row(list(f), 1).findViewById(R.id.tv_brand_attention).performClick();
		waitNames(f, "[小鹿童装, 云织丝巾, 途行箱包]");
		assertEquals("关注品牌成功！", ShadowToast.getTextOfLatestToast());

		f.getView().findViewById(R.id.tv_brand_my).performClick();
		waitNames(f, "[禾木家居旗舰店, 青禾茶舍, 山野食铺]");
		// Row 2 is the brand just followed, and cancelling it removes it from my brands again.
		row(list(f), 2).findViewById(R.id.tv_brand_cancel).performClick();
		waitNames(f, "[禾木家居旗舰店, 青禾茶舍]");
		assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, row(list(f), 0).findViewById(R.id.tv_brand_cancel).getVisibility());
	}

	/** Tapping the footer row that scrolling to the end adds opens nothing. */
	@Test
	public void footerRowOpensNothing() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signInWithCode("100001")).setup().get();
		ShopNewFragment f = myBrands(main);
		MeTabTest.scrollToEnd(list(f));
		assertEquals(1, list(f).getFooterViewsCount());
		// ListView.getCount includes header and footer views, so count minus one is the footer
		// row.
		list(f).performItemClick(null, list(f).getCount() - 1, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
