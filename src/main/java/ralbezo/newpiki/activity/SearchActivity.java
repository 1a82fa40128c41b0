/*
 * Runs a search screen that first shows recommended keywords in a grid. It then sends the typed or
 * tapped keyword to the search service and shows either a two-column grid of contents (distributer
 * "TAG") or a list of users (distributer "USER"). The fields currentKeyword, currentDistributer
 * and currentSearchType hold the last query, and getMoreSearchResult reuses them to fetch the next
 * page, using the number of items already received as the offset. Each new search goes through
 * getSearchList, which resets the content count and adapter before calling the service; first
 * pages go to notifyAdapter or updateUserListView, and later pages go to notifyAdapter or
 * refreshUserListView. Searches, content loads and content opens are logged, and the load event's
 * time is carried into the open event.
 */
package ralbezo.newpiki.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.ContentsAdapterV2;
import ralbezo.newpiki.adapter.EditorInfoAdapter;
import ralbezo.newpiki.adapter.SearchKeywordAdapter;
import ralbezo.newpiki.cache.ImageLoader;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ProfileSearchResult;
import ralbezo.newpiki.model.SearchKeyword;
import ralbezo.newpiki.model.SearchKeywords;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.utils.AnswerLogManager;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.EndlessRecyclerOnScrollListener;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.RecyclerItemClickListener;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.NewHomeService;
import ralbezo.newpiki.utils.network.NewInquiryService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.DividerItemDecoration;
import ralbezo.newpiki.view.waterfall.MListView;
import ralbezo.newpiki.view.waterfall.XListViewFooter;
import ralbezo.newpiki.viewholder.ContentsViewHolder;

/**
 * 콘텐츠 검색 Activity
 */

@Deprecated
public class SearchActivity extends BaseActivity implements View.OnClickListener, MListView.IXListViewListener {
    private static final String TAG = SearchActivity.class.getSimpleName();

    /**
     * Page size for follow-up pages, and also the fullness test for paging: a page of exactly this
     * many users, or at least this many contents, keeps the load-more footer because more may
     * exist.
     */
    private static final int LOAD_MORE_COUNT = 20;
    /**
     * Limit of the first page requested by getSearchList, always at offset 0.
     */
    private static final int FIRST_LOAD_COUNT = 20;
    /**
     * Either "TAG" or "USER". It selects which result view is shown, which response handler runs
     * and whether paging counts contents or users; with any other value most of those branches do
     * nothing.
     */
    private String currentDistributer = "TAG";
    /**
     * Sent as searchType: "USER" for typed searches and tab switches, "BEST" for a tapped
     * recommended keyword. Paging requests reuse whatever the last search set.
     */
    private String currentSearchType = "USER";
    /**
     * Last non-empty keyword passed to getSearchList; paging requests and the content-open log
     * read it.
     */
    private String currentKeyword;
    private EditText searchTxt;
    private ImageView searchClean, searchIcon;
    private TextView searchTagBtn, searchUserBtn;
    private View searchTagIndicator, searchUserIndicator;
    private LinearLayout searchKeywordView;
    private LinearLayout searchKeywordTitleView;
    private TextView searchKeywordTitleTxt;
    private GridView searchKeywordGridView;
    private RelativeLayout searchResultView;
    private ListView searchUserListView;

    private RecyclerView resultGridView;
    private LinearLayout searchResultEmptyView;
    private TextView searchResultEmptyTitleTxt, searchResultEmptyDescTxt;
    /**
     * Users shown in the user list. A first page replaces it and later pages append to it, so its
     * size is the offset of the next user page and its indices match the list rows.
     */
    private List<User> userList = new ArrayList<User>();
    /**
     * Recommended keywords; the keyword grid click handler reads them by position.
     */
    private List<SearchKeyword> searchWords = new ArrayList<SearchKeyword>();
    private SearchKeywordAdapter searchKeywordAdapter;
    private EditorInfoAdapter editorInfoAdapter;
    private ContentsAdapterV2 contentsAdapter;
    private XListViewFooter listViewFooter;

    /**
     * Reset to false when any search callback finishes.
     */
    boolean dataLoading;
    /**
     * Event time of the latest content LOAD log. It is handed to the contents adapter and written
     * into each OPEN log, so an open event carries the time of the load it came from.
     */
    private String loadTime;

