/*
 * View wiring for ProductItemViewGroup, built on AndroidAnnotations. Each constructor runs init_,
 * which registers the view with its own notifier and fetches the event bus. The build methods
 * construct the view and call onFinishInflate themselves. That call inflates item_profile_product
 * into the layout once and fires the notifier, so onViewChanged looks up the child views and hooks
 * the root click to rootView. A view made only through a constructor stays empty until
 * onFinishInflate runs.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.rx.RxEventBus_;

public final class ProductItemViewGroup_
    extends ProductItemViewGroup
    implements HasViews, OnViewChangedListener
{


    /**
     * Stops a second inflation when onFinishInflate is called both by build and by the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public ProductItemViewGroup_(Context context) {
        super(context);
        init_();
    }

    public ProductItemViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProductItemViewGroup_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ProductItemViewGroup_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    private void init_() {
        // The current notifier is swapped for this view's own during registration and restored
        // after, so the listener joins only viewChangedNotifier_.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventBus = RxEventBus_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static ProductItemViewGroup build(Context context) {
        ProductItemViewGroup_ instance = new ProductItemViewGroup_(context);
        // A view constructed in code gets no onFinishInflate call from the framework, so it is
        // called here to inflate the layout.
        instance.onFinishInflate();
        return instance;
    }

    public static ProductItemViewGroup build(Context context, AttributeSet attrs) {
        ProductItemViewGroup_ instance = new ProductItemViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductItemViewGroup build(Context context, AttributeSet attrs, int defStyleAttr) {
        ProductItemViewGroup_ instance = new ProductItemViewGroup_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductItemViewGroup build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ProductItemViewGroup_ instance = new ProductItemViewGroup_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            LinearLayout.inflate(getContext(), R.layout.item_profile_product, this);
            // Runs onViewChanged, which needs the children that were just inflated.
            viewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call happens on every invocation, whether or not inflation ran.
        super.onFinishInflate();
    }

    @Override
    public <T extends View >T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivProduct = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.iv_product));
        tvProductTitle = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_product_title));
        tvNewPrice = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_new_price));
        tvOldPrice = ((AppCompatTextView) hasViews.internalFindViewById(R.id.tv_old_price));
        // If the layout has no rootView id, no click handler is attached.
        View view_rootView = hasViews.internalFindViewById(R.id.rootView);
        if (view_rootView!= null) {
            view_rootView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductItemViewGroup_.this.rootView();
                }

            });
        }
    }

}
