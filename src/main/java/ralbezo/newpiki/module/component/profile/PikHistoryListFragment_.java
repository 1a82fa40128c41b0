/*
 * Wires PikHistoryListFragment into its lifecycle. onCreate reads the isIncome argument and sets
 * userService. onCreateView inflates fragment_list when the parent supplies no view, and
 * onViewCreated fires the notifier. Its onViewChanged then binds rvPikHistory and calls init, so
 * loading starts each time the view is created. FragmentBuilder_ creates instances carrying the
 * isIncome argument, and onActivityResult reads the refresh extra for request 401.
 */
package ralbezo.newpiki.module.component.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.service.UserService_;

public final class PikHistoryListFragment_
    extends PikHistoryListFragment
    implements HasViews, OnViewChangedListener
{

    public static final String IS_INCOME_ARG = "isIncome";
    public static final String REFRESH_EXTRA = "refresh";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the listener
        // registered in init_ attaches to this fragment's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // This is set before onViewChanged calls init, which reads userService in initViews.
        userService = UserService_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, isIncome keeps its default of false, so the list shows activity
            // history.
            if (args_.containsKey(IS_INCOME_ARG)) {
                isIncome = args_.getBoolean(IS_INCOME_ARG);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent takes precedence, and the layout is inflated only as a
        // fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super means the content view exists, and init runs on every view
        // creation, reloading from offset 0 after a view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // contentView_ is cleared, so internalFindViewById returns null until a new view is
        // created.
        rvPikHistory = null;
    }

    public static PikHistoryListFragment_.FragmentBuilder_ builder() {
        return new PikHistoryListFragment_.FragmentBuilder_();
    }

    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvPikHistory = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first and may already reload on refreshPaidStatus for any request; the 401
        // branch then checks the refresh extra on its own.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 401:
                // A missing intent or extras yields an empty Bundle, so getBoolean returns false
                // and nothing reloads.
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onChangedActivityResult(resultCode, extras_.getBoolean(REFRESH_EXTRA));
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PikHistoryListFragment_.FragmentBuilder_, PikHistoryListFragment>
    {


        @Override
        public PikHistoryListFragment build() {
            PikHistoryListFragment_ fragment_ = new PikHistoryListFragment_();
            // The fragment gets the builder's argument bundle, which injectFragmentArguments_
            // reads back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * 是收益获取的
         */
        public PikHistoryListFragment_.FragmentBuilder_ isIncome(boolean isIncome) {
            // Stored under IS_INCOME_ARG, the same key injectFragmentArguments_ looks up.
            args.putBoolean(IS_INCOME_ARG, isIncome);
            return this;
        }

    }

}
