/*
 * Runs a signup wizard of agreement and account pages in a pager whose swiping is disabled, so the
 * page changes only through moveNext and movePrev. The current step, user and userSns are saved in
 * a SimplePreferences store named "SignupPref" as the user moves between steps. onCreate takes
 * user and userSns from the launching intent only when both are present, clears the password and
 * the stored status, then builds the pages. The toolbar close icon and the back key both step
 * back, and from the first page they clear the store and finish.
 */
package ralbezo.newpiki.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;
import java.util.ArrayList;

import ralbezo.newpiki.R;
import ralbezo.newpiki.fragment.NewSignupAccountFragment;
import ralbezo.newpiki.fragment.SignupAgreementFragment;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.UserSns;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.utils.Const;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.IndicatorView;
import ralbezo.newpiki.view.NoScrollViewPager;

public class NewSignupActivity extends BaseFragmentActivity implements Const.SignupStatus {

	private SignUpPagerAdapter signUpPagerAdapter;

	private NoScrollViewPager viewpager;
	
	private IndicatorView signUpIndicatorView;

	/**
	 * Saved with userSns on each step change; the password is reset to the empty string when
	 * stepping back from page 1.
	 */
	public User user;
    public UserSns userSns;
    private SimplePreferences preferences;

    /**
     * Page list in step order; the adapter, the indicator's page count and moveNext's bound all
     * read it.
     */
    public ArrayList<Fragment> fragmentArray = new ArrayList<Fragment>();

    /**
     * Fragments call next to ask the activity to advance one page.
     */
    public interface OnNextClickListener {
        public void next();
    }

    private void onNextRequested() {
        moveNext();
    }

    public interface FRAGMENT {
        int AGREE = 0;
        int ACCOUNT = 1;
        int PROFILE = 2;

    }

	private void afterViews() {

        // Cleared first so a repeated call does not add the pages twice; it must be filled before
        // initViews, which sizes the indicator from its count.
        fragmentArray.clear();
        OnNextClickListener onNextClickListener = ()->{
            onNextRequested();
        };

        SignupAgreementFragment signupAgreementFragment = new SignupAgreementFragment();
        signupAgreementFragment.setOnNextListener(onNextClickListener);

        NewSignupAccountFragment newSignupAccountFragment = NewSignupAccountFragment.newInstance();
        newSignupAccountFragment.setOnNextListener(onNextClickListener);

        fragmentArray.add(signupAgreementFragment);
        fragmentArray.add(newSignupAccountFragment);

		initViews();

        signUpIndicatorView.setCurrentPage(0);
        viewpager.setPagingEnabled(false);

        // When saved user data exists, the pager and indicator jump to the stored position;
        // otherwise the wizard starts at page 0.
        if(existData()) {

            int position = getCurrentPosition();
            viewpager.setCurrentItem(position);
            signUpIndicatorView.setCurrentPage(position);
        } else {
            viewpager.setCurrentItem(0);
        }

	}

    private void changeTopText(int position) {

        // The position indexes the SIGNUP_PROGRESS array, so the array needs an entry for every
        // page.
        String[] array = getResources().getStringArray(R.array.SIGNUP_PROGRESS);
        getSupportActionBar().setTitle(array[position]);
    }

	private void initViews() {

        signUpIndicatorView = (IndicatorView) findViewById(R.id.indicatorview);
        viewpager = (NoScrollViewPager) findViewById(R.id.view_pager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitleTextColor(0xFFFFFFFF);
        toolbar.setNavigationIcon(R.drawable.btn_common_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                movePrev();
            }
        });
        changeTopText(0);

