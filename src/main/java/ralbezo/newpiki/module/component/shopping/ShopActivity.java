/*
 * Hosts a web shop page in a full-screen layout and reports back to the caller when it closes.
 * init expects url, toolbar, pikContainer and btnBack to be assigned before it runs. It then pads
 * the toolbar and container for the system bars, sends the toolbar back button to onBackPressed,
 * and puts a PikiWebShopFragment_ built with url into pikContainer. Both ways out set the same
 * result before finishing.
 */
package ralbezo.newpiki.module.component.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jakewharton.rxbinding.view.RxView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.utils.DisplayUtil;

public class ShopActivity extends BaseActivity {
    public static final String TAG = ShopActivity.class.getSimpleName();

    /**
     * Handed unchanged to the fragment builder in init, so it stays null if nothing assigned it
     * first.
     */
    public String url;

    public RelativeLayout toolbar;

    public FrameLayout pikContainer;

    public AppCompatImageView btnBack;

    @Override
    public void onBackPressed() {
        // The hardware back key and the toolbar button both land here, so every exit returns
        // RESULT_OK with refreshPaidStatus set to true, whatever happened in the shop.
        setResult(Activity.RESULT_OK, new Intent().putExtra("refreshPaidStatus", true));
        finish();
    }

    public void init() {
        // From Lollipop on, the toolbar height includes the status bar, and top padding of the
        // same height keeps its contents below it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.actionbar_height_with_status_bar);
            toolbar.setPadding(0, (int) DisplayUtil.getStatusBarHeight(this), 0, 0);

            final LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams) pikContainer.getLayoutParams();
            // The nav bar height is added to the margin from the layout instead of replacing it,
            // and only when a navigation bar exists and is showing.
            if (DisplayUtil.hasNavigationBar(this) && DisplayUtil.isNavigationBarShowing(this)) {
                containerLayoutParams.bottomMargin += DisplayUtil.getNavigationBarHeight(this);
                pikContainer.setLayoutParams(containerLayoutParams);
            }
        }

        RxView.clicks(btnBack)
                .subscribe(v -> onBackButtonClicked(v));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace keeps the container to one fragment. commitAllowingStateLoss commits even after
        // state was saved, but the transaction may then be lost on restore.
        transaction.replace(R.id.pikContainer, PikiWebShopFragment_.builder().url(url).build());
        transaction.commitAllowingStateLoss();
    }

    private void onBackButtonClicked(Void v) {
        onBackPressed();
    }
}
