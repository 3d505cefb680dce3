/*
 * Checks the income screens and the share coin screen with data from the StandInServer.
 * InComeActivity and IncomeShopActivity are built directly with Robolectric, while the coin screen
 * is reached from the me tab. Each list is read through its laid-out rows.
 */
package app.talsanix;

import static app.talsanix.MeTabTest.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.*;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** Income (started as an income message or a push starts it), its explanation, income by shop, and the coin views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MeIncomeTest extends AppTest {

	@Test
	public void incomeAndCoinsShowRecordsAndTotals() throws Exception {
		MainActivity main = openMe();
		// Built directly with an empty intent instead of being opened from the me tab.
		InComeActivity income = Robolectric.buildActivity(InComeActivity.class, new Intent()).setup().get();
		ListView list = list(income, R.id.list_view_income);
		until(() -> rows(list, R.id.txtincome).size() == 3);
		// The total 53.60 is the pending 17.70 plus the arrived 35.90, and the arrived sum equals
		// the third row's amount alone.
		assertEquals("53.60|17.70|35.90", text(income, R.id.txtIncomeTotal) + "|" + text(income, R.id.txtIncomeWait) + "|" + text(income, R.id.txtIncomeAlready));
		// Each of the six fields is read from row 0 and from row 2 and joined with | so that one
		// assertion covers a whole row.
		int[] ids = { R.id.tv_shopname, R.id.tvInComeDesc, R.id.txtincome, R.id.tvIncomeState, R.id.tv_paymentday, R.id.txtIncometime };
		String first = "", last = "";
		for (int id : ids) {
			first += rowText(list, 0, id) + "|";
			last += rowText(list, 2, id) + "|";
		}
		assertEquals("店铺：青禾茶舍|推广分成|11.80|未到帐|无帐期|2015-06-06|", first);
		assertEquals("店铺：禾木家居旗舰店|分享分成|35.90|已到帐|帐期7天|2015-06-02|", last);
		income.findViewById(R.id.lyExplain).performClick();
		assertEquals("收入说明", text(next(income, InComeExplainActivity.class), R.id.title_text));

		IncomeShopActivity shops = Robolectric.buildActivity(IncomeShopActivity.class).setup().get();
		ListView slist = list(shops, R.id.lv_datas);
		until(() -> rows(slist, R.id.tv_brand).size() == 2);
		assertEquals("禾木家居旗舰店|青禾茶舍", rowText(slist, 0, R.id.tv_brand) + "|" + rowText(slist, 1, R.id.tv_brand));

		main.findViewById(R.id.llyt_share_money).performClick();
		MyGoldActivity gold = next(main, MyGoldActivity.class);
		ExpandableListView groups = gold.findViewById(R.id.list);
		until(() -> rows(groups, R.id.groupTextView).size() == 2);
		assertEquals("27|2015-06-03 20|2015-06-01 15", text(gold, R.id.tv_all_gold) + "|" + rowText(groups, 0, R.id.groupTextView) + " "
				+ rowText(groups, 0, R.id.tv_subtotal) + "|" + rowText(groups, 1, R.id.groupTextView) + " " + rowText(groups, 1, R.id.tv_subtotal));
		// Only group 1 is expanded, so the child rows laid out all belong to 2015-06-01 and child
		// row 0 is that day's first record.
		groups.expandGroup(1);
		until(() -> rows(groups, R.id.tv_share_content1).size() == 2);
		assertEquals("分享文章 10", rowText(groups, 0, R.id.tv_share_content1) + " " + rowText(groups, 0, R.id.tv_share_number1));

		// btn_xiaofei switches the list to another record set, replacing both day groups with the
		// single 2015-06-04 group, whose subtotal is 8.
		gold.findViewById(R.id.btn_xiaofei).performClick();
		until(() -> rows(groups, R.id.groupTextView).size() == 1 && rowText(groups, 0, R.id.groupTextView).equals("2015-06-04"));
		assertEquals("8", rowText(groups, 0, R.id.tv_subtotal));
	}
}
