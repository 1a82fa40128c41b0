/*
 * Hosts a grid of the user's box items under a titled toolbar with a back button. afterViews must
 * run after toolbar has been bound, and isMyPage must already be set, because the fragment is
 * created from that flag at that moment.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.utils.ScreenUtils;

public class BookMarkActivity extends BaseActivity {

    public CommonTitleBar toolbar;

    public boolean isMyPage;

    /**
     * Builds the grid fragment with the current isMyPage value, so a later change to the flag does
     * not reach it.
     */
    public void afterViews() {
        initToolbar();
        MyBoxGridFragment myBoxGridFragment = MyBoxGridFragment_.builder().myPage(isMyPage).build();
        // replace removes any fragment already in the container, and commitNow applies the change
        // synchronously, so the fragment is attached before this method returns; the tag is the
        // fragment's simple class name.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.subcribing_container, myBoxGridFragment, MyBoxGridFragment.class.getSimpleName())
                .commitNow();
    }
    /**
     * Requires toolbar to be bound already, since every line dereferences it.
     */
    private void initToolbar() {
        toolbar.getLeftImageButton().setOnClickListener((view) -> onBackClick(view));
        toolbar.getLeftImageButton().setScaleType(ImageView.ScaleType.FIT_CENTER);
        toolbar.getCenterTextView().setText(R.string.PROFILE_MY_BOX_TAB_TITLE);
        // Forces the back button to a fixed 22 dp square; dip2px converts that size to pixels for
        // this screen.
        ViewGroup.LayoutParams layoutParams = toolbar.getLeftImageButton().getLayoutParams();
        layoutParams.height = ScreenUtils.dip2px(this, 22);
        layoutParams.width = ScreenUtils.dip2px(this, 22);
        toolbar.getLeftImageButton().setLayoutParams(layoutParams);
    }
    private void onBackClick(View view) {
        onBackPressed();
    }
}