        signUpIndicatorView.setType(IndicatorView.TYPE2);
        signUpIndicatorView.setNormalDrawable(R.drawable.step_white, 102);
        signUpIndicatorView.setHightlightDrawable(R.drawable.step, 255);
        signUpIndicatorView.setPageCount(fragmentArray.size(), Utils.getCalculatePx720(239), Utils.getCalculatePx720(4), 0);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) signUpIndicatorView.getLayoutParams();
        layoutParams.height = Utils.getCalculatePx720(4);
        signUpIndicatorView.setLayoutParams(layoutParams);

		signUpPagerAdapter = new SignUpPagerAdapter(getSupportFragmentManager());
		viewpager.setAdapter(signUpPagerAdapter);
		// Selecting a page stores it and notifies the adapter; getItemPosition returning
		// POSITION_NONE makes every notify rebuild the pages.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

                setCurrentPosition(position);
                signUpPagerAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * With two pages, position 0 passes 0 < 1 and moves to 1; at 1 the call does nothing.
	 * saveStatus runs first because it records the pager's old item, which setCurrentPosition then
	 * overwrites with the new one.
	 */
	private void moveNext(){

        int position = getCurrentPosition();

		// Advances only while a later page exists in fragmentArray.
		if (position < fragmentArray.size() - 1) {

            saveStatus();

            signUpIndicatorView.setCurrentPage(position + 1);
            changeTopText(position + 1);

            setCurrentPosition(position + 1);
            viewpager.setCurrentItem(position + 1);
		}
	}

	/**
	 * Stepping back from page 1 clears the password before saving. At page 0 the stored status is
	 * removed and the activity closes.
	 */
	private void movePrev() {

        int position = getCurrentPosition();

		if (position > 0) {

            if(position == 1) user.setPassword("");
            saveStatus();

            signUpIndicatorView.setCurrentPage(position - 1);
            changeTopText(position - 1);

            setCurrentPosition(position - 1);
            viewpager.setCurrentItem(position - 1);

		} else {
            removeStatus();
			finish();
		}
	}

	/**
	 * Creates the store on first use; without a saved value the position is 0.
	 */
	private int getCurrentPosition() {

        initPreferences();
        return preferences.getInt("position", 0);
    }

    private void initPreferences() {

        if(preferences == null) {
            preferences = new SimplePreferences(this, "SignupPref");
        }
    }

    /**
     * Does nothing until the store exists; stores the pager's current item as the position.
     */
    private void saveStatus() {

        if(preferences != null){
            preferences.putObject("user", user, true);
            preferences.putObject("usersns", userSns, true);
            setCurrentPosition(viewpager.getCurrentItem());
        }
    }

    private void setCurrentPosition(int pos) {

        initPreferences();
        preferences.putInt("position", pos, true);
    }

    /**
     * Restores only when both objects are stored, replacing the fields; if either is missing, the
     * in-memory values stay as they are.
     */
    private boolean existData() {

        boolean hasData = false;

        if(preferences != null){
            User localUser = (User) preferences.getObject("user", User.class);
            UserSns localUserSns = (UserSns) preferences.getObject("usersns", UserSns.class);

            if(localUser != null && localUserSns != null){
                user = localUser;
                userSns = localUserSns;
                hasData = true;
            }
        }

        return hasData;
    }

	public class SignUpPagerAdapter extends FragmentPagerAdapter {

		public SignUpPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions past the list return null.
			if (position <= fragmentArray.size() - 1) {
				return fragmentArray.get(position);
			}
			return null;
		}

		@Override
		public int getCount() {
			return fragmentArray.size();
		}

        @Override
        public int getItemPosition(Object object)
        {
            return POSITION_NONE;
        }
	}

	@Override
	public void onBackPressed() {
		movePrev();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_new);
        logger.d("onCreate called!");

        Intent intent = getIntent();
        if(null != intent){
            // Both extras must be present; if only one is, both are ignored and fresh objects are
            // created below.
            Serializable serializable = intent.getSerializableExtra("user");
            Serializable sns = intent.getSerializableExtra("userSns");
            if(null != serializable && null != sns){
                user = (User) serializable;
                userSns = (UserSns)sns;
            }
        }

        if(null == user){
            user = new User();
        }

        if(null == userSns){
            userSns = new UserSns();
        }
        // The password is always cleared at startup, before any saved status is wiped and the
        // pages are built.
        user.setPassword(null);
        initPreferences();
        removeStatus();
        afterViews();
    }

    /**
     * Does nothing while the store is still null.
     */
    public void removeStatus(){

        if(preferences != null){
            preferences.clear();
            preferences.commit();
        }
    }
}
