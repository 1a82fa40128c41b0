/*
 * Sets up the base activity, which keeps a progress indicator and sends the user back to
 * BootActivity when Android recreates the activity from saved state. The indicator is fetched once
 * and cached in a field. showProgressDialog and hideProgressDialog do nothing once the activity is
 * finishing. onCreate logs the concrete class name to Crashlytics before checking for saved state.
 */
package ralbezo.newpiki.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ralbezo.newpiki.module.util.PikiProgressIndicator;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

public class BaseFragmentActivity extends AppCompatActivity implements Available {
    public static final String TAG = BaseFragmentActivity.class.getSimpleName();
    public final Logger logger = LoggerFactory.getLogger(getClass());
    public PikiProgressIndicator pikiProgressIndicator;

    /**
     * Creates the indicator on first use and keeps it in the public field, so later show and hide
     * calls act on the same instance.
     */
    private PikiProgressIndicator getPikiProgressIndicator() {
        if (this.pikiProgressIndicator == null) {
            this.pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this);
        }

        return this.pikiProgressIndicator;
    }

    public void hideProgressDialog() {
        // A finishing activity is skipped, so hiding the indicator never touches a window that is
        // being torn down.
        if (!this.isAvailable()) {
            return;
        }

        if (this.getPikiProgressIndicator() != null) {
            this.getPikiProgressIndicator().hide();
        }

    }

    @Override
    public boolean isAvailable() {
        return !this.isFinishing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.logger.d("onCreate called!");
        // A Crashlytics failure is swallowed so that it can never stop the activity from being
        // created.
        try {
            final FirebaseCrashlytics fc = FirebaseCrashlytics.getInstance();
            fc.log(getClass().getName());

        } catch (Exception e) {
            // ignore
        }
        // A non-null bundle means the activity is being restored rather than freshly started.
        // CLEAR_TOP with SINGLE_TOP makes BootActivity the top of the task again, and finish()
        // stops this restored instance from staying on screen.
        if (savedInstanceState != null) {
            Intent intent = new Intent(BaseFragmentActivity.this, BootActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BaseFragmentActivity.this.startActivity(intent);
            BaseFragmentActivity.this.finish();
        }
    }

    public void showProgressDialog() {
        if (!this.isAvailable()) {
            return;
        }

        this.getPikiProgressIndicator().show(this);
    }
}
