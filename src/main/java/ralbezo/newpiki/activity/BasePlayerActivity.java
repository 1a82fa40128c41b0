/*
 * Defines the base for screens that embed the YouTube player, and it is also an RxLifecycle
 * provider. Each lifecycle callback pushes its ActivityEvent into a BehaviorSubject, and
 * bindToLifecycle and bindUntilEvent turn that stream into transformers that end subscriptions at
 * the matching event. It shares the lazily created progress indicator and the isFinishing check
 * with BaseFragmentActivity. Two overloads open LoginActivity: one passes a boolean "isBack" extra
 * and the other passes the Intent to resume afterwards.
 */
package ralbezo.newpiki.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.youtube.player.YouTubeBaseActivity;

import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;

import rx.Observable;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.PikiProgressIndicator;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;

public class BasePlayerActivity extends YouTubeBaseActivity implements Available, ActivityLifecycleProvider {
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound late
     * still knows the current lifecycle state.
     */
    private final rx.subjects.BehaviorSubject<com.trello.rxlifecycle.ActivityEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();
    public PikiProgressIndicator pikiProgressIndicator;

    private PikiProgressIndicator getPikiProgressIndicator() {
        if (this.pikiProgressIndicator == null) {
            this.pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this);
        }

        return this.pikiProgressIndicator;
    }

    public void hideProgressDialog() {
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

    @NonNull
    @Override
    public Observable<com.trello.rxlifecycle.ActivityEvent> lifecycle() {
        return this.lifecycleSubject.asObservable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ActivityManager.TaskDescription needs API 21, so older devices keep the default recents
        // entry.
        if (Build.VERSION.SDK_INT >= 21) {
            this.setTaskDescription(new ActivityManager.TaskDescription(this.getString(R.string.app_name), BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher_fentano), ContextCompat.getColor(this, R.color.task_desc_bg)));
        }

        // CREATE, START and RESUME are emitted after super runs, and PAUSE, STOP and DESTROY
        // before it. Bound streams therefore start once the activity is set up and end before it
        // is torn down.
        this.lifecycleSubject.onNext(com.trello.rxlifecycle.ActivityEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        this.lifecycleSubject.onNext(com.trello.rxlifecycle.ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        this.lifecycleSubject.onNext(com.trello.rxlifecycle.ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycleSubject.onNext(com.trello.rxlifecycle.ActivityEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycleSubject.onNext(com.trello.rxlifecycle.ActivityEvent.START);
    }

    @Override
    public void onStop() {
        this.lifecycleSubject.onNext(com.trello.rxlifecycle.ActivityEvent.STOP);
        super.onStop();
    }

    /**
     * REORDER_TO_FRONT brings an existing LoginActivity instance forward rather than stacking a
     * new one. The "isBack" flag travels as an extra.
     */
    public void showLoginActivity(boolean isBack) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("isBack", isBack);
        this.startActivity(intent);
    }

    public void showProgressDialog() {
        if (!this.isAvailable()) {
            return;
        }

        this.getPikiProgressIndicator().show(this);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindActivity ends the stream at the event opposite to the one current when it
        // subscribes. For example, a subscription made after RESUME ends at PAUSE, and one made
        // after CREATE ends at DESTROY.
        return com.trello.rxlifecycle.RxLifecycle.bindActivity(this.lifecycleSubject);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull com.trello.rxlifecycle.ActivityEvent event) {
        // The stream ends at the given event whatever the current state is.
        return com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
    }

    /**
     * Sends along the Intent that was being handled, as the "previousIntent" extra, so the login
     * screen can resume it.
     */
    public void showLoginActivity(Intent previousIntent) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("previousIntent", previousIntent);
        this.startActivity(intent);
    }
}
