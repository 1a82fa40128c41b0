package ralbezo.newpiki;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (not an assertion test; surefire's patterns don't match it): boots the app under Robolectric as Android
 * would, launches -Dlaunch.activity (default activity.BootActivity) or the deep link -Dlaunch.uri, runs the main
 * looper, prints the activity now showing and writes a PNG of its window to -Dlaunch.out. As the user at first start, it
 * grants the storage permissions, taps the positive button of each dialog that shows (printing what it said) and the
 * first-run guide's START.
 * mvn -q -o test -Dtest=Launcher [-Dlaunch.activity=...] [-Dlaunch.uri=...] [-Dlaunch.out=target/screenshots/launch.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Launcher.PlayServices.class)
public class Launcher {
    /** The host is a device with Google Play services, as phones are (Robolectric's Android has none). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    public void launch() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String name = System.getProperty("launch.activity", "activity.BootActivity");
        if (!name.startsWith("ralbezo.")) {
            name = "ralbezo.newpiki." + name;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        String uri = System.getProperty("launch.uri");
        if (uri != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity shown = Robolectric.buildActivity(cls, intent).setup().get();
        Deque<Activity> back = new ArrayDeque<>();
        Deque<Intent> forResult = new LinkedList<>();
        Object tapped = null;
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(25); // the replacement server answers on other threads
            Dialog d = ShadowDialog.getLatestDialog();
            View ok = null;
            if (d != null && d != tapped && d.isShowing()) {
                tapped = d;
                System.out.println("DIALOG: " + texts(d.getWindow().getDecorView()));
                ok = d instanceof MaterialDialog ? ((MaterialDialog) d).getActionButton(DialogAction.POSITIVE)
                        : d.findViewById(android.R.id.button1); // AlertDialog's positive button
                if (ok == null) ok = d.findViewById(R.id.btn_ok);
            } else if (shown != tapped) { // the first-run guide's START, the push agreement's OK
                ok = shown.findViewById(R.id.btn_enter) != null ? shown.findViewById(R.id.btn_enter) : shown.findViewById(R.id.btnOk);
                if (ok != null) tapped = shown;
            }
            if (ok != null && ok.isShown()) ok.performClick();
            ShadowActivity.IntentForResult asked = Shadows.shadowOf(shown).peekNextStartedActivityForResult();
            Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                if (!shown.isFinishing()) {
                    back.push(shown);
                    forResult.push(asked != null && asked.intent == next ? next : null);
                }
                shown = Robolectric.buildActivity(nextCls, next).setup().get();
            } else if (shown.isFinishing() && !back.isEmpty()) { // back to the one below, with the result
                Activity done = shown;
                shown = back.pop();
                Intent asker = forResult.pop();
                if (asker != null) Shadows.shadowOf(shown).receiveResult(asker, Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
            }
        }
        File out = new File(System.getProperty("launch.out", "target/screenshots/launch.png"));
        View decor = shown.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 360, h = decor.getHeight() > 0 ? decor.getHeight() : 640;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("LAUNCHED " + name + " -> SHOWING " + shown.getClass().getName() + " -> " + out.getAbsolutePath());
    }

    private static String texts(View v) {
        if (v instanceof TextView) return v.isShown() ? ((TextView) v).getText() + " | " : "";
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }
}
