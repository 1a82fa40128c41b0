/*
 * Shows an action sheet for one RichContents item and carries out the chosen action: edit, delete
 * or set visibility. init must be called first; it keeps the activity only through a
 * WeakReference, and the helpers cast that activity to HasDialog and Available. Edit and
 * visibility start other screens with request code 403, and their result returns to that activity.
 * Delete asks for confirmation, then calls the server on the io scheduler and reports back on the
 * main thread with a toast and the optional callback. The Integer overload loads the content from
 * the server first and then opens the same sheet.
 */
package ralbezo.newpiki.module.component.rich;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.activity.HasDialog;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.module.component.rich.widget.RichActionSheetDialog;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class RichContentsManager {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    public enum RichContentInflowPath {
        LIST,
        CONTENTS
    }

    /**
     * Weak so this manager does not keep the activity alive; every helper and dialog builder reads
     * the activity through it.
     */
    private WeakReference<Activity> activityWeakReference;
    private RichContentInflowPath inflowPath;

    /**
     * Held in a field so the callbacks built in showActionDialog can dismiss their own sheet; each
     * call replaces it.
     */
    private RichActionSheetDialog actionDialog;

    public RichContentsManager() {
    }

    public void init(@NonNull Activity activity, RichContentInflowPath inflowPath) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.inflowPath = inflowPath;
    }

    private Activity getActivity() {
        return activityWeakReference.get();
    }

    private HasDialog getHasDialogActivity() {
        return ((HasDialog) getActivity());
    }

    /**
     * The success paths check this before touching the UI, because a response can arrive after the
     * activity has gone.
     */
    private boolean isAvailable() {
        return ((Available) getActivity()).isAvailable();
    }

    private void showProgressDialog() {
        ((HasDialog) getActivity()).showProgressDialog();
    }

    private void hideProgressDialog() {
        ((HasDialog) getActivity()).hideProgressDialog();
    }

    /**
     * Fetches the content first and then shows the sheet with showDetail false. On success the
     * progress dialog is hidden only while the activity is available; on any error it is hidden.
     */
    public void showActionDialog(Integer contentsId, PikiCallback pikiCallback) {
        // The progress dialog is shown on the calling thread before the request. subscribeOn moves
        // the network call to io, and observeOn brings both outcomes back to the main thread.
        showProgressDialog();
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getRichContents(contentsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(richContents -> {
                            if (isAvailable()) {
                                hideProgressDialog();
                                showActionDialog(richContents, false, pikiCallback);
                            }
                        },
                        e -> hideProgressDialog());
    }

    /**
     * 카드 수정, 삭제, 노출설정
     *
     * @param richContents
     * @param pikiCallback
     */
    public void showActionDialog(RichContents richContents, boolean showDetail, PikiCallback pikiCallback) {

        // The three callbacks capture showDetail and pikiCallback from this call, and each one
        // dismisses the sheet before it acts. pikiCallback reaches only the delete path.
        actionDialog = new RichActionSheetDialog.Builder(activityWeakReference.get())
                .setContents(richContents)
                .setCallbacks(new RichActionSheetDialog.ActionCallbacks() {
                    @Override
                    public void onEditClicked(RichContents richContents) {
                        actionDialog.dismiss();
                        editRichContents(richContents, showDetail);
                    }

                    @Override
                    public void onDelClicked(RichContents richContents) {
                        actionDialog.dismiss();
                        showDelDialog(richContents, pikiCallback);
                    }

                    @Override
                    public void onSetVisibilityClicked(RichContents richContents) {
                        actionDialog.dismiss();
                        setVisibility(richContents, showDetail);
                    }

                })
                .create();

        actionDialog.show();
    }

    /**
     * 카드 수정
     *
     * @param richContents
     */
    private void editRichContents(RichContents richContents, boolean showDetail) {
        // Request code 403 is the one RichContentsActivity_ handles in onActivityResult to refresh
        // the shown content.
        PublishActivity_.intent(activityWeakReference.get())
                .richContents(richContents)
                .showDetail(showDetail)
                .startForResult(403);
    }

    /**
     * 카드 삭제
     *
     * @param richContents
     */
    private void showDelDialog(RichContents richContents, PikiCallback pikiCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activityWeakReference.get());
        // Not cancelable, so the dialog closes only through Cancel or Delete.
        builder.cancelable(false);
        builder.content(R.string.contents_action_del_message);
        builder.negativeText(R.string.COMMON_CANCEL).onNegative((materialDialog, dialogAction) -> {
            materialDialog.dismiss();
        });
        builder.positiveText(R.string.COMMON_DELETE).onPositive((materialDialog, dialogAction) -> {
            // The confirmation dialog is dismissed before delContents shows its progress dialog.
            materialDialog.dismiss();
            delContents(richContents, pikiCallback);
        });
        builder.show();
    }

    /**
     * 노출 설정
     *
     * @param richContents
     */
    private void setVisibility(RichContents richContents, boolean showDetail) {
        // Uses the same request code 403 as editing, so a visibility change also comes back
        // through the refresh path.
        OptionVisibilityActivity_.intent(activityWeakReference.get())
                .contents(richContents)
                .isEdit(true)
                .showDetail(showDetail)
                .startForResult(403);
    }

    /**
     * Contents 관련 api 연동 =============================================================================================
     */

    private void delContents(RichContents richContents, PikiCallback pikiCallback) {
        showProgressDialog();
        // The server delete runs on the io scheduler, and success and error are each handled on
        // the main thread.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).deleteRichContents(richContents.getContentsId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                            // 카드 삭제 성공
                            onDeleteSuccess(pikiCallback, success);

                        },
                        e -> {
                            // 실패
                            onDeleteError(e);

                        });
    }

    // 카드 삭제 성공
    private void onDeleteSuccess(PikiCallback pikiCallback, Success success) {
        // If the activity is no longer available when the response arrives, nothing here runs: no
        // toast, and the callback is not called.
        if (isAvailable()) {
            hideProgressDialog();

            PikiToast.show(R.string.contents_del_success);
            // 응답결과 처리
            if (pikiCallback!= null) {
                pikiCallback.call();
            }
        }
    }

    // 카드 삭제 실패
    private void onDeleteError(Throwable e) {
        // Unlike the success path, this path hides the progress dialog and shows the failure toast
        // without checking isAvailable.
        hideProgressDialog();

        PikiToast.show(R.string.contents_del_fail);
    }


}
