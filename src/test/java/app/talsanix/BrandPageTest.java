package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.BrandShopInfo;
import app.talsanix.server.Data;
import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import com.android.yyc.view.PullToRefreshListView;
import com.android.yyc.view.RoundedImageView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A brand's page (from adding a brand code), its tabs, attention and collect, and a branch store. */
@RunWith(RobolectricTestRunner.class)
public class BrandPageTest extends AppTest {

	/** The list of a screen: a ListView, or the one inside a PullToRefreshListView. */
	static ListView lv(Activity a, int id) {
		View v = a.findViewById(id);
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** The i-th data row (after the list's headers). */
	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	static BrandDetailsNewActivity open(Intent page) {
		BrandDetailsNewActivity brand = Robolectric.buildActivity(BrandDetailsNewActivity.class, page).setup().get();
		Wait.until(() -> lv(brand, R.id.list_view_shop).getAdapter() != null && lv(brand, R.id.list_view_shop).getAdapter().getCount() > 3, 10000);
		return brand;
	}

	@Test
	public void brandPageShowsTabsAttentionAndBranchStore() throws Exception {
		signInWithCode("100001");
		LoginActivity add = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isAddCode", "1")).setup().get();
		type(add, "100003");
		BrandDetailsNewActivity brand = open(waitForStart(add));
		ListView lv = lv(brand, R.id.list_view_shop);
		View head = lv.getAdapter().getView(1, null, lv);
		assertEquals("小鹿童装", text(head, R.id.tv_brand_name));
		assertEquals("纯棉连体衣", text(row(lv, 0), R.id.tv_product_name));
		assertEquals(5, lv.getAdapter().getCount());

		TextView attention = head.findViewById(R.id.tv_brand_attention);
		assertEquals("取消关注", attention.getText().toString());
		attention.performClick();
		Wait.until(() -> "+关注".equals(attention.getText().toString()), 10000);
		assertNull(StandInServer.data().find("joins", "businessId", 12L));
		attention.performClick();
		Wait.until(() -> "取消关注".equals(attention.getText().toString()), 10000);

		row(lv, 1).findViewById(R.id.iv_collection_goods).performClick();
		Wait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("1001", Data.str(StandInServer.data().find("collects", "collectTypeId", 2007L), "userId"));

		head.findViewById(R.id.tv_title_baike).performClick();
		assertEquals("夏季宝宝穿衣指南", text(row(lv, 0), R.id.tv_name));
		head.findViewById(R.id.tv_title_introduce).performClick();
		assertEquals("小鹿童装，纯棉舒适。", text(row(lv, 0), R.id.tv_brand_introduce));

		head.findViewById(R.id.tv_title_shop).performClick();
		assertEquals("上海市徐汇区漕溪北路50号", text(row(lv, 0), R.id.tv_shop_addr));
		lv.performItemClick(null, 3, 0);
		BrandShopActivity shop = Robolectric.buildActivity(BrandShopActivity.class, shadowOf(brand).getNextStartedActivity()).setup().get();
		ListView sales = lv(shop, R.id.list_view);
		Wait.until(() -> sales.getAdapter().getCount() > 2, 10000);
		View shopHead = sales.getAdapter().getView(1, null, sales);
		assertEquals("上海市徐汇区漕溪北路50号", text(shopHead, R.id.tv_shop_addr));
		assertEquals("3.00km", text(shopHead, R.id.tv_shop_distance));
		assertEquals("夏装第二件半价", text(row(sales, 0), R.id.tv_sales_title));

		shopHead.findViewById(R.id.rlyt_addr).performClick();
		BrandShopMapActivity map = Robolectric.buildActivity(BrandShopMapActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
		assertEquals("小鹿童装徐汇店", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("31.19,121.44", ((TextView) map.findViewById(R.id.tv_shop_location)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void logoIsDrawnRound() {
		RoundedImageView logo = new RoundedImageView(RuntimeEnvironment.getApplication());
		logo.setImageDrawable(new ColorDrawable(Color.RED));
		logo.layout(0, 0, 40, 40);
		Bitmap drawn = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		logo.draw(new Canvas(drawn));
		assertEquals(Color.TRANSPARENT, drawn.getPixel(1, 1));
		assertEquals(Color.RED, drawn.getPixel(20, 20));
	}

	@Test
	public void visitorSeesBrandButIsAskedToSignInToFollow() throws Exception {
		BrandDetailsNewActivity brand = open(new Intent().putExtra("businessId", "13"));
		ListView lv = lv(brand, R.id.list_view_shop);
		View head = lv.getAdapter().getView(1, null, lv);
		assertEquals("山野食铺", text(head, R.id.tv_brand_name));
		assertEquals("0", StandInServer.lastCall("IMiniApp.GetNewTmallShopInfo").get("UserId"));
		assertEquals("+关注", text(head, R.id.tv_brand_attention));
		head.findViewById(R.id.tv_brand_attention).performClick();
		assertEquals("绑定淘宝帐号后才可以关注品牌哦~", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(StandInServer.lastCall("IMiniApp.AddBusiness"));
	}

	/** A branch store with six pictures: its picture pager moves to the sixth one. */
	@Test
	public void storePagerShowsTheSixthPicture() {
		BrandShopInfo info = new BrandShopInfo();
		info.setPics(Collections.nCopies(6, "http://www.shop-assets.example/store.jpg"));
		BrandShopActivity shop = Robolectric.buildActivity(BrandShopActivity.class, new Intent().putExtra("BrandShopInfo", info)).setup().get();
		ViewPager pager = shop.findViewById(R.id.vp);
		pager.setCurrentItem(5);
		assertEquals(5, pager.getCurrentItem());
	}
}
