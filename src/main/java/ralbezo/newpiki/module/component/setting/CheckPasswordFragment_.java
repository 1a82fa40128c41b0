/*
 * Binds CheckPasswordFragment to fragment_password_certification while it runs. During onCreate
 * this fragment's notifier is made current just while init_ registers the fragment, and then the
 * previous one returns. onCreateView keeps or inflates the content view, and onViewCreated fires
 * the notifier so onViewChanged can look up the three views and call afterViews. onDestroyView
 * clears the view fields, so any later use of them must allow null.
 */
package ralbezo.newpiki.module.component.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ralbezo.newpiki.R;

public final class CheckPasswordFragment_
    extends CheckPasswordFragment
    implements HasViews, OnViewChangedListener
{


    private View contentView;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * A per-instance map keyed by class; getBean gives null for a class never stored, and a
     * repeated put replaces the earlier object.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_ .get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @SuppressWarnings({
        "unchecked",
        "hiding"
    })
    public<T extends View> T internalFindViewById(int id) {
        // With no content view yet, or after onDestroyView, every lookup returns null.
        if (contentView == null) {
            return null;
        }
        return ((T) contentView.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Registration must happen while this notifier is current, and the previous one is
        // restored afterwards so registrations made elsewhere are not captured here.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_password_certification, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        continueButton = null;
        passwordEditText = null;
        invalidTextView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        continueButton = ((TextView) hasViews.internalFindViewById(R.id.continueButton));
        passwordEditText = ((EditText) hasViews.internalFindViewById(R.id.passwordEditText));
        invalidTextView = ((TextView) hasViews.internalFindViewById(R.id.invalidTextView));
        // afterViews adds the text watcher to passwordEditText, so it has to run after the field
        // is found.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CheckPasswordFragment>
    {


        @Override
        public CheckPasswordFragment build() {
            CheckPasswordFragment_ fragment_ = new CheckPasswordFragment_();
            // Instances come from this builder as the subclass so the binding above runs, and
            // arguments are attached before return.
            fragment_ .setArguments(args);
            return fragment_;
        }

    }

}
