/*
 * Checks the refusals and side branches around the me tab. A blank name or an empty phone blocks
 * saving the profile with no server call, and leaving the profile reloads the me tab's counts. An
 * unknown message id is reported without marking anything read, and scrolling again after the last
 * page brings a toast instead of another page.
 */
package app.talsanix;

import static app.talsanix.MeTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;

import app.talsanix.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** The refusals and branches the me tab's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MeRulesTest extends AppTest {

	@Test
	public void myInfoNeedsNameAndPhoneAndBackReloadsMeTab() throws Exception {
		MainActivity main = openMe();
		MyInfoActivity info = MeInfoTest.open(main);
		((EditText) info.findViewById(R.id.et_name)).setText(" ");
		info.findViewById(R.id.btnSave).performClick();
		assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
		((EditText) info.findViewById(R.id.et_name)).setText("李小木");
		((EditText) info.findViewById(R.id.et_phone)).setText("");
		info.findViewById(R.id.btnSave).performClick();
		assertEquals("请输入手机！", ShadowToast.getTextOfLatestToast());
		assertNull(StandInServer.lastCall("IMiniApp.UpdateAgentInfo"));

		// Moving collect 2001 to user 1002 leaves user 1001 with two collects, so the count can
		// only read 2 if main reloads after the result.
		StandInServer.data().find("collects", "collectTypeId", 2001).put("userId", 1002);
		info.findViewById(R.id.btnback).performClick();
		shadowOf(main).receiveResult(new Intent(main, MyInfoActivity.class), shadowOf(info).getResultCode(), null);
		until(() -> text(main, R.id.tv_collect_count).equals("2"));
	}

	@Test
	public void unknownMessageIsReportedAndListEndsAfterLastPage() throws Exception {
		signInWithCode("100001");
		// Message id 1 is not on the server, so the detail screen reports it and makes no read
		// call.
		Robolectric.buildActivity(MymessageDetailActivity.class, new Intent().putExtra("messageId", "1")).setup();
		until(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(StandInServer.lastCall("IMiniApp.UpdateAgentMessageRead"));

		MymessageActivity messages = Robolectric.buildActivity(MymessageActivity.class, new Intent()).setup().get();
		ListView list = list(messages, R.id.list_view_mymessage);
		until(() -> list.getAdapter().getCount() > 1);
		int firstPage = list.getAdapter().getCount();
		scrollToEnd(list);
		until(() -> list.getAdapter().getCount() > firstPage);
		scrollToEnd(list);
		assertEquals("无更多内容", ShadowToast.getTextOfLatestToast());
	}
}
