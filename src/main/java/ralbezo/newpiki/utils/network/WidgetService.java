package ralbezo.newpiki.utils.network;

import rx.Observable;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import ralbezo.newpiki.module.model.retrofit.TrendModel;
import ralbezo.newpiki.module.model.retrofit.WidgetLiveModel;
import ralbezo.newpiki.module.model.retrofit.WidgetModel;
import ralbezo.newpiki.module.model.retrofit.WidgetWeatherModel;

/**
 * Declares Retrofit 1 endpoints for widget data: the widget list, trend rankings, one live item by
 * contents id, and weather for a coordinate. Each endpoint returns an Observable.
 */
public interface WidgetService {

    @GET("/widgets")
    Observable<List<WidgetModel>> getWidgets();

    // 트렌드 검색
    @GET("/widgets/rankings")
    Observable<List<TrendModel>> getTrends();

    // LIVE API
    @GET("/widgets/live/{contentsId}")
    Observable<WidgetLiveModel> getLive(@Path("contentsId") long contentsId);

    // 날씨정보
    @GET("/widgets/weather")
    Observable<WidgetWeatherModel> getWeather(@Query("latitude") Double latitude, @Query("longitude") Double longitude);
}
