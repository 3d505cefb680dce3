/*
 * Feeds clicked push messages to the app's handlers through PushAgent.deliverClick and checks
 * where they lead. With no screen up, each click starts an activity chosen by the message's
 * noti_type, carrying FLAG_ACTIVITY_NEW_TASK. With a screen showing, a broadcast is sent instead.
 * The last test checks that a custom-layout message yields a notification with a small icon.
 */
package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App's push handlers, as the push service calls them when a notification is clicked. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest extends AppTest {

	/**
	 * Only extra.noti_type varies; the title and text stay the same for every message.
	 */
	static UMessage message(String notiType) throws Exception {
		return new UMessage(new JSONObject().put("title", "新订单").put("text", "您有一笔新的分成")
				.put("extra", new JSONObject().put("noti_type", notiType)));
	}

	static String clickAndGetStarted(Application app, String notiType) throws Exception {
		PushAgent.deliverClick(app, message(notiType));
		Intent started = shadowOf(app).getNextStartedActivity();
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from the application
		// context rather than from an activity.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		return started.getComponent().getClassName();
	}

	@Test
	public void clickWithNoScreenOpensIncomeOrMain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(InComeActivity.class.getName(), clickAndGetStarted(app, "paid"));
		assertEquals(InComeActivity.class.getName(), clickAndGetStarted(app, "profit"));
		// Of the types tried, only "message" leads to MainActivity; "paid" and "profit" both lead
		// to InComeActivity.
		assertEquals(MainActivity.class.getName(), clickAndGetStarted(app, "message"));
	}

	@Test
	public void clickWithScreenShowingSendsBroadcast() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Building an activity puts a screen up, which changes how the click is routed.
		Robolectric.buildActivity(WelcomeTopActivity.class).setup();
		PushAgent.deliverClick(app, message("paid"));
		assertNull(shadowOf(app).getNextStartedActivity());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The broadcast is the last one sent, not necessarily the only one.
		assertEquals("com.android.u1city.shop.push.notification", sent.get(sent.size() - 1).getAction());
	}

	/** A message with the app's own layout (builder_id 1) gets a notification with a small icon. */
	@Test
	public void customLayoutNotificationHasASmallIcon() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UMessage msg = message("paid");
		// builder_id 1 selects the app's own layout.
		msg.builder_id = 1;
		assertNotNull(PushAgent.getInstance(app).messageHandler.getNotification(app, msg).getSmallIcon());
	}
}
