/*
 * Shows the app's version and icon, and makes the update button either a store link or a notice,
 * choosing by Utils.isLatestVersion. afterViews expects the view fields to be bound first. It sets
 * up the toolbar, labels the button and starts loading the icon. updateButton repeats the version
 * check on each tap.
 */
package ralbezo.newpiki.module.component.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;

/**
 * Shows the latest version the server named (the installed one until hello answers) and the app
 * icon. It offers a store link only when
 * Utils.isLatestVersion reports an older build.
 */
public class VersionActivity extends BaseRxAppCompatActivity {

    /**
     * These view fields are assigned by VersionActivity_ once the layout is set and stay null
     * before that.
     */
    public Toolbar toolbar;

    public SimpleDraweeView appIconDraweeView;

    public TextView versionTextView;

    public Button updateButton;

    public ProgressBar progress;

    private void goBack(View view) {
        onBackPressed();
    }

    /**
     * When isLatestVersion is true the button gets the muted label and background; when false it
     * gets the white-text update style. The version text comes from Setting.getAppVersion in both
     * cases.
     */
    private void checkVersion() {
        if (Utils.isLatestVersion(this)) {
            updateButton.setText(R.string.SETTING_NEWVERSION);
            updateButton.setTextColor(ContextCompat.getColor(this, R.color.common_font_64000000));
            updateButton.setBackgroundResource(R.drawable.selector_recent_version_button_background);
        } else {
            updateButton.setText(R.string.SETTING_UPDATE);
            updateButton.setTextColor(Color.WHITE);
            updateButton.setBackgroundResource(R.drawable.selector_update_button_background);
        }

        versionTextView.setText(Setting.getAppVersion(this));
    }

    private void initToolbar() {
        toolbar.setNavigationOnClickListener(view -> {
           goBack(view);
        });
        // From API 21 the toolbar is made taller and padded at the top by the status bar height,
        // so it extends under the status bar while its items sit below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            ViewGroup.LayoutParams lp = toolbar
                    .getLayoutParams();
            lp.height = (int) getResources().getDimension(
                    R.dimen.actionbar_height_with_status_bar);

            toolbar.setPadding(0, (int) DisplayUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    public void afterViews() {
        initToolbar();
        checkVersion();

        // Loads a fixed image path resolved against the user-photo base URL. Passing the old
        // controller lets Fresco reuse it.
        DraweeController ctrl = Fresco.newDraweeControllerBuilder()
                .setUri(ImageBaseService.getInstance().getFullUserPhotoUrl("Z00/common/ic_launch_aos_240.png"))
                .setOldController(appIconDraweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    // The spinner shows when the request is submitted and hides on failure or on
                    // the final image; intermediate images leave it showing.
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        progress.setVisibility(View.GONE);
                    }
                })
                .build();
        appIconDraweeView.setController(ctrl);
    }

    public void updateButton() {

        // Checked again on each tap instead of relying on the label set in checkVersion, so the
        // action follows the current result.
        if (!Utils.isLatestVersion(this)) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // No app on this device can open the store link.
            }

        } else {
            PikiToast.show(R.string.SETTING_UPDATED_VERSION_TOAST);
        }
    }
}
