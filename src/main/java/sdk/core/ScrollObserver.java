package sdk.core;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers once with the view's ViewTreeObserver and fans each scroll event out to any number of
 * listeners.
 */
public class ScrollObserver implements ViewTreeObserver.OnScrollChangedListener {

    public List<ViewTreeObserver.OnScrollChangedListener> listeners = new ArrayList<>();
    /**
     * Held weakly so this observer does not keep the view alive.
     */
    public WeakReference<View> view;

    /**
     * Creates scroll observer to allow multiple listeners for {@link ViewTreeObserver}.
     * @param view the view to attach to.
     */
    public ScrollObserver(View view) {
        if ((this.view == null) || (this.view.get() == null)) {
            this.view = new WeakReference<>(view);
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnScrollChangedListener(this);
            }
        }
    }

    /**
     * Register listeners to scroll changes updates.
     * @param listener registered listeners
     */
    public void addListener(@NonNull ViewTreeObserver.OnScrollChangedListener listener) {
        // Duplicate registrations are ignored, so each listener gets one call per scroll change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Clear the scroll observer from the view and the listeners.
     */
    public void clear() {
        if ((view != null)&&(view.get() != null)) {
            ViewTreeObserver viewTreeObserver = view.get().getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnScrollChangedListener(this);
            }
            // Detaches only if the view is still alive. Listeners are dropped in either case.
            view.clear();
            view = null;
        }
        listeners.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onScrollChanged() {
        // The list is iterated directly, so listeners must not add or remove listeners from inside
        // onScrollChanged.
        for (ViewTreeObserver.OnScrollChangedListener listener : listeners) {
            listener.onScrollChanged();
        }
    }

    /**
     * Remove listeners from scroll updates.
     * @param listener unregistered listeners
     */
    public void removeListener(ViewTreeObserver.OnScrollChangedListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
