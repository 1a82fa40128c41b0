/*
 * Asks the server for the current account's block status and, for a restricted or deleted account,
 * shows a dialog whose close action logs the user out. checkBlockStatus makes the request, maps
 * the response to its code and hands it to handleBlockCode on the main thread. handleBlockCode
 * picks the title and description, filling in the stored user's email, and showRestrainDialog
 * connects the dialog's close listener to logoutAndClose. That method logs out and then notifies
 * the listener given to the constructor. The activity is used for the services, the string
 * resources and the dialog.
 */
package ralbezo.newpiki.module.common;

import android.app.Activity;
import android.text.TextUtils;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.service.UserService_;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.RestrainDialog;

/**
 * 블록된 계정을 체크하고 그에 맞는 다이얼로그를 보여주도록
 */
public class BlockStatusManager {
    public static final String ERROR_EMAIL_DUPLICATED = "ES0005";
    public static final String ERROR_NAME_DUPLICATED = "ES0006";
    public static final String ERROR_NAME_CANNOT_HAVE_SYMBOL = "ES0007";
    public static final String ERROR_NAME_SIZE_WRONG = "ES0008";
    public static final String ERROR_INVALID_EMAIL_FORMAT = "ES0001";
    public static final String ERROR_PHONE_DUPLICATED = "ES0013";
    public static final String ERROR_INVALID_PHONE_DUPLICATED = "ES0012";

    public static final String MSG_CANT_DELETE_STORY = "EC0009"; //스토리를 더이상 삭제할 수 없습니다.
    public static final String MSG_ALREADY_SIGNUP = "EC0011"; //이미 가입된 계정이 있습니다.
    public static final String MSG_FOLDER_NAME_EXIST = "EC0007"; //이미 같은 이름의 폴더가 존재합니다

    public static final String BLOCK_CODE_DELETED = "EC1001"; //탈퇴 처리 완료
    public static final String BLOCK_CODE_3_MONTH = "EC1819"; //계정이 3개월 동안 제한
    public static final String BLOCK_CODE_PERMANENT = "EC1818"; //계정 영구 접근 제한

    public Activity activity;

    public interface OnCloseBlockDialogListener {
        void close();
    }
    public OnCloseBlockDialogListener closeBlockDialogListener;

    /**
     * closeListener may be null; logoutAndClose checks for that before calling it.
     */
    public BlockStatusManager(final Activity activity, OnCloseBlockDialogListener closeListener) {
        super();
        this.activity = activity;
        this.closeBlockDialogListener = closeListener;
    }

    /**
     * retry(2L) resubscribes up to two more times, so there are at most three attempts. An error
     * after that is only printed, so no dialog is shown and no close callback runs.
     */
    public void checkBlockStatus() {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).checkBlockStatus()
                .retry(2L)
                .map(res -> res.getCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                   handleBlockCode(code);
                }, Throwable::printStackTrace);
    }

    private void handleBlockCode(String code) {
        // A null or empty code means there is nothing to show, and a code not listed in the switch
        // also does nothing.
        if (!TextUtils.isEmpty(code)) {

            //이메일 가져오기
            UserService_ userService = UserService_.getInstance_(activity);
            // user.getEmail() is called for every handled code, so a stored user must exist
            // whenever the server returns one of the block codes.
            User user = userService.getPersistUser();

            switch (code) {
                // The permanent and three-month codes fall through to share the same restraint
                // title and description.
                case BLOCK_CODE_PERMANENT:
                case BLOCK_CODE_3_MONTH:
                    showRestrainDialog(activity.getString(R.string.ACCOUNT_RESTRAIN_TITLE_MSG),
                            activity.getString(R.string.ACCOUNT_RESTRAIN_DESC_MSG, user.getEmail()));
                    break;
                case BLOCK_CODE_DELETED:
                    showRestrainDialog(activity.getString(R.string.ACCOUNT_DEL_TITLE_MSG),
                            activity.getString(R.string.ACCOUNT_DEL_DESC_MSG, user.getEmail()));
                    break;
            }
        }
    }

    private void showRestrainDialog(String title, String message) {
        RestrainDialog.Builder builder = new RestrainDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // Closing this dialog is the only path in this class that leads to logout.
        builder.setOnCloseListener(() -> {
            logoutAndClose();
        });
        builder.create().show();
    }

    /**
     * The listener is called only after UserService.logout() returns.
     */
    private void logoutAndClose() {
        //로그아웃 후 닫기 리스너 호출
        UserService.getInstance(activity).logout();

        if (closeBlockDialogListener != null) {
            closeBlockDialogListener.close();
        }
    }
}
