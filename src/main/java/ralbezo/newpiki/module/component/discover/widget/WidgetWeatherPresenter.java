/*
 * Supplies the weather view's background: on each resume it passes the view the drawable that
 * SeasonUtil.getSeasonBackgroundResource returns for the current date.
 */
package ralbezo.newpiki.module.component.discover.widget;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.ParseException;
import java.util.Date;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;

import ralbezo.newpiki.module.util.season.SeasonUtil;

public class WidgetWeatherPresenter implements WidgetWeatherContract.Presenter {

    public WidgetWeatherContract.View mView;

    public ReactiveLocationProvider mLocationProvider;

    public RxPermissions mRxPermission;

    public Observable<FragmentEvent> mLifecycle;

    public SeasonUtil mSeasonUtil;

    /**
     * The location provider, permissions and lifecycle are only stored here; one SeasonUtil is
     * built per presenter.
     */
    public WidgetWeatherPresenter(WidgetWeatherContract.View view, Observable<FragmentEvent> lifecycle, ReactiveLocationProvider locationProvider, RxPermissions rxPermission) {
        mView = view;
        mSeasonUtil = new SeasonUtil();
        mLocationProvider = locationProvider;
        mRxPermission = rxPermission;
        mLifecycle = lifecycle;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onResume() {
        try {
            mView.setBackground(mSeasonUtil.getSeasonBackgroundResource(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
