/*
 * Contract between the pikitoon screen and its presenter: the view exposes its fragment lifecycle
 * and receives a first or further ToonIndex page, null when loading fails.
 */
package ralbezo.newpiki.module.component.pikitoon;

import android.content.Context;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;

import ralbezo.newpiki.model.ToonIndex;

public interface PikiToonView {

    interface Presenter {
        void updateContents(Context context, String list);
        void loadMoreContents(Context context, String list, int page);
        void onDestroyed();
    }

    /**
     * Stream the presenter binds its requests to. Emitting FragmentEvent.DESTROY cancels them.
     */
    Observable<FragmentEvent> lifecycle();
    void updateContents(ToonIndex contents);
    void addContents(ToonIndex contents);
}
