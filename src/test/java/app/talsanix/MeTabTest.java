/*
 * Holds the helpers that the other Me test classes import statically, and checks the me tab
 * itself: the counts shown after sign-in, the screen each row starts, and the city picker whose
 * result switches main to the share tab. It also checks the older personal centre screen, which
 * shows the same counts. openMe signs in, so each test built on it starts from the same agent and
 * server data, while next, rows and rowText read what the resulting activities show.
 */
package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import app.talsanix.server.Wait;

import com.android.yyc.util.PreferencesUtils;
import com.android.yyc.view.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The me tab's counts and rows, the city picker, the old user centre; helpers of the Me tests. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends AppTest {

	/** Signs in as tb_agent01, opens the me tab and waits for its counts. */
	static MainActivity openMe() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signInWithCode("100001")).setup().get();
		main.findViewById(R.id.tab_me).performClick();
		// A collect count of 3 marks the me tab's data as loaded.
		until(() -> text(main, R.id.tv_collect_count).equals("3"));
		return main;
	}

	static void until(java.util.function.BooleanSupplier condition) {
		// Waits up to 10000 ms for the condition through Wait.until.
		Wait.until(condition, 10000);
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent out of from's queue, so each started intent can
		// be built only once; callers that need the intent later peek at it first.
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static List<View> rows(ListView list, int id) {
		// Only rows the ListView has laid out as children are searched, so rows scrolled out of
		// view are missed; rows without a view of that id are skipped, so the indexes count
		// matching rows only.
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			if (v != null) out.add(v);
		}
		return out;
	}

	static String rowText(ListView list, int row, int id) {
		// The row argument indexes the matching views that rows returns, so this throws when fewer
		// laid-out rows have that id.
		return ((TextView) rows(list, id).get(row)).getText().toString();
	}

	static void scrollToEnd(ListView list) throws Exception {
		// Selecting the last entry does not report a scroll state change, so the list's scroll
		// listener, read from AbsListView's private field, is called with SCROLL_STATE_IDLE
		// directly; a list with no listener set fails here with a null pointer.
		list.setSelection(list.getCount() - 1);
		Wait.idleFor(100);
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void meTabShowsCountsAndOpensEachRow() throws Exception {
		MainActivity main = openMe();
		int[] ids = { R.id.tv_user_name, R.id.tv_article_count, R.id.tv_news_count, R.id.tv_share_money_count, R.id.tv_income_money, R.id.tv_save_money, R.id.tv_order_count };
		String shown = "";
		for (int id : ids) shown += text(main, id) + "|";
		assertEquals("tb_agent01|2|(8)|27|\uffe553.60|\uffe55.90|(1)|", shown);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rtlt_location).getVisibility());

		int[] rows = { R.id.tv_type, R.id.rtlt_news, R.id.llyt_collect, R.id.llyt_article, R.id.llyt_share_money, R.id.rtlt_buy,
				R.id.rtlt_sale, R.id.rtlt_order, R.id.rrlt_user, R.id.rtlt_location };
		Class<?>[] screens = { AboutActivity.class, MymessageTypeActivity.class, MycollectionActivity.class,
				MycollectionArticleActivity.class, MyGoldActivity.class, OrderActivity.class, OrderActivity.class, OrderPublic.class,
				MyInfoActivity.class, SelectCurrentCityActivity.class };
		// getNextStartedActivity consumes each intent, so each check sees only the screen the
		// latest click started; rtlt_buy and rtlt_sale both start OrderActivity.
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void chosenCityIsStoredAndShareTabFollows() throws Exception {
		MainActivity main = openMe();
		main.findViewById(R.id.rtlt_location).performClick();
		Intent pick = shadowOf(main).peekNextStartedActivity();
		SelectCurrentCityActivity picker = next(main, SelectCurrentCityActivity.class);
		ListView cities = picker.findViewById(R.id.lv_data);
		until(() -> cities.getAdapter().getCount() > 1);
		// The city name is read from adapter item 1 before the click, and that same name must
		// reach the preferences and the result intent.
		String city = (String) cities.getAdapter().getItem(1);
		cities.performItemClick(null, 1, 1);
		assertEquals(city, PreferencesUtils.getCurrentCity());
		assertEquals(city, shadowOf(picker).getResultIntent().getStringExtra("city"));

		// Handing the picker's result to main moves its tab group to tab_share.
		shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Wait.idleFor(100);
		assertEquals(R.id.tab_share, ((RadioGroup) main.findViewById(R.id.tab_rg_menu)).getCheckedRadioButtonId());

		// The personal centre loads the same counts as the me tab once its collect count shows 3,
		// and its grid holds two entries.
		PersonalZOEActivity centre = Robolectric.buildActivity(PersonalZOEActivity.class).setup().get();
		until(() -> text(centre, R.id.tv_collect_count).equals("3"));
		assertEquals("个人中心|2|8|\uffe553.60", text(centre, R.id.title_text) + "|" + text(centre, R.id.tv_article_count) + "|"
				+ text(centre, R.id.tv_news_count) + "|" + text(centre, R.id.tv_income_money));
		assertEquals(2, ((GridView) centre.findViewById(R.id.gv_data)).getAdapter().getCount());
	}
}
