/*
 * Connects CurationFragment to its arguments, collaborators and views. During onCreate it
 * registers for view notifications, injects contents and categoryId from the arguments, and
 * creates the presenter, log transporter and event bus. It then restores categoryId from saved
 * state. Once onViewCreated fires, onViewChanged binds the view fields, attaches click handlers
 * and calls afterViews, and onDestroyView clears those references. Activity results with codes 4,
 * 5 and 402 go to the fragment's handlers. FragmentBuilder_ packs arguments under the same keys
 * the injection reads.
 */
package ralbezo.newpiki.module.component.curationcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.widget.LikeViewGroup;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class CurationFragment_
    extends CurationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Result extra keys read in onActivityResult. The two ARG keys are shared by FragmentBuilder_
     * and injectFragmentArguments_.
     */
    public final static String REFRESH_PAID_STATUS_EXTRA = "refreshPaidStatus";
    public final static String CHANGED_SESSION_EXTRA = "changedSession";
    public final static String CONTENTS_ARG = "contents";
    public final static String CATEGORY_ID_ARG = "categoryId";
    /**
     * The root view, held from onCreateView until onDestroyView. internalFindViewById returns null
     * while it is null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static CurationFragment_.FragmentBuilder_ builder() {
        return new CurationFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same swap as the activity: registration in init_ targets this fragment's notifier, and
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    /**
     * Arguments are injected before saved state is restored, so a categoryId from saved state
     * overrides the one from the arguments. The presenter receives this fragment as its root
     * object.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // getActivity() serves as the context, which needs the fragment to be attached; that holds
        // during onCreate.
        presenter = CurationPresenter_.getInstance_(getActivity(), this);
        logTranspoter = CurationLogTranspoter_.getInstance_(getActivity());
        eventBus = RxEventBus_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to the card layout when the base class returns no view. attachToRoot is
            // false because the fragment manager adds the view itself.
            contentView_ = inflater.inflate(ralbezo.newpiki.R.layout.fragment_curationcard, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after super.onViewCreated, so base setup has finished before views are bound
        // and afterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds six view fields. Any lookup may return null, and each click target is checked
        // before a listener is attached, so a layout without an id just skips that handler.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(ralbezo.newpiki.R.id.recyclerView));
        likeViewGroup = ((LikeViewGroup) hasViews.internalFindViewById(ralbezo.newpiki.R.id.likeViewGroup));
        bottomNavigationBarSpace = hasViews.internalFindViewById(ralbezo.newpiki.R.id.bottomNavigationBarSpace);
        viewCountText = ((TextView) hasViews.internalFindViewById(ralbezo.newpiki.R.id.viewCountText));
        commentCount = ((TextView) hasViews.internalFindViewById(ralbezo.newpiki.R.id.commentCount));
        shareCountText = ((TextView) hasViews.internalFindViewById(ralbezo.newpiki.R.id.shareCountText));
        View viewCommentButton = hasViews.internalFindViewById(ralbezo.newpiki.R.id.commentButton);
        View viewLikeViewGroupWrapper = hasViews.internalFindViewById(ralbezo.newpiki.R.id.likeViewGroupWrapper);
        View viewShareButton = hasViews.internalFindViewById(ralbezo.newpiki.R.id.shareButton);
        View viewProfile = hasViews.internalFindViewById(ralbezo.newpiki.R.id.profileImage);
        View viewRelatedProfile = hasViews.internalFindViewById(ralbezo.newpiki.R.id.editorsOtherSeriesProfileImage);
        if (viewCommentButton!= null) {
            viewCommentButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CurationFragment_.this.commentButton();
                }

            });
        }
        if (viewLikeViewGroupWrapper!= null) {
            viewLikeViewGroupWrapper.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CurationFragment_.this.likeViewGroupWrapper();
                }

            });
        }
        if (viewShareButton!= null) {
            viewShareButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CurationFragment_.this.shareButton();
                }

            });
        }

        // The profile image and the other-series profile image below both route to profileClick.
        if (viewProfile!= null) {
            viewProfile.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CurationFragment_.this.profileClick();
                }

            });
        }

        if (viewRelatedProfile!= null) {
            viewRelatedProfile.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CurationFragment_.this.profileClick();
                }

            });
        }
        // Runs last, once every field and listener is in place.
        afterViews();
    }

    @Override
    public void onDestroyView() {
        // Drops view references so the fragment does not keep the old hierarchy. Non-view fields
        // such as contents remain for the next onCreateView.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        likeViewGroup = null;
        bottomNavigationBarSpace = null;
        viewCountText = null;
        commentCount = null;
        shareCountText = null;
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Nothing to restore on first creation; categoryId then comes only from the arguments.
        if (savedInstanceState == null) {
            return ;
        }
        this.categoryId = savedInstanceState.getString("categoryId");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved under the key restoreSavedInstanceState_ reads, so categoryId survives recreation.
        // Contents is not saved here and is re-read from the arguments.
        savedInstanceState.putString("categoryId", categoryId);
    }

    private void injectFragmentArguments_() {
        // Missing keys leave the fields unchanged.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(CONTENTS_ARG)) {
                this.contents = ((Contents) args_.getSerializable(CONTENTS_ARG));
            }
            if (args_.containsKey(CATEGORY_ID_ARG)) {
                this.categoryId = ((String) args_.getString(CATEGORY_ID_ARG));
            }
        }
    }

    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public<T extends View >T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing result data becomes an empty Bundle, so getBoolean yields false. Code 4 passes
        // only the result code, while 5 and 402 also pass a flag from the extras.
        switch (requestCode) {
            case 4:
                this.onAgeAuthResult(resultCode);
                break;
            case 5:
                Bundle extras_ = ((data != null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                this.onChangedSessionActivityResult(resultCode, extras_.getBoolean(CHANGED_SESSION_EXTRA));
                break;
            case 402:
                Bundle extras1_ = ((data != null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                this.onRefreshPaidStatusActivityResult(resultCode, extras1_.getBoolean(REFRESH_PAID_STATUS_EXTRA));
                break;
        }
    }

    /**
     * Each setter writes into the shared args Bundle and returns this. build creates the subclass
     * and attaches args, so setters must come before build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<CurationFragment_.FragmentBuilder_, CurationFragment>
    {


        @Override
        public CurationFragment build() {
            CurationFragment_ fragment_ = new CurationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CurationFragment_.FragmentBuilder_ contents(Contents contents) {
            args.putSerializable(CONTENTS_ARG, contents);
            return this;
        }

        public CurationFragment_.FragmentBuilder_ categoryId(String categoryId) {
            args.putString(CATEGORY_ID_ARG, categoryId);
            return this;
        }

    }

}
