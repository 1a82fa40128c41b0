package ralbezo.newpiki.livekit.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View half of the MVP pair: the activity or fragment creates it, shows its root view and passes
 * its lifecycle on.
 */
public interface IDelegate {

    void create(LayoutInflater inflater, ViewGroup container, Bundle bundle);

    View getRootView();

    void initView();

    void initListener();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();
}
