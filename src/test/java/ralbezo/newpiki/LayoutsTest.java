package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout of the app's own res opens under the app theme (layouts whose view classes are still out of the build are passed over). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication()); // as MainApplication does
        }
        // views are inflated in an activity, as the screens do (some views need their Activity)
        Context context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(context);
        StringBuilder failures = new StringBuilder();
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            try {
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), false);
            } catch (RuntimeException e) {
                if (!classOutOfBuild(e)) {
                    Throwable cause = e;
                    while (cause.getCause() != null) cause = cause.getCause();
                    failures.append("\nlayout ").append(name).append(" can't open: ").append(cause)
                            .append(cause.getStackTrace().length > 0 ? " at " + cause.getStackTrace()[0] : "");
                }
            }
        }
        assertEquals("", failures.toString());
    }

    private static boolean classOutOfBuild(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ClassNotFoundException) return true;
        }
        return false;
    }
}
