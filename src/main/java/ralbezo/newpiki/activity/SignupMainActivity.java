/*
 * Hosts the signup screen by showing a single SignupMainFragment in the layout's container.
 * onCreate sets the layout, gets the user service and then calls afterViews, which builds the
 * fragment and replaces the container's content with it.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import ralbezo.newpiki.R;
import ralbezo.newpiki.fragment.BaseFragment;
import ralbezo.newpiki.fragment.SignupMainFragment;
import ralbezo.newpiki.service.UserService;

public class SignupMainActivity extends BaseFragmentActivity {

    public UserService userService;

    private SignupMainFragment signupMainFragment;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SignupMainActivity.class);
        activity.startActivity(intent);
    }

    public void afterViews() {
        signupMainFragment = SignupMainFragment.newInstance();
        // Walkthrough mode is turned off, and the index comes from the optional walkthroughIndex
        // extra, which defaults to 0 when the intent does not carry it.
        signupMainFragment.setWalkthroughMode(false, getIntent().getIntExtra("walkthroughIndex", 0));

        replaceFragment(signupMainFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup_main);

        userService = UserService.getInstance(this);

        logger.d("onCreate called!");

        // Must come after setContentView, because the fragment is placed into R.id.container,
        // which that layout provides.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void replaceFragment(BaseFragment fragment) {
        // A null fragment leaves the current one in place.
        if (fragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, "");
        // commit schedules the transaction and does not run it at once, so the new fragment is not
        // attached when this method returns.
        fragmentTransaction.commit();
    }

}
