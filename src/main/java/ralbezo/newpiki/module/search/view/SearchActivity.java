/*
 * Drives a search screen made of a text box with live suggestions, voice input, and a fragment
 * area that switches between a reused initial page and a results page. Typing passes the trimmed
 * text to the presenter, which calls back setAutoQueryResult to fill the suggestion list.
 * Keyboard, voice, suggestion and recent-keyword searches all go through searchKeyword, which
 * hides the keyboard and asks the presenter to search when the network is up. The presenter then
 * calls setSearchResultPage to show results, and emptying the box returns to the initial page.
 * currentListType is the shared state read by bindFragment, the toolbar up button and the logging
 * calls.
 */
package ralbezo.newpiki.module.search.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.conversiontracking.AdWordsConversionReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.common.widget.ViewGroupViewHolder;
import ralbezo.newpiki.module.search.event.ClickAutoQueryKeyword;
import ralbezo.newpiki.module.search.event.ClickSearchRecentKeyword;
import ralbezo.newpiki.module.search.model.AutoQuery;
import ralbezo.newpiki.module.search.presenter.SearchPresenter;
import ralbezo.newpiki.module.search.presenter.SearchView;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.module.util.log.SearchLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.RxEventParam1;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;

/**
 * The view fields, eventBus, the log transporters and the extras must all be assigned before
 * afterViews runs, because afterViews uses them without null checks.
 */
public class SearchActivity extends BaseRxAppCompatActivity implements SearchView {

    // 검색 초기 화면(SEARCH_INIT)과 검색 결과 화면(SEARCH_RESULT)을 구분하는 enum
    public enum ListType {
        SEARCH_INIT,
        SEARCH_RESULT
    }

    /**
     * Flipped to SEARCH_RESULT by afterViews for a deep link and by setSearchResultPage, and back
     * to SEARCH_INIT by setSearchInitPage.
     */
    private ListType currentListType = ListType.SEARCH_INIT;

    public ViewGroup rootView;

    /**
     * When this equals "m", the toolbar up button always leaves the screen instead of clearing a
     * shown result.
     */
    public String fromKey;

    /**
     * Passed to the results fragment only when searchType is non-empty.
     */
    public String keywordId;

    public String searchType;

    /**
     * Given to every results fragment that is built.
     */
    public String categoryId;

    /**
     * Used once in afterViews, then set to null so the search is not repeated.
     */
    public String deeplinkSearchKeyword;

    public Toolbar searchToolbar;

    public EditText searchInput;

    public ImageView clearSearchKeyword;

    public ImageView searchByVoice;

    // 마이크와 음성 인식 사용 가능 여부
    private boolean availableSearchByVoice;

    public RecyclerView autoQueryRecyclerView;

    public LogTransporter logTransporter;

    public SearchLogTransporter searchLogTransporter;

    public RxEventBus<RxEvent> eventBus;

    private SearchView.Presenter searchPresenter;

    public SearchInitFragment searchInitFragment;

    private Fragment currentSearchFragment;

    private AutoQueryAdapter autoQueryAdapter;

    public int dividerPadding;

    // 자동완성 리스트 터치 시 y 좌표가 keyboardHideThreshold 만큼 아래로 이동 했을 때 키보드 숨김
    public int keyboardHideThreshold;

    /**
     * Y position of the first move event in the current drag on the suggestion list; 0 means not
     * yet recorded, and ACTION_UP resets it.
     */
    private float touchY;

