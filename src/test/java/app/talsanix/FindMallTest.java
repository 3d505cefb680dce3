/*
 * Covers the household mall. HomeLiveActivity is checked for its cart badge, category grid and
 * hot-goods page, then opening a category's goods and one goods detail, and the shopping cart
 * WebView. The category goods screen is checked with its tag filter drawer. Fragments are fetched
 * by index from the fragment manager, so the tests depend on the order in which those fragments
 * are held. Trading is checked by passing a buy URL to the WebView client and reading
 * TaeSDK.lastPageUrl, which is reset to null first; the last test expects an unverified agent to
 * get the auth page instead.
 */
package app.talsanix;

import static app.talsanix.FindTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import app.talsanix.model.ArticleInfo;
import app.talsanix.model.ProductCategory;
import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import com.android.u1city.shop.fragment.CatalogFragment;
import com.android.u1city.shop.fragment.GoodsListCatalogFragment;
import com.android.u1city.shop.fragment.HotGoodsFragment;
import com.android.u1city.shop.view.PullToRefreshGridView;
import com.android.yyc.util.PreferencesUtils;
import com.taobao.tae.sdk.TaeSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The household mall: category tabs, hot goods, the cart count and the cart; a category's goods with the tag filter. */
@RunWith(RobolectricTestRunner.class)
public class FindMallTest extends AppTest {

	static GridView grid(View root) {
		// The gv_data view wraps the GridView that owns the adapter; any root works, whether an
		// activity's decor view or a fragment's view.
		return ((PullToRefreshGridView) root.findViewById(R.id.gv_data)).getRefreshableView();
	}

