/*
 * Extends SearchActivity to wire it up. Before super.onCreate it fills resources, singletons and
 * intent extras; it then inflates the layout and, on view change, finds the views, attaches the
 * click, focus, editor and text listeners, and finally calls afterViews. It also keeps categoryId
 * across recreation, re-reads extras when a new intent is set, and routes request code 101 to
 * onSpeechInput. IntentBuilder_ puts values under the same extra keys that injectExtras_ reads.
 */
package ralbezo.newpiki.module.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.LogTransporter_;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.module.util.log.SearchLogTransporter_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class SearchActivity_ extends SearchActivity implements HasViews, OnViewChangedListener {

    /**
     * The Intent's extras.
     */
    public static final String FROM_KEY_EXTRA = "fromKey";
    /**
     * These keys are shared by IntentBuilder_ when writing extras and by injectExtras_ when
     * reading them, so a key change must stay consistent on both sides.
     */
    public static final String KEYWORD_ID_EXTRA = "keywordId";
    public static final String SEARCH_TYPE_EXTRA = "searchType";
    public static final String DEEPLINK_SEARCH_KEYWORD_EXTRA = "deeplinkSearchKeyword";
    public static final String CATEGORY_ID_EXTRA = "categoryId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Runs inside onCreate while onViewChangedNotifier_ is installed, so registering this activity
     * ties later view changes to onViewChanged.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dividerPadding = resources_.getDimensionPixelSize(R.dimen.search_recent_list_divider_padding);
        keyboardHideThreshold = resources_.getDimensionPixelSize(R.dimen.search_keyboard_hide_threshold);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        pikiProgressIndicator = PikiProgressIndicator_.getInstance_(this, null);
        eventBus = RxEventBus_.getInstance_(this);
        logTransporter = LogTransporter_.getInstance_(this);
        searchLogTransporter = SearchLogTransporter_.getInstance_(this);
        // Extras are read first and saved state second, so on recreation the saved categoryId
        // replaces the intent's value, even when it is null.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(FROM_KEY_EXTRA)) {
                fromKey = extras_.getString(FROM_KEY_EXTRA);
            }
            if (extras_.containsKey(KEYWORD_ID_EXTRA)) {
                keywordId = extras_.getString(KEYWORD_ID_EXTRA);
            }
            if (extras_.containsKey(SEARCH_TYPE_EXTRA)) {
                searchType = extras_.getString(SEARCH_TYPE_EXTRA);
            }
            if (extras_.containsKey(DEEPLINK_SEARCH_KEYWORD_EXTRA)) {
                deeplinkSearchKeyword = extras_.getString(DEEPLINK_SEARCH_KEYWORD_EXTRA);
            }
            if (extras_.containsKey(CATEGORY_ID_EXTRA)) {
                categoryId = extras_.getString(CATEGORY_ID_EXTRA);
            }
        }
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first launch there is no saved state, so only the extras apply.
        if (savedInstanceState == null) {
            return;
        }
        categoryId = savedInstanceState.getString(CATEGORY_ID_EXTRA);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this notifier in for init_ and super.onCreate, then restores the previous one. The
        // later setContentView fires onViewChanged, so afterViews runs at the end of onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_search_container);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so a second layout call would look up the views
        // and run afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CATEGORY_ID_EXTRA, categoryId);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the fields are refreshed here; the screen is not rebuilt.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Listeners are attached only to views that exist. afterViews is called last, so it sees
        // every view field already assigned.
        rootView = (ViewGroup) hasViews.internalFindViewById(R.id.rootView);
        searchToolbar = (Toolbar) hasViews.internalFindViewById(R.id.searchToolbar);
        searchInput = (EditText) hasViews.internalFindViewById(R.id.searchInput);
        clearSearchKeyword = (ImageView) hasViews.internalFindViewById(R.id.clearSearchKeyword);
        searchByVoice = (ImageView) hasViews.internalFindViewById(R.id.searchByVoice);
        autoQueryRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.autoQueryRecyclerView);
        if (clearSearchKeyword != null) {
            clearSearchKeyword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchActivity_.this.clearSearchKeyword();
                }
            });
        }
        if (searchByVoice != null) {
            searchByVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchActivity_.this.searchByVoice();
                }
            });
        }
        if (searchInput != null) {
            searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    SearchActivity_.this.searchInputFocusChanged();
                }
            });
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Only the action id is forwarded, and its result tells the editor whether the
                    // action was handled.
                    return SearchActivity_.this.searchInputEditorAction(i);
                }
            });
        }
        TextView view_searchInput = (TextView) hasViews.internalFindViewById(R.id.searchInput);
        if (view_searchInput != null) {
            view_searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires on every edit, including programmatic setText calls, and receives the
                    // full new text.
                    SearchActivity_.this.searchInputTextChanged(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });
        }
        afterViews();
    }

    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; the caller must ask with the same class used in putBean.
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only speech results are handled; other request codes go no further than super.
            case 101:
                onSpeechInput(resultCode, data);
                break;
        }
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new IntentBuilder_(fragmentSupport);
    }

    public static class IntentBuilder_ extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and remembers the fragment so that results
         * are sent back to it.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), SearchActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment path is preferred. An Activity context starts with a result and the
            // last options. Any other context falls back to plain startActivity, so no result
            // comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (((context instanceof Activity))) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the matching extra key and returns the builder for
         * chaining.
         */
        public IntentBuilder_ fromKey(String fromKey) {
            return super.extra(FROM_KEY_EXTRA, fromKey);
        }

        public IntentBuilder_ keywordId(String keywordId) {
            return super.extra(KEYWORD_ID_EXTRA, keywordId);
        }

        public IntentBuilder_ searchType(String searchType) {
            return super.extra(SEARCH_TYPE_EXTRA, searchType);
        }

        public IntentBuilder_ deeplinkSearchKeyword(String deeplinkSearchKeyword) {
            return super.extra(DEEPLINK_SEARCH_KEYWORD_EXTRA, deeplinkSearchKeyword);
        }

        public IntentBuilder_ categoryId(String categoryId) {
            return super.extra(CATEGORY_ID_EXTRA, categoryId);
        }
    }
}
