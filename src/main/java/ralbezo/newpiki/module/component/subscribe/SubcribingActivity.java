/*
 * Shows one user's subscriptions on a single-fragment screen. After the views are bound,
 * afterViews sets up the toolbar back button. It then places a SubscriptionGridFragment built from
 * userId, isMyPage and isEditor into the container. init runs earlier, right after the intent
 * extras are injected, and takes userId from the passed User when no nonzero id was supplied.
 */
package ralbezo.newpiki.module.component.subscribe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.tab.SubscriptionGridFragment;
import ralbezo.newpiki.module.component.profile.tab.SubscriptionGridFragment_;
import ralbezo.newpiki.utils.ScreenUtils;

// Views and extras are injected by the generated SubcribingActivity_ subclass.
public class SubcribingActivity extends BaseActivity {

    public CommonTitleBar toolbar;

    public int userId;

    public User user;

    public boolean isMyPage;

    public boolean isEditor;

    public void afterViews() {
        initToolbar();
        SubscriptionGridFragment subscriptionGridFragment = SubscriptionGridFragment_.builder()
                .uid(userId)
                .myPage(isMyPage)
                .editorLevel(isEditor)
                .build();
        // commitNow runs the replace synchronously, so the grid fragment is attached before
        // afterViews returns; the fragment is tagged with its simple class name.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.subcribing_container, subscriptionGridFragment, SubscriptionGridFragment.class.getSimpleName())
                .commitNow();
    }

    private void onBackButtonClicked(View view) {
        onBackPressed();
    }

    private void initToolbar() {
        toolbar.getLeftImageButton().setOnClickListener(this::onBackButtonClicked);
        toolbar.getLeftImageButton().setScaleType(ImageView.ScaleType.FIT_CENTER);

        ViewGroup.LayoutParams layoutParams = toolbar.getLeftImageButton().getLayoutParams();
        // Both sides are set to 22dp converted to pixels; FIT_CENTER keeps the back icon scaled
        // inside that fixed square.
        layoutParams.height = ScreenUtils.dip2px(this, 22);
        layoutParams.width = ScreenUtils.dip2px(this, 22);
        toolbar.getLeftImageButton().setLayoutParams(layoutParams);
    }

    public void init() {
        if (user != null) {
            // A nonzero userId extra wins over the User's uid: userId 0 with a User whose uid is
            // 42 becomes 42, while userId 7 stays 7.
            if (userId == 0) {
                userId = user.getUid();
            }
        }
    }
}
