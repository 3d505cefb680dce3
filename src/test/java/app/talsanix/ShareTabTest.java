/*
 * Checks the share tab of the main screen: the new-article badge, the city name, the recommended
 * list, and paging of another list by loading more and refreshing. shareTab takes the fragment in
 * the main screen's tab container. tab selects a page of the tab's ViewPager and waits until that
 * page's fragment has a view. titles reads article titles out of a pull-to-refresh list. Other
 * tests reuse these helpers to reach the share tab and read article lists.
 */
package app.talsanix;

import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import com.android.u1city.shop.adapter.BaiKePagerTabAdapter;
import com.android.u1city.shop.fragment.BaiKeFragment;
import com.android.u1city.shop.fragment.BaseListTabFragment;
import com.android.yyc.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share tab's article lists, the new-article badge and the city. */
@RunWith(RobolectricTestRunner.class)
public class ShareTabTest extends AppTest {

	/**
	 * The cast holds only while the share tab's fragment is the one in realtabcontent.
	 */
	static BaiKeFragment shareTab(MainActivity main) {
		return (BaiKeFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	static BaseListTabFragment tab(BaiKeFragment share, int position) {
		ViewPager pager = share.getView().findViewById(R.id.view_pager);
		// Selecting the page makes the pager create its fragment; the wait then covers the
		// fragment's view being created, so callers can read the view at once.
		pager.setCurrentItem(position);
		Wait.until(() -> ((BaiKePagerTabAdapter) pager.getAdapter()).getItem(position).getView() != null, 5000);
		return (BaseListTabFragment) ((BaiKePagerTabAdapter) pager.getAdapter()).getItem(position);
	}

	/** The titles of the articles a list shows (its header and footer rows left out). */
	static List<String> titles(View root) {
		return titles(root, R.id.lv_datas);
	}

	static List<String> titles(View root, int listId) {
		ListView lv = ((PullToRefreshListView) root.findViewById(listId)).getRefreshableView();
		ListAdapter a = lv.getAdapter();
		List<String> out = new ArrayList<String>();
		// A null adapter, before the list has loaded, gives an empty result instead of an
		// exception, so Wait.until can poll on it; items that are not ArticleInfo are skipped.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.getItem(i) instanceof ArticleInfo) out.add(((ArticleInfo) a.getItem(i)).getTitle());
		}
		return out;
	}

	@Test
	public void shareTabListsTheAgentsArticlesAndPages() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signInWithCode("100001")).setup().get();
		// The badge is checked only after the count from the server has arrived, 6 here.
		Wait.until(() -> main.getUpdateCount() == 6, 10000);
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_baike_update_count).getVisibility());

		BaiKeFragment share = shareTab(main);
		Wait.until(() -> "淘杭州".equals(((TextView) share.getView().findViewById(R.id.tv_cityname)).getText().toString()), 10000);
		BaseListTabFragment recommend = tab(share, 0);
		Wait.until(() -> titles(recommend.getView()).size() == 5, 10000);
		assertEquals(Arrays.asList("木作主题：一张桌子的故事", "晒单：云雾绿茶真香", "六月家居节满减", "绿茶怎么泡才好喝", "木家具的日常保养"),
				titles(recommend.getView()));
		assertEquals(View.VISIBLE, recommend.getView().findViewById(R.id.llyt_type_1).getVisibility());
		// The recommended page carries its own ViewPager, holding two pages.
		assertEquals(2, ((ViewPager) recommend.getView().findViewById(R.id.view_pager)).getAdapter().getCount());

		BaseListTabFragment activity = tab(share, 3);
		// Page 3 first shows 20 articles. onLastItemVisible asks for PageIndex 2, which adds 3 for
		// 23. A refresh then brings the list back to 20, so a refresh replaces the rows instead of
		// appending.
		Wait.until(() -> titles(activity.getView()).size() == 20, 10000);
		assertEquals("六月家居节满减", titles(activity.getView()).get(0));
		activity.onLastItemVisible();
		Wait.until(() -> titles(activity.getView()).size() == 23, 10000);
		assertEquals("2", StandInServer.lastCall("IMiniApp.GetUpdateArticleList").get("PageIndex"));
		activity.onRefresh((PullToRefreshListView) activity.getView().findViewById(R.id.lv_datas));
		Wait.until(() -> titles(activity.getView()).size() == 20, 10000);
	}
}
