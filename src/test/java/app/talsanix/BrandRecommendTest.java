/*
 * Drives the recommended-brands screen and a brand's about page through Robolectric against the
 * data StandInServer serves. The first test reaches the recommend list from the tab that
 * BrandTabTest.brandTab opens. It waits for the rows, then checks the parameters the server
 * recorded and the intent that a row tap starts. The second test signs in first, because joining
 * and switching writes into Constants.cust. Each check that follows a network load is preceded by
 * a Wait.until poll.
 */
package app.talsanix;

import static app.talsanix.BrandPageTest.lv;
import static app.talsanix.BrandPageTest.row;
import static app.talsanix.BrandPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import app.talsanix.model.BrandInfo;
import app.talsanix.server.Data;
import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;
import app.talsanix.unit.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Recommended brands, and a brand's about page that joins the brand and switches to it. */
@RunWith(RobolectricTestRunner.class)
public class BrandRecommendTest extends AppTest {

	@Test
	public void recommendedBrandsOpenTheirPage() throws Exception {
		MainActivity main = BrandTabTest.brandTab();
		main.findViewById(R.id.tv_brand_recommend).performClick();
		// The click only records the intent on the main activity's shadow, so the test builds the
		// recommend activity from that intent itself.
		BrandRecommendActivity recommend = Robolectric.buildActivity(BrandRecommendActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView lv = lv(recommend, R.id.lv_datas);
		// Rows arrive asynchronously, so the test polls for five of them and fails if they don't
		// appear within 10 seconds.
		Wait.until(() -> lv.getAdapter().getCount() == 5, 10000);
		assertEquals("小鹿童装", text(row(lv, 0), R.id.tv_brand));
		assertEquals("5001", StandInServer.lastCall("IMiniApp.GetNewRecommBusinessList").get("ShopId"));

		// Position 2 is the third row, and the page it starts must carry that brand's id "13" as a
		// string extra.
		lv.performItemClick(null, 2, 1);
		Intent page = shadowOf(recommend).getNextStartedActivity();
		assertEquals(BrandDetailsNewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("13", page.getStringExtra("businessId"));
	}

	@Test
	public void aboutPageJoinsAndSwitchesToTheBrand() throws Exception {
		// Signing in before the activity is built sets the customer whose business id and shop id
		// the switch overwrites later.
		signInWithCode("100001");
		BrandInfo info = new BrandInfo();
		info.setShopId("13");
		info.setShopCode("100004");
		AboutBusinessActivity about = Robolectric.buildActivity(AboutBusinessActivity.class, new Intent().putExtra("info", info)).setup().get();
		View root = about.getWindow().getDecorView();
		// The income text is used as the signal that the page's data has loaded, so the other
		// fields are read only after it shows.
		Wait.until(() -> "15%".equals(text(root, R.id.tv_income)), 10000);
		assertEquals("山野食铺", text(root, R.id.tv_shop_name));
		assertEquals("(1)", text(root, R.id.tv_brand_count));
		GridView hot = about.findViewById(R.id.gv_recommend);
		assertEquals("云南野生菌干货", text(hot.getAdapter().getView(0, null, hot), R.id.tv_title));

		about.findViewById(R.id.tv_join).performClick();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		// The join button is already hidden once the confirmation dialog appears, before its
		// positive button is pressed.
		assertEquals(View.GONE, about.findViewById(R.id.tv_join).getVisibility());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(() -> "13".equals(Constants.cust.getBusinessId()), 10000);
		Wait.until(() -> "切换成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// The expected shop id is looked up in the server's joins table, so it must be the
		// miniShopId recorded for business 13.
		assertEquals(Data.str(StandInServer.data().find("joins", "businessId", 13L), "miniShopId"), Constants.cust.getShopId());
		assertTrue(about.isFinishing());
	}
}
