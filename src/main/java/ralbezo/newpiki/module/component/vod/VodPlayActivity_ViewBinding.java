/*
 * Wires views of a VodPlayActivity's layout into its fields and later clears them. Construction
 * looks up ten views by resource id under a root view and assigns each to the matching activity
 * field, cast to the expected widget type. unbind() then nulls every one of those fields and drops
 * the activity reference, so it must come after construction and only once per instance.
 */
package ralbezo.newpiki.module.component.vod;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;

public class VodPlayActivity_ViewBinding implements Unbinder {
    private VodPlayActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content must already be
     * set when this runs, or the required lookups below fail.
     */
    @UiThread
    public VodPlayActivity_ViewBinding(VodPlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VodPlayActivity_ViewBinding(VodPlayActivity target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException, naming the field text given, if the
        // id is absent under source or the view found is not of the requested class.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.lq_iv_cover, "field 'ivCover'", SimpleDraweeView.class);
        target.ivProfile = Utils.findRequiredViewAsType(source, R.id.lq_iv_profile, "field 'ivProfile'", SimpleDraweeView.class);
        target.tvLiveTitle = Utils.findRequiredViewAsType(source, R.id.lq_tv_live_title, "field 'tvLiveTitle'", AppCompatTextView.class);
        target.tvLiveDesc = Utils.findRequiredViewAsType(source, R.id.lq_tv_live_desc, "field 'tvLiveDesc'", AppCompatTextView.class);
        target.tvUserCount = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'tvUserCount'", AppCompatTextView.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.lq_btn_share, "field 'btnShare'", AppCompatImageButton.class);
        target.btnMute = Utils.findRequiredViewAsType(source, R.id.lq_iv_mute, "field 'btnMute'", AppCompatImageView.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.lq_iv_close, "field 'btnClose'", AppCompatImageView.class);
        target.llRoot =  Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", RelativeLayout.class);
        target.ivPlayError =  Utils.findRequiredViewAsType(source, R.id.lq_iv_play_error, "field 'ivPlayError'", AppCompatImageView.class);
    }

    @Override @CallSuper public void unbind() {
        VodPlayActivity target = this.target;
        // A second unbind on the same instance stops here with IllegalStateException instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.ivProfile = null;
        target.tvLiveTitle = null;
        target.tvLiveDesc = null;
        target.tvUserCount = null;
        target.btnShare = null;
        target.btnMute = null;
        target.btnClose = null;
        target.llRoot = null;
        target.ivPlayError = null;
    }
}
