package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;
import app.talsanix.unit.Constants;

import com.android.yyc.util.SqliteUtils;
import com.android.yyc.view.PullToRefreshListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Base of the app's tests: the seed data again, no signed-in agent, and no singleton left from an earlier test's app. */
public abstract class AppTest {

	@Before
	public void resetApp() throws Exception {
		StandInServer.reset();
		Constants.cust = null;
		Field instance = SqliteUtils.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Signs in from the launcher screen and returns the code screen it opens. */
	static LoginActivity signIn() {
		WelcomeTopActivity welcome = Robolectric.buildActivity(WelcomeTopActivity.class).setup().get();
		welcome.findViewById(R.id.imgTopLogin).performClick();
		Intent next = waitForStart(welcome);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("isAddCode"));
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	static Intent waitForStart(final Activity activity) {
		Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
		return shadowOf(activity).getNextStartedActivity();
	}

	static void type(LoginActivity login, String code) throws Exception {
		KeyboardView keyboard = login.findViewById(R.id.keyboard_view);
		Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		listener.setAccessible(true);
		for (char c : code.toCharArray()) {
			((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard)).onKey(c, new int[] { c });
		}
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Signs in and enters the brand shop code, as a user does from the start; returns the MainActivity intent. */
	static Intent signInWithCode(String code) throws Exception {
		LoginActivity login = signIn();
		type(login, code);
		Intent main = waitForStart(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return main;
	}
}
