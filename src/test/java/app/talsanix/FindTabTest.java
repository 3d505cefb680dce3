package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;
import app.talsanix.unit.IRefishListener;

import com.android.yyc.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The find tab: its rows and badge, the data centre, the games. */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest extends AppTest {

	static MainActivity findTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signInWithCode("100001")).setup().get();
		// The badge must be seen before the tab is opened. The first test then shows that opening
		// the tab turns it off.
		Wait.until(() -> main.findViewById(R.id.iv_find_update_count).getVisibility() == View.VISIBLE, 10000);
		main.findViewById(R.id.tab_find).performClick();
		Wait.until(() -> text(main, R.id.tv_share_to_other).length() > 0, 10000);
		return main;
	}

	/** Signs in as an agent whose Alipay account is not verified. */
	static Intent signInUnauthenticated() throws Exception {
		// The property is set only for the length of the sign-in and cleared in finally, so a
		// failing sign-in cannot leave later tests unauthenticated.
		System.setProperty("tae.authenticated", "0");
		try {
			return signInWithCode("100001");
		} finally {
			System.clearProperty("tae.authenticated");
		}
	}

	static void opens(Class<?> screen, Intent intent) {
		// Compares the component's class name, so an intent with no component fails with a
		// NullPointerException rather than an assertion.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	static Intent click(MainActivity main, int row) {
		main.findViewById(row).performClick();
		// Returns null when the click started nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void findTabShowsRecommendCountAndOpensEachRow() throws Exception {
		MainActivity main = findTab();
		assertEquals(View.GONE, main.findViewById(R.id.iv_find_update_count).getVisibility());
		assertEquals("更多", text(main, R.id.tv_name));
		assertEquals("已推荐3人", text(main, R.id.tv_share_to_other));

		opens(GameActivity.class, click(main, R.id.rlyt_try_your_lucky));
		opens(DataCenterActivity.class, click(main, R.id.rlyt_shop_count));
		opens(InComeActivity.class, click(main, R.id.rlyt_my_income));
		Intent app = click(main, R.id.rlyt_recommended_app);
		opens(H5DetailActivity.class, app);
		// Type 8 with the agent's int userId is the recommend page, which FindH5Test shows loads
		// faceToFace?agentId=1001.
		assertEquals("8", app.getStringExtra("type"));
		assertEquals(1001, app.getIntExtra("userId", 0));
	}

	@Test
	public void unauthenticatedAgentIsSentToAuthPageAndBadgeStaysOffWithoutCoins() throws Exception {
		// The clear holds the data object's monitor, so it cannot interleave with other code that
		// synchronizes on the same object.
		synchronized (StandInServer.data()) {
			StandInServer.data().table("coinRecords").clear();
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signInUnauthenticated()).setup().get();
		// There is no visible change to wait for here. The test waits for the game list request,
		// then idles 500 ms so its response is applied before the badge is checked.
		Wait.until(() -> StandInServer.lastCall("IMiniApp.GetActivtyGameList") != null, 10000);
		Wait.idleFor(500);
		assertEquals(View.GONE, main.findViewById(R.id.iv_find_update_count).getVisibility());
		main.findViewById(R.id.tab_find).performClick();
		Wait.idleFor(200);
		Intent auth = click(main, R.id.rlyt_my_income);
		opens(H5DetailActivity.class, auth);
		// Type 3 is the page titled 实名认证 in FindH5Test. Without verification, the income row sends
		// the agent there instead of InComeActivity.
		assertEquals("3", auth.getStringExtra("type"));
	}

	@Test
	public void dataCentreShowsEachShopVisitsOrdersAndAmount() throws Exception {
		Intent intent = click(findTab(), R.id.rlyt_shop_count);
		synchronized (StandInServer.data()) {
			// Adds an unpaid order for shop 5001 before the data centre is built, so the counts
			// asserted below are computed with it present.
			StandInServer.data().insert("orders", app.talsanix.server.Data.row("tid", "T9999", "agentShopId", 5001, "status", "WAIT_BUYER_PAY", "transportAmount", 5));
		}
		DataCenterActivity dc = Robolectric.buildActivity(DataCenterActivity.class, intent).setup().get();
		ListView lv = ((PullToRefreshListView) dc.findViewById(R.id.lv_datas)).getRefreshableView();
		// Header views come before the data rows in the adapter, so every row position below is
		// offset by h.
		int h = lv.getHeaderViewsCount();
		Wait.until(() -> lv.getAdapter().getCount() == h + 2, 10000);
		View first = lv.getAdapter().getView(h, null, lv);
		assertEquals("禾木家居旗舰店", text(first, R.id.tv_shop));
		assertEquals("240", text(first, R.id.tv_visit_count));
		assertEquals("1", text(first, R.id.tv_order_count));
		assertEquals("359.0", text(first, R.id.tv_order_money));
		assertEquals("124.0", text(lv.getAdapter().getView(h + 1, null, lv), R.id.tv_order_money));
	}

	/** The old data tabs' host, as their code expects: an IRefishListener. */
	public static class Host extends android.support.v4.app.FragmentActivity implements IRefishListener {
		/**
		 * -1 means no total has been reported yet. Tests wait for total >= 0 as the sign that the
		 * first load has finished.
		 */
		int total = -1;

		public void IsRerrefishData() {
		}

		public void IsRerrefishTotal(int total) {
			this.total = total;
		}
	}

	@Test
	public void oldDataTabListsFirstTenArticlesOfGetArticleList() throws Exception {
		signInWithCode("100001");
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		DataOfShopFragment tab = new DataOfShopFragment();
		// executePendingTransactions attaches the fragment now, so its load starts before the wait
		// below.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		Wait.until(() -> host.total >= 0, 10000);
		int articles = StandInServer.data().table("articles").size();
		assertEquals(articles, host.total);
		ListAdapter adapter = tab.getListAdapter();
		// The request asked for 50 articles, but the first screen shows only 10 rows.
		assertEquals(10, adapter.getCount());
		Map<String, String> call = StandInServer.lastCall("IMiniApp.GetArticleList");
		assertEquals("50", call.get("pageSize"));
		assertEquals("-1", call.get("typeId"));
		assertEquals("https", call.get("scheme"));
		String title = text(adapter.getView(0, null, tab.getListView()), R.id.textVisitorvolume);
		assertTrue(title, StandInServer.data().find("articles", "title", title) != null);
	}

	/** The list tells its tab it was scrolled to the footer and stopped there. */
	static void scrollToEnd(ListFragment tab) {
		// onScroll gets firstVisible 0, visibleCount n and totalCount n, so every row, the footer
		// included, counts as on screen. The idle state then tells the tab that scrolling has
		// stopped. A tab that does not implement OnScrollListener fails at the cast.
		int n = tab.getListView().getCount();
		((OnScrollListener) tab).onScroll(tab.getListView(), 0, n, n);
		((OnScrollListener) tab).onScrollStateChanged(tab.getListView(), OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void oldDataTabsPageOnPastFiftyArticlesAndShowEachPicture() throws Exception {
		signInWithCode("100001");
		synchronized (StandInServer.data()) {
			for (int i = 0; i < 20; i++) {
				// Adds 20 articles with ids 9000 to 9019 and one picture each, so the table holds
				// more than one 50-row page.
				StandInServer.data().insert("articles", app.talsanix.server.Data.row("itemWikipediaId", 9000 + i, "title", "旧文" + i,
						"summary", "", "picUrl", "http://www.shop-assets.example/baike/" + (9000 + i) + ".jpg", "created", "2014-01-01 00:00:00"));
			}
		}
		int articles = StandInServer.data().table("articles").size();
		for (ListFragment tab : new ListFragment[] { new DataOfShopFragment(), new DataOfBaikeFragment(), new DataOfProFragment() }) {
			Host host = Robolectric.buildActivity(Host.class).setup().get();
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
			host.getSupportFragmentManager().executePendingTransactions();
			Wait.until(() -> host.total >= 0, 10000);
			// Each pass scrolls to the end and lets 2 s of main-looper time pass. It then waits
			// for the row count to grow, and times out if a scroll loads nothing.
			while (tab.getListAdapter().getCount() < articles) {
				int shown = tab.getListAdapter().getCount();
				scrollToEnd(tab);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
				Wait.until(() -> tab.getListAdapter().getCount() > shown, 10000);
			}
			// Once every article is shown, the last request was for page 2. With a page size of
			// 50, the table therefore holds between 51 and 100 articles.
			assertEquals("2", StandInServer.lastCall("IMiniApp.GetArticleList").get("pageIndex"));
			scrollToEnd(tab);
			// Scrolling past the last page must not bring the footer back.
			assertEquals(0, tab.getListView().getFooterViewsCount());
			if (tab instanceof DataOfShopFragment) continue;
			// Position 50 is the first row of page 2, since page 1 covers positions 0 to 49. This
			// checks that rows fetched by paging also get their pictures loaded. The shop tab is
			// skipped because it is not checked for pictures.
			ImageView picture = (ImageView) tab.getListAdapter().getView(50, null, tab.getListView()).findViewById(
					tab instanceof DataOfBaikeFragment ? R.id.imagepicBaike : R.id.imagepicPro);
			Wait.until(() -> picture.getDrawable() != null, 10000);
		}
	}

	@Test
	public void gameListsAgentBrandsPrizesAndOpensOne() throws Exception {
		Intent intent = click(findTab(), R.id.rlyt_try_your_lucky);
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		ListView lv = ((PullToRefreshListView) game.findViewById(R.id.list_view)).getRefreshableView();
		int h = lv.getHeaderViewsCount();
		Wait.until(() -> lv.getAdapter().getCount() == h + 3, 10000);
		// The signed-in agent has 27 share coins, and two of the three listed prizes can still be
		// won.
		assertEquals("剩余分享币数：27个", text(game, R.id.tv_chanceNum));
		assertEquals("还有2件奖品等你来拿", text(game, R.id.tv_info));
		View first = lv.getAdapter().getView(h, null, lv);
		assertEquals("原木小茶几", text(first, R.id.tv_title));
		assertEquals("本奖品由禾木家居旗舰店提供", text(first, R.id.tv_source));
		assertEquals("碰手气 >", text(first, R.id.tv_show));

		first.findViewById(R.id.rlyt_game).performClick();
		Intent prize = shadowOf(game).getNextStartedActivity();
		opens(BaikeNewDetailAppActivity.class, prize);
		// The prize opens as an article whose ArticleInfo carries id 9501 and the share_prize
		// type.
		ArticleInfo info = (ArticleInfo) prize.getSerializableExtra("catalog");
		assertEquals(9501, info.getArticleId());
		assertEquals("share_prize", info.getItemWikipediaType());
		// 翻页、刷新时行会被复用
		assertEquals("手慢嘛~", text(lv.getAdapter().getView(h + 1, first, lv), R.id.tv_show));

		// Both screens are built on their own, just to check that they start with their title and
		// share button.
		assertEquals("手气商品  碰到白拿", text(Robolectric.buildActivity(FortuneActivity.class).setup().get(), R.id.tv_title));
		assertTrue(Robolectric.buildActivity(EndMeetDetailActivity.class).setup().get().findViewById(R.id.iv_share) != null);
	}

	@Test
	public void visitorSeesEveryBrandsPrizesAndIsAskedToSignInToPlay() throws Exception {
		// Cleared first so that only this test's analytics events are checked.
		MobclickAgent.events.clear();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) game.findViewById(R.id.list_view)).getRefreshableView();
		int h = lv.getHeaderViewsCount();
		// Without a sign-in the list has 4 rows, against 3 for the agent above, and the coin count
		// reads 0.
		Wait.until(() -> lv.getAdapter().getCount() == h + 4, 10000);
		assertEquals("剩余分享币数：0个", text(game, R.id.tv_chanceNum));
		lv.getAdapter().getView(h, null, lv).findViewById(R.id.rlyt_game).performClick();
		// A visitor's tap starts no screen. It records the loginInHint event instead.
		assertEquals(null, shadowOf(game).getNextStartedActivity());
		assertTrue(MobclickAgent.events.contains("loginInHint"));
	}
}
