/*
 * Pairs the discover screen's view and presenter: the presenter loads widgets and channels and
 * pushes them to the view, while the view exposes its fragment lifecycle so the presenter can stop
 * work when the view goes away.
 */
package ralbezo.newpiki.module.component.discover;

import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import rx.Observable;

import ralbezo.newpiki.module.model.retrofit.ChannelModel;
import ralbezo.newpiki.module.model.retrofit.WidgetModel;

public interface DiscoverContract {

    public interface View {

        public void updateChannels(List<WidgetModel> widgets, List<ChannelModel> channels);

        public void showLoadNextProgress();

        public void hideLoadNextProgress();

        public void addChannels(List<ChannelModel> channels);

        public void hideLoadingProgress();

        Observable<FragmentEvent> lifecycle();
    }

    public interface Presenter {
        public void update();

        public void loadNextItems();

        public void restore(List<WidgetModel> widgets, List<ChannelModel> channels);

        public void onDestroy();

    }
}
