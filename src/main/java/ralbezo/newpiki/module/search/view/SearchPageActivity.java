/*
 * A search screen: typing in the input asks the presenter for suggestions, which are shown in a
 * RecyclerView inside this activity. A keyword is submitted by the IME search action, a suggestion
 * tap or a recent-keyword click, and goes to the presenter's searchKeyword. The presenter answers
 * through the View interface: setAutoQueryResult fills the adapter, and setSearchResultPage puts a
 * SearchResultFragment in the fragment container. currentListType decides which fragment
 * bindFragment builds, and currentSortType carries the chosen filter into result fragments and
 * search logs. Clearing the text returns to the init fragment; the back key first hides the
 * suggestions and only then finishes.
 */
package ralbezo.newpiki.module.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.search.model.AutoQuery;
import ralbezo.newpiki.module.search.presenter.SearchPresenter;
import ralbezo.newpiki.module.search.presenter.SearchPresenterInterface;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.decorator.SearchHorizontalDividerItemDecoration;

public class SearchPageActivity extends BaseRxAppCompatActivity implements SearchPresenterInterface.View, SearchInitFragment.OnSearchInitPageListener, SearchResultFragment.OnSearchResultPageListener {
    /**
     * Intent extra for fromKey, which is handed to each new SearchInitFragment.
     */
    public static final String KEY_FROMKEY = "KEY_FROMKEY";
    /**
     * Chooses the fragment bindFragment creates, and is sent with each search log.
     */
    public enum LIST_TYPE {
        SEARCH_INIT, SEARCH_RESULT
    }
    @BindView(R.id.searchToolbar)
    Toolbar searchToolbar;
    @BindView(R.id.searchInput)
    EditText searchInput;
    @BindView(R.id.searchDelete)
    ImageView searchDelete;
    @BindView(R.id.searchRecyclerView)
    RecyclerView autoQueryRecyclerView;
    @BindView(R.id.rootView)
    LinearLayout rootView;

    /**
     * A pixel value, cast to int for the divider margin of the suggestion list.
     */
    @BindDimen(R.dimen.search_recent_list_divider_padding)
    float dividerPadding;
    /**
     * How many pixels a drag must move down from its first move position before the keyboard is
     * hidden.
     */
    @BindDimen(R.dimen.search_keyboard_hide_threshold)
    int keyboardHideThreshold;

    AutoQueryAdapter autoQueryAdapter;
    SearchPresenterInterface searchPresenter;

    /**
     * The fragment currently in the container; each bindFragment replaces it.
     */
    BaseSearchFramgent searchFramgent;
    /**
     * Null until the init fragment calls onLoadCompleteEditorList; later init fragments receive
     * this list.
     */
    List<User> editorList;
    LogTransporter logTransporter;

    LIST_TYPE currentListType = LIST_TYPE.SEARCH_INIT;
    /**
     * Default sort; onSortTypeChange replaces it, and setSearchResultPage reuses the last value.
     */
    String currentSortType = "relevant";
    /**
     * True only while init builds the first init fragment; later init fragments receive false.
     */
    boolean firstLaunch = true;
    String fromKey;

    public static void showSearchActivity(Activity activity, String fromkey) {
        Intent intent = new Intent(activity, SearchPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(KEY_FROMKEY, fromkey);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchpage);
        // Must follow setContentView so the views exist, and must precede init, which uses the
        // bound fields and dimensions.
        ButterKnife.bind(this);
        fromKey = getIntent().getStringExtra(KEY_FROMKEY);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GA event is sent on every resume, including the first one after onCreate.
        sendGALog();
    }

    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_comp_search_main");
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pads the root down by the status bar height so the content starts below it.
            rootView.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        searchToolbar.setContentInsetsAbsolute(0, 0);
        searchToolbar.setNavigationIcon(R.drawable.ic_back_b_24_normal);
        searchToolbar.setNavigationOnClickListener(v -> onBackPressed());

        searchPresenter = new SearchPresenter(this);
        logTransporter = new LogTransporter();

        // bindFragment reads firstLaunch, so it has to run before firstLaunch is set to false.
        bindFragment();
        firstLaunch = false;
        searchInput.requestFocus();
        autoQueryAdapter = new AutoQueryAdapter();
        autoQueryRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        autoQueryRecyclerView.addItemDecoration(new SearchHorizontalDividerItemDecoration.Builder(this)
                        .margin((int) dividerPadding, 0)
                        .sizeResId(R.dimen.search_divider_1px)
                        .colorResId(R.color.search_divider_color)
                        .build()
        );
        autoQueryRecyclerView.setHasFixedSize(true);
        autoQueryRecyclerView.setAdapter(autoQueryAdapter);
        autoQueryAdapter.setOnItemClickListener((parent, view, position, id) -> {
            // The position comes from getAdapterPosition and is NO_POSITION when the holder is no
            // longer bound, so the list lookup is skipped.
            if (position != RecyclerView.NO_POSITION) {
                AutoQuery autoQuery = autoQueryAdapter.getAutoQueryList().get(position);
                logTransporter.searchGuideLog(this,
                        autoQuery.getKeyword(),
                        autoQueryAdapter.getAutoQueryList(), currentListType, currentSortType);
                // Suggestions of type "type_result_history" are searched with source "history";
                // any other type uses "auto".
                if (autoQuery.getType().equals("type_result_history")) {
                    searchKeyword(autoQuery.getKeyword(), "history");
                } else {
                    searchKeyword(autoQuery.getKeyword(), "auto");
                }
                // searchKeyword has already cleared the input's focus, so the text change from
                // setText shows no list and sends no new suggestion request; the text is
                // non-empty, so the init page is not restored.
                searchInput.setText(autoQuery.getKeyword());
            }
        });