    /**
     * Builds the initial fragment before bindFragment, because currentListType is SEARCH_INIT at
     * that point and bindFragment shows that fragment.
     */
    public void afterViews() {
        // 검색 화면 페이지는 한번만 동적으로 생성하고 재사용한다
        searchInitFragment = SearchInitFragment_.builder().build();

        searchPresenter = new SearchPresenter(this);

        // The initial page is shown first; a deep-link search below replaces it once the presenter
        // calls setSearchResultPage.
        bindFragment();

        autoQueryAdapter = new AutoQueryAdapter();

        autoQueryRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        autoQueryRecyclerView.setHasFixedSize(true);
        autoQueryRecyclerView.setAdapter(autoQueryAdapter);
        autoQueryRecyclerView.setOnTouchListener(this::handleAutoQueryTouch);

        initEventBus();

        checkAvailableSearchByVoice();

        if (!availableSearchByVoice) {
            searchByVoice.setVisibility(View.GONE);
        }

        // Setting non-empty text fires searchInputTextChanged without returning to the initial
        // page; otherwise focusing the box lets typing begin at once.
        if (!TextUtils.isEmpty(deeplinkSearchKeyword)) {
            currentListType = ListType.SEARCH_RESULT;
            searchInput.setText(deeplinkSearchKeyword);
            searchKeyword(deeplinkSearchKeyword, "manual");
            deeplinkSearchKeyword = null;
        } else {
            searchInput.requestFocus();
        }

        AdWordsConversionReporter.reportWithConversionId(getApplicationContext(),
                "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "0.00", true);
    }

    /**
     * Hides the keyboard when a drag moves down more than keyboardHideThreshold pixels past its
     * first move. Example: first move at y=200 with a threshold of 30; a later move at y=231 hides
     * the keyboard, but y=230 does not. Returning false lets the RecyclerView still handle the
     * event.
     */
    private boolean handleAutoQueryTouch(View v, MotionEvent event) {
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
            default:
                break;
        }

        return false;
    }

    private void checkAvailableSearchByVoice() {
        // Voice search needs both a microphone and a speech recognizer; otherwise the mic button
        // stays hidden.
        availableSearchByVoice = Utils.checkHasMicrophone() && Utils.checkRecognizeSpeechAvailable();
    }

