/*
 * Screen showing one or two supporter-list tabs for an editor. afterViews sets up the back button,
 * then builds the fragment list. An editor-level user gets the issue list, plus the hold list with
 * levels visible unless the screen was opened fromLevel, in which case the title text is replaced
 * instead. Any other user gets only the hold list. The fields are injected before afterViews runs.
 */
package ralbezo.newpiki.module.component.support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.module.component.support.adapter.EditorPagerAdapter;
import ralbezo.newpiki.module.util.TabUtil;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.ScreenUtils;

public class EditorSupporterActivity extends BaseRxAppCompatActivity {

    public Integer editorUid;

    public boolean fromLevel;

    public CommonTitleBar toolbar;

    public TabLayout tabLayout;

    public ViewPager pager;

    public EditorPagerAdapter pagerAdapter;

    public UserService userService;

    /**
     * The list order is the page order in the pager.
     */
    public List<EditorSupportFragment> data = new ArrayList<>();

    public void afterViews() {
        initToolbar();
        initTabLayout();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void initTabLayout() {
        // A null user takes the non-editor branch.
        if(userService.getUser() != null && userService.getUser().isEditorLevel()) {
            EditorSupportFragment editorSupportFragment = EditorSupportFragment_.builder().editorUid(editorUid).isHold(false).build();
            data.add(editorSupportFragment);
            if(!fromLevel) {
                editorSupportFragment = EditorSupportFragment_.builder().isVisiableLevel(true).editorUid(editorUid).isHold(true).build();
                data.add(editorSupportFragment);
            } else {
                toolbar.getCenterTextView().setText(R.string.PROFILE_SUPPORT_TIP);
            }

        } else {
            EditorSupportFragment editorSupportFragment = EditorSupportFragment_.builder().editorUid(editorUid).isHold(true).build();
            data.add(editorSupportFragment);
        }

        // Example: an editor who did not come from level has 2 tabs, so the strip is shown; with 1
        // tab it is hidden.
        tabLayout.setVisibility(data.size() > 1 ? View.VISIBLE : View.GONE);

        pagerAdapter = new EditorPagerAdapter(getSupportFragmentManager(), data);
        pager.setAdapter(pagerAdapter);

        // Called after setAdapter so the tabs are built from the pager's pages.
        tabLayout.setupWithViewPager(pager);

        TabUtil.setTabWidth(tabLayout);
    }

    private void initToolbar() {
        toolbar.getLeftImageButton().setOnClickListener(v -> onBackClicked(v));
        toolbar.getLeftImageButton().setScaleType(ImageView.ScaleType.FIT_CENTER);

        ViewGroup.LayoutParams layoutParams = toolbar.getLeftImageButton().getLayoutParams();
        // Resizes the back button to a 22 dp square.
        layoutParams.height = ScreenUtils.dip2px(this, 22f);
        layoutParams.width = ScreenUtils.dip2px(this, 22f);
        toolbar.getLeftImageButton().setLayoutParams(layoutParams);
    }

}
