/*
 * Drives the search screen reached from the share tab and checks several things: results for each
 * search type, that an empty keyword is refused, the saved search history, and a type switch on
 * the result screen. The search helper runs the whole flow. It opens the type pop-up, picks a
 * type, types the keyword and presses search. It then builds the SearchResultActivity that was
 * started and waits for its list, and rows turns the list's adapter items into display names. Both
 * tests sign in with code 100001 first. Assertions on StandInServer.lastCall read the parameters
 * of the most recent request of one method, so they depend on which search ran last.
 */
package app.talsanix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.model.ProductInfo;
import app.talsanix.model.ShopInfo;
import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import com.android.u1city.shop.model.BasePojo;
import com.android.u1city.shop.model.RequestParams;
import com.android.yyc.util.SqliteUtils;
import com.android.yyc.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search from the share tab's title bar, by type, with the search history. */
@RunWith(RobolectricTestRunner.class)
public class ShareSearchTest extends AppTest {

	/** Picks the type in the type pop-up, types the keyword and searches; returns the result screen's rows. */
	static List<String> search(SearchActivity search, int type, String keyword) {
		search.findViewById(R.id.tv_choice).performClick();
		// The pick reads the application's latest pop-up window, so it finds the type menu only
		// because the click above has just shown it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(type).performClick();
		((EditText) search.findViewById(R.id.search_editer)).setText(keyword);
		search.findViewById(R.id.tv_search).performClick();
		// getNextStartedActivity takes the queued Intent off the shadow's queue, so each call
		// builds the result screen of the search it has just made.
		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		ListView lv = ((PullToRefreshListView) result.findViewById(R.id.list_view)).getRefreshableView();
		// The wait asks for more than two adapter entries, yet the shop search yields a single
		// name. So the adapter holds entries besides the results, and rows keeps only the model
		// objects.
		Wait.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2, 10000);
		return rows(lv);
	}

	/**
	 * Maps each adapter item to its text by model type, in adapter order: a shop's name, a
	 * product's name or an article's title. Items of any other type are skipped, so only result
	 * rows come back.
	 */
	static List<String> rows(ListView lv) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			if (o instanceof ShopInfo) rows.add(((ShopInfo) o).getShopName());
			if (o instanceof ProductInfo) rows.add(((ProductInfo) o).getProductName());
			if (o instanceof ArticleInfo) rows.add(((ArticleInfo) o).getTitle());
		}
		return rows;
	}

	@Test
	public void searchFindsByTypeRefusesEmptyAndKeepsHistory() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signInWithCode("100001")).setup().get();
		// The search entry sits in the share tab fragment's view; clicking it starts
		// SearchActivity, which the next line builds from the queued Intent.
		ShareTabTest.shareTab(main).getView().findViewById(R.id.llyt_search).performClick();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		// With the keyword box untouched, pressing search must show a toast and start nothing;
		// assertNull confirms that no Intent was queued.
		search.findViewById(R.id.tv_search).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		assertEquals(Arrays.asList("青禾茶舍"), search(search, R.id.iv_shop, "茶"));
		// The same keyword gives different rows per type: one shop name for iv_shop, two product
		// names for iv_brand, and article titles for iv_content.
		assertEquals(Arrays.asList("原木小茶几", "高山云雾绿茶 250g"), search(search, R.id.iv_brand, "茶"));
		assertEquals(Arrays.asList("晒单：云雾绿茶真香", "晒单：茶几到货啦", "茶器主题：盖碗与公道杯", "新茶上市：高山云雾", "新品：原木小茶几",
				"绿茶怎么泡才好喝"), search(search, R.id.iv_content, "茶"));
		// The content search sent SearchType 2; the second test ties the iv_brand pick to 1.
		assertEquals("2", StandInServer.lastCall("IMiniApp.GetSearchListByKeyword").get("SearchType"));
		// A second, different keyword is searched only so that the history holds two entries; its
		// rows are not checked.
		search(search, R.id.iv_content, "木");

		// A fresh SearchActivity loads the stored history, newest first. Four searches (茶 three
		// times, 木 once) give 2 entries, so repeated keywords are merged, and 木, searched last, is
		// at index 0.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView history = again.findViewById(R.id.lv_history);
		Wait.until(() -> history.getAdapter() != null, 10000);
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("木", ((BasePojo) history.getAdapter().getItem(0)).getContent());
		assertEquals("茶", ((BasePojo) history.getAdapter().getItem(1)).getContent());
		// Clearing is checked in the SQLite helper itself rather than through the list.
		again.findViewById(R.id.btn_clear).performClick();
		assertTrue(SqliteUtils.getInstance(again).getSearchHistory().isEmpty());
	}

	/** Picking another type on the result screen asks for that type's page 1 and shows its rows. */
	@Test
	public void otherTypeOnResultScreenLoadsItsFirstPage() throws Exception {
		signInWithCode("100001");
		RequestParams params = new RequestParams();
		params.setKeyWord("茶");
		// The result screen gets RequestParams holding only a keyword; with no type set it first
		// shows shops, as the awaited single shop row shows.
		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("params", params)).setup().get();
		ListView lv = ((PullToRefreshListView) result.findViewById(R.id.list_view)).getRefreshableView();
		// Waiting on the exact rows, not on a count, lets the later wait tell the new type's rows
		// apart from the old ones.
		Wait.until(() -> rows(lv).equals(Arrays.asList("青禾茶舍")), 10000);
		result.findViewById(R.id.tv_choice).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_brand).performClick();
		Wait.until(() -> rows(lv).equals(Arrays.asList("原木小茶几", "高山云雾绿茶 250g")), 10000);
		Map<String, String> call = StandInServer.lastCall("IMiniApp.GetSearchListByKeyword");
		// Both values are joined so one assertion shows that switching type asks for type 1
		// starting again at page 1.
		assertEquals("1|1", call.get("SearchType") + "|" + call.get("PageIndex"));
	}
}
