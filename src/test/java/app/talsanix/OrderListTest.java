/*
 * Checks the order screens reached from the me tab: the bought list, an order's detail with its
 * share buttons and its logistics trace, an unshipped order with no trace, the sold list, and
 * following a shop's brand from a bought order. Unlike MeTabTest's helpers, the helpers here read
 * the adapter behind the pull header and footer and build each row with getView, so a row can be
 * read whether or not it is laid out. Each screen is built from the intent that the previous
 * screen started.
 */
package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.model.OrderItem;
import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import com.android.yyc.view.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The agent's bought and sold orders, an order's detail and its logistics. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends AppTest {

	/** Signs in as tb_agent01, opens the me tab and taps the row; returns the intent it starts. */
	static Intent fromMe(int row) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, signInWithCode("100001")).setup().get();
		main.findViewById(R.id.tab_me).performClick();
		// Waits up to 10 seconds for the row's view to exist before clicking it.
		Wait.until(() -> main.findViewById(row) != null, 10000);
		main.findViewById(row).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** OrderActivity as the me tab's row opens it, with its orders loaded. */
	static OrderActivity openOrders(int row) throws Exception {
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, fromMe(row)).setup().get();
		Wait.until(() -> rows(list(orders, R.id.lv_datas)) > 0, 10000);
		return orders;
	}

	/** The list's own adapter (without the pull header and footer views). */
	static ListAdapter data(ListView lv) {
		return lv.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
	}

	static int rows(ListView lv) {
		// Returns 0 instead of failing while the list has no adapter yet, so it can be polled
		// before the orders load.
		return lv.getAdapter() == null ? 0 : data(lv).getCount();
	}

	static View row(ListView lv, int i) {
		// Builds a fresh row view from the adapter with no view to reuse, bound to entry i and
		// never attached to the list.
		return data(lv).getView(i, null, lv);
	}

	/** Taps order i of the list (below the pull header) and opens its detail, share state loaded. */
	static OrderDetailsActivity openDetail(OrderActivity orders, int i) {
		ListView lv = list(orders, R.id.lv_datas);
		// Position i + 1 skips the pull header at position 0, while the id passed is the data
		// index i.
		lv.performItemClick(row(lv, i), i + 1, i);
		OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		ListView items = detail.findViewById(R.id.lv_orders);
		// The wait ends only when the first item's getIsShareOrder is non-zero, so it times out
		// for an order whose first item loads with 0.
		Wait.until(() -> ((OrderItem) items.getAdapter().getItem(0)).getIsShareOrder() != 0, 10000);
		return detail;
	}

	static OrderLogisticsActivity openLogistics(OrderDetailsActivity detail) {
		detail.findViewById(R.id.rtly_order_location).performClick();
		OrderLogisticsActivity logistics = Robolectric.buildActivity(OrderLogisticsActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// Either outcome ends the wait: a company name for an order with logistics, or the
		// data_none view for one without.
		Wait.until(() -> !text(logistics, R.id.tv_company_name).isEmpty() || logistics.findViewById(R.id.data_none).getVisibility() == View.VISIBLE, 10000);
		return logistics;
	}

	@Test
	public void boughtOrderShowsDetailAndLogistics() throws Exception {
		OrderActivity orders = openOrders(R.id.rtlt_buy);
		assertEquals("买到的宝贝", text(orders, R.id.tv_title));
		ListView lv = list(orders, R.id.lv_datas);
		// Four bought orders are listed; entry 3, the last, is the completed order with two items
		// that total 588.0.
		assertEquals(4, rows(lv));
		View order = row(lv, 3);
		assertEquals("禾木家居旗舰店", text(order, R.id.tv_shop_name));
		assertEquals("交易成功", text(order, R.id.tv_order_status));
		assertEquals("共2件商品", text(order, R.id.tv_order_num));
		assertEquals("合计: ￥588.0", text(order, R.id.tv_order_money));

		OrderDetailsActivity detail = openDetail(orders, 3);
		assertEquals("收货人:李晓明", text(detail, R.id.tv_receiver_name));
		assertEquals("收货地址: 浙江省杭州市西湖区文三路 90 号", text(detail, R.id.tv_receiver_address));
		assertEquals("交易成功", text(detail, R.id.tv_order_state));
		assertEquals("￥588.0", text(detail, R.id.tv_order_money));
		ListView items = detail.findViewById(R.id.lv_orders);
		View first = items.getAdapter().getView(0, null, items);
		assertEquals("原木小茶几", text(first, R.id.tv_msg));
		assertEquals("￥359.0   *1", text(first, R.id.tv_price));
		// 2001 not share-ordered yet: its 晒单 button opens ShareOrderActivity; 2002 is, so it has none
		assertEquals(View.VISIBLE, first.findViewById(R.id.btn_public_order).getVisibility());
		assertEquals(View.GONE, items.getAdapter().getView(1, null, items).findViewById(R.id.btn_public_order).getVisibility());
		// The started intent carries the item as orderItem, holding the order's tid T9001 and the
		// local item id 2001.
		first.findViewById(R.id.btn_public_order).performClick();
		OrderItem item = (OrderItem) shadowOf(detail).getNextStartedActivity().getSerializableExtra("orderItem");
		assertEquals("T9001", item.getTid());
		assertEquals(2001, item.getLocalItemId());

		OrderLogisticsActivity logistics = openLogistics(detail);
		assertEquals("圆通速递", text(logistics, R.id.tv_company_name));
		assertEquals("YT880001", text(logistics, R.id.tv_tracking_number));
		ListView trace = list(logistics, R.id.list_view_logistics);
		// summary, then each day's date header and its rows, newest first
		assertEquals(7, rows(trace));
		// Only the end of the summary row is compared.
		assertTrue(text(row(trace, 0), R.id.tv_logistics_content).endsWith("已发送1天19小时35分0秒"));
		assertEquals("06-03", text(row(trace, 1), R.id.tv_date));
		// Row 2 is the first entry under the 06-03 header, and its text starts with three spaces
		// before the time.
		assertEquals("   14:05  已签收，签收人：本人", text(row(trace, 2), R.id.tv_logistics_content));
	}

	@Test
	public void unshippedOrderHasNoShareButtonAndNoTrace() throws Exception {
		// Entry 1 of the bought list is the unshipped order: its first item has no share button,
		// and its logistics screen shows only the empty view.
		OrderDetailsActivity detail = openDetail(openOrders(R.id.rtlt_buy), 1);
		assertEquals("未发货", text(detail, R.id.tv_order_state));
		ListView items = detail.findViewById(R.id.lv_orders);
		assertEquals(View.GONE, items.getAdapter().getView(0, null, items).findViewById(R.id.btn_public_order).getVisibility());
		OrderLogisticsActivity logistics = openLogistics(detail);
		assertEquals(View.VISIBLE, logistics.findViewById(R.id.data_none).getVisibility());
		assertEquals("暂无物流信息", text(logistics, R.id.textNoneData));
	}

	@Test
	public void soldOrdersAreThoseOfTheAgentsShops() throws Exception {
		OrderActivity orders = openOrders(R.id.rtlt_sale);
		assertEquals("卖出的宝贝", text(orders, R.id.tv_title));
		ListView lv = list(orders, R.id.lv_datas);
		assertEquals(2, rows(lv));
		assertEquals("青禾茶舍", text(row(lv, 0), R.id.tv_shop_name));
		assertEquals("合计: ￥124.0", text(row(lv, 0), R.id.tv_order_money));
		// The brand follow link is hidden in the sold list, while the bought list shows it, as the
		// next test clicks it there.
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tv_brand_attention).getVisibility());
	}

	@Test
	public void followingTheBrandOfABoughtOrder() throws Exception {
		OrderActivity orders = openOrders(R.id.rtlt_buy);
		ListView lv = list(orders, R.id.lv_datas);
		row(lv, 1).findViewById(R.id.tv_brand_attention).performClick(); // 小鹿童装, not joined yet
		Wait.until(() -> "关注品牌成功！".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// The shop in row 1 has business id 12, which is sent to the server as a string.
		assertEquals("12", StandInServer.lastCall("IMiniApp.AddBusiness").get("BusinessId"));
		boolean joined = false;
		for (java.util.Map<String, Object> j : StandInServer.data().where("joins", "userId", 1001)) {
			// String.valueOf compares the stored businessId as text, whether it is held as a
			// number or as a string.
			joined |= "12".equals(String.valueOf(j.get("businessId")));
		}
		assertTrue(joined);
	}
}
