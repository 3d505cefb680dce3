/*
 * Drives the app through Robolectric as a user would on a small phone. Each step checks that a
 * control is shown whole, is not zero-sized and is what a touch at its middle would hit. It then
 * sends a down and an up at that point and runs the main looper. whole and touched work out in
 * plain code where a view lies and which view a touch goes to, and usable joins them into one
 * check. The test builds each next activity from the intent the one before started, so its steps
 * must run in this order.
 */
package app.talsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.talsanix.server.Wait;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A walk by touch from the start on a 360x740 dp phone: each control touched or read is on the screen, not 0 px, and reached. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkTest extends AppTest {

	/**
	 * Names a view in failure messages by its resource entry name. A view with no id is taken to
	 * be a text and quoted.
	 */
	static String name(View v) {
		return v.getId() != View.NO_ID ? v.getResources().getResourceEntryName(v.getId()) : "\"" + ((TextView) v).getText() + "\"";
	}

	/** The view is shown whole inside the window, and a touch at its middle reaches it (a view inside it, or, for a text, a row around it); returns where it lies. */
	static Rect usable(View v) {
		// Runs pending main-looper work first, so layout and posted changes are in place before
		// anything is measured.
		shadowOf(Looper.getMainLooper()).idle();
		View root = v.getRootView();
		assertTrue(name(v) + " is not shown", v.isShown());
		assertTrue(name(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
		Rect whole = whole(v);
		assertTrue(name(v) + " is off the screen", whole != null);
		View reached = touched(root, whole.centerX(), whole.centerY());
		// A clickable view must get the touch itself or through a child of its own. A view that is
		// not clickable passes if nothing clickable is hit or the hit view holds it, as a list row
		// holds a text.
		assertTrue(name(v) + " is not reached by a touch", reached == v || isIn(reached, v) || !v.isClickable() && (reached == null || isIn(v, reached)));
		return whole;
	}

	/** Where the view lies in the window, if it is all inside the window and its scrolling parents; else null. */
	static Rect whole(View v) {
		// whole starts as the view's own size and is moved to its window position. The visible
		// rect must match it exactly, so any clipping by a scrolling parent gives null. It must
		// also end inside the root's size.
		Rect shown = new Rect(), whole = new Rect(0, 0, v.getWidth(), v.getHeight());
		int[] at = new int[2];
		v.getLocationInWindow(at);
		whole.offset(at[0], at[1]);
		View root = v.getRootView();
		return v.getGlobalVisibleRect(shown) && shown.equals(whole) && whole.right <= root.getWidth() && whole.bottom <= root.getHeight() ? whole : null;
	}

	static boolean isIn(View inner, View outer) {
		// Walks up from inner's parent, never counting inner itself, and stops at the first parent
		// that is not a View.
		for (Object p = inner == null ? null : inner.getParent(); p instanceof View; p = ((View) p).getParent()) if (p == outer) return true;
		return false;
	}

	/** The view a touch at (x, y) goes to first: the last drawn clickable one under it. */
	static View touched(View v, int x, int y) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Hit test in window coordinates. A view that is not VISIBLE hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
		if (v instanceof ViewGroup) {
			// Children are tried last first, since the last one drawn lies on top. A group itself
			// is chosen only if no child takes the touch.
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View t = touched(((ViewGroup) v).getChildAt(i), x, y);
				if (t != null) return t;
			}
		}
		return v.isClickable() ? v : null;
	}

	static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	static void tap(View v) {
		Rect at = usable(v);
		float x = at.exactCenterX(), y = at.exactCenterY();
		long t = SystemClock.uptimeMillis();
		// Both events share the down time t, with the up 50 ms later, so the views see one short
		// press at the middle found by usable. idle then runs the click handlers.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void usable(Activity a, int... ids) {
		for (int id : ids) usable(a.findViewById(id));
	}

	/** The text on the screen that reads so, once the data has come (each try draws the screen, which moves a paging view on). */
	static View shown(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		View root = a.getWindow().getDecorView();
		// An off-screen ARGB bitmap as big as the decor view gives draw a target.
		Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		Wait.until(() -> {
			root.draw(screen);
			root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			// Matches not wholly inside the window are dropped, so a text scrolled half off the
			// screen does not count.
			found.removeIf(v -> whole(v) == null);
			return !found.isEmpty();
		}, 10000);
		return found.get(0);
	}

	static <T extends Activity> T open(Activity from, Class<T> type) {
		// setup takes the new activity through create, start, resume and its first layout, using
		// the intent the previous activity started.
		return Robolectric.buildActivity(type, waitForStart(from)).setup().get();
	}

	@Test
	public void walkFromTheStartByTouch() throws Exception {
		WelcomeTopActivity welcome = Robolectric.buildActivity(WelcomeTopActivity.class).setup().get();
		tap(welcome, R.id.imgTopLogin);
		LoginActivity login = open(welcome, LoginActivity.class);
		usable(login, R.id.title_text, R.id.btnback, R.id.btn_login, R.id.btnScann);
		type(login, "100001");
		MainActivity main = open(login, MainActivity.class);
		// Views found by their text go through tap(View), so the same usable checks apply to them.
		tap(shown(main, "六月家居节满减"));
		// The web view screen is only checked as started, never built.
		assertEquals(U1CityWebViewActivity.class.getName(), waitForStart(main).getComponent().getClassName());
		tap(main, R.id.tab_brand);
		tap(shown(main, "同城门店"));
		tap(shown(main, "小鹿童装"));
		BrandDetailsNewActivity brand = open(main, BrandDetailsNewActivity.class);
		tap(shown(brand, "门店"));
		tap(shown(brand, "上海市徐汇区漕溪北路50号"));
		BrandShopActivity shop = open(brand, BrandShopActivity.class);
		shown(shop, "上海市徐汇区漕溪北路50号");
		tap(shop, R.id.rlyt_addr);
		assertEquals(BrandShopMapActivity.class.getName(), waitForStart(shop).getComponent().getClassName());
		tap(main, R.id.tab_find);
		tap(main, R.id.rlyt_try_your_lucky);
		GameActivity game = open(main, GameActivity.class);
		tap(game, R.id.tv_back);
		// Tapping back on the game screen must finish it.
		assertTrue(game.isFinishing());
		tap(main, R.id.tab_me);
		MeTabTest.until(() -> text(main, R.id.tv_collect_count).equals("3"));
		tap(main, R.id.rtlt_news);
		MymessageTypeActivity messages = open(main, MymessageTypeActivity.class);
		usable(messages, R.id.title_text);
		tap(messages, R.id.btnback);
		assertTrue(messages.isFinishing());
	}
}
