/*
 * Fetches ads from the Cauly SDK in a fixed fallback chain and reports the outcome through one
 * callback. requestPIKIData first asks for native ads with appCode. If fewer than requestCount
 * items come back, it asks for appCode banner ads to cover the shortfall. If the total is still
 * short, it asks for appCodeB banner ads, which the callbacks store as the CPI ad. The running
 * item count and the three CaulyCustomAd results live in instance fields: requestPIKIData resets
 * them, and the nested callbacks read and update them as each step completes.
 */
package ralbezo.newpiki.module.component.home.cauly;

import android.content.Context;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyCustomAd;
import com.fsn.cauly.CaulyCustomAdListener;
import com.fsn.cauly.CaulyNativeAdInfoBuilder;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class CaulyCustomAdUtil {
    /**
     * Passed as the ad dimension for banner requests and as the ad ratio for native requests.
     */
    private static final String WH = "640x170" ;
    /**
     * Hold the CaulyCustomAd from each step of the latest requestPIKIData call, or null when that
     * step failed or was never reached; these are the values onFinished receives.
     */
    CaulyCustomAd nativeAd;
    CaulyCustomAd bannerAd;
    CaulyCustomAd cpiAd;


    /**
     * Builds a one-off CaulyCustomAd for appCode and asks for requestCount ads. The SDK answers
     * through the listener, so the result arrives later through onSuccess or onFail, not as a
     * return value.
     */
    final void requestBannerJsonData(String appCode, final Context context, final int requestCount, final CaulyAdListener listner) {

        CaulyAdInfo mAdInfo = new CaulyNativeAdInfoBuilder(appCode).adDim(WH).build();
        final CaulyCustomAd mCaulyAdView = new CaulyCustomAd(context);
        mCaulyAdView.setAdInfo(mAdInfo);
        mCaulyAdView.setCustomAdListener(new CaulyCustomAdListener() {

            @Override
            public void onClikedAd() {
            }

            @Override
            public void onFailedAd(int arg0, String arg1) {
                if(listner!=null){
                    listner.onFail(arg0, arg1);
                }
            }

            @Override
            public void onLoadedAd(boolean isLoaded) {
                // The SDK's list is passed on, but requestPIKIData counts ads by parsing
                // getJsonString instead.
                List<HashMap<String, Object>> list =  mCaulyAdView.getAdsList();
                if(listner!=null){
                    listner.onSuccess(mCaulyAdView,list);
                }
            }

            @Override
            public void onShowedAd() {
            }
        });

        // Starts the asynchronous request; the native variant passes 2 here instead of 4.
        mCaulyAdView.requestAdData(4, requestCount);
    }

    /**
     * Same callback flow as requestBannerJsonData, but the ad info sets mainImageID to -1 and
     * passes WH as the ad ratio rather than the dimension.
     */
    private void requestNativJsonData(String appCode, final Context context, final int requestCount, final CaulyAdListener listner) {

        CaulyAdInfo mAdInfo = new CaulyNativeAdInfoBuilder(appCode)
                .mainImageID(-1)
                .adRatio(WH)
                .build();
        final CaulyCustomAd mCaulyAdView = new CaulyCustomAd(context);
        mCaulyAdView.setAdInfo(mAdInfo);
        mCaulyAdView.setCustomAdListener(new CaulyCustomAdListener() {

            @Override
            public void onClikedAd() {
            }

            @Override
            public void onFailedAd(int arg0, String arg1) {
                // 이곳에서 에러 처리를 한다.
                if(listner!=null){
                    listner.onFail(arg0, arg1);
                }
            }

            @Override
            public void onLoadedAd(boolean isLoaded) {
                List<HashMap<String, Object>> list =  mCaulyAdView.getAdsList();
                if(listner!=null){
                    listner.onSuccess(mCaulyAdView,list);
                }
            }

            @Override
            public void onShowedAd() {
            }
        });

        mCaulyAdView.requestAdData(2, requestCount);
    }
    /**
     * Running count of ad items received across the chain. The native step sets it, each banner
     * step adds to it, and each following request asks only for requestCount minus this value.
     */
    int caulyAdListSize = 0 ;


    /**
     * Every branch of the chain ends in a single onFinished call naming the steps that succeeded.
     * Example: with requestCount 5, native yields 3 items, so the appCode banner request asks for
     * 2. If it yields 1, the total is 4, so appCodeB is asked for 1 and onFinished gets all three
     * ads. Had native yielded 5, onFinished(nativeAd, null, null) would follow with no banner
     * request.
     */
    public void requestPIKIData(final String appCode, final String appCodeB, final Context context, final int requestCount, final CaulyAdTotalListener listener){
        // Clearing state first keeps an earlier call's count and ads out of this call's requests
        // and onFinished arguments.
        caulyAdListSize = 0 ;
        nativeAd = null ;
        bannerAd = null ;
        cpiAd = null ;
        requestNativJsonData(appCode,context,requestCount, new CaulyAdListener() {
            @Override
            public void onFail(int i, String s) {

                //A Banner 결과 없으면, B Cpi banner 까지 호출한다.
                requestBannerJsonData(appCode, context, requestCount-caulyAdListSize, new CaulyAdListener() {
                    @Override
                    public void onFail(int i, String s) {
                        // Both earlier steps failed, so this request also asks for the full count
                        // and only a CPI ad can be reported.
                        requestBannerJsonData(appCodeB, context, requestCount - caulyAdListSize, new CaulyAdListener() {
                            @Override
                            public void onFail(int i, String s) {
                                //Cpi banner 결과가 없는경우
                                if(listener!=null){
                                    listener.onFinished(null,null,null);
                                }
                            }

                            @Override
                            public void onSuccess(CaulyCustomAd caulyCustomAd, List<HashMap<String, Object>> hashMaps) {
                                //Cpi Banner의 ad 리스트 입니다.
                                cpiAd = caulyCustomAd;
                                if(listener!=null){
                                    listener.onFinished(null,null,cpiAd);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(CaulyCustomAd caulyCustomAd, List<HashMap<String, Object>> hashMaps) {
                        //Banner의 ad 리스트 입니다.
                        bannerAd = caulyCustomAd;

                        // The item count comes from parsing the SDK's JSON into CaulyAdList; a
                        // null parse result or a null list leaves the count unchanged.
                        CaulyAdList caulyAdList = new Gson().fromJson(caulyCustomAd.getJsonString(), CaulyAdList.class);
                        //caulyAdList 가 가져와야하는 광고정보 입니다.

                        if(caulyAdList!=null && caulyAdList.getCaulyAdItems()!=null){
                            caulyAdListSize += caulyAdList.getCaulyAdItems().size();
                        }

                        // Enough items means the chain stops here without a CPI request.
                        if(caulyAdListSize >= requestCount){
                            if(listener!=null){
                                listener.onFinished(null,bannerAd,null);
                            }
                        }else{

                            //CPI를 조회해야 합니다.
                            requestBannerJsonData(appCodeB, context, requestCount - caulyAdListSize, new CaulyAdListener() {
                                @Override
                                public void onFail(int i, String s) {
                                    //Cpi banner 결과가 없는경우
                                    if(listener!=null){
                                        listener.onFinished(null,bannerAd,null);
                                    }
                                }

                                @Override
                                public void onSuccess(CaulyCustomAd caulyCustomAd, List<HashMap<String, Object>> hashMaps) {
                                    //Cpi Banner의 ad 리스트 입니다.
                                    cpiAd = caulyCustomAd;
                                    if(listener!=null){
                                        listener.onFinished(null,bannerAd,cpiAd);
                                    }

                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onSuccess(CaulyCustomAd caulyCustomAd, List<HashMap<String, Object>> hashMaps) {
                //natvie의 ad 리스트 입니다.
                nativeAd = caulyCustomAd;

                CaulyAdList caulyAdList = new Gson().fromJson(caulyCustomAd.getJsonString(), CaulyAdList.class);
                //caulyAdList 가 가져와야하는 광고정보 입니다.
                if(caulyAdList!=null && caulyAdList.getCaulyAdItems()!=null){
                    // Assigned rather than added because the native step always runs first in the
                    // chain.
                    caulyAdListSize = caulyAdList.getCaulyAdItems().size();
                }

                // When native alone meets requestCount, onFinished receives only nativeAd.
                if(caulyAdListSize>= requestCount){
                    if(listener!=null){
                        listener.onFinished(nativeAd,null,null);
                    }
                }else{

                    //A 의 Banner를 조회해야 합니다.

                    requestBannerJsonData(appCode, context, requestCount - caulyAdListSize, new CaulyAdListener() {
                        @Override
                        public void onFail(int i, String s) {
                            //Banner 결과가 없는경우 Cpi banner를 조회합니다.
                            requestBannerJsonData(appCodeB, context, requestCount - caulyAdListSize, new CaulyAdListener() {
                                @Override
                                public void onFail(int i, String s) {
                                    //Cpi banner 결과가 없는경우
                                    if(listener!=null){
                                        listener.onFinished(nativeAd,null,null);
                                    }
                                }

                                @Override
                                public void onSuccess(CaulyCustomAd caulyCustomAd, List<HashMap<String, Object>> hashMaps) {
                                    //Cpi Banner의 ad 리스트 입니다.
                                    cpiAd = caulyCustomAd;
                                    if(listener!=null){
                                        listener.onFinished(nativeAd,null,cpiAd);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(CaulyCustomAd caulyCustomAd, List<HashMap<String, Object>> hashMaps) {
                            //Banner의 ad 리스트 입니다.
                            bannerAd = caulyCustomAd;
                            CaulyAdList caulyAdList = new Gson().fromJson(caulyCustomAd.getJsonString(), CaulyAdList.class);
                            //caulyAdList 가 가져와야하는 광고정보 입니다.

                            if(caulyAdList!=null && caulyAdList.getCaulyAdItems()!=null){
                                // Banner items add to the native count, so the check below
                                // compares the combined total.
                                caulyAdListSize += caulyAdList.getCaulyAdItems().size();
                            }

                            if(caulyAdListSize>= requestCount){
                                if(listener!=null){
                                    listener.onFinished(nativeAd,bannerAd,null);
                                }
                            }else{
                                //CPI를 조회해야 합니다.
                                requestBannerJsonData(appCodeB, context, requestCount - caulyAdListSize, new CaulyAdListener() {
                                    @Override
                                    public void onFail(int i, String s) {
                                        //Cpi banner 결과가 없는경우
                                        if(listener!=null){
                                            listener.onFinished(nativeAd,bannerAd,null);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(CaulyCustomAd caulyCustomAd, List<HashMap<String, Object>> hashMaps) {
                                        //Cpi Banner의 ad 리스트 입니다.
                                        cpiAd = caulyCustomAd;
                                        if(listener!=null){
                                            listener.onFinished(nativeAd,bannerAd,cpiAd);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });


    }

    /**
     * Receives the one final result of requestPIKIData; any argument may be null, and all three
     * are null when every step failed.
     */
    public interface CaulyAdTotalListener {
        void onFinished(CaulyCustomAd nativeAd, CaulyCustomAd bannerAd,  CaulyCustomAd cpiAd);
    }
    /**
     * Per-request callback for the two request methods; onFail passes on the SDK's error code and
     * message unchanged.
     */
    public interface CaulyAdListener {
        void onSuccess(CaulyCustomAd customAd, List<HashMap<String, Object>> list);
        void onFail(int i, String s);
    }



}
