/*
 * A screen that hosts StoryMoreFragment for one user. afterViews first sets up the toolbar, whose
 * back button calls onBackPressed and which shows the story tab title. It then builds the fragment
 * from isMyPage and uid and puts it in the container, replacing any fragment already there. uid
 * and isMyPage must be set before afterViews runs, because they are copied into the fragment's
 * builder.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.utils.ScreenUtils;

public class StoryMoreActivity extends BaseActivity {

    public Integer uid;
    public boolean isMyPage;

    public CommonTitleBar toolbar;

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void initToolbar() {
        toolbar.getLeftImageButton().setOnClickListener(v -> onBackClicked(v));
        toolbar.getLeftImageButton().setScaleType(ImageView.ScaleType.FIT_CENTER);
        toolbar.getCenterTextView().setText(R.string.PROFILE_STORY_TAB_TITLE);
        ViewGroup.LayoutParams layoutParams = toolbar.getLeftImageButton().getLayoutParams();
        // Fixes the back icon to a 22dp square, and FIT_CENTER scales the image to fit inside it.
        layoutParams.height = ScreenUtils.dip2px(this, 22.0f);
        layoutParams.width = ScreenUtils.dip2px(this, 22.0f);
        toolbar.getLeftImageButton().setLayoutParams(layoutParams);
    }

    public void afterViews() {
        initToolbar();

        StoryMoreFragment fragment = StoryMoreFragment_.builder()
                .myPage(isMyPage)
                .uid(uid)
                .build();

        // commitNow applies the replacement synchronously, so the fragment is attached before
        // afterViews returns.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.subcribing_container, fragment, MyBoxGridFragment.class.getSimpleName())
                .commitNow();

    }
}
