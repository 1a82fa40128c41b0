// Stand-in for ButterKnife 8.x's Finder (gone from the 10.2.3 runtime): looks views up in an
// activity, a view or a dialog for the "$$ViewBinder" classes.
package butterknife.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

@SuppressWarnings("unchecked")
public enum Finder {
    VIEW {
        @Override
        protected View findView(Object source, int id) {
            return ((View) source).findViewById(id);
        }

        @Override
        public Context getContext(Object source) {
            return ((View) source).getContext();
        }
    },
    ACTIVITY {
        @Override
        protected View findView(Object source, int id) {
            return ((Activity) source).findViewById(id);
        }

        @Override
        public Context getContext(Object source) {
            return (Activity) source;
        }
    },
    DIALOG {
        @Override
        protected View findView(Object source, int id) {
            return ((Dialog) source).findViewById(id);
        }

        @Override
        public Context getContext(Object source) {
            return ((Dialog) source).getContext();
        }
    };

    protected abstract View findView(Object source, int id);

    public abstract Context getContext(Object source);

    public <T> T findOptionalView(Object source, int id, String who) {
        return (T) findView(source, id);
    }

    public <T> T findRequiredView(Object source, int id, String who) {
        T view = findOptionalView(source, id, who);
        if (view == null) {
            throw new IllegalStateException("Required view '" + getResourceEntryName(source, id) + "' with ID " + id
                    + " for " + who + " was not found. If this view is optional add '@Nullable' (fields) or"
                    + " '@Optional' (methods) annotation.");
        }
        return view;
    }

    /**
     * Both casts here are unchecked. ButterKnife 8.x catches a wrong type at this point and throws
     * IllegalStateException naming the view or parameter. Here a mismatch shows up only as a
     * ClassCastException where the caller assigns the result.
     */
    public <T> T castView(View view, int id, String who) {
        return (T) view;
    }

    public <T> T castParam(Object value, String from, int fromPosition, String to, int toPosition) {
        return (T) value;
    }

    private String getResourceEntryName(Object source, int id) {
        try {
            return getContext(source).getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}
