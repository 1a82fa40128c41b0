package ralbezo.newpiki;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (not an assertion test; surefire's patterns don't match it): boots the app under Robolectric as Android
 * would, launches -Dlaunch.activity (default activity.BootActivity) or the deep link -Dlaunch.uri, runs the main
 * looper, prints the activity now showing and writes a PNG of its window to -Dlaunch.out.
 * mvn -q -o test -Dtest=Launcher [-Dlaunch.activity=...] [-Dlaunch.uri=...] [-Dlaunch.out=target/screenshots/launch.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void launch() throws Exception {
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
        Activity first = Robolectric.buildActivity(cls, intent).setup().get();
        Activity shown = first;
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
            if (next == null || next.getComponent() == null) continue;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            shown = Robolectric.buildActivity(nextCls, next).setup().get();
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
}