        // Hide the keyboard once the list is dragged down past the threshold
        autoQueryRecyclerView.setOnTouchListener((v, event) -> {
            // Example: with a threshold of 50, if the first move is at y 100, the keyboard is
            // hidden on any move below y 150; ACTION_UP resets touchY. Returning false lets the
            // list keep scrolling.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (touchY == 0) {
                        touchY = event.getY();
                    }
                    if (touchY + keyboardHideThreshold < event.getY()) {
                        Utils.hideKeyboard(this);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchY = 0;
                    break;
            }
            return false;
        });

        setNavigationBarPadding(autoQueryRecyclerView);
    }

    private void bindFragment() {
        bindFragment(null, null);
    }

    /**
     * query and filter are used only when a result fragment is built.
     */
    private void bindFragment(String query, String filter) {
        searchFramgent = getSearchFramgent(query, filter);
        // getSearchFramgent returns only these two fragment types, so the else branch is always a
        // SearchResultFragment.
        if (searchFramgent instanceof SearchInitFragment) {
            ((SearchInitFragment) searchFramgent).setOnSearchInitPageListener(this);
        } else {
            ((SearchResultFragment) searchFramgent).setOnSearchResultPageListener(this);
        }
        // replace removes whatever fragment was in the container before.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, searchFramgent)
                .commit();
    }

    private BaseSearchFramgent getSearchFramgent(String query, String filter) {
        return currentListType.equals(LIST_TYPE.SEARCH_INIT) ?
                SearchInitFragment.newInstance((ArrayList<User>) editorList, firstLaunch, fromKey) : SearchResultFragment.newInstance(query, filter);
    }

    @OnFocusChange(R.id.searchInput)
    void onSearchInputFocusChange() {
        // Reopens the suggestions when the input regains focus, e.g. after the back key hid them,
        // but only if the list is hidden and the trimmed text is non-empty.
        if (searchInput.hasFocus()) {
            if (autoQueryRecyclerView.getVisibility() == View.GONE && !TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                autoQueryRecyclerView.setVisibility(View.VISIBLE);
                searchPresenter.autoQueryInput(searchInput.getText().toString().trim());
            }
        }

    }

    @OnTextChanged(value = R.id.searchInput, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onSearchTextChange(CharSequence s) {
        // Whitespace-only text, such as two spaces, has length 2: the delete button and list
        // become visible, but the trimmed text is empty, so no request is sent.
        if (s.length() > 0) {
            searchDelete.setVisibility(View.VISIBLE);
            if (searchInput.hasFocus()) {
                autoQueryRecyclerView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    searchPresenter.autoQueryInput(s.toString().trim());
                }
            }
        } else {
            // Emptying the text hides both views, clears the suggestions and returns to the init
            // page if results were showing.
            searchDelete.setVisibility(View.GONE);
            autoQueryRecyclerView.setVisibility(View.GONE);
            autoQueryAdapter.clearAutoQueryList();
            setSearchInitPage();
        }
    }

    @OnEditorAction(R.id.searchInput)
    boolean onSearchActions(int actionId) {
        // Other action ids are ignored but still consumed, since true is always returned.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchInput.getText().toString().trim();
            if (keyword.length() > 0) {
                // setText re-enters onSearchTextChange while the input still has focus, so one
                // more suggestion request is made before searchKeyword clears focus;
                // setSearchResultPage later hides the list.
                searchInput.setText(keyword);
                logTransporter.searchGuideLog(this,
                        keyword,
                        autoQueryAdapter.getAutoQueryList(), currentListType, currentSortType);
                searchKeyword(keyword, "manual");
            } else {
                // Clearing whitespace-only input goes through onSearchTextChange's empty branch,
                // hiding the list and restoring the init page.
                searchInput.setText("");
            }
        }
        return true;
    }


    @OnClick(R.id.searchDelete)
    void searchDelete() {
        // Setting empty text triggers onSearchTextChange's empty branch, which does the actual
        // clearing.
        searchInput.setText("");
    }


    @Override
    public void onRecentSearchKeywordClick(String keyword) {
        // Searching first clears the focus, so the setText that follows does not reopen the
        // suggestions.
        searchKeyword(keyword, "history");
        searchInput.setText(keyword);
    }

    private void searchKeyword(String keyword, String from) {
        // The keyboard is hidden and focus cleared even when offline; then only a toast is shown
        // instead of a request.
        Utils.hideKeyboard(this);
        searchInput.clearFocus();
        if (!NetworkUtil.isNetworkAvailable(this)) {
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        } else {
            searchPresenter.searchKeyword(keyword, from);
        }
    }

    @Override
    public void onLoadCompleteEditorList(List<User> editorList) {
        // Only stored; it takes effect the next time an init fragment is built.
        this.editorList = editorList;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getCurrentKeyword() {
        // Returns the text untrimmed.
        return searchInput.getText().toString();
    }

    private void setSearchInitPage() {
        // Does nothing on the init page, so repeated empty text does not rebuild the fragment.
        if (currentListType.equals(LIST_TYPE.SEARCH_RESULT)) {
            currentListType = LIST_TYPE.SEARCH_INIT;
            bindFragment();
            searchInput.requestFocus();
            DisplayUtil.showSoftwareKeyboard(this, searchInput);
        }
    }

    /**
     * 0 means no drag baseline yet.
     */
    float touchY;

    @Override
    public void setSearchResultPage(String query) {
        // Uses the last chosen sort, so a new search keeps the filter picked earlier.
        currentListType = LIST_TYPE.SEARCH_RESULT;
        bindFragment(query, currentSortType);
        autoQueryRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onSortTypeChange(String query, String filter) {
        // A sort change rebuilds the result fragment with the new filter and remembers it.
        currentListType = LIST_TYPE.SEARCH_RESULT;
        currentSortType = filter;
        bindFragment(query, filter);
    }

    @Override
    public void setAutoQueryResult(List<AutoQuery> list) {
        // The adapter keeps the given list itself, so clearAutoQueryList later empties this same
        // list object.
        autoQueryAdapter.setAutoQueryList(list);
        autoQueryAdapter.notifyDataSetChanged();
    }

    @Override
    public void error(String errMsg) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(errMsg)) {
            PikiToast.show(errMsg);
        }
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes the suggestions; a second one finishes the activity.
        if (autoQueryRecyclerView.getVisibility() == View.VISIBLE) {
            searchInput.clearFocus();
            autoQueryRecyclerView.setVisibility(View.GONE);
            Utils.hideKeyboard(this);
        } else {
            finish();
        }
    }

    /**
     * Adapter for the suggestion list; binding reads searchInput, so it depends on the enclosing
     * activity.
     */
    class AutoQueryAdapter extends RecyclerView.Adapter<AutoQueryAdapter.AutoQueryHolder> {
        List<AutoQuery> autoQueryList;
        AdapterView.OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * The parent argument is null, and the position can be NO_POSITION, which the listener set
         * in init checks.
         */
        public void onItemHolderClick(RecyclerView.ViewHolder holder) {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
        }

        @Override
        public AutoQueryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_recent, parent, false);
            return new AutoQueryHolder(view);
        }

        @Override
        public void onBindViewHolder(AutoQueryHolder holder, int position) {
            AutoQuery autoQuery = autoQueryList.get(position);

            // -1 means no icon; the drawable is set to null so a recycled row does not keep an old
            // icon.
            if (autoQuery.getIconResId() != -1) {
                holder.searchIconImg.setImageResource(autoQuery.getIconResId());
            } else {
                holder.searchIconImg.setImageDrawable(null);
            }

            holder.searchKeyword.setText(autoQuery.getKeyword());
            Utils.setTextWithSpanColor(holder.searchKeyword, autoQuery.getKeyword(), searchInput.getText().toString(), ContextCompat.getColor(SearchPageActivity.this, R.color.search_autoquery_point_txt));
        }

        @Override
        public int getItemCount() {
            // A list that has never been set counts as empty.
            return autoQueryList == null ? 0 : autoQueryList.size();
        }

        public void setAutoQueryList(List<AutoQuery> autoQueryList) {
            this.autoQueryList = autoQueryList;
        }

        public AutoQuery getItem(int position) {
            return this.autoQueryList.get(position);
        }

        public List<AutoQuery> getAutoQueryList() {
            return autoQueryList;
        }

        public void clearAutoQueryList() {
            // Does nothing before the first result arrives.
            if (autoQueryList != null) {
                autoQueryList.clear();
                notifyDataSetChanged();
            }
        }

        class AutoQueryHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.searchIconImg)
            ImageView searchIconImg;
            @BindView(R.id.searchKeyword)
            TextView searchKeyword;
            @BindColor(R.color.search_autoquery_txt)
            int autoQueryTxtColor;


            public AutoQueryHolder(View itemView) {
                super(itemView);
                // Binding must come first, since it fills autoQueryTxtColor, which the next line
                // applies.
                ButterKnife.bind(this, itemView);

                searchKeyword.setTextColor(autoQueryTxtColor);
                // Clicks go to the adapter, which reports the holder's current position to the
                // listener.
                itemView.setOnClickListener(v -> onItemHolderClick(AutoQueryHolder.this));
            }
        }
    }

}
