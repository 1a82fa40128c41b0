/*
 * Fills SingleVideoFragment's fields, binds its views and clicks, and runs afterViews once the
 * views exist. FragmentBuilder_ packs contents and categoryId into the arguments Bundle, and
 * onCreate reads them back in init_ along with the presenter, log transpoter and event bus; a
 * saved categoryId overrides the argument. onCreateView keeps the root view in contentView_ and
 * onViewCreated notifies the listener. onViewChanged then looks up each view by id, attaches click
 * handlers and calls afterViews. onDestroyView drops every view reference, and onActivityResult
 * maps three request codes to their result handlers.
 */
package ralbezo.newpiki.module.component.curationcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.widget.LikeViewGroup;
import ralbezo.newpiki.module.component.curationcard.view.video.SingleTopView;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class SingleVideoFragment_ extends SingleVideoFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys are written by FragmentBuilder_; the two extra keys are read from result
     * intents in onActivityResult.
     */
    public final static String CATEGORY_ID_ARG = "categoryId";
    public final static String CHANGED_SESSION_EXTRA = "changedSession";
    public final static String CONTENTS_ARG = "contents";
    public final static String REFRESH_PAID_STATUS_EXTRA = "refreshPaidStatus";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the root view from onCreateView until onDestroyView; internalFindViewById searches
     * only inside it.
     */
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Arguments are injected before restoreSavedInstanceState_, so a saved categoryId wins: with
     * argument "a" and saved "b", the field ends as "b".
     */
    private void init_(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The presenter receives this fragment, and all three instances are looked up through the
        // host activity, so the fragment must already be attached.
        presenter = CurationPresenter_.getInstance_(getActivity(), this);
        logTranspoter = CurationLogTranspoter_.getInstance_(getActivity());
        eventBus = RxEventBus_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * A missing Bundle or a missing key leaves the field unchanged.
     */
    private void injectFragmentArguments_() {
        Bundle args__ = (getArguments());
        if (args__!= null) {
            if (args__.containsKey(CONTENTS_ARG)) {
                contents = ((Contents) args__.getSerializable(CONTENTS_ARG));
            }
            if (args__.containsKey(CATEGORY_ID_ARG)) {
                categoryId = args__.getString(CATEGORY_ID_ARG);
            }
        }
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The Bundle is null on a first creation, when only the arguments apply.
        if (savedInstanceState == null) {
            return ;
        }
        // Replaces categoryId even when the saved value is null, because onSaveInstanceState
        // always writes this key.
        categoryId = savedInstanceState.getString("categoryId");
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> beanName) {
        return (T) beans_.get(beanName);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after onDestroyView, so lookups at those
        // times find nothing.
        View view_ = contentView_;
        if (view_ == null) {
            return null;
        }
        return (T) view_.findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 402 passes the refreshPaidStatus flag and 5 passes the changedSession flag, each
        // false when the result has no extras. Code 4 passes only the result code, and other codes
        // reach only the superclass.
        switch (requestCode) {
            case 402:
                Bundle extras_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onRefreshPaidStatusActivityResult(resultCode, extras_.getBoolean(REFRESH_PAID_STATUS_EXTRA));
                break;
            case 5:
                Bundle extras_1 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onChangedSessionActivityResult(resultCode, extras_1.getBoolean(CHANGED_SESSION_EXTRA));
                break;
            case 4:
                onAgeAuthResult(resultCode);
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // This is the same swap as in the activity: init_ registers on the current notifier, so
        // this fragment's notifier is current only while init_ and super.onCreate run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is kept. Otherwise fragment_single_video is inflated
        // without attaching, because the fragment manager adds the returned view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_single_video, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // These references are cleared so the destroyed layout is not held; onViewChanged binds
        // them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        likeViewGroup = null;
        bottomNavigationBarSpace = null;
        contentsContainer = null;
        viewCountText = null;
        commentCount = null;
        shareCountText = null;
        singleTopView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only categoryId is saved; contents is read again from the arguments on recreation.
        outState.putString("categoryId", categoryId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification runs onViewChanged, so binding and afterViews happen after the
        // superclass's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null, and a view of a different type throws ClassCastException at
        // the cast.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        likeViewGroup = ((LikeViewGroup) hasViews.internalFindViewById(R.id.likeViewGroup));
        bottomNavigationBarSpace = hasViews.internalFindViewById(R.id.bottomNavigationBarSpace);
        contentsContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.contentsContainer));
        viewCountText = ((TextView) hasViews.internalFindViewById(R.id.viewCountText));
        commentCount = ((TextView) hasViews.internalFindViewById(R.id.commentCount));
        shareCountText = ((TextView) hasViews.internalFindViewById(R.id.shareCountText));
        singleTopView = ((SingleTopView) hasViews.internalFindViewById(R.id.single_top_view));
        // These views are needed only to attach listeners, so they are kept in locals rather than
        // fields.
        final View view_commentButton = hasViews.internalFindViewById(R.id.commentButton);
        final View view_likeViewGroupWrapper = hasViews.internalFindViewById(R.id.likeViewGroupWrapper);
        final View view_shareButton = hasViews.internalFindViewById(R.id.shareButton);
        final View view_profileImage = hasViews.internalFindViewById(R.id.profileImage);
        final View view_editorsOtherSeriesProfileImage = hasViews.internalFindViewById(R.id.editorsOtherSeriesProfileImage);
        // A listener is attached only when the view exists in the layout, so a layout without the
        // button simply has no handler.
        if (view_commentButton!= null) {
            view_commentButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SingleVideoFragment_.this.commentButton();
                }

            });
        }
        if (view_likeViewGroupWrapper!= null) {
            view_likeViewGroupWrapper.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SingleVideoFragment_.this.likeViewGroupWrapper();
                }

            });
        }
        if (view_shareButton!= null) {
            view_shareButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SingleVideoFragment_.this.shareButton();
                }

            });
        }
        if (view_profileImage!= null) {
            view_profileImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SingleVideoFragment_.this.profileClick();
                }

            });
        }
        // Both profile images lead to the same profileClick.
        if (view_editorsOtherSeriesProfileImage!= null) {
            view_editorsOtherSeriesProfileImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SingleVideoFragment_.this.profileClick();
                }

            });
        }
        // Runs last, so every field above is bound and every listener is set. It runs again for
        // each new view, for example after onDestroyView when the view is recreated.
        afterViews();
    }

    public <T> void putBean(Class<T> beanName, T bean) {
        beans_.put(beanName, bean);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_ , SingleVideoFragment>
    {


        /**
         * Each call creates a new fragment that receives the builder's arguments Bundle.
         */
        @Override
        public SingleVideoFragment build() {
            SingleVideoFragment_ fragment_ = new SingleVideoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Both setters write into args and return the builder for chaining.
         */
        public FragmentBuilder_ contents(Contents contents) {
            args.putSerializable(CONTENTS_ARG, contents);
            return this;
        }

        public FragmentBuilder_ categoryId(String categoryId) {
            args.putString(CATEGORY_ID_ARG, categoryId);
            return this;
        }

    }

}
