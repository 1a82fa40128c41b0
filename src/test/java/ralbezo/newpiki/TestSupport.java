package ralbezo.newpiki;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Waits for the app's background work (network calls answer on other threads, then post to the main looper). */
public final class TestSupport {
    private TestSupport() {}

    /** Runs the main looper until the condition holds; fails after thirty seconds (a slow machine). A condition that reaches
     *  what hasn't arrived yet (a NullPointerException) doesn't hold yet; the last such exception is the timeout's cause. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            NullPointerException notYet = null;
            try {
                if (condition.getAsBoolean()) return;
            } catch (NullPointerException e) {
                notYet = e;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what, notYet);
            Thread.sleep(20);
        }
    }

    /** The next screen the activity starts, waited for with the clock running (a splash stays at least 500 ms). */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /** The text of each TextView in a view tree, in tree order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** A finger's tap on the middle of what shows of a view, sent through its window: it reaches the view only where nothing covers it, at a size a finger can hit. */
    public static void tapOnScreen(View v) {
        float dp = v.getResources().getDisplayMetrics().density;
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(shown) || shown.width() < 40 * dp || shown.height() < 40 * dp) throw new AssertionError("can't be tapped: " + v + " shows " + shown);
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls a paged list to its last row, again and again, until its BaseQuickAdapter asks for no more pages. */
    public static void scrollToTheEnd(RecyclerView list) throws InterruptedException {
        waitFor("the end of the list", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return !((BaseQuickAdapter<?, ?>) list.getAdapter()).isLoadMoreEnable();
        });
    }

    /** The rows a list's BaseQuickAdapter holds (none while the list has no adapter). */
    public static List<?> rows(RecyclerView list) {
        return list.getAdapter() == null ? Collections.emptyList() : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