    /**
     * 액션바의 좌측 홈 버튼(UP) 클릭시 처리
     */
    private void onToolbarNavigationClick(View view) {
        // Coming from "m", the button always goes back. Otherwise, on the results page it clears
        // the text, and the resulting text change returns to the initial page. On the initial page
        // it goes back, and a first back press only closes an open suggestion list.
        if (!TextUtils.isEmpty(fromKey) && fromKey.equals("m")) {
            onBackPressed();
        } else {
            if (currentListType == ListType.SEARCH_RESULT) {
                clearSearchKeyword();
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * The empty-text change event hides the suggestions, clears their list and rebinds the initial
     * page if results were shown.
     */
    public void clearSearchKeyword() {
        searchInput.setText("");
    }

    /**
     * Called on both focus gain and focus loss. It reopens the suggestion list and queries again
     * only when the box has focus, the list is hidden and the text is not blank.
     */
    public void searchInputFocusChanged() {
        if (searchInput != null && searchInput.hasFocus()
                && autoQueryRecyclerView.getVisibility() == View.GONE && searchInput.getText().toString().trim().length() > 0) {
            autoQueryRecyclerView.setVisibility(View.VISIBLE);
            searchPresenter.autoQueryInput(searchInput.getText().toString().trim());
        }
    }

    /**
     * Starts the platform speech recognizer in free-form mode using the device locale's language
     * tag. Request code 101 must match the code that onActivityResult routes to onSpeechInput.
     */
    public void searchByVoice() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());

        try {
            startActivityForResult(intent, 101);
            // Logged only after the recognizer started; if none is installed, the catch shows a
            // toast instead.
            searchLogTransporter.sendClickMicrophone();
        } catch (ActivityNotFoundException e) {
            logger.d(e);
            PikiToast.show(R.string.search_not_available_speech_to_text);
        }
    }

    /**
     * Cancelled results, a null intent and an empty list are ignored; only the first phrase is
     * searched.
     */
    public void onSpeechInput(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);

            if (results != null && results.size() > 0) {
                logger.d("onSpeechInput results: %s", results);
                requestSearch(results.get(0));
            }
        }
    }

    /**
     * 검색 입력 감지.
     * 검색어가 비워진 상태면 검색 초기 페이지가 노출되어야 함
     */
    public void searchInputTextChanged(CharSequence text) {
        if (text.length() > 0) {
            clearSearchKeyword.setVisibility(View.VISIBLE);
            searchByVoice.setVisibility(View.GONE);

            // Suggestions open only while the box has focus. searchKeyword clears focus before
            // text is set programmatically, so those settings do not reopen the list.
            if (searchInput.hasFocus()) {
                autoQueryRecyclerView.setVisibility(View.VISIBLE);

                // Whitespace-only text shows the list but sends no query.
                if (text.toString().trim().length() > 0) {
                    searchPresenter.autoQueryInput(text.toString().trim());
                }
            }
        } else {
            clearSearchKeyword.setVisibility(View.GONE);
            autoQueryRecyclerView.setVisibility(View.GONE);

            if (availableSearchByVoice) {
                searchByVoice.setVisibility(View.VISIBLE);
            }

            autoQueryAdapter.clearAutoQueryList();

            // The initial fragment is rebound only when the results page was showing.
            setSearchInitPage();
        }
    }

    /**
     * 키패드 검색버튼 클릭 감지
     */
    public boolean searchInputEditorAction(int actionId) {
        // Returns true for every action, so the editor treats each one as handled. Blank input is
        // reset to empty, which fires the return to the initial page.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchText = searchInput.getText().toString().trim();

            if (searchText.length() > 0) {
                requestSearch(searchText);
            } else {
                searchInput.setText("");
            }
        }

        return true;
    }

    private void setSearchInitPage() {
        if (currentListType.equals(ListType.SEARCH_RESULT)) {
            currentListType = ListType.SEARCH_INIT;
            bindFragment();
        }
    }

    @Override
    public void setAutoQueryResult(List<AutoQuery> autoQueryList) {
        // The adapter keeps a reference to this list, not a copy; a full redraw also refreshes the
        // input text stamped into each row.
        autoQueryAdapter.setAutoQueryList(autoQueryList);
        autoQueryAdapter.notifyDataSetChanged();
    }

    /**
     * Used for keyboard and voice searches. The box text is replaced and searched as "manual",
     * then logged together with the current suggestion list and page type.
     */
    private void requestSearch(String keyword) {
        // 입력 텍스트 변경(검색 요청은 searchKeyword() 이용)
        searchInput.setText(keyword);
        // 커서를 문자열 끝으로 이동
        searchInput.setSelection(keyword.length());
        searchKeyword(keyword, "manual");

        // 검색 가이드 로깅 호출
        logTransporter.searchGuideLog(getContext(), keyword, autoQueryAdapter.getAutoQueryList(),
                currentListType, "relevant");
    }

    @Override
    public void setSearchResultPage(String searchKeyword) {
        // A new results fragment is built on every call, even when one is already shown.
        currentListType = ListType.SEARCH_RESULT;

        bindFragment(searchKeyword);

        autoQueryRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (autoQueryRecyclerView != null && autoQueryRecyclerView.getVisibility() == View.VISIBLE) {
            autoQueryRecyclerView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * touchPoint labels where the search came from: "manual", "history" or "auto" in this class.
     * The keyboard is hidden and focus cleared first, so later setText calls do not reopen
     * suggestions.
     */
    private void searchKeyword(String keyword, String touchPoint) {
        Utils.hideKeyboard(this);
        searchInput.clearFocus();

        if (NetworkUtil.isNetworkAvailable(getContext())) {
            searchPresenter.searchKeyword(keyword, touchPoint);
        } else {
            // When offline, only a toast is shown and the page stays as it is.
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }

    private void bindFragment() {
        bindFragment(null);
    }

    /**
     * commitNowAllowingStateLoss applies the swap synchronously and still works after state is
     * saved. As a result, currentSearchFragment matches the screen once this returns.
     */
    private void bindFragment(String searchKeyword) {
        currentSearchFragment = getSearchFragment(searchKeyword);

        searchToolbar.setNavigationOnClickListener(this::onToolbarNavigationClick);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, currentSearchFragment)
                .commitNowAllowingStateLoss();
    }

    /**
     * searchKeyword is ignored for the initial page. Example: if searchType is "x", the results
     * fragment gets the keyword plus keywordId and "x"; if searchType is empty, it gets the
     * keyword alone.
     */
    private Fragment getSearchFragment(String searchKeyword) {
        if (currentListType == ListType.SEARCH_INIT) {
            return searchInitFragment;
        } else {
            SearchResultFragment searchResultFragment = SearchResultFragment_.builder().categoryId(categoryId).build();

            if (TextUtils.isEmpty(searchType)) {
                searchResultFragment.setSearchKeyword(searchKeyword);
            } else {
                searchResultFragment.setSearchKeyword(searchKeyword, keywordId, searchType);
            }

            return searchResultFragment;
        }
    }

    /**
     * Both subscriptions deliver on the main thread and end on DESTROY. An error is printed and
     * ends that subscription.
     */
    private void initEventBus() {
        eventBus.observeEvent(ClickAutoQueryKeyword.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .subscribe(this::onAutoQueryKeywordClicked, Throwable::printStackTrace);

        eventBus.observeEvent(ClickSearchRecentKeyword.class)
                .map(RxEventParam1::value)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .subscribe(this::onRecentKeywordClicked, Throwable::printStackTrace);
    }

    /**
     * Searches before setting the text, so focus is already cleared and the text change does not
     * reopen suggestions.
     */
    private void onRecentKeywordClicked(String recentKeyword) {
        searchKeyword(recentKeyword, "history");
        searchInput.setText(recentKeyword);
    }

    /**
     * 자동완성된 검색어 클릭시 처리
     */
    private void onAutoQueryKeywordClicked(ClickAutoQueryKeyword event) {
        // An event carrying position -1 is dropped before the list is read.
        int position = event.value();

        if (position == -1) {
            return;
        }

        AutoQuery autoQuery = autoQueryAdapter.getItem(position);

        // 검색 가이드 로깅 호출
        logTransporter.searchGuideLog(getContext(), autoQuery.getKeyword(), autoQueryAdapter.getAutoQueryList(),
                currentListType, "relevant");

        // Suggestions of type "type_result_history" are searched as "history"; every other type is
        // searched as "auto".
        if (autoQuery.getType().equals("type_result_history")) {
            searchKeyword(autoQuery.getKeyword(), "history");
        } else {
            searchKeyword(autoQuery.getKeyword(), "auto");
        }

        searchInput.setText(autoQuery.getKeyword());
    }

    @Override
    public String getCurrentKeyword() {
        // Returns the untrimmed text, unlike the trimmed text used for searching.
        return searchInput.getText().toString();
    }

    public boolean isSearchResultView() {
        return currentListType == ListType.SEARCH_RESULT;
    }

    /**
     * Scrolls to the top only when results are showing and the fragment really is a
     * SearchResultFragment.
     */
    public void onReselect() {
        if (isSearchResultView() && currentSearchFragment instanceof SearchResultFragment) {
            ((SearchResultFragment) currentSearchFragment).scrollToTop();
        }
    }

    @Override
    public void error(String errorMessage) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(errorMessage)) {
            PikiToast.show(errorMessage);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A GA event is sent on every resume, not only the first.
        sendGALog();
    }

    public void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_comp_search_main");
    }

    /**
     * Each bind stamps the current box text into the item before drawing it, and passes to
     * toggleDivider whether the row is the last one.
     */
    public class AutoQueryAdapter extends RecyclerView.Adapter<ViewGroupViewHolder> {

        public List<AutoQuery> autoQueryList;

        @Override
        public ViewGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewGroupViewHolder(SearchAutoQueryViewGroup_.build(getContext()));
        }

        @Override
        public void onBindViewHolder(ViewGroupViewHolder holder, int position) {
            AutoQuery autoQuery = autoQueryList.get(position);

            autoQuery.setInputText(searchInput.getText().toString());
            SearchAutoQueryViewGroup viewGroup = (SearchAutoQueryViewGroup) holder.itemView;
            viewGroup.bindData(autoQuery, position);
            viewGroup.toggleDivider(isLastItem(position));
        }

        @Override
        public int getItemCount() {
            // A list that was never set counts as zero rows.
            return autoQueryList == null ? 0 : autoQueryList.size();
        }

        public void setAutoQueryList(List<AutoQuery> autoQueryList) {
            this.autoQueryList = autoQueryList;
        }

        private boolean isLastItem(int position) {
            return (getItemCount() - 1) == position;
        }

        /**
         * Does nothing if no list was ever set; otherwise it empties the stored list object
         * itself.
         */
        public void clearAutoQueryList() {
            if (autoQueryList != null) {
                autoQueryList.clear();
                notifyDataSetChanged();
            }
        }

        public List<AutoQuery> getAutoQueryList() {
            return autoQueryList;
        }

        /**
         * Passes the position straight to List.get, so an out-of-range position throws.
         */
        public AutoQuery getItem(int position) {
            return autoQueryList.get(position);
        }
    }
}
