/*
 * Lists a user's series as a one-column grid in a profile tab. afterViews rebinds the saved list
 * or requests offset 0. requestData delivers each result on the main thread to onListLoaded, which
 * binds and saves the first page or appends later ones. Unlike the product tab, the offset goes to
 * the server unchanged and no custom adapter is supplied.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.view.ViewGroup;

import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class SeriesGridFragment extends GridFragment<Contents> {

    public void afterViews() {
        // A saved list means restored state, so it is rebound rather than fetched.
        if (modelForSaved.getSeriesList() == null) {
            requestData(0);
        } else {
            bindData(modelForSaved.getSeriesList());
        }
    }

    @Override
    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_comp_editorprofile_series");
    }

    private void onListLoaded(int offset, List<Contents> editorSeriesList) {
        hideProgressIndicator();

        if (isFirstLoad(offset)) {
            bindData(editorSeriesList);

            // Only the first page is saved, so restoring rebinds just that page.
            modelForSaved.setSeriesList(editorSeriesList);
        } else {
            addExtraData(editorSeriesList);
        }

    }

    private void onLoadError(Throwable error) {
        logger.d(error);
        hideProgressIndicator();
    }

    @Override
    public ViewGroup getItemViewGroup() {
        return SeriesItemViewGroup_.build(getContext());
    }

    @Override
    public int getGridCount() {
        return 1;
    }

    @Override
    public int getRowHeightIncludeTopPadding() {
        // An 8dp top gap plus a 120dp row, 128dp in all, converted to pixels.
        return (int) DisplayUtil.dpToPx(getContext(), 8 + 120);
    }

    @Override
    public void requestData(int offset) {
        // The full progress indicator appears only for a first page outside a pull refresh.
        if (isFirstLoad(offset) && !refreshing) {
            showProgressIndicator();
        }

        // Here 20 comes before the offset. retry(2) allows up to three attempts, results are
        // dropped after the view is destroyed, and callbacks run on the main thread. offset is not
        // reassigned, so the callback captures it directly.
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getEditorSeriesList(uid, 20, offset)
                .retry(2)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> onListLoaded(offset, data),
                        (e) -> onLoadError(e));
    }

    @Override
    public String getTabTitle() {
        return MainApplication.getContext().getString(R.string.SERIES_TITLE);
    }

    @Override
    public ViewGroup getEmptyItemViewGroup() {
        return EmptyItemViewGroup_.build(getContext(), R.string.community_empty_msg);
    }
}
