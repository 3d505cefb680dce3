package app.talsanix;

import static app.talsanix.BrandPageTest.lv;
import static app.talsanix.BrandPageTest.row;
import static app.talsanix.BrandPageTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import app.talsanix.server.Data;
import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;
import app.talsanix.unit.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** BrandMyActivity: my brands, leaving one from its action sheet, switching to another. */
@RunWith(RobolectricTestRunner.class)
public class BrandMyTest extends AppTest {

	/** Taps the i-th brand, then the action sheet's button of that label. */
	static void choose(BrandMyActivity my, int i, String label) {
		lv(my, R.id.lvMyBrandList).performItemClick(null, i, i);
		Wait.until(() -> sheetButton(my, label) != null, 5000);
		sheetButton(my, label).performClick();
	}

	static View sheetButton(BrandMyActivity my, String label) {
		for (int id = 101; id < 105; id++) {
			View b = my.getWindow().getDecorView().findViewById(id);
			if (b instanceof TextView && label.equals(((TextView) b).getText().toString())) return b;
		}
		return null;
	}

	@Test
	public void removeFromSheetThenSwitch() throws Exception {
		signInWithCode("100001");
		StandInServer.data().insert("joins", Data.row("userId", 1001, "businessId", 12, "miniShopId", 5100, "shopFrom", "taobao"));
		BrandMyActivity my = Robolectric.buildActivity(BrandMyActivity.class).setup().get();
		Wait.until(() -> lv(my, R.id.lvMyBrandList).getCount() == 2, 10000);
		assertEquals("禾木家居旗舰店", text(my.getWindow().getDecorView(), R.id.tvCurrentBrandName));
		assertEquals("青禾茶舍", text(row(lv(my, R.id.lvMyBrandList), 0), R.id.tv_brand_name));

		choose(my, 0, "移除常用品牌");
		Wait.until(() -> lv(my, R.id.lvMyBrandList).getCount() == 1, 10000);
		assertEquals("移除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StandInServer.data().where("joins", "businessId", 11L).size());

		choose(my, 0, "切换到该品牌");
		Wait.until(() -> "12".equals(Constants.cust.getBusinessId()), 10000);
		assertEquals("5100", Constants.cust.getShopId());
		Wait.until(my::isFinishing, 10000);
		assertEquals("切换品牌成功！", ShadowToast.getTextOfLatestToast());
	}
}
