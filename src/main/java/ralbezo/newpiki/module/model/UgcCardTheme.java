/*
 * Resolves the colors, drawable resource ids and card alpha values that style a UGC card in one of
 * two themes. getUgcCardTheme chooses dark or light from a keyword, and each private build method
 * reads its colors from the Context's resources and sets every property on the AutoValue builder.
 * The result is immutable, so switching themes needs a new call.
 */
package ralbezo.newpiki.module.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.core.content.ContextCompat;

import com.google.auto.value.AutoValue;

import ralbezo.newpiki.R;

@AutoValue
public abstract class UgcCardTheme {

    public static Builder builder() {
        return new AutoValue_UgcCardTheme.Builder();
    }

    /**
     * Each color property holds a resolved ARGB int, not a resource id, because the build methods
     * pass it through ContextCompat.getColor.
     */
    @ColorInt
    abstract public int overlayColor();

    @ColorInt
    abstract public int titleColor();

    @ColorInt
    abstract public int dataTextColor();

    @ColorInt
    abstract public int descriptionColor();

    @ColorInt
    abstract public int topbarTextColor();

    @ColorInt
    abstract public int messageColor();

    /**
     * The drawable properties, unlike the colors, keep raw resource ids.
     */
    @DrawableRes
    abstract public int infoIconDrawableId();

    @DrawableRes
    abstract public int downwardDrawableId();

    @DrawableRes
    abstract public int upwardDrawableId();

    @DrawableRes
    abstract public int myCommentDrawableId();

    /**
     * The range annotations are lint checks only; the builder does not reject values outside 0 to
     * 1 at run time.
     */
    @FloatRange(from = 0, to = 1)
    abstract public float secondCardAlpha();

    @FloatRange(from = 0, to = 1)
    abstract public float thirdCardAlpha();


    /**
     * Dark is the default: a null or empty keyword, or "dark" in any letter case such as "DARK",
     * gives the dark theme. Every other keyword, including "light" or a misspelt value, gives the
     * light theme.
     */
    public static UgcCardTheme getUgcCardTheme(Context context, String themeKeyword) {
        if (TextUtils.isEmpty(themeKeyword) || "dark".equalsIgnoreCase(themeKeyword)) {
            return buildDarkTheme(context);
        }

        return buildLightTheme(context);
    }

    /**
     * The top bar text reuses the title text color, and the second and third cards are drawn at
     * alpha 0.5 and 0.3. ContextCompat.getColor throws Resources.NotFoundException if a color is
     * missing.
     */
    private static UgcCardTheme buildDarkTheme(Context context) {
        return builder()
                .overlayColor(ContextCompat.getColor(context, R.color.ugc_card_overlay))
                .titleColor(ContextCompat.getColor(context, R.color.ugc_card_title_text))
                .dataTextColor(ContextCompat.getColor(context, R.color.ugc_card_data_text))
                .descriptionColor(ContextCompat.getColor(context, R.color.ugc_card_desc_text))
                .topbarTextColor(ContextCompat.getColor(context, R.color.ugc_card_title_text))
                .messageColor(ContextCompat.getColor(context, R.color.ugc_card_message))
                .infoIconDrawableId(R.drawable.btn_contents_info)
                .downwardDrawableId(R.drawable.ic_card_downward)
                .upwardDrawableId(R.drawable.btn_common_upward)
                .myCommentDrawableId(R.drawable.ic_card_mycomment)
                .secondCardAlpha(0.5f)
                .thirdCardAlpha(0.3f)
                .build();
    }

    /**
     * Follows the dark theme with the light color variants and grey or blue icons. The second and
     * third cards are less faded, at 0.8 and 0.6, and the top bar again reuses the title color.
     */
    private static UgcCardTheme buildLightTheme(Context context) {
        return builder()
                .overlayColor(ContextCompat.getColor(context, R.color.ugc_card_overlay_light))
                .titleColor(ContextCompat.getColor(context, R.color.ugc_card_title_text_light))
                .dataTextColor(ContextCompat.getColor(context, R.color.ugc_card_data_text_light))
                .descriptionColor(ContextCompat.getColor(context, R.color.ugc_card_desc_text_light))
                .topbarTextColor(ContextCompat.getColor(context, R.color.ugc_card_title_text_light))
                .messageColor(ContextCompat.getColor(context, R.color.ugc_card_message_light))
                .infoIconDrawableId(R.drawable.btn_contents_info_grey)
                .downwardDrawableId(R.drawable.ic_card_downward_blue)
                .upwardDrawableId(R.drawable.btn_common_upward_grey)
                .myCommentDrawableId(R.drawable.ic_card_mycomment_grey)
                .secondCardAlpha(0.8f)
                .thirdCardAlpha(0.6f)
                .build();
    }

    @AutoValue.Builder
    public abstract static class Builder {

        abstract public Builder overlayColor(@ColorInt int color);

        abstract public Builder titleColor(@ColorInt int color);

        abstract public Builder dataTextColor(@ColorInt int color);

        abstract public Builder descriptionColor(@ColorInt int color);

        abstract public Builder topbarTextColor(@ColorInt int color);

        abstract public Builder messageColor(@ColorInt int color);

        abstract public Builder infoIconDrawableId(@DrawableRes int drawableId);

        abstract public Builder downwardDrawableId(@DrawableRes int drawableId);

        abstract public Builder upwardDrawableId(@DrawableRes int drawableId);

        abstract public Builder myCommentDrawableId(@DrawableRes int drawableId);

        abstract public Builder secondCardAlpha(@FloatRange(from = 0, to = 1) float alpha);

        abstract public Builder thirdCardAlpha(@FloatRange(from = 0, to = 1) float alpha);

        /**
         * The generated build() throws IllegalStateException if any of the twelve properties is
         * unset, so each theme method must set every one.
         */
        abstract public UgcCardTheme build();

    }

}
