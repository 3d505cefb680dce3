// Stand-in backend's start: runs the app under Robolectric against the stand-in server and prints what the screen shows.
package app.talsanix.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the stand-in server, launches the manifest's launcher activity, lets it settle (about 3 s per screen),
 * follows the activities it starts (a few hops), then prints the top screen: class, title, and the texts of its
 * visible views (also written to target/start-app.txt). Generic: names no app class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    static final String PACKAGE = "app.talsanix";
    static final int HOPS = 5;
    static final long SETTLE_MS = 3000;

    private final StringBuilder out = new StringBuilder();

    @Test
    public void start() throws Exception {
        StandInServer s = StandInServer.start();
        print("stand-in server: http proxy 127.0.0.1:" + s.httpPort + ", https (CONNECT) proxy 127.0.0.1:" + s.proxyPort);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
        Activity top = null;
        for (int hop = 0; intent != null && hop <= HOPS; hop++) {
            String name = activityName(app, intent);
            if (name == null) {
                print("no activity resolves " + intent);
                break;
            }
            print("start " + name + (hop == 0 ? " (launcher)" : ""));
            try {
                Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
                Activity a = Robolectric.buildActivity(cls, intent).setup().get();
                if (top == null || !a.isFinishing()) top = a;
            } catch (Throwable e) {
                print("  failed: " + e);
                e.printStackTrace();
                if (top == null) throw new AssertionError("launcher activity did not start", e);
            }
            Wait.idleFor(SETTLE_MS);
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (top == null) throw new AssertionError("no launcher activity in the manifest of " + PACKAGE);
        printScreen(top);
        save();
    }

    private static String activityName(Application app, Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent().getClassName();
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        return ri == null || ri.activityInfo == null ? null : ri.activityInfo.name;
    }

    private void printScreen(Activity a) {
        print("== top activity: " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : ""));
        print("title: " + a.getTitle());
        int titleId = a.getResources().getIdentifier("title_text", "id", a.getPackageName());
        View title = titleId == 0 ? null : a.getWindow().getDecorView().findViewById(titleId);
        if (title instanceof TextView) print("title_text: " + ((TextView) title).getText());
        print("-- visible texts:");
        walk(a.getWindow().getDecorView());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            print("-- dialog:");
            walk(d.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null) print("-- latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    private void walk(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText() == null ? "" : t.getText().toString().trim();
            if (text.isEmpty() && v instanceof EditText && t.getHint() != null) text = "(hint) " + t.getHint();
            if (!text.isEmpty()) print(v.getClass().getSimpleName() + ": " + text.replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i));
        }
    }

    private void print(String line) {
        System.out.println(line);
        out.append(line).append('\n');
    }

    private void save() {
        try (Writer w = new OutputStreamWriter(new FileOutputStream("target/start-app.txt"), StandardCharsets.UTF_8)) {
            w.write(out.toString());
        } catch (Exception e) {
            System.out.println("(target/start-app.txt not written: " + e + ")");
        }
    }
}
