/*
 * Inflates a transparent variant of the input layout and uses white unfocused and focused divider
 * colors while keeping the shared error color. Both overrides run from the parent constructor, so
 * all other behavior is inherited unchanged.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import ralbezo.newpiki.R;

public class PikiInputLayoutTransparent extends PikiInputLayout {

    public PikiInputLayoutTransparent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateLayout() {
        inflate(getContext(), R.layout.piki_input_layuot_transparent, this);
    }

    @Override
    public void initValues() {
        dividerDefaultColor = ContextCompat.getColor(getContext(), R.color.common_border_unfocused_white);
        dividerFocusedColor = ContextCompat.getColor(getContext(), R.color.common_border_focused_white);
        dividerErrorColor = ContextCompat.getColor(getContext(), R.color.common_border_error);
    }
}
