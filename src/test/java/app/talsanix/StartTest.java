/*
 * Checks sign-in through LoginActivity and TopLoginActivity against StandInServer. A brand shop
 * code, typed or scanned, should reach MainActivity, fill Constants.cust and write a customerinfo
 * row. An unknown code shows the server's toast and clears the input boxes, and the back button
 * logs out. customerRows reads the app's local database so the tests can see what login wrote and
 * what logout removed.
 */
package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;
import app.talsanix.unit.Constants;
import app.talsanix.unit.DBManager;

import com.google.zxing.client.android.CaptureActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: Taobao sign-in, the brand shop code screen, and the way to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	/**
	 * The where text is appended as it is, so it must begin with a space, or be "" to count every
	 * row. For example, " where userid=1001" gives "select * from customerinfo where userid=1001".
	 * Each call opens its own DBManager, then closes the cursor and the database.
	 */
	static int customerRows(Activity activity, String where) {
		DBManager db = new DBManager(activity);
		Cursor c = db.getDB().rawQuery("select * from customerinfo" + where, null);
		int n = c.getCount();
		c.close();
		db.closeDB();
		return n;
	}

	@Test
	public void signInAndBrandCodeLandOnMainActivity() throws Exception {
		LoginActivity login = signIn();
		type(login, "100003");
		Intent main = waitForStart(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		// These assertions tie code 100003 to business 12. The expected shop id is read from the
		// server's joins data rather than fixed here.
		Map<String, Object> join = StandInServer.data().find("joins", "businessId", 12L);
		assertEquals(String.valueOf(join.get("miniShopId")), Constants.cust.getShopId());
		assertEquals(1001, Constants.cust.getUserId());
		assertEquals("12", Constants.cust.getBusinessId());
		// Exactly one row must match all four columns. tb_agent01 is the nick that the TaeSDK stub
		// signs in when no tae.nick property is set.
		assertEquals(1, customerRows(login, " where shopid='" + join.get("miniShopId") + "' and userid=1001 and businessid='12' and usernick='tb_agent01'"));
	}

	@Test
	public void unknownCodeShowsServerMessageAndClearsKeyboard() throws Exception {
		LoginActivity login = signIn();
		type(login, "999999");
		// The check finishes later, so the test polls for the toast text instead of reading it at
		// once.
		Wait.until(() -> "品牌微店码不存在".equals(ShadowToast.getTextOfLatestToast()), 10000);
		LinearLayout input = login.findViewById(R.id.llyt_input);
		// Every child of llyt_input must be empty after the rejected code.
		for (int i = 0; i < input.getChildCount(); i++) {
			assertEquals("", ((TextView) input.getChildAt(i)).getText().toString());
		}
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void scannedCodeLogsInAndBadScanIsRefused() throws Exception {
		LoginActivity login = signIn();
		login.findViewById(R.id.btnScann).performClick();
		Intent scan = shadowOf(login).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		// "abc" is refused at once, with no wait, so the toast can be read right away.
		shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "abc"));
		assertEquals("品牌微店码错误", ShadowToast.getTextOfLatestToast());
		// A link that carries code=100002 is accepted, and the assertions tie it to business 11.
		shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "http://www.shop.example/shop?code=100002"));
		assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
		assertEquals("11", Constants.cust.getBusinessId());

		// A second screen opened with isAddCode "0" starts the scanner itself. It takes a bare
		// code, 100001, which the assertions tie to business 10.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isAddCode", "0")).setup().get();
		again.startActivityForResult(new Intent(again, CaptureActivity.class), 0);
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("code", "100001"));
		assertEquals(MainActivity.class.getName(), waitForStart(again).getComponent().getClassName());
		assertEquals("10", Constants.cust.getBusinessId());
	}

	@Test
	public void backButtonLogsOut() {
		LoginActivity login = signIn();
		// signIn leaves one customer row, and back must delete it, clear Constants.cust, open
		// WelcomeTopActivity and finish.
		assertEquals(1, customerRows(login, ""));
		login.findViewById(R.id.btnback).performClick();
		assertEquals(0, customerRows(login, ""));
		assertNull(Constants.cust);
		assertEquals(WelcomeTopActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void topLoginReturnsLoginStateAndHonoursStartMainActivity() {
		// With startMainActivity false, the screen must return TOP_LOGIN_RESULT with login_state
		// and start nothing.
		Intent intent = new Intent().putExtra("isVisitorLogin", "1").putExtra("startMainActivity", false);
		TopLoginActivity top = Robolectric.buildActivity(TopLoginActivity.class, intent).setup().get();
		top.findViewById(R.id.imgTopLogin).performClick();
		Wait.until(top::isFinishing, 10000);
		assertEquals(BaseActivity.TOP_LOGIN_RESULT, shadowOf(top).getResultCode());
		assertTrue(shadowOf(top).getResultIntent().getBooleanExtra("login_state", false));
		assertNull(shadowOf(top).getNextStartedActivity());

		// Without that extra, the same click goes on to MainActivity with a shop id filled in.
		TopLoginActivity opening = Robolectric.buildActivity(TopLoginActivity.class, new Intent().putExtra("isVisitorLogin", "1")).setup().get();
		opening.findViewById(R.id.imgTopLogin).performClick();
		assertEquals(MainActivity.class.getName(), waitForStart(opening).getComponent().getClassName());
		assertFalse(Constants.cust.getShopId().isEmpty());
	}
}
