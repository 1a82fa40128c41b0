/*
 * Section header for the search screen that shows a title and either a sort button or a
 * delete-history link, chosen by exposeSort when afterViews runs. Deleting asks for confirmation,
 * then clears the stored recent-keyword list, logs the removed keywords and posts
 * DeleteSearchHistory. Sorting opens a popup, and the chosen order is posted as ChangeSearchType.
 * The views and event bus are assigned from outside before any of this runs.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.Bindable;
import ralbezo.newpiki.module.search.event.ChangeSearchType;
import ralbezo.newpiki.module.search.event.DeleteSearchHistory;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.utils.Const;

public class SearchHeaderViewGroup extends LinearLayout implements Bindable<String> {
    public TextView sectionHeader;
    public TextView deleteSearchHistory;
    public ImageButton sortMenu;

    /**
     * Set only by the constructor and read only in afterViews, so it decides the header's controls
     * once.
     */
    private boolean exposeSort = false;

    public RxEventBus<RxEvent> eventBus;

    public SearchHeaderViewGroup(Context context) {
        super(context);
    }

    public void afterViews() {
        if (exposeSort) {
            sortMenu.setVisibility(View.VISIBLE);
            deleteSearchHistory.setVisibility(View.GONE);
        } else {
            sortMenu.setVisibility(View.GONE);
            deleteSearchHistory.setVisibility(View.VISIBLE);
        }
    }

    public void deleteSearchHistory() {
        // Nothing is cleared unless the user presses the positive button.
        new MaterialDialog.Builder(getContext())
            .positiveText(R.string.COMMON_OK)
            .negativeText(R.string.COMMON_CANCEL)
            .content(R.string.SETTING_CLEAR_SEARCH_HISTORY_MSG)
            .contentColorRes(R.color.common_font_black)
            .onPositive((dialog, action) -> clearSearchHistory(dialog, action)).show();
    }

    private void clearSearchHistory(MaterialDialog dialog, DialogAction action) {
        SimplePreferences preferences = new SimplePreferences(getContext(), Const.Search.TAG);
        List<String> searchRecentList = (List<String>) preferences.getObject("key_search_recent_list", List.class);
        // The removed keywords are logged as one comma-separated string
        StringBuilder builder = new StringBuilder();
        // When the stored list is null or empty, an empty string is logged, but the key is still
        // removed.
        if (searchRecentList != null && !searchRecentList.isEmpty()) {
            for (int i = 0; i < searchRecentList.size(); i++) {
                // No comma follows the last item, so ["a","b","c"] becomes "a,b,c".
                if (i == searchRecentList.size()-1) {
                    builder.append(searchRecentList.get(i));
                } else {
                    builder.append(searchRecentList.get(i) + ",");
                }
            }
        }
        preferences.remove("key_search_recent_list");
        preferences.commit();
        new LogTransporter().searchDeleteHistoryLog(getContext(), builder.toString(), "ss_home");
        // The event is posted only after the key has been removed and committed and the log call
        // made.
        eventBus.post(new DeleteSearchHistory());
    }

    public void sortMenu() {
        PopupMenu popup = new PopupMenu(getContext(), sortMenu);
        popup.getMenuInflater().inflate(R.menu.search_type, popup.getMenu());
        popup.setOnMenuItemClickListener(menuItem -> handleSortTypeSelected(menuItem));
        popup.show();
    }

    /**
     * Returns true for the two sort items to mark the click as handled. Any other menu id returns
     * false and posts nothing.
     */
    private boolean handleSortTypeSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.sortCorrect:
                eventBus.post(new ChangeSearchType("relevant"));
                return true;
            case R.id.sortRecent:
                eventBus.post(new ChangeSearchType("recent"));
                return true;
        }

        return false;
    }

    @Override
    public void bindData(String data, int position) {
        // The position is ignored, and only the title text changes.
        sectionHeader.setText(data);
    }

    public SearchHeaderViewGroup(Context context, boolean exposeSort) {
        super(context);
        // Stored before the subclass runs init_ and before build inflates, so afterViews already
        // sees the chosen value.
        this.exposeSort = exposeSort;
    }
}
