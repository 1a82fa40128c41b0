/*
 * Screen listing a user's supporters: it sets up the title bar and places a SupportingListFragment
 * for userId and isMyPage into the container.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.utils.ScreenUtils;

public class SupportListActivity extends BaseActivity {

    public CommonTitleBar toolbar;

    /**
     * Both values are filled from the intent extras by SupportListActivity_ before afterViews
     * runs.
     */
    public int userId;
    public boolean isMyPage;

    /**
     * commitNow runs the transaction at once, so the fragment is attached by the time this
     * returns, and replace removes any fragment already in the container.
     */
    public void afterViews() {
        initToolbar();
        SupportingListFragment fragment = SupportingListFragment_.builder().uid(userId).myPage(isMyPage).build();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.subcribing_container, fragment, SupportingListFragment.class.getSimpleName())
                .commitNow();
    }

    private void goBack(View v){
        onBackPressed();
    }

    private void initToolbar() {
        toolbar.getLeftImageButton().setOnClickListener(this::goBack);
        toolbar.getLeftImageButton().setScaleType(ImageView.ScaleType.FIT_CENTER);
        toolbar.getCenterTextView().setText(R.string.PROFILE_SUPPORT_TITLE);
        // The back button is sized to 22 dp, converted to pixels for this screen's density.
        ViewGroup.LayoutParams layoutParams = toolbar.getLeftImageButton().getLayoutParams();
        layoutParams.height = ScreenUtils.dip2px(this,22);
        layoutParams.width = ScreenUtils.dip2px(this,22);
        toolbar.getLeftImageButton().setLayoutParams(layoutParams);
    }
}
