/*
 * Wraps the live-quiz server's HTTP endpoints as asynchronous calls whose results reach the caller
 * through RxJava Consumer callbacks. Each method builds a path, from String.format or from query
 * params, and may add a JSON body. It sends the request through LiveQuizHttpManager, or through
 * EasyHttp directly in one case. Inside the SimpleCallBack, each delivered value is wrapped in
 * Observable.just(...).subscribe(consumer), which runs the consumer at once on the thread that
 * delivered the callback. Endpoints read as a raw String are parsed with GsonUtil into a
 * BaseLiveBean envelope and reduced to isOk() or getData(). Failure handling differs per method: a
 * fallback value, the ApiException or its message or code, a printed stack trace, or nothing at
 * all.
 */
package ralbezo.newpiki.livekit;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.livekit.base.BaseViewModel;
import ralbezo.newpiki.livekit.model.AnswerInfo;
import ralbezo.newpiki.livekit.model.BaseLiveBean;
import ralbezo.newpiki.livekit.model.Channel;
import ralbezo.newpiki.livekit.model.CommonParam;
import ralbezo.newpiki.livekit.model.CouponInfo;
import ralbezo.newpiki.livekit.model.EndingResult;
import ralbezo.newpiki.livekit.model.EnterInfo;
import ralbezo.newpiki.livekit.model.FAQ;
import ralbezo.newpiki.livekit.model.FollowParam;
import ralbezo.newpiki.livekit.model.LiveContents;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.LiveUserResultInfo;
import ralbezo.newpiki.livekit.model.Notice;
import ralbezo.newpiki.livekit.model.PikShopInfo;
import ralbezo.newpiki.livekit.model.PlayGuide;
import ralbezo.newpiki.livekit.model.ProductInfo;
import ralbezo.newpiki.livekit.model.QuestionInfo;
import ralbezo.newpiki.livekit.model.SprintCategories;
import ralbezo.newpiki.livekit.model.SprintCategory;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.model.SupportParam;
import ralbezo.newpiki.livekit.model.UserCountInfo;
import ralbezo.newpiki.livekit.model.UserPik;
import ralbezo.newpiki.livekit.model.WinnerResult;
import ralbezo.newpiki.livekit.model.live.WarningBean;
import ralbezo.newpiki.livekit.network.LiveQuizHttpManager;
import ralbezo.newpiki.livekit.util.GsonUtil;

public class LiveViewModel extends BaseViewModel {
    public LiveViewModel(Object owner) {
        super(owner);
    }

    /**
     * Issues a GET on /app/live/users/sprint and reports back through exactly one of the two
     * consumers. A successful EnterInfo goes to consumer, while a failure is printed and then
     * handed as the ApiException itself to apiExceptionConsumer.
     */
    public void checkIsLiving(final Consumer<EnterInfo> consumer, final Consumer<ApiException> apiExceptionConsumer) {
        LiveQuizHttpManager.get(String.format("/app/live/users/sprint")).execute(new SimpleCallBack<EnterInfo>() {
            @Override
            public void onError(ApiException apiException) {
                apiException.printStackTrace();
                Observable.just(apiException).subscribe(apiExceptionConsumer);
            }

            @Override
            public void onSuccess(EnterInfo enterInfo) {
                Observable.just(enterInfo).subscribe(consumer);
            }
        });
    }

