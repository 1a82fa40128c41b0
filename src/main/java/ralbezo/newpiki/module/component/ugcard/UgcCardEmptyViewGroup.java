/*
 * Card whose rootView handler posts ShowWriteContent on eventBus. These constructors never set the
 * public eventBus, so it must be assigned before rootView runs or the call throws
 * NullPointerException.
 */
package ralbezo.newpiki.module.component.ugcard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;

public class UgcCardEmptyViewGroup extends CardView {

    public void rootView() {
        eventBus.post(new RxEvent.ShowWriteContent());
    }

    public RxEventBus eventBus;

    public UgcCardEmptyViewGroup(Context context) {
        super(context);
    }

    public UgcCardEmptyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcCardEmptyViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
