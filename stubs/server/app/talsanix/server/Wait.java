// Stand-in backend's test helper: lets the main looper run (and time pass) until a condition holds.
package app.talsanix.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Volley, AsyncTasks and threads deliver to the main looper from their own threads, so a test idles the main
 * looper and sleeps, in steps of 20 ms. Each step also moves Robolectric's clock on by 20 ms, so postDelayed work
 * (splash screens, delayed refreshes) runs about when it would on a device. Steps are counted, not timed:
 * System.currentTimeMillis() in instrumented code is Robolectric's clock.
 */
public final class Wait {
    static final long STEP = 20;

    private Wait() {
    }

    /** Idles until cond holds (a condition that throws does not hold yet); AssertionError after timeoutMs. */
    public static void until(BooleanSupplier cond, long timeoutMs) {
        for (long waited = 0; ; waited += STEP) {
            step();
            try {
                if (cond.getAsBoolean()) return;
            } catch (RuntimeException notYet) { // e.g. a reply that has not arrived yet
                if (waited >= timeoutMs) throw notYet;
            }
            if (waited >= timeoutMs) throw new AssertionError("Wait.until: condition not met within " + timeoutMs + " ms");
            sleep();
        }
    }

    /** Idles for about ms (looper and clock). */
    public static void idleFor(long ms) {
        for (long waited = 0; waited < ms; waited += STEP) {
            step();
            sleep();
        }
        step();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
    }

    private static void sleep() {
        try {
            Thread.sleep(STEP);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AssertionError("Wait interrupted", e);
        }
    }
}
