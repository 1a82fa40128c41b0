/*
 * Card with two handlers that post on eventBus: refreshText sends Refresh, and rootView sends
 * ShowWriteContent. No constructor here sets the public eventBus, so it must be assigned before
 * either handler runs.
 */
package ralbezo.newpiki.module.component.ugcard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;

public class UgcCardLastViewGroup extends CardView {

    public void refreshText() {
        eventBus.post(new RxEvent.Refresh());
    }

    public void rootView() {
        eventBus.post(new RxEvent.ShowWriteContent());
    }

    public RxEventBus eventBus;

    public UgcCardLastViewGroup(Context context) {
        super(context);
    }

    public UgcCardLastViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcCardLastViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
