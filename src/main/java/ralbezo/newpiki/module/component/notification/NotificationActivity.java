/*
 * Hosts a title bar and one fragment: once the toolbar field is set, init wires the left button to
 * the back action, resizes it to 22 by 22 dp, and puts a newly built NotificationFragment into the
 * notification container.
 */
package ralbezo.newpiki.module.component.notification;

import android.view.View;
import android.view.ViewGroup;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.utils.ScreenUtils;

public class NotificationActivity extends BaseRxAppCompatActivity {

    /**
     * Must be assigned before init runs, because init dereferences it on its first line.
     */
    public CommonTitleBar toolbar;

    private void onBackClicked(View v) { onBackPressed();}

    public void init() {
        toolbar.getLeftImageButton().setOnClickListener(view -> {
            onBackClicked(view);
        });

        ViewGroup.LayoutParams layoutParams = toolbar.getLeftImageButton().getLayoutParams();
        layoutParams.height = ScreenUtils.dip2px(NotificationActivity.this, 22);
        layoutParams.width = ScreenUtils.dip2px(NotificationActivity.this, 22);
        toolbar.getLeftImageButton().setLayoutParams(layoutParams);

        // replace removes whatever fragment the container already holds, so a repeated init still
        // leaves one fragment.
        final NotificationFragment nFr = NotificationFragment_.builder().build();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.notification_container, nFr).commit();
    }
}
