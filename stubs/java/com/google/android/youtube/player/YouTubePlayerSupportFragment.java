// Stand-in for the YouTube Android Player API (a vendor jar, not served on Maven Central).
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/** A fragment showing an empty frame; initialize() hands a stand-in player to the listener on the main thread. */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        StandInPlayer.initialize(this, listener);
    }
}
