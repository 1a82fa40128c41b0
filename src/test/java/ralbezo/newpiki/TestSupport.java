package ralbezo.newpiki;

import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;

/** Waits for the app's background work (network calls answer on other threads, then post to the main looper). */
public final class TestSupport {
    private TestSupport() {}

    /** Runs the main looper until the condition holds; fails after thirty seconds (a slow machine). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }
}
