/*
 * Subclass of ImageViewerFragment that fills its fields from the argument bundle and binds its
 * views. In onCreate it registers with its own notifier and reads the card and viewType arguments.
 * onCreateView inflates fragment_image_viewer when the superclass returns no view. onViewCreated
 * fires the notifier, which binds toolbar, toolbarTitle and imageContainer, then calls afterViews.
 * The nested FragmentBuilder_ writes the arguments under the keys this class reads back.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.image;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;

public final class ImageViewerFragment_
    extends ImageViewerFragment
    implements HasViews, OnViewChangedListener
{

    public final static String CARD_ARG = "card";
    public final static String VIEW_TYPE_ARG = "viewType";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * A class-keyed store filled by putBean. getBean returns null when nothing was stored and
     * casts without a check.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClazz) {
        return ((T) beans_.get(beanClazz));
    }

    public <T> void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Each argument is copied only if its key is present. A builder without viewType leaves
        // viewType null, which afterViews treats as the full viewer.
        if (args_!= null) {
            if (args_.containsKey(CARD_ARG)) {
                card = ((Card) args_.getSerializable(CARD_ARG));
            }
            if (args_.containsKey(VIEW_TYPE_ARG)) {
                viewType = ((SimpleView.TYPE) args_.getSerializable(VIEW_TYPE_ARG));
            }
        }
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read here in onCreate, before any view exists. So card and viewType are
        // already set when afterViews later runs from onViewChanged.
        injectFragmentArguments_();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Null outside the window between onCreateView and onDestroyView, so the casts in
        // onViewChanged then yield null fields.
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ land on onViewChangedNotifier_. The earlier
        // notifier is restored once super.onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        contentView_ = view;
        // A non-null view from the superclass is kept as is. Only a null result leads to inflating
        // this class's own layout.
        if (view!= null) {
            return view;
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        contentView_ = inflater.inflate(R.layout.fragment_image_viewer, container, false);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // All three bound views are dropped with the content view. A later setCard call, before
        // views are bound again, would find them null.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbarTitle = null;
        imageContainer = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.toolbarTitle));
        // All three views are bound before afterViews, which uses toolbar through initToolbar and
        // imageContainer through loadImage.
        imageContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.imageContainer));
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, when contentView_ is set, so the id lookups and
        // afterViews see the inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ImageViewerFragment_.FragmentBuilder_ builder() {
        return new ImageViewerFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ImageViewerFragment_.FragmentBuilder_, ImageViewerFragment>
    {


        public ImageViewerFragment_.FragmentBuilder_ card(Card card) {
            // Stored as Serializable under CARD_ARG, the same key injectFragmentArguments_ reads,
            // so the card also comes back when the fragment is re-created.
            args.putSerializable(CARD_ARG, card);
            return this;
        }

        public ImageViewerFragment_.FragmentBuilder_ viewType(SimpleView.TYPE viewType) {
            // The enum goes in as Serializable and is cast back to SimpleView.TYPE when the
            // arguments are read.
            args.putSerializable(VIEW_TYPE_ARG, viewType);
            return this;
        }

        @Override
        public ImageViewerFragment build() {
            ImageViewerFragment_ fragment_ = new ImageViewerFragment_();
            // Attaching the bundle as arguments, not as fields, lets the fragment manager restore
            // card and viewType when it re-creates the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
