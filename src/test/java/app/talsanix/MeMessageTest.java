/*
 * Walks the message flow: the hub lists two message types, with an unread mark on the second.
 * Opening that type shows a paged list whose second page arrives after scrolling to the end.
 * Opening a message loads its detail and marks it read on the server. Going back with a cancelled
 * result reloads the list from the first page without the unread mark.
 */
package app.talsanix;

import static app.talsanix.MeTabTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.talsanix.server.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The message hub, the paged message list, a message's detail marking it read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MeMessageTest extends AppTest {

	@Test
	public void hubListPagesAndOpeningMarksRead() throws Exception {
		MainActivity main = openMe();
		main.findViewById(R.id.rtlt_news).performClick();
		MymessageTypeActivity hub = next(main, MymessageTypeActivity.class);
		ListView types = list(hub, R.id.list_view);
		until(() -> rows(types, R.id.tv_brand_name).size() == 2);
		assertEquals("留言咨询|绿茶是今年的新茶吗？|系统消息|安全提醒", rowText(types, 0, R.id.tv_brand_name) + "|" + rowText(types, 0, R.id.tv_brand_brief)
				+ "|" + rowText(types, 1, R.id.tv_brand_name) + "|" + rowText(types, 1, R.id.tv_brand_brief));
		// Only the second type's row shows its tag view.
		assertEquals(View.VISIBLE, rows(types, R.id.iv_brand_tag).get(1).getVisibility());

		types.performItemClick(null, 2, 2);
		MymessageActivity messages = next(hub, MymessageActivity.class);
		ListView list = list(messages, R.id.list_view_mymessage);
		// The list holds 11 adapter entries for the first page and 13 once the second page,
		// requested with PageIndex 2, is appended after scrollToEnd.
		until(() -> list.getAdapter().getCount() == 11);
		scrollToEnd(list);
		until(() -> list.getAdapter().getCount() == 13);
		assertEquals("2", StandInServer.lastCall("IMiniApp.GetMessageList").get("PageIndex"));

		list.setSelection(0);
		Wait.idleFor(100);
		assertEquals("安全提醒", rowText(list, 0, R.id.textTitle));
		assertEquals(View.VISIBLE, rows(list, R.id.imageMsgTag).get(0).getVisibility());
		// Position 1 is the row read above as row 0, so its intent carries messageId 9012.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(messages).peekNextStartedActivity();
		assertEquals("9012", detail.getStringExtra("messageId"));
		MymessageDetailActivity shown = next(messages, MymessageDetailActivity.class);
		until(() -> text(shown, R.id.textContent).equals("安全提醒：详细内容请查看。"));
		assertEquals("2015-06-12 10:00:00", text(shown, R.id.textDate));
		assertEquals("9012", StandInServer.lastCall("IMiniApp.UpdateAgentMessageRead").get("MessageId"));
		assertEquals(true, StandInServer.data().find("messages", "recordId", 9012).get("readed"));

		shown.findViewById(R.id.btnback).performClick();
		// The cancelled result is handed over by hand, yet the list still reloads: back to 11
		// entries, with 9012 first and its unread mark gone.
		shadowOf(messages).receiveResult(detail, Activity.RESULT_CANCELED, null);
		until(() -> list.getAdapter().getCount() == 11 && "安全提醒".equals(rowText(list, 0, R.id.textTitle))
				&& rows(list, R.id.imageMsgTag).get(0).getVisibility() == View.GONE);
	}
}
