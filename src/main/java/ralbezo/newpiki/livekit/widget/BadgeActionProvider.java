/*
 * Supplies a custom action view for a menu item that holds a badge text. Clicks on that view are
 * passed to an optional OnClickListener callback with no arguments.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ActionProvider;

import ralbezo.newpiki.livekit.R;

public class BadgeActionProvider extends ActionProvider {

    private TextView badgeTxt;
    private OnClickListener onClickListener;

    public BadgeActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // Fixes the height at the dp_40 dimension and lets the width wrap the content.
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_40);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, width);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lq_action_badge_view, null, false);
        view.setLayoutParams(params);
        // badgeTxt is assigned only here, so setText works only after the action view has been
        // created.
        badgeTxt = (TextView) view.findViewById(R.id.badgeTxt);
        view.setOnClickListener(onViewClickListener);
        return view;
    }

    private View.OnClickListener onViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener is read at click time, so it can be set before or after the view
            // exists; with no listener, clicks do nothing.
            if (onClickListener != null) {
                onClickListener.onClick();
            }
        }
    };

    public void setOnClickListener(OnClickListener listener){
        onClickListener = listener;
    }

    public void setText(String text){
        // String.valueOf turns a null text into the literal "null" instead of clearing the badge.
        badgeTxt.setText(String.valueOf(text));
    }

    public interface OnClickListener{
        void onClick();
    }
}
