package app.talsanix;

import static app.talsanix.BrandPageTest.lv;
import static app.talsanix.BrandPageTest.row;
import static app.talsanix.BrandPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import app.talsanix.server.Data;
import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The conversations with brands, one thread, and sending a message. */
@RunWith(RobolectricTestRunner.class)
public class BrandConsultTest extends AppTest {

	@Test
	public void conversationsThreadAndSend() throws Exception {
		signInWithCode("100001");
		ConsultRecordActivity records = Robolectric.buildActivity(ConsultRecordActivity.class).setup().get();
		ListView lv = lv(records, R.id.list_view);
		// With only the seeded data present, the signed-in agent has three conversations.
		Wait.until(() -> lv.getAdapter().getCount() == 3, 10000);
		assertEquals("青禾茶舍", text(row(lv, 0), R.id.tv_consultrecord_name));
		assertEquals("有的，48小时内发货", text(row(lv, 1), R.id.tv_consultrecord_brief));
		// Row 1 carries an unread tag of 1. The test later expects it to become 0 once the thread
		// has been viewed.
		assertEquals("1", text(row(lv, 1), R.id.iv_consultrecord_tag));

		// Position 2 is the conversation whose intent carries businessId 10. That same intent is
		// reused below to rebuild the thread.
		lv.performItemClick(null, 2, 1);
		Intent open = shadowOf(records).getNextStartedActivity();
		assertEquals("10", open.getStringExtra("businessId"));
		ConsultMessageActivity thread = Robolectric.buildActivity(ConsultMessageActivity.class, open).setup().get();
		ListView msgs = lv(thread, R.id.list_view);
		Wait.until(() -> msgs.getAdapter().getCount() == 3, 10000);
		assertEquals("茶几有现货吗？", text(row(msgs, 0), R.id.tv_content));
		assertEquals("有的，48小时内发货", text(row(msgs, 1), R.id.tv_content));

		// Sending with an empty field must only show a toast and add no row. The count of 4 below
		// proves the send that follows adds exactly one.
		thread.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入留言", ShadowToast.getTextOfLatestToast());
		EditText input = thread.findViewById(R.id.et_content);
		input.setText("周末能送到吗？");
		thread.findViewById(R.id.btn_send).performClick();
		Wait.until(() -> msgs.getAdapter().getCount() == 4, 10000);
		assertEquals("", input.getText().toString());

		// A fresh thread built from the same intent reloads from the server. It shows the sent
		// text at index 2 of 4, between the seeded messages.
		ListView again = lv(Robolectric.buildActivity(ConsultMessageActivity.class, open).setup().get(), R.id.list_view);
		Wait.until(() -> again.getAdapter().getCount() == 4, 10000);
		assertEquals("周末能送到吗？", text(row(again, 2), R.id.tv_content));
		// The thread was built on its own, so its return to the list is simulated by calling
		// onActivityResult with request and result code 1.
		records.onActivityResult(1, 1, null);
		Wait.until(() -> "0".equals(text(row(lv, 1), R.id.iv_consultrecord_tag)), 10000);
	}

	@Test
	public void loadMoreAsksForTheNextPage() throws Exception {
		signInWithCode("100001");
		// Adds 22 conversations, businessId 100 to 121, so that together with the three seeded
		// ones the list cannot fit in its first load.
		for (int i = 0; i < 22; i++) {
			StandInServer.data().insert("consults", Data.row("userId", 1001, "businessId", 100 + i, "belong", "agent",
					"content", "留言" + i, "created", "2015-06-04 10:00:00", "read", 1));
		}
		ConsultRecordActivity records = Robolectric.buildActivity(ConsultRecordActivity.class).setup().get();
		ListView lv = lv(records, R.id.list_view);
		// The first load shows 21 rows. After the scroll the full 25 appear: 22 inserted plus 3
		// seeded.
		Wait.until(() -> lv.getAdapter().getCount() == 21, 10000);
		MeTabTest.scrollToEnd(lv);
		Wait.until(() -> lv.getAdapter().getCount() == 25, 10000);
		// Rows run newest businessId first, so row i holds 留言(21−i). Row 20 is therefore 留言1, and
		// row 0 after the reload is 留言21.
		assertEquals("留言1", text(row(lv, 20), R.id.tv_consultrecord_brief));
		assertEquals("2", StandInServer.lastCall("IMiniApp.GetConsultRecordList").get("PageIndex"));

		// A returned result must restart paging. The last list request switches back to PageIndex
		// 1 and the list shrinks to one page of 21 rows.
		records.onActivityResult(1, 1, null);
		Wait.until(() -> "1".equals(StandInServer.lastCall("IMiniApp.GetConsultRecordList").get("PageIndex")), 10000);
		Wait.until(() -> lv.getAdapter().getCount() == 21, 10000);
		assertEquals("留言21", text(row(lv, 0), R.id.tv_consultrecord_brief));
	}
}
