/*
 * Purchase screen with a toolbar, a product list and a charge button. Its subclass binds these
 * view fields and calls afterViews only once the layout is set, so the fields are null before
 * then.
 */
package ralbezo.newpiki.module.component.purchase;

import android.os.Build;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.utils.DisplayUtil;

public class PikPurchaseActivity extends BaseRxAppCompatActivity {

    public static final String TAG = PikPurchaseActivity.class.getSimpleName();

    // Views are bound by PikPurchaseActivity_
    public RelativeLayout toolbar;

    public RecyclerView productList;

    public AppCompatButton btnCharge;

    public void afterViews() {
        initToolbar();
    }

    // Extends the toolbar below the status bar on Lollipop and above
    private void initToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The taller toolbar plus a top padding equal to the status bar height keeps the
            // toolbar's contents clear of the status bar area.
            toolbar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.actionbar_height_with_status_bar);
            toolbar.setPadding(0, (int) DisplayUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    public void btnClose() {
        // Closing defers to back handling, so it behaves the same as the system back key.
        onBackPressed();
    }

    public void btnCharge() {

    }

}
