/*
 * Binds a list of EditorLevel rows into a list through the multi-type adapter mechanism. Each
 * row's getItemType() picks one of four layouts registered in the constructor, and convert fills
 * the matching views. Item rows show a pik amount whose color and left icon are chosen from that
 * amount by SupportUtil. The double-user row reads two nested EditorLevel models, one for the user
 * side and one for the editor side, and shows their formatted counts. Title rows get no binding,
 * and the footer and item rows only register button taps for the adapter's child click listener.
 */
package ralbezo.newpiki.module.component.profile.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.EditorLevel;
import ralbezo.newpiki.module.util.TxtUtils;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.SupportUtil;
import ralbezo.newpiki.utils.Utils;

public class ProfileSupportAdapter extends BaseMultiItemQuickAdapter<EditorLevel, BaseViewHolder> {

    /**
     * View type values returned by EditorLevel.getItemType(); each one is paired with a layout in
     * the constructor.
     */
    public static final int EDITOR_TITLE = 1;
    public static final int EDITOR_ITEM = 2;
    public static final int EDITOR_DOUABLE_USER = 3;
    public static final int EDITOR_FOOTER = 4;

    public ProfileSupportAdapter(@Nullable List<EditorLevel> data) {
        super(data);

        // Every type handled in convert needs its layout registered here before any row is bound.
        addItemType(EDITOR_DOUABLE_USER, R.layout.include_editor_doubleuser);
        addItemType(EDITOR_TITLE, R.layout.include_editor_title);
        addItemType(EDITOR_FOOTER, R.layout.include_editor_footer);
        addItemType(EDITOR_ITEM, R.layout.include_editor_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EditorLevel item) {
        switch (item.getItemType()) {
            case EDITOR_ITEM:
                // Registers the button as a child click target, so the tap goes to the adapter's
                // child click listener rather than to this method.
                helper.addOnClickListener(R.id.btn_support);
                TextView tvSilver = helper.getView(R.id.tv_silver);
                tvSilver.setTypeface(MainApplication.getNotoSansExtraBoldItalic());

                // The text uses the formatted amount, while the raw pik value below selects the
                // color and the icon.
                tvSilver.setText(Utils.formatIntNumberSimple(item.getPik(), mContext.getApplicationContext()));
                int unitType = item.getPik();
                //set color
                tvSilver.setTextColor(ContextCompat.getColor(mContext, SupportUtil.getSupportColorByAmount(unitType)));

                //set drawableleft
                Drawable drawable = mContext.getResources().getDrawable(SupportUtil.getSupportIconByAmount(unitType));
                // setCompoundDrawables draws with the drawable's existing bounds, so without
                // setBounds the icon would not appear.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tvSilver.setCompoundDrawables(drawable, null, null, null);
                break;
            case EDITOR_DOUABLE_USER:
                // Groups digits by thousands with no decimals, so 1234567 becomes "1,234,567";
                // both the user half and the editor half of the row use it.
                DecimalFormat format = new DecimalFormat(",###,###");
                // The row carries two nested models: the user side comes from getUserLevelModel
                // and the editor side from getEditorLevelModel further down.
                EditorLevel userEditorModel = item.getUserLevelModel();

                SimpleDraweeView ivUserAvatar = helper.getView(R.id.userAvatar);
                SimpleDraweeView ivLevel = helper.getView(R.id.iv_level);
                TextView tvMyPik = helper.getView(R.id.tv_userPik);
                TextView tv_coin = helper.getView(R.id.tv_coin);
                TextView tv_username = helper.getView(R.id.tv_username);
                TextView tv_piki_percent = helper.getView(R.id.tv_piki_percent);

                // The value is wrapped in a BigDecimal for the formatter, and the TxtUtils markup
                // is rendered through Html.fromHtml.
                tvMyPik.setText(Html.fromHtml(TxtUtils.getBlakTxt(format.format(new BigDecimal(userEditorModel.getUserPik())))));
                ivUserAvatar.setImageURI(ImageBaseService.getInstance().getFullImageUrl(userEditorModel.getPhoto()));
                tv_coin.setText(Html.fromHtml(TxtUtils.getBlakTxt(userEditorModel.getCoinStr()) + "  개"));
                // %% prints a literal percent sign, so a share string "12.5" shows as "12.5%".
                tv_piki_percent.setText(String.format("%s%%", userEditorModel.getShareStr()));
                tv_username.setText(userEditorModel.getName());
                // The crown badge is loaded only when a URL is present; otherwise ivLevel is left
                // as it was.
                if (!TextUtils.isEmpty(userEditorModel.getCrownBadgeUrl())) {
                    ivLevel.setImageURI(ImageBaseService.getInstance().getFullImageUrl(userEditorModel.getCrownBadgeUrl()));
                }

                EditorLevel userEditorModel2 = item.getEditorLevelModel();

                SimpleDraweeView editorAvatar = helper.getView(R.id.editorAvatar);
                SimpleDraweeView iv_editor_level = helper.getView(R.id.iv_editor_level);
                TextView tv_edit_username = helper.getView(R.id.tv_edit_username);
                TextView tv_level = helper.getView(R.id.tv_level);

                TextView tv_start_pik = helper.getView(R.id.tv_start_pik);
                TextView tv_finish_pik = helper.getView(R.id.tv_finish_pik);

                // + "" turns the level number into a string for TxtUtils; the "Lv.  " prefix stays
                // outside the markup.
                tv_level.setText(Html.fromHtml("Lv.  " + TxtUtils.getBlakTxt(userEditorModel2.getEditorLevel() + "")));
                editorAvatar.setImageURI(ImageBaseService.getInstance().getFullImageUrl(userEditorModel2.getPhoto()));
                tv_edit_username.setText(userEditorModel2.getName());

                // Together with the next line, this shows progress toward the next level, for
                // example "1,200  명" followed by "/ 2,000".
                tv_start_pik.setText(Html.fromHtml(TxtUtils.getBlueTxt(format.format(new BigDecimal(userEditorModel2.getFollowerCount()))) + "  명"));
                tv_finish_pik.setText(String.format("/ %s", format.format(new BigDecimal(userEditorModel2.getNextLevelFollower()))));

                iv_editor_level.setImageURI(ImageBaseService.getInstance().getFullImageUrl(userEditorModel2.getBadgeUrl()));
                break;
            case EDITOR_FOOTER:
                helper.addOnClickListener(R.id.btn_to_support);
                break;
        }
    }

}
