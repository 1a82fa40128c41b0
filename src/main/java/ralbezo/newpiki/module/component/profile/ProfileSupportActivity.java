/*
 * Shows a support screen for the editor in editorId. requestFromServer loads the editor's info off
 * the main thread, and setData turns it into a typed list of rows for ProfileSupportAdapter. Child
 * clicks open SupportActivity_ with request code 400. One button opens it directly. Choosing a
 * quick amount opens it with that amount after a login check. editorId and contentsId are set from
 * outside before init runs.
 */
package ralbezo.newpiki.module.component.profile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import com.afollestad.materialdialogs.DialogAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.model.EditorLevel;
import ralbezo.newpiki.module.component.profile.adapter.ProfileSupportAdapter;
import ralbezo.newpiki.module.component.support.SupportActivity_;
import ralbezo.newpiki.module.model.PointUserEditorInfo;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class ProfileSupportActivity extends BaseRxAppCompatActivity {

    public RecyclerView recyclerView;

    public CommonTitleBar toolbar;

    public ProfileSupportAdapter adapter;

    public Integer editorId;

    public Integer contentsId;

    /**
     * Reloads the editor info when a screen returns RESULT_OK with its refresh flag set.
     */
    public void onChangedActivityResult(int resultCode, boolean refresh) {
        if (resultCode == Activity.RESULT_OK) {
            if (refresh) {
                requestFromServer();
            }
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onEditorInfoLoaded(PointUserEditorInfo bean) {
        // The first call hides the dialog even when the activity is no longer available; the list
        // is updated only when it is.
        hideProgressDialog();
        if (isAvailable()) {
            hideProgressDialog();
            setData(bean);
        }
    }

    private void onEditorInfoError(Throwable t) {
        hideProgressDialog();
        t.printStackTrace();
    }

    public void init() {
        initToolbar();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ProfileSupportAdapter(Collections.emptyList());
        recyclerView.setAdapter(adapter);

        // The request starts before the click listener is added, but its result is delivered later
        // on the main thread.
        requestFromServer();

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Handlers are chosen by the clicked child view's id. The plain support button
                // carries no amount, while a quick-support button passes the pik amount of the row
                // at that position.
                switch (view.getId()) {
                    case R.id.btn_to_support:
                        SupportActivity_.intent(ProfileSupportActivity.this)
                                .editorUid(editorId)
                                .contentsId(contentsId)
                                .startForResult(400);
                        break;
                    case R.id.btn_support:
                        // Only rows built with a pik value in setData have this button, so getPik
                        // returns the chosen amount here.
                        EditorLevel bean = (EditorLevel) adapter.getData().get(position);
                        supportEditor(bean.getPik());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initToolbar() {
        toolbar.getLeftImageButton().setOnClickListener(this::onBackClicked);
        ViewGroup.LayoutParams lp = toolbar.getLeftImageButton().getLayoutParams();
        lp.height = ScreenUtils.dip2px(this, 22);
        lp.width = ScreenUtils.dip2px(this, 22);
        toolbar.getLeftImageButton().setLayoutParams(lp);
    }

    private void requestFromServer() {
        showProgressDialog();
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getEditorInfo(editorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEditorInfoLoaded, this::onEditorInfoError);
    }

    private void supportEditor(Integer pikAmount) {
        // Logged-out users get a login prompt instead, and the chosen amount is not kept for after
        // login.
        if (MainApplication.isLogin()) {
            supportPik(pikAmount);
        } else {
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(R.string.REQUIRE_LOGIN_MSG)
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .positiveText(R.string.COMMON_LOGIN)
                .onPositive(this::onLoginConfirmed)
                .show();
    }

    private void onLoginConfirmed(MaterialDialog dialog, DialogAction which) {
        showLoginActivity();
    }

    private void showLoginActivity() {
        // Sends a login log event first, then opens the login screen with request code 100.
        CommonLogTransporter.sendLogin(this);
        LoginActivity.startActivityForResult(this, 100, true);
    }

    private void supportPik(Integer pikAmount) {
        SupportActivity_.intent(this)
                .editorUid(editorId)
                .contentsId(contentsId)
                .supportAmount(pikAmount)
                .startForResult(400);
    }

    private void setData(PointUserEditorInfo bean) {
        // Rows are added in a fixed order: one type 3 row with the user and editor levels, one
        // type 1 row, one type 2 row per quick-support amount, and one type 4 row carrying
        // editorId. A list of [10, 50, 100] gives six rows: 3, 1, 2, 2, 2, 4.
        List<EditorLevel> dataList = new ArrayList<>();
        EditorLevel levelDataBean = new EditorLevel();
        levelDataBean.setType(3);
        levelDataBean.setUserLevelModel(bean.userLevelModel);
        levelDataBean.setEditorLevelModel(bean.editorLevelModel);
        dataList.add(levelDataBean);


        EditorLevel noticeDataBean = new EditorLevel();
        noticeDataBean.setType(1);
        dataList.add(noticeDataBean);

        for (Integer pik : bean.quickSupportPikList) {
            EditorLevel dataBean = new EditorLevel();
            dataBean.setType(2);
            dataBean.setPik(pik);
            dataList.add(dataBean);
        }

        EditorLevel supportDataBean = new EditorLevel();
        supportDataBean.setType(4);
        supportDataBean.setEditorUid(editorId);
        dataList.add(supportDataBean);

        // setNewData replaces the whole list, so a reload after a result rebuilds every row rather
        // than appending.
        adapter.setNewData(dataList);
    }
}
