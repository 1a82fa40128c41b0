/*
 * Looks up each view field of an EditLiveInfoActivity by resource id under a root view and assigns
 * it, then sets all of those fields back to null on unbind. The one-argument constructor passes
 * the activity window's decor view as the root, and the two-argument constructor does every
 * lookup. The activity's layout must already be in place, because each lookup is required and
 * fails if its id is missing or has the wrong type. unbind works once per instance: it drops its
 * reference to the activity, so a second call throws.
 */
package ralbezo.newpiki.livekit.stream;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rengwuxian.materialedittext.MaterialEditText;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;

public class EditLiveInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled in. A null value here marks the bindings as already
   * cleared.
   */
  private EditLiveInfoActivity target;

  @UiThread
  public EditLiveInfoActivity_ViewBinding(EditLiveInfoActivity target) {
    // The decor view is the top of the window's view tree, so every view the activity shows can be
    // found below it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditLiveInfoActivity_ViewBinding(EditLiveInfoActivity target, View source) {
    // Kept so that unbind can reach the same activity later and clear its fields.
    this.target = target;

    // Each call searches source for the id and casts the result to the given class. The quoted
    // text names the field in the error raised when the view is absent or of another type.
    target.ivImgBackground = Utils.findRequiredViewAsType(source, R.id.iv_img_background, "field 'ivImgBackground'", SimpleDraweeView.class);
    target.btnAddBackground = Utils.findRequiredViewAsType(source, R.id.btn_add_background, "field 'btnAddBackground'", AppCompatImageButton.class);
    target.llAudioBackground = Utils.findRequiredViewAsType(source, R.id.ll_audio_background, "field 'llAudioBackground'", LinearLayout.class);
    target.llRelatedContainer = Utils.findRequiredViewAsType(source, R.id.ll_related_container, "field 'llRelatedContainer'", RelativeLayout.class);
    target.rLUrlConnect = Utils.findRequiredViewAsType(source, R.id.rl_url_connect, "field 'rLUrlConnect'", RelativeLayout.class);
    target.rLWelcome = Utils.findRequiredViewAsType(source, R.id.rl_welcome, "field 'rLWelcome'", RelativeLayout.class);
    target.rLNotice = Utils.findRequiredViewAsType(source, R.id.rl_notice, "field 'rLNotice'", RelativeLayout.class);
    // Bound with findRequiredView and no class, so this field, llLandDivide and contents_line
    // accept any view type as a plain View.
    target.audioDivider = Utils.findRequiredView(source, R.id.audio_divider, "field 'audioDivider'");
    // Field and id names differ here: etNotice receives the view with id tv_notice as an
    // AppCompatTextView. tvAirTime and tvAirTimeSub likewise read tv_time_air and tv_time_air_sub.
    target.etNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'etNotice'", AppCompatTextView.class);
    target.tvUrlTitle = Utils.findRequiredViewAsType(source, R.id.tv_url_title, "field 'tvUrlTitle'", AppCompatTextView.class);
    target.tvShopResult = Utils.findRequiredViewAsType(source, R.id.tv_shop_result, "field 'tvShopResult'", AppCompatTextView.class);
    target.tvContentsTitle = Utils.findRequiredViewAsType(source, R.id.tv_contents_title, "field 'tvContentsTitle'", AppCompatTextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", AppCompatButton.class);
    target.btnStartLive = Utils.findRequiredViewAsType(source, R.id.btn_start_live, "field 'btnStartLive'", AppCompatButton.class);
    target.tvPortraitResult = Utils.findRequiredViewAsType(source, R.id.tv_portrait_result, "field 'tvPortraitResult'", AppCompatTextView.class);
    target.llLandPortrait = Utils.findRequiredViewAsType(source, R.id.ll_land_portrait, "field 'llLandPortrait'", LinearLayout.class);
    target.btnSwitchTest = Utils.findRequiredViewAsType(source, R.id.btn_switch_test, "field 'btnSwitchTest'", Switch.class);
    target.llLandDivide = Utils.findRequiredView(source, R.id.ll_land_divide, "field 'llLandDivide'");
    target.tvCommerceTitle = Utils.findRequiredViewAsType(source, R.id.tv_commerce_title, "field 'tvCommerceTitle'", AppCompatTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CommonTitleBar.class);
    target.btnChooseGoods = Utils.findRequiredViewAsType(source, R.id.btn_choose_goods, "field 'btnChooseGoods'", LinearLayout.class);
    target.tvAirTitle = Utils.findRequiredViewAsType(source, R.id.tv_air_title, "field 'tvAirTitle'", TextView.class);
    target.tvThumbnail = Utils.findRequiredViewAsType(source, R.id.tv_thumbnail, "field 'tvThumbnail'", TextView.class);
    target.tvBackground = Utils.findRequiredViewAsType(source, R.id.tv_background, "field 'tvBackground'", TextView.class);
    target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tvWelcome'", TextView.class);
    // The title input is bound as a MaterialEditText, so the layout must use that class for
    // et_title or the cast fails.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", MaterialEditText.class);
    target.btnSwitchTime = Utils.findRequiredViewAsType(source, R.id.btn_switch_time, "field 'btnSwitchTime'", Switch.class);
    target.tvAirTime = Utils.findRequiredViewAsType(source, R.id.tv_time_air, "field 'tvAirTime'", AppCompatTextView.class);
    target.llShowTime = Utils.findRequiredViewAsType(source, R.id.ll_show_time, "field 'llShowTime'", LinearLayout.class);
    target.tvAirTimeSub = Utils.findRequiredViewAsType(source, R.id.tv_time_air_sub, "field 'tvAirTimeSub'", AppCompatTextView.class);
    target.btnAddPhoto = Utils.findRequiredViewAsType(source, R.id.btn_add_photo, "field 'btnAddPhoto'", AppCompatImageButton.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", SimpleDraweeView.class);
    target.contents_line = Utils.findRequiredView(source, R.id.contents_line, "field 'contents_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields still be cleared after the instance field is set to null.
    EditLiveInfoActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields are cleared, so this binding no longer keeps the activity
    // reachable.
    this.target = null;

    // After this point the activity sees null in every bound field. Code that runs later must not
    // use these views.
    target.ivImgBackground = null;
    target.btnAddBackground = null;
    target.llAudioBackground = null;
    target.llRelatedContainer = null;
    target.rLUrlConnect = null;
    target.rLWelcome = null;
    target.rLNotice = null;
    target.audioDivider = null;
    target.etNotice = null;
    target.tvUrlTitle = null;
    target.tvShopResult = null;
    target.tvContentsTitle = null;
    target.btnDelete = null;
    target.btnStartLive = null;
    target.tvPortraitResult = null;
    target.llLandPortrait = null;
    target.btnSwitchTest = null;
    target.llLandDivide = null;
    target.tvCommerceTitle = null;
    target.toolbar = null;
    target.btnChooseGoods = null;
    target.tvAirTitle = null;
    target.tvThumbnail = null;
    target.tvBackground = null;
    target.tvWelcome = null;
    target.etTitle = null;
    target.btnSwitchTime = null;
    target.tvAirTime = null;
    target.llShowTime = null;
    target.tvAirTimeSub = null;
    target.btnAddPhoto = null;
    target.ivImg = null;
    target.contents_line = null;
  }
}
