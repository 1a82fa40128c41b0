package ralbezo.newpiki.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import ralbezo.newpiki.R;
import ralbezo.newpiki.fragment.SupplyFragment;

/**
 * Sign-up supplement after an SNS login whose account has no phone number yet: hosts
 * SupplyFragment (phone, nickname, intro, photo) under a toolbar. The fragment sends the details
 * and opens the home screen.
 */
public class SupplySignActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_sign);
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, SupplyFragment.newInstance());
            fragmentTransaction.commit();
        }
    }
}
