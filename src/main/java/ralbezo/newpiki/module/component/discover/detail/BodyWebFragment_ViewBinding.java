/*
 * Binds the three views of BodyWebFragment by id after the base class binds its own, and unbinds
 * them in the reverse order. Each lookup throws if the view is missing or of another type. A
 * second unbind throws IllegalStateException, because the first one sets target to null.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.ObservableWebView;

public class BodyWebFragment_ViewBinding extends BodyFragment_ViewBinding {

    private BodyWebFragment target;

    @UiThread
    public BodyWebFragment_ViewBinding(BodyWebFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", ObservableWebView.class);
        target.mWebViewProgress = Utils.findRequiredViewAsType(source, R.id.webview_loading_progress, "field 'mWebViewProgress'", ProgressBar.class);
        target.mShareBtn = Utils.findRequiredViewAsType(source, R.id.share, "field 'mShareBtn'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        BodyWebFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting target to null first makes a repeated unbind fail at once; the base class unbind
        // runs last.
        this.target = null;

        target.mWebView = null;
        target.mWebViewProgress = null;
        target.mShareBtn = null;

        super.unbind();
    }
}
