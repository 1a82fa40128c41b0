/*
 * Wires ContactBottomSheetViewGroup to layout_contact_bottom_sheet. Each constructor runs init_,
 * which makes this view's notifier current, registers the view as its listener, obtains the
 * UserService and restores the previous notifier. onFinishInflate inflates the layout into this
 * view once and fires the notifier. onViewChanged then finds recyclerView and routes a click on
 * each of the five option views that is present to the matching contact method. The static build
 * methods serve creation in code, since the framework calls onFinishInflate after XML inflation
 * but not after a plain constructor.
 */
package ralbezo.newpiki.module.component.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;
import ralbezo.newpiki.service.UserService_;

public final class ContactBottomSheetViewGroup_
    extends ContactBottomSheetViewGroup
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that later calls skip inflating and binding the layout a
     * second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContactBottomSheetViewGroup_(Context context) {
        super(context);
        init_();
    }

    public ContactBottomSheetViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ContactBottomSheetViewGroup_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ContactBottomSheetViewGroup build(Context context) {
        ContactBottomSheetViewGroup_ instance = new ContactBottomSheetViewGroup_(context);
        // A view built in code gets no onFinishInflate from the framework, so it is called here to
        // inflate and bind before the instance is returned.
        instance.onFinishInflate();
        return instance;
    }

    public static ContactBottomSheetViewGroup build(Context context, AttributeSet attrs) {
        ContactBottomSheetViewGroup_ instance = new ContactBottomSheetViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ContactBottomSheetViewGroup build(Context context, AttributeSet attrs, int defStyle) {
        ContactBottomSheetViewGroup_ instance = new ContactBottomSheetViewGroup_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // userService is set in the constructor, before any click can reach contactService, which
        // reads it.
        userService = UserService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own children, which exist only after onFinishInflate has inflated
        // the layout.
        return ((T) findViewById(id));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_contact_bottom_sheet, this);
            // The notifier fires right after inflation, so the fields and click listeners are in
            // place before super.onFinishInflate runs.
            onViewChangedNotifier_ .notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // Any option view missing from the layout is skipped below and gets no click listener.
        View view_contactService = hasViews.internalFindViewById(R.id.contactService);
        View view_contactCopyright = hasViews.internalFindViewById(R.id.contactCopyright);
        View view_contactRecruit = hasViews.internalFindViewById(R.id.contactRecruit);
        View view_contactPartner = hasViews.internalFindViewById(R.id.contactPartner);
        View view_contactAd = hasViews.internalFindViewById(R.id.contactAd);
        if (view_contactService!= null) {
            view_contactService.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Each listener calls through this instance, so the contact methods run with
                    // the fields bound above and with the dialog shown beforehand.
                    ContactBottomSheetViewGroup_.this.contactService();
                }

            }
            );
        }
        if (view_contactCopyright!= null) {
            view_contactCopyright.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactBottomSheetViewGroup_.this.contactCopyright();
                }

            }
            );
        }
        if (view_contactRecruit!= null) {
            view_contactRecruit.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactBottomSheetViewGroup_.this.contactRecruit();
                }

            }
            );
        }
        if (view_contactPartner!= null) {
            view_contactPartner.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactBottomSheetViewGroup_.this.contactPartner();
                }

            }
            );
        }
        if (view_contactAd!= null) {
            view_contactAd.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactBottomSheetViewGroup_.this.contactAd();
                }

            }
            );
        }
    }

}
