/*
 * Covers two cases the share tests rely on. A visitor's share tab, opened without signing in,
 * still lists articles, shows 淘小店 as its city label and reports an update count equal to the
 * articles table. Collecting an article that is already collected sends Status "1" and keeps the
 * article in the collect list.
 */
package app.talsanix;

import static org.junit.Assert.*;

import android.widget.TextView;

import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import com.android.u1city.shop.fragment.BaiKeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the share jobs rest on: a visitor's share tab, and collecting an article already collected. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest extends AppTest {

	@Test
	public void visitorSeesEveryBrandWithoutCity() throws Exception {
		// No sign-in intent, so the tab loads as a visitor.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BaiKeFragment share = ShareTabTest.shareTab(main);
		Wait.until(() -> ShareTabTest.titles(ShareTabTest.tab(share, 0).getView()).contains("童装买一送一"), 10000);
		Wait.until(() -> "淘小店".equals(((TextView) share.getView().findViewById(R.id.tv_cityname)).getText().toString()), 10000);
		// The update count must equal the number of rows in the server's articles table.
		Wait.until(() -> main.getUpdateCount() == StandInServer.data().table("articles").size(), 10000);
	}

	@Test
	public void collectingACollectedArticleKeepsIt() throws Exception {
		U1CityWebViewActivity web = ShareArticleTest.openFromShareTab("木家具的日常保养");
		web.findViewById(R.id.iv_bottom_store).performClick();
		Wait.until(() -> "1".equals(StandInServer.lastCall("IMiniApp.CommitCollectInfo").get("Status")), 10000);
		// Lets the collect response settle before the list is read back.
		Wait.idleFor(500);
		assertTrue(ShareArticleTest.collectedArticles(web).contains(3001));
	}
}
