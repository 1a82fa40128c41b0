/*
 * Base fragment for search screens. After its view is created, it binds the recycler view and the
 * threshold, then hides the soft keyboard when a vertical drag on the list goes farther than the
 * threshold. isAvailable tells callers whether the hosting activity exists and is not finishing.
 */
package ralbezo.newpiki.module.search.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.module.component.BaseRxFragment;
import ralbezo.newpiki.utils.Utils;

public class BaseSearchFramgent extends BaseRxFragment implements Available {

    private static final String TAG = BaseSearchFramgent.class.getSimpleName();

    @BindView(R.id.searchRecyclerView)
    RecyclerView searchRecyclerView;

    private ProgressDialog progressDialog;

    @BindDimen(R.dimen.search_keyboard_hide_threshold)
    int keyboardHideThreshold;

    float touchY;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // 키보드 hide
        searchRecyclerView.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Zero means no drag start is recorded, so the first move stores its y. With a
                    // threshold of 30 and a start y of 100, a move to y 135 gives a distance of 35
                    // and hides the keyboard.
                    if (touchY == 0) {
                        touchY = event.getY();
                    }
                    float y = event.getY();
                    if (Math.abs(touchY - y) > keyboardHideThreshold) {
                        Utils.hideKeyboard(getActivity());
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    touchY = 0;
                }
            }
            // Returning false leaves the event to the RecyclerView, so scrolling still works.
            return false;
        });
    }

    @Override
    public boolean isAvailable() {
        return getActivity() != null && !getActivity().isFinishing();
    }
}
