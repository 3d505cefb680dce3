package app.talsanix;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import app.talsanix.server.Data;
import app.talsanix.server.StandInServer;
import app.talsanix.server.Wait;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** My shop's tests: signed in as tb_agent01 in brand 10 (mini shop 5001), on the main screen. */
abstract class ShopBase extends AppTest {

	/** Signs in with brand code 100001 and opens MainActivity, as a user does from the start. */
	static MainActivity start() throws Exception {
		return Robolectric.buildActivity(MainActivity.class, signInWithCode("100001")).setup().get();
	}

	/** Builds the activity of an Intent that a screen started. */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts shown under a view, list rows included. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof AbsListView) {
			v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			v.layout(0, 0, 480, 4000);
		}
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** The list row (a child of the list) that shows the text. */
	static View row(AbsListView list, String text) {
		texts(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		}
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	static void waitText(final View v, final String text) {
		Wait.until(() -> texts(v).contains(text), 10000);
	}

	static Intent next(Activity a) {
		return waitForStart(a);
	}

	/** Product localItemId's row in mini shop 5001 on the server, or null. */
	static Map<String, Object> inShop(long localItemId) {
		for (Map<String, Object> si : StandInServer.data().where("shopItems", "miniShopId", 5001L)) {
			if (Data.num(si, "localItemId") == localItemId) return si;
		}
		return null;
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The last-added view of a type under g (a sheet added on top of the screen). */
	static <T extends View> T find(ViewGroup g, Class<T> type) {
		for (int i = g.getChildCount() - 1; i >= 0; i--) {
			View v = g.getChildAt(i);
			if (type.isInstance(v)) return type.cast(v);
			T t = v instanceof ViewGroup ? find((ViewGroup) v, type) : null;
			if (t != null) return t;
		}
		return null;
	}
}
