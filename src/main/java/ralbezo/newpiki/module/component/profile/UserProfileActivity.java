/*
 * Shows one user's profile by hosting UserProfileFragment. Once the fields are filled, afterInject
 * settles the user id and logs the visit. Then afterViews places the fragment and passes on the
 * id, tab type and content id.
 */
package ralbezo.newpiki.module.component.profile;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;

public class UserProfileActivity extends BaseRxAppCompatActivity {

    public int userId;

    public User user;

    public String tabType;

    public Integer contentsId;

    public void afterInject() {
        // An explicit userId wins, and 0 means none was given; only then does the User object
        // supply the id.
        if (user != null && userId == 0) {
            userId = user.getUid();
        }

        CommonLogTransporter.sendOpenProfileLog(this, userId);
    }

    public void afterViews() {
        // commitNow runs the replacement at once, so the fragment is attached before this method
        // returns; user_profile_container must already be in the layout.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.user_profile_container,
                        UserProfileFragment_.builder()
                                .userId(userId)
                                .contentsId(contentsId)
                                .tabType(tabType).build()
                        , UserProfileFragment.TAG
                )
                .commitNow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is left unspecified on every version except Android 8.0 (API 26)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