    /**
     * Sends a DELETE whose sprint id is appended to the query string by plain concatenation. For
     * example, 12 becomes "/manage/sprint?sprintIds=12", and a null Integer becomes the text
     * "null". The raw response string goes to consumer; failures are dropped without calling it.
     */
    public void deleteSprint(final Consumer<String> consumer, Integer sprintId) {
        LiveQuizHttpManager.delete("/manage/sprint?sprintIds=" + sprintId).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            @SuppressLint({"CheckResult"})
            public void onSuccess(String response) {
                Observable.just(response).subscribe(consumer);
            }
        });
    }

    /**
     * Posts to the kickout path with the user id and sprint id formatted with %d, so both getters
     * must return integral values. For example, user 7 and sprint 12 give
     * "/manage/sprint/kickout/7/12". The consumer always gets a Boolean: false on transport
     * failure, otherwise the envelope's isOk().
     */
    public void doShotOffWatcher(SprintInfo sprintInfo, final Consumer<Boolean> consumer) {
        LiveQuizHttpManager.post(String.format("/manage/sprint/kickout/%d/%d", sprintInfo.getUserId(), sprintInfo.getSprintId())).execute(new SimpleCallBack<String>() {
            @Override
            @SuppressLint({"CheckResult"})
            public void onError(ApiException apiException) {
                Observable.just(false).subscribe(consumer);
            }

            @Override
            @SuppressLint({"CheckResult"})
            public void onSuccess(String response) {
                // The body is read as a String and parsed here into BaseLiveBean<String>, so the
                // reported flag comes from the server's envelope rather than from the HTTP
                // outcome.
                Observable.just(((BaseLiveBean) GsonUtil.fromJson(response, new TypeToken<BaseLiveBean<String>>() {
                }.getType())).isOk()).subscribe(consumer);
            }
        });
    }

    /**
     * POSTs the SprintInfo, serialised by GsonUtil.toJson, to the channel start path. The long
     * channelId is turned into text first so it fits the %s slot; channel 42 yields
     * "/manage/channel/start/42". onNext must be non-null, because RxJava's subscribe rejects a
     * null consumer, whereas onError is guarded.
     */
    public void doStartLive(long channelId, SprintInfo sprintInfo, final Consumer<EnterInfo> onNext, final Consumer<String> onError) {
        LiveQuizHttpManager.post(String.format("/manage/channel/start/%s", channelId + "")).upJson(GsonUtil.toJson(sprintInfo)).execute(new SimpleCallBack<EnterInfo>() {
            @Override
            public void onError(ApiException apiException) {
                apiException.printStackTrace();
                // Every failure is forwarded as its message, but only when onError is non-null.
                if (onError != null) {
                    Observable.just(apiException.getMessage()).subscribe(onError);
                }
            }

            @Override
            public void onSuccess(EnterInfo enterInfo) {
                Observable.just(enterInfo).subscribe(onNext);
            }
        });
    }

    /**
     * Stops a sprint with a GET that carries the id as a query parameter; sprint 9 gives
     * "/manage/sprint/stop?sprintId=9". The raw response text goes to onNext, and on failure only
     * a stack trace is printed.
     */
    public void doStopLive(long sprintId, final Consumer<String> onNext) {
        LiveQuizHttpManager.get(String.format("/manage/sprint/stop?sprintId=%s", sprintId + "")).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException apiException) {
                apiException.printStackTrace();
            }

            @Override
            public void onSuccess(String response) {
                Observable.just(response).subscribe(onNext);
            }
        });
    }

    /**
     * Builds a two-property JSON body by hand and PUTs it to /manage/sprint/info. The overload
     * taking a whole SprintInfo uses the same path and the same reply handling. The consumer
     * receives false on transport failure and the envelope's isOk() on success.
     */
    public void doUpdateSprintInfo(Integer sprintId, String backgroundImage, final Consumer<Boolean> consumer) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sprintId", sprintId);
        jsonObject.addProperty("backgroundImage", backgroundImage);
        // The JsonObject is serialised with a fresh default Gson, not GsonUtil, unlike the
        // SprintInfo overload at the end of the class.
        LiveQuizHttpManager.put("/manage/sprint/info").upJson(new Gson().toJson(jsonObject)).execute(new SimpleCallBack<String>() {
            @Override
            @SuppressLint({"CheckResult"})
            public void onError(ApiException apiException) {
                Observable.just(false).subscribe(consumer);
            }

            @Override
            @SuppressLint({"CheckResult"})
            public void onSuccess(String response) {
                Observable.just(((BaseLiveBean) GsonUtil.fromJson(response, new TypeToken<BaseLiveBean<String>>() {
                }.getType())).isOk()).subscribe(consumer);
            }
        });
    }

    /**
     * POSTs to the same warning path that queryWarningCount reads with GET, using the same %d
     * formatting of user id and sprint id. Success reports the envelope's isOk(). A failed request
     * calls nothing, so the consumer gets no false here, unlike doShotOffWatcher.
     */
    public void doWarningWatcher(SprintInfo sprintInfo, final Consumer<Boolean> consumer) {
        LiveQuizHttpManager.post(String.format("/manage/sprint/warning/%d/%d", sprintInfo.getUserId(), sprintInfo.getSprintId())).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onSuccess(String response) {
                Observable.just(((BaseLiveBean) GsonUtil.fromJson(response, new TypeToken<BaseLiveBean<String>>() {
                }.getType())).isOk()).subscribe(consumer);
            }
        });
    }

    /**
     * Requests the coupon for a sprint with sprintId as a query parameter. The reply is parsed
     * with a raw BaseLiveBean TypeToken, and only its isOk() flag is passed on.
     */
    public void downloadCoupon(String sprintId, final Consumer<Boolean> consumer) {
        LiveQuizHttpManager.get("/app/live/coupon/get").params("sprintId", sprintId).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException apiException) {
                apiException.printStackTrace();
            }

            @Override
            public void onSuccess(String response) {
                Observable.just(((BaseLiveBean) GsonUtil.fromJson(response, new TypeToken<BaseLiveBean>() {
                }.getType())).isOk()).subscribe(consumer);
            }
        });
    }

    /**
     * POSTs to the enter path for the given sprint with no body. The EnterInfo or the unprinted
     * ApiException goes to onNext or onError respectively, so both consumers must be non-null.
     */
    public void enterLive(String sprintId, final Consumer<EnterInfo> onNext, final Consumer<ApiException> onError) {
        LiveQuizHttpManager.post(String.format("/app/live/sprints/%s/enter", sprintId)).execute(new SimpleCallBack<EnterInfo>() {
            @Override
            public void onError(ApiException apiException) {
                Observable.just(apiException).subscribe(onError);
            }

            @Override
            public void onSuccess(EnterInfo enterInfo) {
                Observable.just(enterInfo).subscribe(onNext);
            }
        });
    }

    /**
     * Fire-and-forget exit: both callbacks are empty and nothing is reported back, so callers
     * cannot tell whether the exit reached the server.
     */
    public void exitSprint(String sprintId) {
        LiveQuizHttpManager.post(String.format("/app/live/sprints/%s/exit", sprintId)).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onSuccess(String response) {
            }
        });
    }

    /**
     * POSTs the FollowParam as JSON. The server's Boolean is passed through on success, and false
     * stands in for any failure. unFollowCreator uses the same path and body with DELETE and the
     * same reporting.
     */
    public void followCreator(FollowParam followParam, final Consumer<Boolean> consumer) {
        LiveQuizHttpManager.post("/app/live/users/follow").upJson(GsonUtil.toJson(followParam)).execute(new SimpleCallBack<Boolean>() {
            @Override
            public void onError(ApiException apiException) {
                Observable.just(false).subscribe(consumer);
            }

            @Override
            public void onSuccess(Boolean bool) {
                Observable.just(bool).subscribe(consumer);
            }
        });
    }

    /**
     * Pages through content with a JSON body rather than query params. For example, limit 10 and
     * offset 30 send {"deviceType":"ANDROID","token":...,"limit":10,"offset":30}. The body is
     * produced by JsonObject.toString(), which emits JSON text. Failures leave the consumer
     * uncalled.
     */
    public void getContentList(String token, final Consumer<List<LiveContents>> consumer, int limit, int offset) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("deviceType", "ANDROID");
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("limit", limit);
        jsonObject.addProperty("offset", offset);
        LiveQuizHttpManager.post("/manage/content/list").upJson(jsonObject.toString()).execute(new SimpleCallBack<List<LiveContents>>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            @SuppressLint({"CheckResult"})
            public void onSuccess(List<LiveContents> list) {
                Observable.just(list).subscribe(consumer);
            }
        });
    }

    /**
     * GETs coupon details with sprintId as a query param. Only success reaches the consumer, and
     * errors are printed.
     */
    public void getCouponInfo(String sprintId, final Consumer<CouponInfo> consumer) {
        LiveQuizHttpManager.get("/app/live/coupon/info").params("sprintId", sprintId).execute(new SimpleCallBack<CouponInfo>() {
            @Override
            public void onError(ApiException apiException) {
                apiException.printStackTrace();
            }

            @Override
            public void onSuccess(CouponInfo couponInfo) {
                Observable.just(couponInfo).subscribe(consumer);
            }
        });
    }

    /**
     * Looks up a user by editorUid passed as a query parameter. Success delivers the LiveUserInfo,
     * and failure is printed without notifying the consumer.
     */
    public void getEditorInfo(String editorUid, final Consumer<LiveUserInfo> consumer) {
        LiveQuizHttpManager.get("/app/live/users/editor").params("editorUid", editorUid).execute(new SimpleCallBack<LiveUserInfo>() {
            @Override
            public void onError(ApiException apiException) {
                apiException.printStackTrace();
            }

            @Override
            public void onSuccess(LiveUserInfo liveUserInfo) {
                Observable.just(liveUserInfo).subscribe(consumer);
            }
        });
    }

    /**
     * Fetches FAQ entries for the given lang. On failure onNext still runs, with a new empty
     * ArrayList, so the screen can render an empty list instead of waiting.
     */
    public void getFAQ(String lang, final Consumer<List<FAQ>> onNext) {
        LiveQuizHttpManager.get("/app/live/faq").params("lang", lang).execute(new SimpleCallBack<List<FAQ>>() {
            @Override
            public void onError(ApiException apiException) {
                Observable.just(new ArrayList<FAQ>()).subscribe(onNext);
            }

            @Override
            public void onSuccess(List<FAQ> list) {
                Observable.just(list).subscribe(onNext);
            }
        });
    }

    /**
     * Loads the home categories. Failure substitutes a freshly constructed SprintCategories, so
     * onNext is invoked on both paths.
     */
    public void getLiveHomeList(final Consumer<SprintCategories> onNext) {
        LiveQuizHttpManager.get("/app/live/home/sprints").execute(new SimpleCallBack<SprintCategories>() {
            @Override
            public void onError(ApiException apiException) {
                Observable.just(new SprintCategories()).subscribe(onNext);
            }

            @Override
            public void onSuccess(SprintCategories sprintCategories) {
                Observable.just(sprintCategories).subscribe(onNext);
            }
        });
    }

    /**
     * POSTs the CommonParam as JSON to the sprint's path and delivers the resulting Channel. The
     * request and callbacks match getVodInfo exactly. Failures are printed and then forwarded as
     * the ApiException.
     */
    public void getLiveInfo(String sprintId, CommonParam commonParam, final Consumer<Channel> onNext, final Consumer<ApiException> onError) {
        LiveQuizHttpManager.post(String.format("/app/live/sprints/%s", sprintId)).upJson(GsonUtil.toJson(commonParam)).execute(new SimpleCallBack<Channel>() {
            @Override
            public void onError(ApiException apiException) {
                apiException.printStackTrace();
                Observable.just(apiException).subscribe(onError);
            }

            @Override
            public void onSuccess(Channel channel) {
                Observable.just(channel).subscribe(onNext);
            }
        });
    }

    /**
     * Sends categoryId, offset and limit as string query params. For example, (3, 0, 20) adds
     * categoryId=3, offset=0 and limit=20. onNext always receives a list: the sprint list on
     * success, or a new empty ArrayList on failure, on a null SprintCategory, or when the returned
     * list is empty.
     */
    public void getLiveList(int categoryId, int offset, int limit, final Consumer<List<SprintInfo>> onNext) {
        LiveQuizHttpManager.get("/app/live/users/sprint/category").params("categoryId", String.valueOf(categoryId)).params("offset", String.valueOf(offset)).params("limit", String.valueOf(limit)).execute(new SimpleCallBack<SprintCategory>() {
            @Override
            public void onError(ApiException apiException) {
                Observable.just(new ArrayList<SprintInfo>()).subscribe(onNext);
            }

            @Override
            public void onSuccess(SprintCategory sprintCategory) {
                Observable.just(sprintCategory != null && !sprintCategory.getSprintList().isEmpty() ? sprintCategory.getSprintList() : new ArrayList<SprintInfo>()).subscribe(onNext);
            }
        });
    }

    /**
     * Lists the caller's own sprints page by page. Only a successful reply reaches the consumer;
     * failures are dropped silently.
     */
    public void getMyLiveStreamList(final Consumer<List<SprintInfo>> consumer, int limit, int offset) {
        // The format places offset before limit although the parameters arrive as (limit, offset).
        // With limit 20 and offset 40 the path becomes "/manage/sprint/my?offset=40&limit=20".
        // Keep the arguments in step with the template if either changes.
        LiveQuizHttpManager.get(String.format("%s?offset=%d&limit=%d", "/manage/sprint/my", offset, limit)).execute(new SimpleCallBack<List<SprintInfo>>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            @SuppressLint({"CheckResult"})
            public void onSuccess(List<SprintInfo> list) {
                Observable.just(list).subscribe(consumer);
            }
        });
    }

    /**
     * POSTs the CommonParam to the pik remain endpoint and delivers the UserPik on success; errors
     * are only printed.
     */
    public void getMyPik(CommonParam commonParam, final Consumer<UserPik> consumer) {
        LiveQuizHttpManager.post("/app/live/users/pik/remain").upJson(GsonUtil.toJson(commonParam)).execute(new SimpleCallBack<UserPik>() {
            @Override
            public void onError(ApiException apiException) {
                apiException.printStackTrace();
            }

            @Override
            public void onSuccess(UserPik userPik) {
                Observable.just(userPik).subscribe(consumer);
            }
        });
    }

    /**
     * GETs the notice list with no parameters. Failures do not call onNext.
     */
    public void getNotice(final Consumer<List<Notice>> onNext) {
        LiveQuizHttpManager.get("/app/live/notice").execute(new SimpleCallBack<List<Notice>>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onSuccess(List<Notice> list) {
                Observable.just(list).subscribe(onNext);
            }
        });
    }

    /**
     * The prefix already ends in "?sprintId=", so the first %s appends the raw id. Sprint "55"
     * with offset 0 and limit 20 gives "/manage/sprint/participant?sprintId=55&offset=0&limit=20".
     * DefaultLocale is suppressed because %d formats with the device's default locale.
     */
    @SuppressLint({"DefaultLocale"})
    public void getParticipantList(String sprintId, int offset, int limit, final Consumer<LiveUserResultInfo> consumer) {
        LiveQuizHttpManager.get(String.format("%s%s&offset=%d&limit=%d", "/manage/sprint/participant?sprintId=", sprintId, offset, limit)).execute(new SimpleCallBack<LiveUserResultInfo>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onSuccess(LiveUserResultInfo liveUserResultInfo) {
                // Observable.just rejects null, so a null result is skipped here and the consumer
                // is simply not called.
                if (liveUserResultInfo != null) {
                    Observable.just(liveUserResultInfo).subscribe(consumer);
                }
            }
        });
    }

    /**
     * GETs the pik shop catalogue and hands the PikShopInfo to the consumer on success; errors are
     * printed.
     */
    public void getPikProductList(final Consumer<PikShopInfo> consumer) {
        LiveQuizHttpManager.get("/app/live/pik/product").execute(new SimpleCallBack<PikShopInfo>() {
            @Override
            public void onError(ApiException apiException) {
                apiException.printStackTrace();
            }

            @Override
            public void onSuccess(PikShopInfo pikShopInfo) {
                Observable.just(pikShopInfo).subscribe(consumer);
            }
        });
    }

    /**
     * Uses POST with no body. The ProductInfo reaches the consumer only on success.
     */
    public void getPikiProductInfo(final Consumer<ProductInfo> consumer) {
        LiveQuizHttpManager.post("/manage/shop/editor/product").execute(new SimpleCallBack<ProductInfo>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onSuccess(ProductInfo productInfo) {
                Observable.just(productInfo).subscribe(consumer);
            }
        });
    }

    /**
     * Fetches the how-to-play guide for lang, falling back to a new empty list on failure so
     * onNext is called either way.
     */
    public void getPlayGuide(String lang, final Consumer<List<PlayGuide>> onNext) {
        LiveQuizHttpManager.get("/app/live/howToPlay").params("lang", lang).execute(new SimpleCallBack<List<PlayGuide>>() {
            @Override
            public void onError(ApiException apiException) {
                Observable.just(new ArrayList<PlayGuide>()).subscribe(onNext);
            }

            @Override
            public void onSuccess(List<PlayGuide> list) {
                Observable.just(list).subscribe(onNext);
            }
        });
    }

    /**
     * GETs a single question by sprint and question id embedded in the path. Failures leave onNext
     * uncalled.
     */
    public void getSprintQuestionInfo(String sprintId, String questionId, final Consumer<QuestionInfo> onNext) {
        LiveQuizHttpManager.get(String.format("/app/live/sprints/%s/questions/%s", sprintId, questionId)).execute(new SimpleCallBack<QuestionInfo>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onSuccess(QuestionInfo questionInfo) {
                Observable.just(questionInfo).subscribe(onNext);
            }
        });
    }

    /**
     * Same path as getSprintQuestionInfo with "/statistics" appended. It delivers a QuestionInfo
     * as well, so both methods share a result type.
     */
    public void getSprintQuestionStatistics(String sprintId, String questionId, final Consumer<QuestionInfo> onNext) {
        LiveQuizHttpManager.get(String.format("/app/live/sprints/%s/questions/%s/statistics", sprintId, questionId)).execute(new SimpleCallBack<QuestionInfo>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onSuccess(QuestionInfo questionInfo) {
                Observable.just(questionInfo).subscribe(onNext);
            }
        });
    }

    /**
     * GETs the caller's own result for the sprint under the "me/result" path. Only success
     * notifies onNext.
     */
    public void getSprintResultInfo(String sprintId, final Consumer<EndingResult> onNext) {
        LiveQuizHttpManager.get(String.format("/app/live/sprints/%s/me/result", sprintId)).execute(new SimpleCallBack<EndingResult>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onSuccess(EndingResult endingResult) {
                Observable.just(endingResult).subscribe(onNext);
            }
        });
    }

    /**
     * retryCount(3) asks EasyHttp to retry a failed winners request before giving up. If every
     * attempt fails, onNext is still not called.
     */
    public void getSprintWinnersInfo(String sprintId, final Consumer<WinnerResult> onNext) {
        LiveQuizHttpManager.get(String.format("/app/live/sprints/%s/winners", sprintId)).retryCount(3).execute(new SimpleCallBack<WinnerResult>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onSuccess(WinnerResult winnerResult) {
                Observable.just(winnerResult).subscribe(onNext);
            }
        });
    }

    /**
     * Builds the query string the same way as getParticipantList, with the sprint id appended
     * after "?sprintId=" and offset and limit following. The null check before Observable.just
     * plays the same role.
     */
    public void getSupporterList(String sprintId, int offset, int limit, final Consumer<LiveUserResultInfo> consumer) {
        LiveQuizHttpManager.get(String.format("%s%s&offset=%d&limit=%d", "/manage/sprint/supporter/list?sprintId=", sprintId, offset, limit)).execute(new SimpleCallBack<LiveUserResultInfo>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onSuccess(LiveUserResultInfo liveUserResultInfo) {
                if (liveUserResultInfo != null) {
                    Observable.just(liveUserResultInfo).subscribe(consumer);
                }
            }
        });
    }

    /**
     * The consumer always gets a non-null list. A failure is printed and replaced with an empty
     * ArrayList, and a null success body is replaced in the same way, since Observable.just
     * rejects null.
     */
    public void getTopSupporter(String sprintId, final Consumer<List<LiveUserInfo>> consumer) {
        LiveQuizHttpManager.get(String.format("/app/live/pik/supporter/list/%s", sprintId)).execute(new SimpleCallBack<List<LiveUserInfo>>() {
            @Override
            public void onError(ApiException apiException) {
                apiException.printStackTrace();
                Observable.just(new ArrayList<LiveUserInfo>()).subscribe(consumer);
            }

            @Override
            public void onSuccess(List<LiveUserInfo> list) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                Observable.just(list).subscribe(consumer);
            }
        });
    }

    /**
     * The sprint id is embedded in the path, so sprint "8" gives
     * "/app/live/sprints/8/users/count". Only a successful UserCountInfo reaches onNext.
     */
    public void getUserCountInfo(String sprintId, final Consumer<UserCountInfo> onNext) {
        new JsonObject().addProperty("sprintId", sprintId);
        LiveQuizHttpManager.get(String.format("/app/live/sprints/%s/users/count", sprintId)).execute(new SimpleCallBack<UserCountInfo>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onSuccess(UserCountInfo userCountInfo) {
                Observable.just(userCountInfo).subscribe(onNext);
            }
        });
    }

    /**
     * Sends deviceType, the token under the param name "x-fentano-token", and editorUid as query
     * params. The server's Boolean is passed through, and false is reported after printing any
     * failure.
     */
    public void getUserFollowStatus(FollowParam followParam, final Consumer<Boolean> consumer) {
        LiveQuizHttpManager.get("/app/live/users/followed/editor").params("deviceType", followParam.getDeviceType()).params("x-fentano-token", followParam.getToken()).params("editorUid", followParam.getEditorUid()).execute(new SimpleCallBack<Boolean>() {
            @Override
            public void onError(ApiException apiException) {
                apiException.printStackTrace();
                Observable.just(false).subscribe(consumer);
            }

            @Override
            public void onSuccess(Boolean bool) {
                Observable.just(bool).subscribe(consumer);
            }
        });
    }

    /**
     * Identical request and callback wiring to getLiveInfo: a POST of CommonParam to the sprint
     * path, with the Channel sent to onNext and the printed ApiException sent to onError.
     */
    public void getVodInfo(String sprintId, CommonParam commonParam, final Consumer<Channel> onNext, final Consumer<ApiException> onError) {
        LiveQuizHttpManager.post(String.format("/app/live/sprints/%s", sprintId)).upJson(GsonUtil.toJson(commonParam)).execute(new SimpleCallBack<Channel>() {
            @Override
            public void onError(ApiException apiException) {
                apiException.printStackTrace();
                Observable.just(apiException).subscribe(onError);
            }

            @Override
            public void onSuccess(Channel channel) {
                Observable.just(channel).subscribe(onNext);
            }
        });
    }

    /**
     * Posts deviceType ANDROID and the token through EasyHttp.post directly instead of
     * LiveQuizHttpManager. Both consumers are optional here, and the null checks exist because
     * subscribe does not accept a null consumer. A failure is reported only as the ApiException's
     * integer code.
     */
    public void liveQuizConnect(String token, final Consumer<LiveUserInfo> onNext, final Consumer<Integer> onError) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("deviceType", "ANDROID");
        jsonObject.addProperty("token", token);
        EasyHttp.post("/app/live/users/connect").upJson(new Gson().toJson(jsonObject)).execute(new SimpleCallBack<LiveUserInfo>() {
            @Override
            public void onError(ApiException apiException) {
                if (onError != null) {
                    Observable.just(apiException.getCode()).subscribe(onError);
                }
            }

            @Override
            public void onSuccess(LiveUserInfo liveUserInfo) {
                if (onNext != null) {
                    Observable.just(liveUserInfo).subscribe(onNext);
                }
            }
        });
    }

    /**
     * GETs the warning path that doWarningWatcher POSTs to, parses the envelope as
     * BaseLiveBean<WarningBean> and emits only its data. That data must be non-null for
     * Observable.just to accept it. Failures do not call the consumer.
     */
    public void queryWarningCount(SprintInfo sprintInfo, final Consumer<WarningBean> consumer) {
        LiveQuizHttpManager.get(String.format("/manage/sprint/warning/%d/%d", sprintInfo.getUserId(), sprintInfo.getSprintId())).execute(new SimpleCallBack<String>() {
            @Override
            @SuppressLint({"CheckResult"})
            public void onError(ApiException apiException) {
            }

            @Override
            @SuppressLint({"CheckResult"})
            public void onSuccess(String response) {
                Observable.just(((BaseLiveBean<WarningBean>) GsonUtil.fromJson(response, new TypeToken<BaseLiveBean<WarningBean>>() {
                }.getType())).getData()).subscribe(consumer);
            }
        });
    }

    /**
     * Posts {"answerOrder": answerOrder} to the question's answer path. The AnswerInfo reply is
     * ignored and no callback exists, so the outcome is invisible to the caller.
     */
    public void sendQuestionAnswer(String sprintId, String questionId, String answerOrder) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("answerOrder", answerOrder);
        LiveQuizHttpManager.post(String.format("/app/live/sprints/%s/questions/%s/answer", sprintId, questionId)).upJson(new Gson().toJson(jsonObject)).execute(new SimpleCallBack<AnswerInfo>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onSuccess(AnswerInfo answerInfo) {
            }
        });
    }

    /**
     * Encodes the outcome as an Integer: 0 after any successful reply, whose body is ignored, or
     * the ApiException's code on failure. Callers branch on that number.
     */
    public void supportPik(SupportParam supportParam, final Consumer<Integer> consumer) {
        LiveQuizHttpManager.post("/app/live/users/support/pik").upJson(GsonUtil.toJson(supportParam)).execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException apiException) {
                Observable.just(apiException.getCode()).subscribe(consumer);
            }

            @Override
            public void onSuccess(Object result) {
                Observable.just(0).subscribe(consumer);
            }
        });
    }

    /**
     * Mirrors followCreator with DELETE and the same JSON body. The server's Boolean goes to the
     * consumer, or false on failure.
     */
    public void unFollowCreator(FollowParam followParam, final Consumer<Boolean> consumer) {
        LiveQuizHttpManager.delete("/app/live/users/follow").upJson(GsonUtil.toJson(followParam)).execute(new SimpleCallBack<Boolean>() {
            @Override
            public void onError(ApiException apiException) {
                Observable.just(false).subscribe(consumer);
            }

            @Override
            public void onSuccess(Boolean bool) {
                Observable.just(bool).subscribe(consumer);
            }
        });
    }

    /**
     * PUTs the whole SprintInfo to the same /manage/sprint/info path as the two-argument overload,
     * serialised with GsonUtil.toSerializeNullsJson instead of a hand-built object. Replies are
     * reduced to isOk(), and failures to false.
     */
    public void doUpdateSprintInfo(SprintInfo sprintInfo, final Consumer<Boolean> consumer) {
        LiveQuizHttpManager.put("/manage/sprint/info").upJson(GsonUtil.toSerializeNullsJson(sprintInfo)).execute(new SimpleCallBack<String>() {
            @Override
            @SuppressLint({"CheckResult"})
            public void onError(ApiException apiException) {
                Observable.just(false).subscribe(consumer);
            }

            @Override
            @SuppressLint({"CheckResult"})
            public void onSuccess(String response) {
                Observable.just(((BaseLiveBean) GsonUtil.fromJson(response, new TypeToken<BaseLiveBean<String>>() {
                }.getType())).isOk()).subscribe(consumer);
            }
        });
    }
}
