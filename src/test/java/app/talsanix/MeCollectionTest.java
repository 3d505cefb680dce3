/*
 * Checks the me tab's collection screens against the StandInServer's collects table. Three
 * collected products are listed, and a delete with nothing selected is refused. Deleting the first
 * and third rows leaves only product 2004, and the new count reaches the me tab through the
 * activity result. Both collected articles are then deleted until the empty view shows.
 */
package app.talsanix;

import static app.talsanix.MeTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.talsanix.server.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Collected products and articles list; deleting none is refused, some or all uncollects them on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MeCollectionTest extends AppTest {

	/**
	 * Reads the server side directly: the collectTypeId of each of user 1001's collects whose
	 * collectType equals type, in table order. Going through Number accepts Integer or Long
	 * values; the tests pass 0 for products and 1 for articles.
	 */
	static List<Object> collected(long type) {
		List<Object> ids = new ArrayList<Object>();
		for (Map<String, Object> c : StandInServer.data().where("collects", "userId", 1001)) {
			if (((Number) c.get("collectType")).longValue() == type) ids.add(c.get("collectTypeId"));
		}
		return ids;
	}

	@Test
	public void collectedProductsAndArticlesAreListedAndDeleted() throws Exception {
		MainActivity main = openMe();
		main.findViewById(R.id.llyt_collect).performClick();
		// peek leaves the intent queued for next() and keeps a reference to it, which
		// receiveResult needs later to route the result back to main.
		Intent open = shadowOf(main).peekNextStartedActivity();
		MycollectionActivity products = next(main, MycollectionActivity.class);
		ListView list = list(products, R.id.list_view_mycollection);
		until(() -> rows(list, R.id.tv_title).size() == 3);
		assertEquals("纯棉连体衣|3", rowText(list, 0, R.id.tv_title) + "|" + text(products, R.id.tv_count));

		products.findViewById(R.id.tv_name).performClick();
		Wait.idleFor(100);
		products.findViewById(R.id.tv_del_all).performClick();
		assertEquals("请先选择记录！", ShadowToast.getTextOfLatestToast());
		assertNull(StandInServer.lastCall("IMiniApp.CommitCollectInfo"));
		// Rows 0 and 2 are checked, so after the delete only product 2004 is left on the server
		// and the count drops from 3 to 1.
		rows(list, R.id.my_select_cb_pro).get(0).performClick();
		rows(list, R.id.my_select_cb_pro).get(2).performClick();
		products.findViewById(R.id.tv_del_all).performClick();
		until(() -> rows(list, R.id.tv_title).size() == 1);
		assertEquals("[2004]|1", collected(0) + "|" + text(products, R.id.tv_count));

		products.findViewById(R.id.btn_back).performClick();
		// The finished screen's result code and intent are handed to main by hand; main then
		// reloads its collect count and shows 1.
		shadowOf(main).receiveResult(open, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
		until(() -> text(main, R.id.tv_collect_count).equals("1"));

		main.findViewById(R.id.llyt_article).performClick();
		MycollectionArticleActivity articles = next(main, MycollectionArticleActivity.class);
		ListView alist = list(articles, R.id.list_view_mycollection);
		until(() -> rows(alist, R.id.cb_del).size() == 2);
		articles.findViewById(R.id.tv_name).performClick();
		Wait.idleFor(100);
		// Both article rows are checked, so the delete leaves user 1001 with no article collects
		// and the empty view shows.
		rows(alist, R.id.cb_del).get(0).performClick();
		rows(alist, R.id.cb_del).get(1).performClick();
		articles.findViewById(R.id.tv_del_all).performClick();
		until(() -> collected(1).isEmpty() && articles.findViewById(R.id.data_none).getVisibility() == View.VISIBLE);
	}
}
