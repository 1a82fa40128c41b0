/*
 * Shows two terms pages in web views, each with a checkbox, and lets the user go on only when both
 * boxes are checked. onCreateView finds the views and sizes the next button, then calls initViews,
 * bindEvent and updateNextButton in that order. The checkbox states are restored from the
 * "SignupPref" preferences before any listener is attached, so restoring them saves nothing. After
 * that, every checkbox change recolors the next button and writes both states back. A click on
 * next reaches the listener given to setOnNextListener only when both boxes are checked.
 */
package ralbezo.newpiki.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.NewSignupActivity;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.utils.Utils;

public class SignupAgreementFragment extends BaseFragment {

    /**
     * Set through setOnNextListener; while it is null, a click on next with both boxes checked
     * does nothing.
     */
    private NewSignupActivity.OnNextClickListener nextListener;
    private CheckBox serviceCheckBox;
    private CheckBox privacyCheckBox;
    private WebView serviceView;
    private WebView privacyView;
    private TextView nextButton;

    private SimplePreferences preferences;

    private void initViews(View rootView) {
        // Both agreement flags live under the "serviceAgree" and "privacyAgree" keys in this
        // preferences file, defaulting to false when absent.
        preferences = new SimplePreferences(getActivity(), "SignupPref");
        boolean serviceAgree = false;
        boolean privacyAgree = false;
        if (preferences != null) {
            serviceAgree = preferences.getBoolean("serviceAgree", false);
            privacyAgree = preferences.getBoolean("privacyAgree", false);
        }

        serviceView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside the WebView instead of handing the
        // page to an external browser.
        serviceView.setWebViewClient(new WebViewClient());
        serviceView.loadUrl("https://www.app.example/html/policy.service.html");

        privacyView.getSettings().setJavaScriptEnabled(true);
        privacyView.setWebViewClient(new WebViewClient());
        privacyView.loadUrl("https://www.app.example/html/policy.user.html");

        // These run before bindEvent attaches the listener, so restoring saved states neither
        // recolors the button nor writes back to preferences.
        serviceCheckBox.setChecked(serviceAgree);
        privacyCheckBox.setChecked(privacyAgree);
    }

    private void bindEvent() {
        // One listener serves both boxes. It ignores its arguments and reads both boxes, so a
        // change to either one saves the pair together.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateNextButton();

                if (preferences != null) {
                    preferences.putBoolean("serviceAgree", serviceCheckBox.isChecked(), true);
                    preferences.putBoolean("privacyAgree", privacyCheckBox.isChecked(), true);
                }
            }
        };

        serviceCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        privacyCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextButtonAction();
            }
        });
    }

    private boolean isAllAgree() {
        return serviceCheckBox.isChecked() && privacyCheckBox.isChecked();
    }

    private void nextButtonAction() {
        if(isAllAgree()) {
            if(nextListener != null) {
                nextListener.next();
            }
        }
    }

    public void setOnNextListener(NewSignupActivity.OnNextClickListener listener) {
        this.nextListener = listener;
    }

    /**
     * Only the button's look changes; the button stays clickable either way, and the real check is
     * in nextButtonAction. getContext is used, so call this only while attached.
     */
    public void updateNextButton() {
        if(isAllAgree()) {
            nextButton.setBackgroundResource(R.drawable.signup_next_button_enable_bg);
        } else {
            nextButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.signup_button_disable));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_signup_agreement, container, false);

        serviceCheckBox = rootView.findViewById(R.id.select_service);
        privacyCheckBox = rootView.findViewById(R.id.select_privacy);
        serviceView = rootView.findViewById(R.id.web_view_service_terms);
        privacyView = rootView.findViewById(R.id.web_view_privacy_terms);
        nextButton = rootView.findViewById(R.id.button_next);

        // The cast requires the button's parent to be a LinearLayout. Each size is passed through
        // Utils.getCalculatePx720 before being set.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)nextButton.getLayoutParams();
        params.width = Utils.getCalculatePx720(636);
        params.height = Utils.getCalculatePx720(90);
        params.topMargin = Utils.getCalculatePx720(40);
        params.bottomMargin = Utils.getCalculatePx720(40);
        nextButton.setLayoutParams(params);

        initViews(rootView);
        bindEvent();
        // Needed once at start because the restored checkbox states were set before any listener
        // could update the button.
        updateNextButton();

        return rootView;
    }
}