    /**
     * Running count of non-null contents received for the current TAG search. getSearchList resets
     * it to zero, and getMoreSearchResult uses it as the next offset.
     */
    private int mContentsSize = 0;
    private ImageLoader imageLoader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        imageLoader = new ImageLoader(this);
        initViews();
        changeSearchWay();
        showSearchKeyWordView();
    }

    @Override
    protected void onResume() {
        // Passes the resume to the contents adapter before the base class handles it.
        if (contentsAdapter != null) {
            contentsAdapter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Passes the pause to the contents adapter before the base class handles it.
        if (contentsAdapter != null) {
            contentsAdapter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Empties the contents adapter, detaches it from the RecyclerView and clears the image
        // loader, so items and images are let go with the activity.
        super.onDestroy();
        contentsAdapter.clear();
        resultGridView.setAdapter(null);
        imageLoader.clearAll();
    }

    private void initViews() {
        // findViews must run first, because every later init step uses the fields it fills.
        findViews();
        initSearchWordView();
        initResultGridView();
        initEditorListView();
    }

    /**
     * Looks up each view into its field and makes this activity the click handler for the clear
     * icon and both tab labels; onClick tells them apart by id.
     */
    private void findViews() {
        searchTxt = (EditText) findViewById(R.id.search_txt);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchClean = (ImageView) findViewById(R.id.search_clean);
        searchClean.setOnClickListener(this);
        searchTagBtn = (TextView) findViewById(R.id.search_tag_btn);
        searchTagBtn.setOnClickListener(this);
        searchUserBtn = (TextView) findViewById(R.id.search_user_btn);
        searchUserBtn.setOnClickListener(this);
        searchTagIndicator = findViewById(R.id.search_tag_indicator);
        searchUserIndicator = findViewById(R.id.search_user_indicator);

        searchKeywordView = (LinearLayout) findViewById(R.id.search_keyword_view);
        searchKeywordTitleView = (LinearLayout) findViewById(R.id.search_keyword_title_view);
        searchKeywordTitleTxt = (TextView) findViewById(R.id.search_keyword_title_txt);
        searchKeywordGridView = (GridView) findViewById(R.id.search_keyword_result_view);

        searchResultView = (RelativeLayout) findViewById(R.id.search_result_view);
        searchUserListView = (ListView) findViewById(R.id.search_result_list_view);
        resultGridView = (RecyclerView) findViewById(R.id.activity_search_result_list);
        searchResultEmptyView = (LinearLayout) findViewById(R.id.search_result_empty_view);
        searchResultEmptyTitleTxt = (TextView) findViewById(R.id.search_result_empty_title_txt);
        searchResultEmptyDescTxt = (TextView) findViewById(R.id.search_result_empty_description_txt);
    }

    private void initResultGridView() {
        // The contents grid used for TAG results; its adapter keeps appending pages until
        // getSearchList clears it.
        contentsAdapter = new ContentsAdapterV2(this, ContentsViewHolder.HolderInflowPath.SEARCH);
        resultGridView.setAdapter(contentsAdapter);
        resultGridView.setHasFixedSize(true);
        resultGridView.setItemAnimator(new DefaultItemAnimator());

        // Two columns per row.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(this, 2);
        resultGridView.setLayoutManager(layoutManager);

        resultGridView.addItemDecoration(new DividerItemDecoration(this, 1, Utils.getCalculatePx720(8), true));
        resultGridView.addItemDecoration(new DividerItemDecoration(this, 0, Utils.getCalculatePx720(8), true));

        // Scrolling near the end asks for the next page. The page number the listener passes is
        // ignored because the offset comes from mContentsSize.
        resultGridView.setOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                getMoreSearchResult();
            }
        });

        resultGridView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any exception, such as a position outside the contents list, is caught and shown
                // as a generic error toast instead of ending the activity.
                try {
                    Contents contents = contentsAdapter.getContentsList().get(position);
                    showContentActivity(contents, position);
                } catch (Exception e) {
                    e.printStackTrace();
                    PikiToast.show(R.string.UNKNOWN_ERROR);
                }
            }
        }));
    }

    private void initEditorListView() {
        // User list adapter with fixed dark-grey names and lighter-grey intro text; a row tap
        // opens that user's profile.
        editorInfoAdapter = new EditorInfoAdapter(this);
        searchUserListView.setAdapter(editorInfoAdapter);
        searchUserListView.setOnItemClickListener(onUserItemClickListener);
        editorInfoAdapter.setUserNameTextColor(Color.rgb(54, 54, 54));
        editorInfoAdapter.setIntrolTextColor(Color.rgb(147, 148, 152));

    }

    /**
     * Sizes the empty-result texts and the keyword grid relative to a 720-pixel-wide layout. On a
     * 1080-wide screen the empty title becomes 1080 * 50 / 720 = 75 px and the grid side padding
     * 1080 * 24 / 720 = 36 px. Margins, padding and spacing use integer division, so fractions are
     * dropped.
     */
    void initSearchWordView() {
        // Empty-result title drawn at 20% opacity.
        ViewHelper.setAlpha(searchResultEmptyTitleTxt, (float) 0.2);
        searchResultEmptyTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.screenWidth *
                50 / 720.0F);
        searchResultEmptyDescTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.screenWidth *
                40 / 720.0F);

        searchKeywordTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainApplication.screenWidth *
                30 / 720.0F);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchKeywordTitleView.getLayoutParams();
        layoutParams.leftMargin = MainApplication.screenWidth * 24 / 720;
        layoutParams.topMargin = MainApplication.screenWidth * 38 / 720;
        searchKeywordTitleView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) searchKeywordGridView.getLayoutParams();
        searchKeywordGridView.setPadding(MainApplication.screenWidth * 24 / 720, 0,
                MainApplication.screenWidth * 24 / 720, 0);
        searchKeywordGridView.setHorizontalSpacing(MainApplication.screenWidth * 18 / 720);
        searchKeywordGridView.setVerticalSpacing(MainApplication.screenWidth * 18 / 720);
        searchKeywordGridView.setLayoutParams(layoutParams1);
        // Tapping a recommended keyword runs a search; see onSearchWordItemClickListener.
        searchKeywordGridView.setOnItemClickListener(onSearchWordItemClickListener);
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean isDone = false;
            // With IME_NULL the Enter key reports both its down and up events. The up event is
            // consumed here, so one key press runs only one search.
            if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            // Done or Enter hides the keyboard, searches the trimmed text with the current tab and
            // searchType "USER", and hides the keyword grid. Blank text only shows a toast inside
            // getSearchList, but the grid is still hidden.
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_NULL) {
                Utils.hideKeyboard(SearchActivity.this);
                getSearchList(searchTxt.getText().toString().trim(), currentDistributer, "USER");
                hideSearchKeyWordView();

                isDone = true;
            }
            return isDone;
        }
    };

    /**
     * Keeps exactly one of the clear icon and the search icon visible: clear when the box has
     * text, search when it is empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(TextUtils.isEmpty(searchTxt.getText())) {
                searchClean.setVisibility(View.INVISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
            } else {
                searchClean.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The clear icon returns to the keyword grid, which also empties the text box; the two tab
        // labels switch the distributer.
        switch (v.getId()) {
            case R.id.search_clean:
                showSearchKeyWordView();
                break;
            case R.id.search_tag_btn:
                searchByTag();
                break;
            case R.id.search_user_btn:
                searchByUser();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing if TAG is already selected. Otherwise it switches the tab and repeats the last
     * search only when the box still has text and a keyword was searched before; with an empty box
     * only the highlight changes.
     */
    private void searchByTag() {
        if (!currentDistributer.equals("TAG")) {
            currentDistributer = "TAG";
            changeSearchWay();
            if (!TextUtils.isEmpty(searchTxt.getText().toString().trim()) && !TextUtils.isEmpty(currentKeyword)) {
                getSearchList(currentKeyword, currentDistributer, "USER");
            }
        }
    }

    /**
     * Mirror of searchByTag for the user tab, with the same rules for re-running the last keyword.
     */
    private void searchByUser() {
        if (!currentDistributer.equals("USER")) {
            currentDistributer = "USER";
            changeSearchWay();
            if (!TextUtils.isEmpty(searchTxt.getText().toString().trim()) && !TextUtils.isEmpty(currentKeyword)) {
                getSearchList(currentKeyword, currentDistributer, "USER");
            }
        }
    }

    /**
     * Starts a fresh first-page search. An empty keyword only shows a toast and leaves all state
     * as it was. Otherwise the query fields are overwritten, the content count and adapter are
     * reset, a SEARCH log and an AnswerLogManager search event are sent, and page one (offset 0,
     * limit 20) is requested.
     */
    void getSearchList(String keyword, String distributer, String searchType) {
        if (TextUtils.isEmpty(keyword)) {
            PikiToast.show(R.string.SEARCH_BLANK_QUERY);
        } else {
            currentKeyword = keyword;
            currentDistributer = distributer;
            currentSearchType = searchType;
            mContentsSize = 0;
            contentsAdapter.clear();

            LogModel logShowSearch = new LogModel(getApplicationContext());
            logShowSearch.setCategoryType("COMMON");
            logShowSearch.setEventType("SEARCH");
            logShowSearch.setEventTime(Utils.getCurrentTimeStamp());
            // The logged keyword has matches of the pipe and line-break patterns replaced by
            // spaces; the query map below still gets the raw keyword.
            String finalKeyword = Utils.replaceCharacter(currentKeyword, new String[]{"\\|", "\n"}, " ");
            logShowSearch.setField1(finalKeyword);
            LoggingThread.getLoggingThread().addLog(logShowSearch);

            AnswerLogManager.sendSearchLogForAnswer(getApplicationContext(), finalKeyword);

            Map<String, String> queryMap = new HashMap<String, String>();
            queryMap.put("keyword", currentKeyword);
            // An empty distributer or searchType is left out of the query rather than sent blank.
            if (!TextUtils.isEmpty(distributer)) {
                queryMap.put("distributer", distributer);
            }
            if (!TextUtils.isEmpty(searchType)) {
                queryMap.put("searchType", searchType);
            }
            queryMap.put("offset", String.valueOf(0));
            queryMap.put("limit", String.valueOf(FIRST_LOAD_COUNT));

            RetrofitManager.getRestAdapter().create(NewInquiryService.class).getSearchResult(queryMap, new Callback<ProfileSearchResult>() {
                @Override
                public void success(ProfileSearchResult profileSearchResult, Response response) {
                    Logs.showLogs(TAG, profileSearchResult.toString());

                    // The branch reads currentDistributer when the reply arrives, not the
                    // distributer the request was sent with, so the reply goes to whichever tab is
                    // selected at that moment. TAG pages are appended and logged as a load; USER
                    // pages replace the user list.
                    if (currentDistributer.equals("TAG")) {
                        notifyAdapter(profileSearchResult);
                        if (resultGridView != null) {
                            searchLoadComplete(contentsAdapter.getContentsList(), currentKeyword);
                        }
                    } else if (currentDistributer.equals("USER")) {
                        updateUserListView(profileSearchResult.getUserList());
                    }
                    dataLoading = false;
                }

                @Override
                public void failure(RetrofitError error) {
                    // The toast shows the message of a FailureException cause, or the fixed
                    // fallback text for any other cause.
                    Throwable throwable = error.getCause();
                    String errorMsg = "failure!";
                    if (throwable instanceof FailureException) {
                        errorMsg = ((FailureException) throwable).getErrorMessage();
                    }
                    PikiToast.show(errorMsg);
                    dataLoading = false;
                }
            });
        }
    }

    /**
     * Requests the next page of the last query. The offset is the number of items already held:
     * mContentsSize for TAG, userList.size() for USER. After a first TAG page of 20 contents, for
     * example, the next call asks for offset 20, limit 20.
     */
    void getMoreSearchResult() {
        int count = 0;
        if (currentDistributer.equals("TAG")) {
            count = mContentsSize;
        } else if (currentDistributer.equals("USER")) {
            count = userList.size();
        }

        Map<String, String> queryMap = new HashMap<String, String>();
        // Keyword, distributer and searchType are the values last set by getSearchList or a tab
        // switch.
        queryMap.put("keyword", currentKeyword);
        if (!TextUtils.isEmpty(currentDistributer)) {
            queryMap.put("distributer", currentDistributer);
        }
        if (!TextUtils.isEmpty(currentSearchType)) {
            queryMap.put("searchType", currentSearchType);
        }
        queryMap.put("offset", String.valueOf(count));
        queryMap.put("limit", String.valueOf(LOAD_MORE_COUNT));
        RetrofitManager.getRestAdapter().create(NewInquiryService.class).getSearchResult(queryMap, new Callback<ProfileSearchResult>() {
            @Override
            public void success(ProfileSearchResult profileSearchResult, Response response) {
                // TAG pages are appended by notifyAdapter and logged as a load; USER pages go to
                // refreshUserListView, which appends instead of replacing.
                if (currentDistributer.equals("TAG")) {
                    notifyAdapter(profileSearchResult);
                    if (resultGridView != null) {
                        searchLoadComplete(contentsAdapter.getContentsList(), currentKeyword);
                    }
                } else if (currentDistributer.equals("USER")) {
                    refreshUserListView(profileSearchResult);
                }
                dataLoading = false;
            }

            @Override
            public void failure(RetrofitError error) {
                Throwable throwable = error.getCause();

                String errorMsg = "failure!";
                if (throwable instanceof FailureException) {
                    FailureException failureException = (FailureException) throwable;
                    errorMsg = failureException.getErrorMessage();
                }
                // The load-more footer exists only on the user list, so only that branch stops its
                // loading state.
                if (currentDistributer.equals("USER")) {
                    listViewFooter.stopLoading(false);
                }
                PikiToast.show(errorMsg);
                dataLoading = false;
            }
        });
    }

    /**
     * Logs a LOAD event with a snapshot of the whole contents list, keyed by "ss_" plus the
     * cleaned keyword. A null list or keyword skips the log, and loadTime then keeps its previous
     * value.
     */
    private void searchLoadComplete(List<Contents> contentsList, String sKeyword) {
        if (contentsList == null || sKeyword == null) {
            return;
        }

        String finalKeyword = Utils.replaceCharacter(sKeyword, new String[]{"\\|", "\n"}, " ");

        LogModel logLoadSearch = new LogModel(getApplicationContext());
        logLoadSearch.setCategoryType("COMMON");
        logLoadSearch.setEventType("LOAD");
        logLoadSearch.setEventTime(Utils.getCurrentTimeStamp());
        // loadTime comes from this event, so the adapter and later OPEN logs share the same
        // timestamp.
        loadTime = logLoadSearch.getEventTime();

        contentsAdapter.setLoadTime(loadTime);

        logLoadSearch.setField0(String.format("ss_%s", finalKeyword));
        logLoadSearch.setField1(logLoadSearch.getSingleSnapshot(contentsList, String.format("ss_%s", finalKeyword)));
        LoggingThread.getLoggingThread().addLog(logLoadSearch);
    }

    /**
     * Fetches recommended keywords and rebuilds the keyword grid. A null list becomes an empty
     * one, so the grid shows no items instead of the adapter getting null. On failure nothing
     * changes, and the grid keeps whatever it showed before.
     */
    private void getSearchWordList() {
        RetrofitManager.getRestAdapter().create(NewHomeService.class).getRecommendedKeywords(new Callback<SearchKeywords>() {
            @Override
            public void success(SearchKeywords searchKeywords, Response response) {
                if (searchKeywords.getSearchKeywordlist() != null) {
                    searchWords = searchKeywords.getSearchKeywordlist();
                } else {
                    searchWords = new ArrayList<SearchKeyword>();
                }
                initSearchKeywordListView();
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private AdapterView.OnItemClickListener onUserItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position indexes userList directly. This matches the adapter because both
            // receive the same pages in the same order.
            showProfileActivity(userList.get(position));
        }
    };

    private AdapterView.OnItemClickListener onSearchWordItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Setting the text also fires textWatcher, which swaps in the clear icon.
            Utils.hideKeyboard(SearchActivity.this);
            searchTxt.setText(searchWords.get(position).getKeyword());
            // The first three recommended keywords search contents by TAG and the rest search
            // users; tapping the fourth keyword (position 3), for example, selects USER. These
            // searches send searchType "BEST".
            if (position < 3) {
                currentDistributer = "TAG";
            } else {
                currentDistributer = "USER";
            }
            changeSearchWay();
            getSearchList(searchWords.get(position).getKeyword(), currentDistributer, "BEST");
            hideSearchKeyWordView();
        }
    };

    /**
     * Adds a tap-to-load footer under the user list; a tap shows its progress and requests the
     * next user page. Its height scales like the other sizes: 1080 * 150 / 720 = 225 px on a
     * 1080-wide screen.
     */
    void addFooterView() {
        listViewFooter = new XListViewFooter(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = (int) (MainApplication.screenWidth * 150 / 720.0F);
        listViewFooter.setLayoutParams(params);
        searchUserListView.addFooterView(listViewFooter);
        listViewFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listViewFooter.showProgress();
                getMoreSearchResult();
            }
        });
    }

    /**
     * Removes the footer only when one was created and the list currently has a footer.
     */
    void removeFooterView() {
        if (listViewFooter != null && searchUserListView.getFooterViewsCount() != 0)
            searchUserListView.removeFooterView(listViewFooter);
    }

    /**
     * Puts a first page of users on screen, replacing the old list. Null becomes an empty list,
     * which shows the empty view. A page of exactly 20 users adds the footer if none is there,
     * because more may exist; any other size removes it, so 7 users means the last page was
     * reached.
     */
    private void updateUserListView(List<User> newUserList) {
        Logs.showLogs(TAG, "currentDistributer:" + currentDistributer);
        if (newUserList == null) {
            newUserList = new ArrayList<User>();
        }
        userList = newUserList;
        showSearchResultView();
        if (userList.isEmpty()) {
            showSearchResultEmptyView();
        } else {
            hideSearchResultEmptyView();
        }

        editorInfoAdapter.replaceData(newUserList);
        editorInfoAdapter.notifyDataSetChanged();
        if (searchUserListView.getFooterViewsCount() == 0 && userList.size() == LOAD_MORE_COUNT) {
            addFooterView();
        } else if (userList.size() != LOAD_MORE_COUNT) {
            removeFooterView();
        }
    }

    /**
     * Appends one page of contents; a null response changes nothing. Null entries are dropped
     * first, so they neither show nor count toward the offset. The empty view appears only when
     * nothing was received earlier in this search and this page is empty too.
     */
    private void notifyAdapter(ProfileSearchResult profileSearchResult) {
        if (profileSearchResult != null) {
            List<Contents> newSearchList = profileSearchResult.getContentsList();
            if (newSearchList == null) {
                newSearchList = new ArrayList<Contents>();
            }
            newSearchList.removeAll(Collections.singleton(null));
            showSearchResultView();
            if (mContentsSize == 0 && newSearchList.size() == 0) {
                showSearchResultEmptyView();
            } else {
                hideSearchResultEmptyView();
            }
            // A page of 20 or more keeps the adapter footer and a shorter page removes it. For
            // example, a first page of 20 keeps it and makes mContentsSize 20; a next page of 5
            // removes it and makes mContentsSize 25.
            if (newSearchList.size() >= LOAD_MORE_COUNT) {
                contentsAdapter.setUseFooter();
            } else {
                contentsAdapter.removeFooter();
            }
            mContentsSize += newSearchList.size();
            contentsAdapter.setSearchString(currentKeyword);
            contentsAdapter.addItem(newSearchList);
            contentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a later page of users; a null response does nothing. A non-empty page stops the
     * footer's loading state and is added to both userList and the adapter, and the footer is
     * removed unless the page held exactly 20 users.
     */
    private void refreshUserListView(ProfileSearchResult profileSearchResult) {
        if (profileSearchResult != null) {
            Logs.showLogs(TAG, "currentDistributer:" + currentDistributer);
            if (profileSearchResult.getUserList() != null && !profileSearchResult.getUserList().isEmpty()) {
                if (listViewFooter != null) {
                    listViewFooter.stopLoading(false);
                }
                userList.addAll(profileSearchResult.getUserList());
                editorInfoAdapter.addItemLast(profileSearchResult.getUserList());
                editorInfoAdapter.notifyDataSetChanged();
                if (profileSearchResult.getUserList().size() != LOAD_MORE_COUNT) {
                    removeFooterView();
                }
            } else {
                // An empty or null user list means no more users: loading stops with true and the
                // footer is removed.
                if (listViewFooter != null) {
                    listViewFooter.stopLoading(true);
                }
                removeFooterView();
            }
        }
    }

    /**
     * Builds a new adapter from the current searchWords and screen width each time, instead of
     * updating the old one.
     */
    private void initSearchKeywordListView() {
        searchKeywordView.setVisibility(View.VISIBLE);
        searchKeywordAdapter = new SearchKeywordAdapter(this, searchWords, MainApplication.screenWidth);
        searchKeywordGridView.setAdapter(searchKeywordAdapter);
    }

    /**
     * Returns to the keyword screen: it shows the grid, hides the results, empties the text box,
     * attaches the editor and text listeners, and fetches keywords again. It runs on create and on
     * each tap of the clear icon.
     */
    void showSearchKeyWordView() {
        searchKeywordView.setVisibility(View.VISIBLE);
        searchResultView.setVisibility(View.GONE);
        searchTxt.setText("");
        searchTxt.setOnEditorActionListener(onEditorActionListener);
        searchTxt.addTextChangedListener(textWatcher);
        getSearchWordList();
    }

    /**
     * Shows the result area with only the view that matches the distributer: the contents grid for
     * TAG, the user list for USER.
     */
    void showSearchResultView() {
        searchResultView.setVisibility(View.VISIBLE);
        if (currentDistributer.equals("TAG")) {
            resultGridView.setVisibility(View.VISIBLE);
            searchUserListView.setVisibility(View.GONE);
        } else if (currentDistributer.equals("USER")) {
            searchUserListView.setVisibility(View.VISIBLE);
            resultGridView.setVisibility(View.GONE);
        }
    }

    void hideSearchResultView() {
        // Also hides the empty view, so it cannot stay visible over a hidden result area.
        searchResultView.setVisibility(View.GONE);
        hideSearchResultEmptyView();
    }

    void hideSearchKeyWordView() {
        searchKeywordView.setVisibility(View.GONE);
    }

    void showSearchResultEmptyView() {
        searchResultEmptyView.setVisibility(View.VISIBLE);
    }

    void hideSearchResultEmptyView() {
        // Changes visibility only when the view is not already GONE.
        if (searchResultEmptyView.getVisibility() != View.GONE) {
            searchResultEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the selected tab with the full white color and a visible indicator, and gives the
     * other tab the dimmer color and a hidden indicator. Any value other than "TAG" is drawn as
     * USER.
     */
    void changeSearchWay() {
        if (currentDistributer.equals("TAG")) {
            searchTagBtn.setTextColor(ContextCompat.getColor(this, R.color.common_font_icon_white));
            searchUserBtn.setTextColor(ContextCompat.getColor(this, R.color.common_font_icon_white_70));
            searchTagIndicator.setVisibility(View.VISIBLE);
            searchUserIndicator.setVisibility(View.INVISIBLE);
        } else {
            searchTagBtn.setTextColor(ContextCompat.getColor(this, R.color.common_font_icon_white_70));
            searchUserBtn.setTextColor(ContextCompat.getColor(this, R.color.common_font_icon_white));
            searchTagIndicator.setVisibility(View.INVISIBLE);
            searchUserIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs an OPEN event with the content id, the "ss_"-prefixed cleaned keyword, the last load
     * time, the tapped position and the content type. It then opens the content through
     * ContentsActivityDispatcher with the value "MAIN".
     */
    void showContentActivity(Contents contents, int idx) {
        LogModel logContentsOpen = new LogModel(getApplicationContext());
        logContentsOpen.setCategoryType("CONTENT");
        logContentsOpen.setEventType("OPEN");
        logContentsOpen.setEventTime(Utils.getCurrentTimeStamp());
        logContentsOpen.setField0(String.valueOf(contents.getContentsId()));
        logContentsOpen.setField1(String.format("ss_%s", Utils.replaceCharacter(currentKeyword, new String[]{"\\|", "\n"}, " ")));
        logContentsOpen.setField2(loadTime);
        logContentsOpen.setField3(String.valueOf(idx));
        logContentsOpen.setField4(contents.getContentsType());
        LoggingThread.getLoggingThread().addLog(logContentsOpen);

        ContentsActivityDispatcher.dispatch(SearchActivity.this, contents, "MAIN");
    }

    void showProfileActivity(User user) {
        // Opens the profile screen for the tapped user, passing the User object.
        UserProfileActivity_.intent(this)
                .user(user)
                .start();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        getMoreSearchResult();
    }

    @Override
    public void onScroll(int firstVisibleItem) {

    }
}
