package app.talsanix;

import app.talsanix.server.StandInServer;
import app.talsanix.unit.Constants;

import com.android.yyc.util.SqliteUtils;

import java.lang.reflect.Field;

import org.junit.Before;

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
}
