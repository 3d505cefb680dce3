/*
 * Checks four screens driven by the current city, which is saved through PreferencesUtils before
 * each activity is built: regional specialties (in two screen versions), selected foods, city news
 * and the same-city sale. Each test waits for an adapter to reach an expected size, then inflates
 * row views straight from the adapter. It then checks the intent that a tapped position starts or
 * the parameters StandInServer recorded. cell searches a grid for the first cell that holds a
 * given view id, because the sale grid mixes cells of different layouts.
 */
package app.talsanix;

import static app.talsanix.FindTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.view.GridViewWith;
import com.android.yyc.view.PullToRefreshListView;
import com.android.yyc.view.PullToZoomListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The current city's specialties, selected foods, city news and same-city sale. */
@RunWith(RobolectricTestRunner.class)
public class FindCityTest extends AppTest {

	static View cell(GridViewWith grid, int id) {
		// Each cell is inflated fresh with no convert view, so the search doesn't depend on what
		// is on screen.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (v.findViewById(id) != null) return v;
		}
		// Failing here with the id keeps a missing cell from surfacing later as a null pointer.
		throw new AssertionError("no cell with " + id);
	}

	@Test
	public void specialtiesShowTheCityAndOpenTheArticle() throws Exception {
		signInWithCode("100001");
		// The city must be stored before the activity starts, because it sets the title and the
		// request from it.
		PreferencesUtils.putCurrentCity("福州市");
		RegionalSpecialtyActivity2 hall = Robolectric.buildActivity(RegionalSpecialtyActivity2.class).setup().get();
		ListView list = hall.findViewById(R.id.mylistview);
		Wait.until(() -> list.getAdapter().getCount() == 3, 10000);
		assertEquals("福州特产", text(hall, R.id.title_text));
		assertEquals("100", StandInServer.lastCall("Support.GetRegionalSpecialProductList").get("PageSize"));
		// Position 1 is the second specialty, whose article must arrive as the serializable
		// "catalog" extra with id 3005 and BaiKe type 10.
		list.performItemClick(null, 1, 1);
		ArticleInfo article = (ArticleInfo) shadowOf(hall).getNextStartedActivity().getSerializableExtra("catalog");
		assertEquals(3005, article.getArticleId());
		assertEquals(10, article.getBaiKeType());

		PreferencesUtils.putCurrentCity("杭州市");
		RegionalSpecialtyActivity old = Robolectric.buildActivity(RegionalSpecialtyActivity.class).setup().get();
		ListView oldList = ((PullToRefreshListView) old.findViewById(R.id.list_view)).getRefreshableView();
		// This older screen's list has header views, so two articles mean the count equals the
		// header count plus two.
		Wait.until(() -> oldList.getAdapter().getCount() == oldList.getHeaderViewsCount() + 2, 10000);
		assertEquals("杭州特产", text(old, R.id.title_text));
		oldList.performItemClick(null, 2, 2);
		assertEquals(3002, ((ArticleInfo) shadowOf(old).getNextStartedActivity().getSerializableExtra("catalog")).getArticleId());
	}

	@Test
	public void selectedFoodsShowTheCityBannersAndCategories() throws Exception {
		PreferencesUtils.putCurrentCity("昆明市");
		SuperiorProductsActivity foods = Robolectric.buildActivity(SuperiorProductsActivity.class).setup().get();
		ViewPager banner = foods.findViewById(R.id.view_pager);
		android.widget.GridView recommend = (android.widget.GridView) foods.findViewById(R.id.gv_recommend);
		Wait.until(() -> recommend.getAdapter().getCount() == 2, 10000);
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals("菌菇", text(recommend.getAdapter().getView(1, null, recommend), R.id.tv_type));
		recommend.performItemClick(null, 1, 1);
		assertEquals(true, shadowOf(foods).getNextStartedActivity().getBooleanExtra("isSuperiorProducts", false));
	}

	@Test
	public void cityNewsPagesTheCityArticles() throws Exception {
		PreferencesUtils.putCurrentCity("杭州市");
		// The article total is read before the screen starts, so the test knows when paging has
		// fetched all of them.
		int articles = StandInServer.data().where("articles", "city", "杭州市").size();
		SomeCityInfoActivity news = Robolectric.buildActivity(SomeCityInfoActivity.class).setup().get();
		PullToZoomListView list = news.findViewById(R.id.lv_datas_tcinfo);
		// More than 20 rows means the first page has loaded, and the rest still needs a second
		// page.
		Wait.until(() -> list.getAdapter().getCount() > 20, 10000);
		assertEquals("1", StandInServer.lastCall("Support.GetSameCityArticleList").get("PageIndex"));
		// Reporting a scroll with the last item visible triggers the next page load, which must
		// send PageIndex "2".
		list.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
		// The count must reach the article total plus one, and position 1 is then read as an
		// article row.
		Wait.until(() -> list.getAdapter().getCount() >= articles + 1, 10000);
		assertEquals("2", StandInServer.lastCall("Support.GetSameCityArticleList").get("PageIndex"));
		String title = text(list.getAdapter().getView(1, null, list), R.id.tv_title_tcinfo);
		assertEquals("杭州市", StandInServer.data().find("articles", "title", title).get("city"));
		list.performItemClick(null, 1, 1);
		assertEquals(title, ((ArticleInfo) shadowOf(news).getNextStartedActivity().getSerializableExtra("catalog")).getTitle());
	}

	@Test
	public void sameCitySaleShowsTheOnAndNextSalesGoods() throws Exception {
		signInWithCode("100001");
		PreferencesUtils.putCurrentCity("杭州市");
		EndMeetActivity sale = Robolectric.buildActivity(EndMeetActivity.class).setup().get();
		GridViewWith grid = sale.findViewById(R.id.gv);
		Wait.until(() -> "全场5折".equals(text(cell(grid, R.id.tv_saleNum), R.id.tv_saleNum)), 10000);
		// The exact strings fix the countdown format as days, hours, minutes and seconds, with the
		// upcoming sale suffixed 后开始.
		assertEquals("2天2小时30分0秒", text(cell(grid, R.id.tv_time), R.id.tv_time));
		assertEquals("1天0小时0分0秒后开始", text(cell(grid, R.id.tv_hasNext), R.id.tv_hasNext));
		// Null items come before the goods in the grid adapter, so the loop skips them to find the
		// first goods cell.
		int first = 0;
		while (grid.getAdapter().getItem(first) == null) first++;
		View item = grid.getAdapter().getView(first, null, grid);
		assertEquals("原木小茶几", text(item, R.id.tv_shoppingcontent));
		assertEquals("199.50", text(item, R.id.tv_money));
		// The click goes to the position one past the cell read above, and that tap must open
		// product 2002.
		grid.performItemClick(null, first + 1, first + 1);
		assertEquals("2002", shadowOf(sale).getNextStartedActivity().getStringExtra("productId"));
	}
}
