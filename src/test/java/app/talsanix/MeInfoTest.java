/*
 * Checks the profile screen. Values loaded from the StandInServer profile are shown, and edits to
 * the name, phone, sex and address are saved both to the server and to the local customer record.
 * Reopening the screen shows the edits again. A second case stores an empty sex and checks that
 * saving leaves it empty.
 */
package app.talsanix;

import static app.talsanix.MeTabTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.*;
import android.widget.*;

import app.talsanix.server.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** My info is loaded with GetAgentInfo, saved with UpdateAgentInfo, shown again, and the local record follows. */
@RunWith(RobolectricTestRunner.class)
public class MeInfoTest extends AppTest {

	/**
	 * Opens the profile from the me tab and waits until et_sex has text, which marks the loaded
	 * profile as shown; the placeholder shown when no sex is stored also counts.
	 */
	static MyInfoActivity open(MainActivity main) {
		main.findViewById(R.id.rrlt_user).performClick();
		MyInfoActivity info = next(main, MyInfoActivity.class);
		until(() -> text(info, R.id.et_sex).length() > 0);
		return info;
	}

	/**
	 * Collects every ListView under v depth-first, a parent before its children and children in
	 * order, so the indexes into the result follow the view tree order.
	 */
	static void lists(View v, List<ListView> into) {
		if (v instanceof ListView) into.add((ListView) v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), into);
	}

	@Test
	public void profileIsSavedAndShownAgain() throws Exception {
		MainActivity main = openMe();
		MyInfoActivity info = open(main);
		assertEquals("张小禾|男|浙江省 杭州市 西湖区", text(info, R.id.et_name) + "|" + text(info, R.id.et_sex) + "|" + text(info, R.id.et_address));

		((EditText) info.findViewById(R.id.et_name)).setText("李小木");
		((EditText) info.findViewById(R.id.et_phone)).setText("13900002222");
		((EditText) info.findViewById(R.id.et_detail_address)).setText("南京路1号");
		// Context menu item 1 sets the sex: it is saved as x on the server and in the local
		// record, and shows as 女 when the screen is reopened.
		info.onContextItemSelected(new RoboMenuItem(1));
		info.findViewById(R.id.rtlt_address).performClick();
		Wait.idleFor(100);
		List<ListView> sheet = new ArrayList<ListView>();
		lists(info.getWindow().getDecorView(), sheet);
		// Item 1 of the first list found and item 1 of the third, then a click on the view with id
		// 101, give the address 上海市 上海市 浦东新区.
		sheet.get(0).performItemClick(null, 1, 1);
		sheet.get(2).performItemClick(null, 1, 1);
		info.findViewById(101).performClick();
		Wait.idleFor(100);
		assertEquals("上海市 上海市 浦东新区", text(info, R.id.et_address));

		info.findViewById(R.id.btnSave).performClick();
		until(info::isFinishing);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(8, shadowOf(info).getResultCode());
		Map<String, Object> p = StandInServer.data().find("profiles", "userId", 1001);
		// The city and the district are stored in separate fields, apart from the detail address
		// the user typed.
		assertEquals("李小木|x|13900002222|上海市|浦东新区|南京路1号", p.get("fullName") + "|" + p.get("sex") + "|" + p.get("phone") + "|"
				+ p.get("city") + "|" + p.get("district") + "|" + p.get("address"));
		assertEquals(1, StartTest.customerRows(info, " where name='李小木' and mobile='13900002222' and gender='x'"));

		MyInfoActivity again = open(main);
		assertEquals("李小木|女|上海市 上海市 浦东新区", text(again, R.id.et_name) + "|" + text(again, R.id.et_sex) + "|" + text(again, R.id.et_address));
	}

	/** An agent with no sex stored is asked to choose one, and saving without choosing keeps none. */
	@Test
	public void noSexChosenIsSavedAsNone() throws Exception {
		MainActivity main = openMe();
		StandInServer.data().find("profiles", "userId", 1001).put("sex", "");
		MyInfoActivity info = open(main);
		assertEquals("请选择性别", text(info, R.id.et_sex));
		info.findViewById(R.id.btnSave).performClick();
		until(info::isFinishing);
		// The empty string survives the save, so the placeholder text is not saved as the sex.
		assertEquals("", StandInServer.data().find("profiles", "userId", 1001).get("sex"));
	}
}
