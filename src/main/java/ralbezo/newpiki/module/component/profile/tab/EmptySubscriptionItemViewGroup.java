/*
 * Empty-state view for the subscription list whose button opens the subscribe screen with type
 * RECOMMEND_EDITOR and the from key follow.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ralbezo.newpiki.module.component.subscribe.SubscribeActivity;
import ralbezo.newpiki.module.component.subscribe.SubscribeActivity_;

public class EmptySubscriptionItemViewGroup extends LinearLayout {


    public EmptySubscriptionItemViewGroup(Context context) {
        super(context);
    }

    public EmptySubscriptionItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptySubscriptionItemViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Invoked from the button's click listener; the screen is started from this view's context.
     */
    public void subscribeBtn(){
        SubscribeActivity_
                .intent(getContext())
                .type(SubscribeActivity.Type.RECOMMEND_EDITOR)
                .fromKey("follow").start();
    }

}
