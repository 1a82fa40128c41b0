/*
 * Subclasses MaterialDialog and its Builder so that build() returns a PikiMaterialDialog; all
 * other builder settings pass to the parent.
 */
package ralbezo.newpiki.module.common.widget;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The app's MaterialDialog; its Builder builds a PikiMaterialDialog.
 */
public class PikiMaterialDialog extends MaterialDialog {

    protected PikiMaterialDialog(Builder builder) {
        super(builder);
    }

    public static class Builder extends MaterialDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Does not call the parent build; it constructs the subclass from this builder.
         */
        @Override
        public MaterialDialog build() {
            return new PikiMaterialDialog(this);
        }
    }
}
