/*
 * Ad and content push consent screen. The OK button sends both checkbox states to the server; on
 * success setResult saves the push settings, marks the ad dialog as handled, and returns RESULT_OK
 * with the server's agreement flag and date. On failure a toast is shown and the screen closes
 * without setting a result.
 */
package ralbezo.newpiki.module.component.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.module.model.setting_push.AdPushAgreement;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

/**
 * 광고푸시 수신동의
 *
 */
public class PushAgreementActivity extends BaseActivity {
    @BindView(R.id.layout)
    public RelativeLayout layout;

    public @BindView(R.id.cbAdAgree) CheckBox mCdAdAgree;
    public @BindView(R.id.cbContentsAgree) CheckBox mCbContentsAgree;
    public @BindView(R.id.btnOk) Button mBtnOk;

    public AdPushAgreement mAdPushAgreement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_agreement);
        // Binding must follow setContentView, since ButterKnife looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);
        setNavigationBarPadding(layout);
    }

    @OnClick(R.id.btnOk)
    public void btnOk() {
        // The request is asynchronous; the screen closes only from one of the two callbacks.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).setAdPushAgreement(mCdAdAgree.isChecked(),mCbContentsAgree.isChecked(), new Callback<AdPushAgreement>() {
            @Override
            public void failure(RetrofitError error) {
                PikiToast.show(R.string.SETTING_NOTICE_PUSH_UPDATE_FILED);
                // No result is set here, so the caller receives the activity's default canceled
                // result.
                finish();
            }

            @Override
            public void success(AdPushAgreement pushAgreement, Response response) {
                // Stored so setResult can copy the server's agreement values into the returned
                // intent.
                mAdPushAgreement = pushAgreement;
                setResult();
            }
        });
    }

    private void setResult() {
        // A logged-in user's content push follows the checkbox; a logged-out user gets content
        // push switched on regardless.
        if (UserService.getInstance(this).isLogin()) {
            Setting.setPush(this, "PUSH", mCbContentsAgree.isChecked());
        }else{
            Setting.setPush(this, "PUSH", true);
        }
        Setting.setPush(this, "PUSH_AD", mCdAdAgree.isChecked());
        // Recorded whatever the choices were, so this consent step counts as answered.
        Setting.setAdDialog(this,true);


        Intent intent = new Intent();
        // The extras carry the server's values rather than the local checkbox states.
        intent.putExtra("agree_yn", mAdPushAgreement.getAgreeYn());
        intent.putExtra("agree_date", mAdPushAgreement.getAgreeDate());
        setResult(RESULT_OK, intent);
        finish();
    }
}
