/*
 * Concrete fragment that the activity instantiates. It inflates fragment_delete_reason unless the
 * parent supplies a view. After each view creation it binds the four views and then calls
 * afterViews. It nulls those references when the view is destroyed. FragmentBuilder_ creates an
 * instance carrying the builder's arguments.
 */
package ralbezo.newpiki.module.component.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class DeleteReasonFragment_
    extends DeleteReasonFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only this instance's notifier
        // holds the registration made in init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates with attachToRoot false; the fragment manager adds the returned view to the
        // container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_delete_reason, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and afterViews run after every view creation, so a recreated view gets fresh
        // listeners and a new adapter.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onDestroyView() {
        // Between onDestroyView and the next onViewCreated these fields are null, so code running
        // in that window must not touch them.
        super.onDestroyView();
        contentView_ = null;
        deleteReasonList = null;
        edit_delete_reason_input = null;
        commit_btn = null;
        dr_scrollview = null;
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        deleteReasonList = ((RecyclerView) hasViews.internalFindViewById(R.id.deleteReasonList));
        edit_delete_reason_input = ((EditText) hasViews.internalFindViewById(R.id.edit_delete_reason_input));
        commit_btn = ((Button) hasViews.internalFindViewById(R.id.commit_btn));
        dr_scrollview = ((ScrollView) hasViews.internalFindViewById(R.id.dr_scrollview));
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which leaves the bound fields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public <T> T getBean(final Class<T> target) {
        return ((T) beans_.get(target));
    }

    public <T> void putBean(final Class<T> target, final T bean) {
        beans_.put(target, bean);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DeleteReasonFragment>
    {


        @Override
        public DeleteReasonFragment build() {
            DeleteReasonFragment_ fragment_ = new DeleteReasonFragment_();
            // args holds whatever was put on the builder; builder().build() with nothing added
            // passes the builder's default arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
