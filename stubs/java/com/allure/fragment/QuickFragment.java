// Stand-in for the "allure" fragment helper (com.allure.fragment, not served here): the base fragment
// of livekit's MvpFragment. Keeps its host activity in `activity` while attached, and finish()
// closes the host activity.
package com.allure.fragment;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public abstract class QuickFragment extends Fragment {

    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }
}
