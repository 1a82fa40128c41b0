/*
 * Shows a profile tab that lists Support entries in one column, loaded page by page from the
 * server, plus a help panel that opens a dialog. afterViews either rebinds the list cached in
 * modelForSaved or requests the first page. requestData delivers each page on the main thread to
 * onListLoaded, which replaces and caches a first page or appends any later one. Failures are
 * logged and only end the progress indicator.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import com.trello.rxlifecycle.FragmentEvent;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Support;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class SupportingListFragment extends GridFragment<Support> {
    public LinearLayout llHelp;

    /**
     * Expects llHelp to be bound already. The dialog is built once here and reused for every tap
     * on the help panel.
     */
    public void afterViews() {
        llHelp.setVisibility(View.VISIBLE);
        final View dialogRootView = View.inflate(getActivity(), R.layout.dialog_profile_help, null);
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(dialogRootView, false).build();
        final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The dialog is 90% of the screen width; a 1080 px wide screen gives (int)(1080 * 0.9) =
        // 972 px.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.9);
        dialog.getWindow().setAttributes(layoutParams);
        dialogRootView.findViewById(R.id.btn_close).setOnClickListener(v -> dialog.dismiss());
        // throttleFirst keeps the first tap and drops further taps for one second after it, so a
        // quick double tap shows the dialog once.
        RxView.clicks(llHelp).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(v -> dialog.show());
        // A list already held in modelForSaved, such as one restored after recreation, is rebound
        // with no network call; only a missing list starts loading from offset 0.
        if(modelForSaved.getSupportList() == null) {
            requestData(0);
        } else {
            bindData(modelForSaved.getSupportList());
        }
    }

    @Override
    public int getRowHeightIncludeTopPadding() {
        return (int) DisplayUtil.dpToPx(getContext(), 65.0F);
    }

    @Override
    public ViewGroup getItemViewGroup() {
        return SupportItemViewGroup_.build(getContext());
    }

    @Override
    public ViewGroup getEmptyItemViewGroup() {
        return EmptyItemViewGroup_.build(getContext(), R.string.support_empty_msg);
    }

    @Override
    public void requestData(int next) {
        // The progress indicator appears only for a first page while refreshing is false; later
        // pages and refreshes load without it.
        if (isFirstLoad(next) == true && refreshing == false) {
            showProgressIndicator();
        }
        final PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        // Pages hold 20 items and a failure is retried up to 2 more times. The subscription is
        // dropped on DESTROY_VIEW, so results arriving later are ignored.
        pikiServerApi.getSupportList(20, next).retry(2L)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> onListLoaded(next, list), throwable -> onLoadFailed(throwable));
    }

    @Override
    public String getTabTitle() {
        return MainApplication.getContext().getString(R.string.profile_supported_title);
    }

    @Override
    public int getGridCount() {
        return 1;
    }

    private void onListLoaded(int next, List<Support> list) {
        hideProgressIndicator();
        // A first page replaces the shown data and is cached in modelForSaved so it can be rebound
        // later; any other page is appended to what is shown.
        if (isFirstLoad(next)) {
            bindData(list);
            modelForSaved.setSupportList(list);
        } else {
            addExtraData(list);
        }
    }

    private void onLoadFailed(Throwable throwable) {
        // The shown list is left as it was; only the indicator is cleared.
        logger.d(throwable);
        hideProgressIndicator();
    }

    @Override
    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_comp_editorprofile_support");
    }
}
