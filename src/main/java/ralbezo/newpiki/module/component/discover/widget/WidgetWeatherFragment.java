/*
 * Shows a weather card with current temperature, place name and min/max range, and takes its
 * background from the presenter on each resume. The weather shown is kept in mWeather and saved
 * with the instance state, so a recreated view redraws from the Bundle without calling the
 * presenter; otherwise the fragment asks the presenter to refresh.
 */
package ralbezo.newpiki.module.component.discover.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Locale;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.retrofit.WidgetWeatherModel;

public class WidgetWeatherFragment extends WidgetFragment implements WidgetWeatherContract.View {

    public static final String TAG = WidgetWeatherFragment.class.getSimpleName();

    private static final String KEY_STATE_WEATHER = "STATE_WEATHER";

    @BindView(R.id.background)
    public View mBackground;

    @BindView(R.id.weather_current_temperature)
    public TextView mCurrentTemperature;

    @BindView(R.id.weather_location)
    public TextView mLocation;

    @BindView(R.id.weather_description)
    public TextView mDescription;

    @BindView(R.id.weather_max_min_temperature)
    public TextView mMaxMinTemperature;

    @BindView(R.id.weather_icon)
    public ImageView mIcon;

    public WidgetWeatherContract.Presenter mPresenter;

    public WidgetWeatherModel mWeather;

    public static WidgetWeatherFragment newInstance() {
        return new WidgetWeatherFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new WidgetWeatherPresenter(this, lifecycle(), new ReactiveLocationProvider(getContext()), new RxPermissions(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_widget_weather, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // A null weather is saved when none has been shown, and this null check sends that case to
        // a refresh.
        if (savedInstanceState != null && savedInstanceState.getParcelable(KEY_STATE_WEATHER) != null) {
            update((WidgetWeatherModel) savedInstanceState.getParcelable(KEY_STATE_WEATHER));
        } else {
            mPresenter.refresh();
        }
    }

    @Override
    public void onRefresh(Object refreshHint) {
        mPresenter.refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_STATE_WEATHER, mWeather);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background is recomputed each time the fragment resumes.
        mPresenter.onResume();
    }

    @Override
    public void update(WidgetWeatherModel weather) {
        mWeather = weather;
        // Current temperature is shown with one decimal in the device locale, so 21.34 becomes
        // "21.3°C"; min and max use their plain string form, min first.
        mCurrentTemperature.setText(String.format(Locale.getDefault(), "%.1f°C", weather.getCurrentTemperature()));
        // Prefers the detailed location and falls back to the general one when the detail is null
        // or empty.
        mLocation.setText(TextUtils.isEmpty(weather.getLocationDetail())? weather.getLocation() :  weather.getLocationDetail());
        mMaxMinTemperature.setText(String.format("%s°C / %s°C", weather.getMinTemperature(), weather.getMaxTemperature()));
    }

    @Override
    public void setBackground(@DrawableRes int backgroundRes) {
        mBackground.setBackgroundResource(backgroundRes);
    }

    @Override
    public void onClick() {
        super.onClick();
    }

    /**
     * Both attach and detach do nothing here and skip the base versions, unlike the trends widget.
     */
    @Override
    public void onAttached() {
    }

    @Override
    public void onDetached() {
    }
}