	@Test
	public void householdMallShowsCityCategoriesHotGoodsCartAndTrades() throws Exception {
		signInWithCode("100001");
		PreferencesUtils.putCurrentCity("杭州市");
		HomeLiveActivity home = Robolectric.buildActivity(HomeLiveActivity.class).setup().get();
		// The badge is shown only once the cart count arrives, so its visibility serves as the
		// load signal.
		Wait.until(() -> home.findViewById(R.id.tv_shopping_car_count).getVisibility() == View.VISIBLE, 10000);
		assertEquals("3", text(home, R.id.tv_shopping_car_count));

		// Index 0 is the catalog page and index 1 the hot goods page, in the order the manager
		// holds them.
		CatalogFragment catalog = (CatalogFragment) home.getSupportFragmentManager().getFragments().get(0);
		GridView types = catalog.getView().findViewById(R.id.gv_data);
		Wait.until(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2, 10000);
		assertEquals("家具", text(types.getAdapter().getView(0, null, types), R.id.tv_type));
		assertEquals("杭州市", StandInServer.lastCall("Support.GetClassifyProductList").get("CurrentCity"));

		((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
		// Selecting page 1 makes the pager create the hot goods fragment, whose view may still be
		// null, hence the null check in the wait.
		HotGoodsFragment hot = (HotGoodsFragment) home.getSupportFragmentManager().getFragments().get(1);
		Wait.until(() -> hot.getView() != null && grid(hot.getView()).getAdapter().getCount() == 2, 10000);
		View item = grid(hot.getView()).getAdapter().getView(1, null, grid(hot.getView()));
		assertEquals("竹编收纳篮", text(item, R.id.tv_goods_info));
		assertEquals("￥59", text(item, R.id.tv_grid_pires));

		// Tapping the first category starts HotGoodsActivity, which is built here from that intent
		// and titled with the category name.
		types.performItemClick(null, 0, 0);
		Intent hotGoods = shadowOf(home).getNextStartedActivity();
		HotGoodsActivity furniture = Robolectric.buildActivity(HotGoodsActivity.class, hotGoods).setup().get();
		GridView goods = grid(furniture.getWindow().getDecorView());
		Wait.until(() -> goods.getAdapter().getCount() == 2, 10000);
		assertEquals("家具", text(furniture, R.id.tv_title));
		assertEquals("实木置物架", text(goods.getAdapter().getView(1, null, goods), R.id.tv_goods_info));
		goods.performItemClick(null, 1, 1);
		ArticleInfo detail = (ArticleInfo) shadowOf(furniture).getNextStartedActivity().getSerializableExtra("catalog");
		// The detail receives an ArticleInfo whose local item id is that of the tapped goods,
		// 2002.
		assertEquals(2002, detail.getLocalItemId());

		home.findViewById(R.id.iv_shopping_car).performClick();
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		WebView web = cart.findViewById(R.id.webview);
		assertEquals("http://www.shop.example/shopCart?spm=a1z2v.7392638.0.0&tmallShopId=4575&agentId=1001&app=1",
				shadowOf(web).getLastLoadedUrl());
		String buy = "http://www.shop.example/orderCheck/topBuy?itemId=2003&agentId=1001";
		// The reset ensures the assertion proves this URL was passed on, not a value left over
		// from another test.
		TaeSDK.lastPageUrl = null;
		// Calling the client directly simulates the cart page navigating to a buy link, which must
		// be handed to TaeSDK.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, buy);
		assertEquals(buy, TaeSDK.lastPageUrl);
	}

	@Test
	public void categoryGoodsFilterByTagsFromTheDrawer() throws Exception {
		signInWithCode("100001");
		PreferencesUtils.putCurrentCity("杭州市");
		SuperiorProductsActivity foods = Robolectric.buildActivity(SuperiorProductsActivity.class).setup().get();
		GridView types = foods.findViewById(R.id.gv_type);
		Wait.until(() -> types.getAdapter().getCount() == 1, 10000);
		types.performItemClick(null, 0, 0);
		Intent intent = shadowOf(foods).getNextStartedActivity();
		// The tapped category is passed on whole, together with its three child categories.
		assertEquals(3, ((ProductCategory) intent.getSerializableExtra("catalog")).getChildCategoryList().size());
		GoodsListCatalogActivity activity = Robolectric.buildActivity(GoodsListCatalogActivity.class, intent).setup().get();
		GoodsListCatalogFragment fragment = (GoodsListCatalogFragment) activity.getSupportFragmentManager().getFragments().get(0);
		GridView goods = grid(fragment.getView());
		ListView tags = activity.findViewById(R.id.lv_infilter_goodscatalog);
		// The goods, the tag adapter and the cart badge load separately, so the wait covers all
		// three together.
		Wait.until(() -> goods.getAdapter().getCount() == 3 && tags.getAdapter() != null
				&& !text(fragment.getView(), R.id.tv_shopping_car_count).isEmpty(), 10000);
		assertEquals("3", text(fragment.getView(), R.id.tv_shopping_car_count));
		assertEquals(2, tags.getAdapter().getCount());

		// tv_handler opens the filter drawer before a tag is toggled.
		fragment.getView().findViewById(R.id.tv_handler).performClick();
		View organic = tags.getAdapter().getView(0, null, tags);
		assertEquals("有机", text(organic, R.id.tv_infitercontent_infiter));
		// Toggling the first tag and confirming must send Type "1" and narrow the goods from three
		// to two.
		organic.findViewById(R.id.img_swicth_infiter).performClick();
		activity.findViewById(R.id.tv_queding_goodscatalog).performClick();
		Wait.until(() -> goods.getAdapter().getCount() == 2, 10000);
		assertEquals("1", StandInServer.lastCall("Support.GetProductListByCategory").get("Type"));
		assertEquals("云南野生菌干货", text(goods.getAdapter().getView(1, null, goods), R.id.tv_goods_info));

		// Reset clears the toggled tag, so confirming again sends an empty Type and brings back
		// all three goods.
		activity.findViewById(R.id.tv_chongzhi_goodscatalog).performClick();
		activity.findViewById(R.id.tv_queding_goodscatalog).performClick();
		Wait.until(() -> goods.getAdapter().getCount() == 3, 10000);
		assertEquals("", StandInServer.lastCall("Support.GetProductListByCategory").get("Type"));
	}

	@Test
	public void unauthenticatedAgentIsSentToAuthPageInsteadOfTrading() throws Exception {
		FindTabTest.signInUnauthenticated();
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		WebView web = cart.findViewById(R.id.webview);
		TaeSDK.lastPageUrl = null;
		// For an unverified agent the buy link never reaches TaeSDK; an auth page of type "3"
		// starts instead.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop.example/orderCheck/topBuy?itemId=2003");
		assertEquals(null, TaeSDK.lastPageUrl);
		Intent auth = shadowOf(cart).getNextStartedActivity();
		FindTabTest.opens(H5DetailActivity.class, auth);
		assertEquals("3", auth.getStringExtra("type"));
	}
}
