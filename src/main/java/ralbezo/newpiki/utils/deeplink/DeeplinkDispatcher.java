/*
 * Turns app deeplink strings into a queue of path items and walks that queue against the current
 * Activity, one item per step, opening screens or switching tabs. parse splits a link into
 * key-only and key-value items in pathQueue and records the query value, the referrer and the full
 * URL. dispatchOnce polls the head item and branches on its key; some branches merge queued items
 * into one and call dispatchOnce again. All of this state lives in one application-wide singleton,
 * so a parse must come before dispatchOnce, and clear() resets everything between links. Launches
 * that need the home screen settled are deferred by an Rx timer of dispatchDelay milliseconds;
 * each deferred step hides the progress dialog, and an error in it also clears the pending link.
 */
package ralbezo.newpiki.utils.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.RxLifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.activity.ContentActivity;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.activity.SeriesListingActivity_;
import ralbezo.newpiki.activity.SignupMainActivity;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.NavigationPage;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.component.HomeActivity;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.component.comment.CommentActivity_;
import ralbezo.newpiki.module.component.comment.ReplyCommentActivity_;
import ralbezo.newpiki.module.component.discover.detail.SnapsActivity;
import ralbezo.newpiki.module.component.notification.NotificationActivity_;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.setting.ModifyProfileActivity_;
import ralbezo.newpiki.module.component.setting.history.HistoryActivity_;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.search.view.SearchActivity_;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.utils.share.ReferrerBuilder_;
import ralbezo.newpiki.webview.LandingUtils;

/**
 * Singleton scope means every caller shares the parsed queue and the flags below, so parsing one
 * link replaces whatever an earlier link left pending.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DeeplinkDispatcher {

    /**
     * Delays in milliseconds for the timer-based helpers: 0 runs on the next main-thread pass, and
     * 1000 waits one second after the stack was rebuilt.
     */
    private static final int DISPATCH_DELAY_IMMEDIATELY = 0;
    private static final int DISPATCH_DELAY_COMMON_DELAY = 1000;

    private final Logger logger = LoggerFactory.getLogger("deeplink", getClass());

    @Bean
    public UserService userService;

    @Bean
    public LogTransporter logTransporter;

    /**
     * Set when this dispatcher rebuilt the stack around a fresh HomeActivity. The next
     * dispatchOnce consumes it and switches to the one-second delay.
     */
    private boolean clearedStack;
    /**
     * Set by checkShouldClearStackResource when the first path key calls for a home-rooted stack.
     * clearActivityStackThenStartHomeActivityIfNeeded resets it as soon as it runs.
     */
    private boolean shouldClearStack;
    /**
     * Everything after the first '=' of the query part. For search?keyword=cat&referer=push it
     * holds cat&referer=push, not only cat.
     */
    private String queryValue;
    /**
     * Origin tag compared with PUSH when the open-log value is built, and passed on to
     * ContentsActivityDispatcher.
     */
    private String inflowPath;
    /**
     * Text after referer= in the query, handed to SnapsActivity for today links.
     */
    private String referrer;

    /**
     * Card to open inside a content, taken from a cards item that follows contents. -1 means none,
     * and dispatchContentActivity puts it back to -1 after each content launch.
     */
    private int mCardId = -1;


    /**
     * Full link string. putJumpLog writes it into the JUMP log and then nulls it, so one link logs
     * at most once.
     */
    private String deepLinkUrl;

    /**
     * ex. piki://contents/31176/cards
     * LinkedList[DeeplinkKeyValue{key='contents', values=[31176]}, DeeplinkKeyOnly{key='cards'}]
     */
    private LinkedList<DeeplinkResource> pathQueue = new LinkedList<>();
    /**
     * Delay read by every timer-based helper. Each dispatch step sets it, and clear() puts it back
     * to immediate.
     */
    private int dispatchDelay = DISPATCH_DELAY_IMMEDIATELY;

    /**
     * Returns the generated singleton bound to the application context, so the instance outlives
     * any single Activity.
     */
    public static DeeplinkDispatcher getInstance() {
        return DeeplinkDispatcher_.getInstance_(MainApplication.getContext());
    }

    /**
     * Resets all per-link state. mCardId is not touched here; dispatchContentActivity resets it
     * after a content launch.
     */
    public void clear() {
        pathQueue.clear();
        queryValue = null;
        inflowPath = null;
        referrer = null;
        deepLinkUrl = null;
        shouldClearStack = false;
        clearedStack = false;
        dispatchDelay = DISPATCH_DELAY_IMMEDIATELY;
    }


    /**
     * Handles exactly one queue item per call. Branches that need the following items call back
     * into this method themselves.
     */
    public void dispatchOnce(@NonNull final Activity activity) {
        // after the activity stack was cleared, give the new HomeActivity time to come up
        if (clearedStack) {
            clearedStack = false;
            dispatchOnceWithDelay(activity, DISPATCH_DELAY_COMMON_DELAY);
        } else {
            dispatchOnceWithDelay(activity, DISPATCH_DELAY_IMMEDIATELY);
        }
    }

    /**
     * Always relaunches HomeActivity with CLEAR_TOP and finishes the given Activity. The parsed
     * queue stays intact for a later dispatchOnce.
     */
    public void dispatchOnceWithForceClearStack(@NonNull Activity activity) {
        clearActivityStackThenStartHomeActivityIfNeeded(activity, true);
    }

    /**
     * Returns the parse result. Dispatch only happens when at least one path item was recognised.
     */
    public boolean parseAndDispatchOnce(@NonNull Activity activity, @NonNull String dataString) {
        boolean parsed = parse(dataString);

        if (parsed) {
            dispatchOnce(activity);
        }

        return parsed;
    }

    public boolean parseDataString(@NonNull String dataString) {
        return parse(dataString);
    }

    public boolean parseDataString(@NonNull String dataString, @Nullable String inflowPath) {
        this.inflowPath = inflowPath;
        return parse(dataString);
    }

    /**
     * Looks up content metadata by id and opens the content with the open-log value -1. A network
     * failure shows the no-content toast and drops all pending link state. A null body is ignored
     * without clearing.
     */
    public void startContentActivity(@NonNull final Activity activity, @NonNull final Integer contentsId) {
        final RestAdapter restAdapter = RetrofitManager.getRestAdapter();
        final PikiServerApi pikiServerApi = restAdapter.create(PikiServerApi.class);
        Callback<Contents> callback = new Callback<Contents>() {
            @Override
            public void failure(RetrofitError error) {
                PikiToast.show(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG);
                DeeplinkDispatcher.this.clear();
            }

            @Override
            public void success(Contents contents, Response response) {
                if (null == contents) {
                    return;
                }
                startContentActivity(activity, contents, "-1");
            }
        };

        pikiServerApi.getContentsMeta(contentsId, callback);
    }

    @Deprecated
    private String convertPikittoonType(String input) {
        // Maps completed to END and continued to SERIES; any other input gives null.
        String result = null;
        switch (input) {
            case "completed":
                result = "END";
                break;
            case "continued":
                result = "SERIES";
                break;
        }
        return result;
    }

    /**
     * Matches the tab name against PikitoonTab ignoring case, so wed gives 2 and continued gives
     * 7. An unknown name falls back to DateUtils.getDayOfWeek() - 1.
     */
    private int convertPikitoonTabIndex(@NonNull String tabVal) {
        PikitoonTab type;
        try {
            type = PikitoonTab.valueOf(tabVal.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return DateUtils.getDayOfWeek() - 1;
        }
        int index = type.index;

        return index;
    }

    private boolean parse(@Nullable String dataString) {
        // Returns false and leaves earlier state untouched for empty input, for the other scheme,
        // and for any string without the app scheme prefix. Only a recognised prefix triggers
        // clear().
        if (!TextUtils.isEmpty(dataString) && !dataString.startsWith("fentano://")) {
            if (dataString.startsWith("piki://")) {
                clear();
                String path = dataString.replaceFirst("piki://", "");
                try {
                    // pathQueue.getLast throws NoSuchElementException when a link starts with a
                    // non-resource segment, as in 123/cards. The catch keeps the queue empty, so
                    // the method returns false and the stack check is skipped.
                    parseDeeplinkUri(path);
                    checkShouldClearStackResource();
                } catch (NoSuchElementException nse) {
                    nse.printStackTrace();
                }
                // An empty queue means no usable resource. The link is rejected and deepLinkUrl
                // stays null.
                if (pathQueue.size() == 0) {
                    return false;
                }
                deepLinkUrl = dataString;
                logger.d("pathQueue: %s, query: %s, deepLinkUrl: %s", pathQueue, queryValue, deepLinkUrl);
                return true;
            }
        }

        return false;
    }

    /**
     * Cuts the query off at the first '?', then reads the path segments two at a time and appends
     * items to pathQueue.
     */
    private void parseDeeplinkUri(@NonNull String path) {
        logger.d("parseDeeplinkUri uri : " + path);

        int index = path.indexOf("?");
        if (index > -1) {
            String query = path.substring(index, path.length());
            queryValue = query.substring(query.indexOf("=") + 1, query.length());

            // referrer takes everything after the first referer=. So
            // search?keyword=cat&referer=push gives queryValue cat&referer=push and referrer push.
            if (query.contains("referer=") && query.split("referer=").length > 1) {
                referrer = query.split("referer=")[1];
            }
            path = path.substring(0, index);
        }

        // path segments are read in pairs of (key, value)
        LinkedList<String> tokens = new LinkedList<>();
        tokens.addAll(Arrays.asList(path.split("/")));

        // Each pass consumes at least one token net, because a pushback returns only one of the
        // two polled. So size passes are enough, and a null first token ends the loop early.
        int size = tokens.size();
        for (int i = 0; i < size; i++) {
            String first = tokens.poll();
            String second = tokens.poll();
            logger.d("first: %s", first);
            logger.d("second: %s", second);

            if (first == null) {
                break;
            }

            boolean firstIsResource = isDeeplinkResource(first);
            boolean secondIsResource = isDeeplinkResource(second);

            // The segment after me is always taken as its value, even when it names a resource, so
            // me/edit becomes one item me with value edit.
            if (first.equals(Resource.ACCOUNTS.getValue())) {
                secondIsResource = false;
            }

            // A trailing series with nothing after it counts as a plain value of the previous
            // item: contents/12/series gives contents with values 12 and series.
            if (first.equals(Resource.SERIES.getValue()) && TextUtils.isEmpty(second)) {
                firstIsResource = false;
            }

            // Worked example contents/31176/cards. Pass one pairs contents with 31176. Pass two
            // sees cards with a null second and adds it key-only. Pass three polls null and stops.
            if (firstIsResource && TextUtils.isEmpty(second)) {
                pathQueue.add(new DeeplinkKeyOnly(first));
            } else if (firstIsResource && !secondIsResource) {
                pathQueue.add(new DeeplinkKeyValue(first, second));
            } else if (!firstIsResource) {
                DeeplinkResource last = pathQueue.getLast();
                if (last instanceof DeeplinkKeyValue) {
                    ((DeeplinkKeyValue) last).values.add(first);
                } else {
                    DeeplinkKeyOnly keyOnly = (DeeplinkKeyOnly) pathQueue.pollLast();
                    pathQueue.add(new DeeplinkKeyValue(keyOnly.getKey(), first));
                    tokens.addFirst(second);
                }
            } else if (firstIsResource && secondIsResource) {
                pathQueue.add(new DeeplinkKeyOnly(first));
                pathQueue.add(new DeeplinkKeyOnly(second));
            }
        }
    }

    /**
     * Only the first item decides. findByValue matches case-sensitively, unlike sameAs and
     * isDeeplinkResource.
     */
    private void checkShouldClearStackResource() {
        DeeplinkResource resource = pathQueue.peekFirst();
        if (resource == null) {
            return;
        }

        ClearStackResource clearStackResource = ClearStackResource.findByValue(resource.getKey());
        if (clearStackResource == ClearStackResource.UNDEFINED) {
            return;
        }

        switch (clearStackResource) {

            // contents rebuilds the stack only as a key-only item, which is the plain home link.
            // Contents with an id keeps the current stack.
            case HOME:
                if (!resource.hasValue())
                    shouldClearStack = true;
                break;
            case PIKI_TOON:
            case PIKI_SHOPPING:
            case NOTIFICATIONS:
            case ME:
            // toons, shopping, notifications and me always rebuild the stack when they lead the
            // link.
            default: {
                shouldClearStack = true;
            }
        }
    }

    /**
     * One dispatch step. It first rebuilds the stack if the link asked for it, then polls the head
     * item and branches on its key. Most branches launch a screen or a deferred tab switch and
     * leave any remaining items queued until clear() or the next parse. Only the cards branch
     * continues by itself with the rest of the queue.
     */
    private void dispatchOnceWithDelay(@NonNull Activity activity, @DispatchDelay int delay) {
        logger.d("dispatchOnceWithDelay >> dispatchDelay: %dms", delay);
        // Stored for the timer-based helpers this step may call.
        dispatchDelay = delay;

        // When the current Activity is not HomeActivity, HomeActivity is started, this one
        // finishes, and the step ends without polling, so the queue is kept. On HomeActivity only
        // the flag is reset and dispatch continues here.
        if (shouldClearStack) {
            if (clearActivityStackThenStartHomeActivityIfNeeded(activity, false)) {
                return;
            }
        }

        // Polling removes the item, so hasResource and findResource below only see the items after
        // it. An exhausted queue resets all state.
        DeeplinkResource pathItem = pathQueue.pollFirst();
        if (pathItem == null) {
            clear();
            return;
        }

        logger.d("poll: %s", pathItem);
        logger.d("queryValue: %s", queryValue);
        logger.d("referrer: %s", referrer);

        if (pathItem.sameAs(Resource.CONTENTS)) {
            if (pathItem.hasValue()) {
                // The next item stays queued, but calling getValue on it still consumes its
                // values.
                final DeeplinkResource nextItem = pathQueue.peekFirst(); // Peek!
                logger.d("next resource: %s", nextItem);

                if (nextItem != null) {
                    // a recomment deeplink is re-queued as a single recomments resource
                    if (hasResource(Resource.RECOMMENTS)) {
                        // getValue polls, so each call returns the next stored value.
                        // contents/10/cards/3/comments/7/recomments becomes one recomments item
                        // with values 10, 3 and 7.
                        String contentsId = pathItem.getValue();
                        String commentId = findResource(Resource.COMMENTS).getValue();
                        String cardId = null;
                        if (findResource(Resource.CARDS) != null)
                            cardId = findResource(Resource.CARDS).getValue();

                        DeeplinkResource deeplinkResource = null;
                        String jumpUrl = deepLinkUrl;
                        // clear() would drop the link URL, so it is saved and restored to keep the
                        // JUMP log for the merged item.
                        clear();
                        deepLinkUrl = jumpUrl;
                        if (cardId != null)
                            deeplinkResource = new DeeplinkKeyValue(Resource.RECOMMENTS, contentsId, cardId, commentId);
                        else
                            deeplinkResource = new DeeplinkKeyValue(Resource.RECOMMENTS, contentsId, commentId);

                        pathQueue.add(deeplinkResource);
                        // The recursive call sends the merged item through the RECOMMENTS branch
                        // below.
                        dispatchOnce(activity);
                        return;
                    }

                    // a comment deeplink is re-queued as a single comments resource
                    if (hasResource(Resource.COMMENTS)) {
                        String jumpUrl = deepLinkUrl;
                        clear();
                        deepLinkUrl = jumpUrl;
                        DeeplinkResource deeplinkResource = null;
                        // contents/10/cards/3/comments becomes comments with values 10 and 3.
                        // Without a following cards item, only the content id is kept.
                        if (nextItem.sameAs(Resource.CARDS)) {
                            deeplinkResource = new DeeplinkKeyValue(Resource.COMMENTS, pathItem.getValue(), nextItem.getValue());
                        } else {
                            deeplinkResource = new DeeplinkKeyValue(Resource.COMMENTS, pathItem.getValue());
                        }

                        pathQueue.add(deeplinkResource);
                        dispatchOnce(activity);
                        return;
                    }

                    // When any cards item is queued, the peeked item's first value becomes the
                    // card id that dispatchContentActivity reads.
                    if (hasResource(Resource.CARDS))
                        mCardId = Integer.parseInt(nextItem.getValue());
                }

                // A non-numeric id makes Integer.parseInt throw NumberFormatException out of this
                // method.
                int contentsId = Integer.parseInt(pathItem.getValue());
                logger.d("contentsId: %d", contentsId);

                // The jump is logged before the network call, so it is recorded even when the
                // lookup fails.
                putJumpLog(activity);

                RestAdapter restAdapter = RetrofitManager.getRestAdapter();
                PikiServerApi pikiServerApi = restAdapter.create(PikiServerApi.class);
                pikiServerApi.getContentsMeta(contentsId, new Callback<Contents>() {
                    @Override
                    public void failure(RetrofitError error) {
                        PikiToast.show(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG);
                        DeeplinkDispatcher.this.clear();
                    }

                    @Override
                    public void success(Contents contents, Response response) {
                        if (null == contents) {
                            return;
                        }

                        String queryUtm = null;

                        // An empty query gives -1. A push origin gives p_ plus the query. Any
                        // other origin passes the query through unchanged.
                        if (TextUtils.isEmpty(queryValue)) {
                            queryUtm = "-1";
                        } else if (!TextUtils.isEmpty(inflowPath) && "PUSH".equals(inflowPath)) {

                            // p_7 from a push becomes 7 and then p_7 again, so the prefix appears
                            // only once. Plain 7 also becomes p_7.
                            if (queryValue.contains("p_")) {
                                queryValue = queryValue.replaceFirst("p_", "");
                            }

                            queryUtm = String.format("p_%s", queryValue);
                        } else {
                            queryUtm = queryValue;
                        }

                        startContentActivity(activity, contents, queryUtm);

                        // The whole link ends here, including any items still queued after
                        // contents.
                        DeeplinkDispatcher.this.clear();
                    }
                });
            } else {
                // A plain contents link selects sub-tab 0 of the home tab.
                changeHomeSubTab(activity, 0);
            }
        } else if (pathItem.sameAs(Resource.CARDS)) {
            // cards is acted on only inside ContentActivity. Anywhere else the item is dropped and
            // dispatch stops.
            if (activity instanceof ContentActivity) {
                ((ContentActivity) activity).moveToCard(Integer.parseInt(pathItem.getValue()));
                // Continues with the remaining items after moving to the card.
                dispatchOnce(activity);
            }

        } else if (pathItem.sameAs(Resource.COMMENTS)) {
            // The first value is the content id and the optional second is the card id; each
            // getValue takes the next one.
            Integer contentsId = Integer.parseInt(pathItem.getValue());
            Integer cardId = null;
            if (!pathItem.getValues().isEmpty()) {
                cardId = Integer.parseInt(pathItem.getValue());
            }

            putJumpLog(activity);

            CommentActivity_.intent(activity)
                    .commentInflowPath(CommentManager.CommentInflowPath.DEEPLINK)
                    .contentsId(contentsId)
                    .cardId(cardId)
                    .start();
        } else if (pathItem.sameAs(Resource.RECOMMENTS)) {

            // Two values are content id and comment id; three are content, card and comment. Each
            // getValue takes the next one in order, so the reads must stay in this sequence.
            if (pathItem.getValues().size() == 2) {
                Integer contentId = Integer.parseInt(pathItem.getValue());
                Integer commentId = Integer.parseInt(pathItem.getValue());

                putJumpLog(activity);

                ReplyCommentActivity_.intent(activity)
                        .commentInflowPath(CommentManager.CommentInflowPath.DEEPLINK)
                        .commentId(commentId)
                        .start();

            } else {
                Integer contentId = Integer.parseInt(pathItem.getValue());
                Integer cardId = Integer.parseInt(pathItem.getValue());
                Integer commentId = Integer.parseInt(pathItem.getValue());

                putJumpLog(activity);

                ReplyCommentActivity_.intent(activity)
                        .commentInflowPath(CommentManager.CommentInflowPath.DEEPLINK)
                        .commentId(commentId)
                        .start();
            }


        } else if (pathItem.sameAs(Resource.PIKITOON)) {

            // Toons tab switching only happens on HomeActivity; elsewhere the item is dropped.
            if (activity instanceof HomeActivity) {
                // defaults to today's weekday tab
                int index = DateUtils.getDayOfWeek() - 1;
                String tabType = null;

                // With several values the last one names the tab: toons/wed/fri stores wed and
                // fri, and fri gives index 4.
                if (pathItem.hasValue()) {
                    if (pathItem.getValues().size() > 1) {
                        index = convertPikitoonTabIndex(pathItem.getLastValue());
                    } else {
                        index = convertPikitoonTabIndex(pathItem.getValue());
                    }
                }

                // tabType is always null on this path.
                changeHomeSubTabToPikiToon(activity, index, tabType);
                putJumpLog(activity);
            }

        } else if (pathItem.sameAs(Resource.SERIES)) {
            putJumpLog(activity);

            RestAdapter restAdapter = RetrofitManager.getRestAdapter();
            PikiServerApi pikiServerApi = restAdapter.create(PikiServerApi.class);

            // getIntValue polls the first value as the id. A failure is only printed and the
            // pending state is kept.
            pikiServerApi.getContentsWithSeries(pathItem.getIntValue(), new Callback<Contents>() {
                @Override
                public void failure(final RetrofitError retrofitError) {
                    retrofitError.printStackTrace();
                }

                @Override
                public void success(final Contents contents, Response response) {
                    if (contents == null) {
                        return;
                    }

                    SeriesListingActivity_
                            .intent(activity)
                            .contentsWithSeries(contents)
                            .start();
                }
            });
        } else if (pathItem.sameAs(Resource.EXTERNAL)) {
            // The target URL is the query value. http and https URLs are encoded before being
            // wrapped into a referrer redirect URL.
            String url = queryValue;
            if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                url = Utils.encodeUTF8Url(url);
            }

            ReferrerBuilder_ referrerBuilder = ReferrerBuilder_.getInstance_(activity);
            String refererRedirectUrl = referrerBuilder.makeReferrerRedirectUrl(url);

            // Both branches open the same URL; only the internal value writes the JUMP log.
            if ("internal".equalsIgnoreCase(pathItem.getValue())) {
                LandingUtils.goOutSideActivity(activity, refererRedirectUrl, null, null, null);
                putJumpLog(activity);
            } else
                LandingUtils.goOutSideActivity(activity, refererRedirectUrl, null, null, null);
        } else if (pathItem.sameAs(Resource.USERS)) {

            String tabType = null;

            // getIntValue polls the first value as the user id, then getValue polls the second as
            // the profile tab, so users/42/tab opens user 42 on tab. Non-positive ids are ignored.
            int contentsId = pathItem.getIntValue();

            tabType = pathItem.getValue();

            if (contentsId > 0) {
                startUserProfileActivity(activity, contentsId, tabType);

                putJumpLog(activity);
            }

        } else if (pathItem.sameAs(Resource.ACCOUNTS)) {
            // When another item follows me, the choice comes from edit, login or signup keys found
            // anywhere in the remaining queue, and edit needs a logged-in user.
            DeeplinkResource nextPathItem = pathQueue.peekFirst();
            if (nextPathItem != null) {
                if (hasResource(Resource.ACCOUNTS_EDIT)) {
                    if (userService.isLogin()) {
                        ModifyProfileActivity_.intent(activity).start();
                    }
                } else if (hasResource(Resource.ACCOUNTS_LOGIN)) {
                    LoginActivity.startActivity(activity, true);
                } else if (hasResource(Resource.ACCOUNTS_SIGNUP)) {
                    SignupMainActivity.startActivity(activity);
                }

            } else {
                // Otherwise the profile tab opens and the item's first value goes to
                // changeUserProfileTab.
                changeBottomNavigationTab(activity, NavigationPage.HomePageType.PROFILE, pathItem.getValue());
                putJumpLog(activity);
            }

        } else if (pathItem.sameAs(Resource.NOTIFICATION)) {
            startNotificationActivity(activity);
            putJumpLog(activity);
        } else if (pathItem.sameAs(Resource.SHOPPING)) {
            // nothing to dispatch for shopping
        } else if (pathItem.sameAs(Resource.TODAY)) {
            // A key-only today item gives 0 and is ignored.
            int contentsId = pathItem.getIntValue();

            if (contentsId > 0) {
                SnapsActivity.start(activity, contentsId, referrer);
                activity.overridePendingTransition(R.anim.in_from_bottom, 0);
                putJumpLog(activity);
            }

        } else if (pathItem.sameAs(Resource.SEARCH)) {
            // The query value is URL-decoded before it is passed to the search screen.
            String keyword = Utils.decodeUTF8Url(queryValue);
            SearchActivity_.intent(activity)
                    .deeplinkSearchKeyword(keyword)
                    .start();
            putJumpLog(activity);


        } else if (pathItem.sameAs(Resource.NOTICE)) {
            // Opens a fixed notice page without a JUMP log.
            LandingUtils.goOutSideActivity(activity, "https://m.service.example/notice/", "", "", null);

        } else if (pathItem.sameAs(Resource.HISTORY)) {
            // The first value, or null for a key-only item, picks the history tab.
            HistoryActivity_.intent(activity)
                    .deeplinkTabType(pathItem.getValue())
                    .start();
        } else if (pathItem.sameAs(Resource.LIVE)) {
            String liveId = "";
            if (pathItem.hasValue())
                liveId = pathItem.getValue();

            // Integer.valueOf throws on a non-numeric id. The loading dialog shown here is hidden
            // once LiveKit reports back through the callback.
            if (!TextUtils.isEmpty(liveId)) {
                showHomeActivityLoading(activity);
                LiveKit.getInstance().playLiveOrVod(activity, Integer.valueOf(liveId), isLiveOrVod -> onLivePlayed(activity, isLiveOrVod));
            }
        }
    }

    /**
     * The result flag is not read; the callback only hides the loading dialog.
     */
    private void onLivePlayed(@NonNull Activity activity, Boolean isLiveOrVod) throws Exception {
        hideHomeActivityLoading(activity);
    }

    /**
     * Matches against every Resource value ignoring case. Null or empty segments count as
     * non-resources.
     */
    private boolean isDeeplinkResource(@NonNull String value) {

        if (TextUtils.isEmpty(value)) {
            return false;
        }

        for (Resource r : Resource.values()) {
            if (r.getValue().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first matching item among those still queued, or null.
     */
    private DeeplinkResource findResource(@NonNull Resource resource) {
        for (DeeplinkResource pathItem : pathQueue) {
            if (pathItem.sameAs(resource))
                return pathItem;
        }
        return null;
    }

    private boolean hasResource(@NonNull Resource resource) {
        for (DeeplinkResource pathItem : pathQueue) {
            if (pathItem.sameAs(resource)) {
                return true;
            }
        }
        return false;
    }

    /**
     * shouldClearStack is reset before anything else, so this relaunch happens at most once per
     * parse unless forced.
     */
    private boolean clearActivityStackThenStartHomeActivityIfNeeded(@NonNull Activity activity, boolean forced) {
        shouldClearStack = false;

        if (forced || !(activity instanceof HomeActivity)) {
            clearedStack = true;

            // CLEAR_TOP plus finish() leaves HomeActivity at the top, and clearedStack makes the
            // next dispatchOnce wait one second.
            HomeActivity_.intent(activity).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            activity.finish();
            return true;
        }

        return false;
    }


    private void changeBottomNavigationTab(@NonNull Activity activity, NavigationPage.HomePageType tabType) {
        changeBottomNavigationTab(activity, tabType, null);
    }

    /**
     * inflowPath here is the value handed to the profile or live tab, not the field of the same
     * name.
     */
    private void changeBottomNavigationTab(@NonNull Activity activity, NavigationPage.HomePageType tabType, @Nullable String inflowPath) {
        if (!isAvailable(activity)) {
            return;
        }

        showHomeActivityLoading(activity);
        // The timer waits dispatchDelay ms, is unsubscribed when the Activity is destroyed, and
        // delivers on the main thread. The Activity must implement ActivityLifecycleProvider or
        // the cast throws ClassCastException.
        rx.Observable.timer(dispatchDelay, TimeUnit.MILLISECONDS)
                  .compose(RxLifecycle.bindUntilEvent(((ActivityLifecycleProvider) activity).lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(l -> showHomeTab(activity, tabType, inflowPath, l), e -> onTabChangeError(activity, e));
    }

    /**
     * After switching to the requested tab, the profile tab also gets the value as its sub-tab and
     * the live tab gets it as the live to play.
     */
    private void showHomeTab(@NonNull Activity activity, NavigationPage.HomePageType tabType, @Nullable String inflowPath, Long l) {
        if (activity instanceof HomeActivity) {
            final HomeActivity homeActivity = (HomeActivity) activity;
            int index = homeActivity.getFragmentIndexByPageType(tabType);
            homeActivity.setCurrentTab(index, -1);

            if (index == homeActivity.getFragmentIndexByPageType(NavigationPage.HomePageType.PROFILE)) {
                homeActivity.changeUserProfileTab(inflowPath);

            } else if (index == homeActivity.getFragmentIndexByPageType(NavigationPage.HomePageType.LIVE)) {
                homeActivity.playLive(inflowPath);
            }
        }
        hideHomeActivityLoading(activity);
    }

    /**
     * Any error hides the dialog and drops the whole pending link.
     */
    private void onTabChangeError(@NonNull Activity activity, Throwable throwable) {
        throwable.printStackTrace();
        hideHomeActivityLoading(activity);
        clear();
    }

    /**
     * Same timer pattern as changeBottomNavigationTab; index picks sub-tab 0 to 2 inside the home
     * tab.
     */
    private void changeHomeSubTab(@NonNull Activity activity, @IntRange(from = 0, to = 2) int index) {
        if (!isAvailable(activity)) {
            return;
        }

        showHomeActivityLoading(activity);
        rx.Observable.timer(dispatchDelay, TimeUnit.MILLISECONDS)
                  .compose(RxLifecycle.bindUntilEvent(((ActivityLifecycleProvider) activity).lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(l -> selectHomeSubTab(activity, index, l), e -> onHomeSubTabError(activity, e));
    }

    private void selectHomeSubTab(@NonNull Activity activity, @IntRange(from = 0, to = 2) int index, Long l) {
        if (activity instanceof HomeActivity) {
            final HomeActivity homeActivity = (HomeActivity) activity;
            int tabIndex = homeActivity.getFragmentIndexByPageType(NavigationPage.HomePageType.HOME);
            homeActivity.setCurrentTab(tabIndex, index);
        }
        hideHomeActivityLoading(activity);
    }

    private void onHomeSubTabError(@NonNull Activity activity, Throwable throwable) {
        throwable.printStackTrace();
        hideHomeActivityLoading(activity);
        clear();
    }

    /**
     * Same timer pattern for the toons tab, with index 0 to 8 as produced by PikitoonTab.
     */
    private void changeHomeSubTabToPikiToon(@NonNull Activity activity, @IntRange(from = 0, to = 8) Integer index, @NonNull String tabType) {
        if (!isAvailable(activity)) {
            return;
        }

        showHomeActivityLoading(activity);
        rx.Observable.timer(dispatchDelay, TimeUnit.MILLISECONDS)
                  .compose(RxLifecycle.bindUntilEvent(((ActivityLifecycleProvider) activity).lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(l -> selectPikitoonTab(activity, index, tabType, l), e -> onPikitoonTabError(activity, e));
    }

    private void selectPikitoonTab(@NonNull Activity activity, @IntRange(from = 0, to = 8) Integer index, @NonNull String tabType, Long l) {
        if (activity instanceof HomeActivity) {
            final HomeActivity homeActivity = (HomeActivity) activity;
            int tabIndex = homeActivity.getFragmentIndexByPageType(NavigationPage.HomePageType.TOON);
            homeActivity.setCurrentTab(tabIndex, index, tabType);
        }
        hideHomeActivityLoading(activity);
    }

    private void onPikitoonTabError(@NonNull Activity activity, Throwable throwable) {
        throwable.printStackTrace();
        hideHomeActivityLoading(activity);
        clear();
    }

    /**
     * queryValue here is the open-log value, not the field of the same name.
     */
    private void startContentActivity(@NonNull Activity activity, @NonNull final Contents contents, @NonNull final String queryValue) {
        if (!isAvailable(activity)) {
            return;
        }

        showHomeActivityLoading(activity);
        rx.Observable.timer(dispatchDelay, TimeUnit.MILLISECONDS)
                  .compose(RxLifecycle.bindUntilEvent(((ActivityLifecycleProvider) activity).lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(l -> dispatchContentActivity(activity, queryValue, contents, l), e -> onContentStartError(activity, e));
    }

    /**
     * With a pending card id, both this field and ContentsActivityDispatcher.mCardId go back to -1
     * after dispatch, so a later content launch does not reuse the card.
     */
    private void dispatchContentActivity(@NonNull Activity activity, @NonNull String queryValue, @NonNull Contents contents, Long l) {
        logTransporter.putOpenLog(activity, queryValue, contents);

        if (mCardId == -1)
            ContentsActivityDispatcher.dispatch(activity, contents, inflowPath);
        else {
            ContentsActivityDispatcher.dispatch(activity, contents, inflowPath, mCardId);
            mCardId = -1;
            ContentsActivityDispatcher.mCardId = -1;
        }

        hideHomeActivityLoading(activity);
    }

    private void onContentStartError(@NonNull Activity activity, Throwable throwable) {
        throwable.printStackTrace();
        hideHomeActivityLoading(activity);
        clear();
    }

    /**
     * Same timer pattern; userId and tabType go straight to the profile screen.
     */
    private void startUserProfileActivity(@NonNull Activity activity, @IntRange(from = 0) final int userId, @Nullable String tabType) {
        if (!isAvailable(activity)) {
            return;
        }

        showHomeActivityLoading(activity);
        rx.Observable.timer(dispatchDelay, TimeUnit.MILLISECONDS)
                  .compose(RxLifecycle.bindUntilEvent(((ActivityLifecycleProvider) activity).lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(l -> openUserProfile(activity, userId, tabType, l), e -> onUserProfileError(activity, e));
    }

    private void openUserProfile(@NonNull Activity activity, @IntRange(from = 0) int userId, @Nullable String tabType, Long l) {
        UserProfileActivity_
                .intent(activity)
                .userId(userId)
                .tabType(tabType)
                .start();

        hideHomeActivityLoading(activity);
    }

    private void onUserProfileError(@NonNull Activity activity, Throwable throwable) {
        throwable.printStackTrace();
        hideHomeActivityLoading(activity);
        clear();
    }

    /**
     * Starts the notification screen directly, with no timer and no loading dialog.
     */
    private void startNotificationActivity(@NonNull Activity activity) {
        if (!isAvailable(activity)) {
            return;
        }

        NotificationActivity_
                .intent(activity)
                .start();
    }

    /**
     * Same timer pattern, opening referrerUrl through LandingUtils.
     */
    private void startLandingADSActivity(@NonNull Activity activity, @NonNull String referrerUrl) {
        if (!isAvailable(activity)) {
            return;
        }

        showHomeActivityLoading(activity);
        rx.Observable.timer(dispatchDelay, TimeUnit.MILLISECONDS)
                  .compose(RxLifecycle.bindUntilEvent(((ActivityLifecycleProvider) activity).lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(l -> openLandingUrl(activity, referrerUrl, l), e -> onLandingAdsError(activity, e));
    }

    private void openLandingUrl(@NonNull Activity activity, @NonNull String referrerUrl, Long l) {
        LandingUtils.goOutSideActivity(activity, referrerUrl, null, null, null);
        hideHomeActivityLoading(activity);
    }

    private void onLandingAdsError(@NonNull Activity activity, Throwable throwable) {
        throwable.printStackTrace();
        hideHomeActivityLoading(activity);
        clear();
    }

    /**
     * Only HomeActivity has the progress dialog; other Activities are skipped.
     */
    private void showHomeActivityLoading(@NonNull Activity activity) {
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).showProgressDialog();
        }
    }

    private void hideHomeActivityLoading(@NonNull Activity activity) {
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).hideProgressDialog();
        }
    }

    /**
     * Nothing is logged once deepLinkUrl is null, so only the first putJumpLog call per link
     * records it.
     */
    private void putJumpLog(@NonNull Activity activity) {
        if (TextUtils.isEmpty(deepLinkUrl)) {
            return;
        }

        LogModel logModel = new LogModel(activity);
        logModel.setCategoryType("COMMON");
        logModel.setEventType("JUMP");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(deepLinkUrl);

        LoggingThread.getLoggingThread().addLog(logModel);

        deepLinkUrl = null;
    }

    /**
     * Activities implementing Available decide for themselves; any other Activity counts as
     * available while it is not finishing.
     */
    private boolean isAvailable(@Nullable Activity activity) {
        if (activity == null) {
            return false;
        }
        return activity instanceof Available ? ((Available) activity).isAvailable() : !activity.isFinishing();
    }

    /**
     * Source-retention marker so lint limits dispatchOnceWithDelay to the two delay constants.
     */
    @IntDef(flag = true, value = {DISPATCH_DELAY_IMMEDIATELY, DISPATCH_DELAY_COMMON_DELAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DispatchDelay {
    }

    /**
     * Keys that rebuild the stack when they lead the link. UNDEFINED is returned for any other
     * key.
     */
    public enum ClearStackResource {
        HOME("contents"),
        PIKI_TOON("toons"),
        PIKI_SHOPPING("shopping"),
        NOTIFICATIONS("notifications"),
        ME("me"),
        UNDEFINED("undefined");
        private String value;

        ClearStackResource(String value) {
            this.value = value;
        }

        public static ClearStackResource findByValue(String value) {
            for (ClearStackResource r : values()) {
                if (r.getValue().equals(value)) {
                    return r;
                }
            }
            return UNDEFINED;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Tab indexes for the toons screen, matching the 0 to 8 range of changeHomeSubTabToPikiToon.
     * ALL and CONTINUED both map to 7.
     */
    public enum PikitoonTab {
        MON(0),
        TUE(1),
        WED(2),
        THU(3),
        FRI(4),
        SAT(5),
        SUN(6),
        ALL(7),
        CONTINUED(7),
        COMPLETED(8);

        private int index;

        PikitoonTab(int index) {
            this.index = index;
        }
    }

    /**
     * Path keys recognised in links. isDeeplinkResource and sameAs compare them ignoring case.
     */
    public enum Resource {
        CONTENTS("contents"),
        CARDS("cards"),
        COMMENTS("comments"),
        RECOMMENTS("recomments"),
        PIKITOON("toons"),
        SERIES("series"),
        USERS("users"),
        ACCOUNTS("me"),
        ACCOUNTS_EDIT("edit"),
        ACCOUNTS_LOGIN("login"),
        ACCOUNTS_SIGNUP("signup"),
        SEARCH("search"),
        NOTICE("notices"),
        NOTIFICATION("notifications"),
        EXTERNAL("outbounds"),
        SHOPPING("shopping"),
        TODAY("today"),
        HISTORY("history"),
        ADCONTENTS("adcontents"),
        LIVE("live"),
        ;

        private String value;

        Resource(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Key with an ordered list of values that is consumed as it is read.
     */
    public static class DeeplinkKeyValue implements DeeplinkResource {
        private String key;
        private LinkedList<String> values = new LinkedList<>();

        /**
         * Stores every given value in order. Passing no values yields an empty list, while
         * hasValue still returns true.
         */
        public DeeplinkKeyValue(String key, String... values) {
            this.key = key;
            this.values.addAll(Arrays.asList(values));
        }

        public DeeplinkKeyValue(Resource key, String... values) {
            this(key.getValue(), values);
        }

        /**
         * Equality and hashCode use only the key, so two items with different values compare
         * equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;

            DeeplinkKeyValue that = (DeeplinkKeyValue) obj;
            return key.equals(that.key);
        }

        /**
         * Consumes the first value. When none is left, parseInt gets null and throws
         * NumberFormatException.
         */
        @Override
        public int getIntValue() {
            return Integer.parseInt(getValue());
        }

        @Override
        public String getKey() {
            return this.key;
        }

        /**
         * pollLast removes and returns the last value, or null when none remain.
         */
        @Override
        public String getLastValue() {
            return values.pollLast();
        }

        /**
         * pollFirst removes the value, so repeated calls walk through the list and return null
         * after the last one.
         */
        @Override
        public String getValue() {
            return values.pollFirst();
        }

        /**
         * Consumes the first value and returns it trimmed, or defValue when it is missing or
         * empty.
         */
        @Override
        public String getValue(String defValue) {
            String value = getValue();
            if (!TextUtils.isEmpty(value)) {
                defValue = value.trim();
            }

            return defValue;
        }

        /**
         * Returns the live list, so callers see and change the same values this item reads from.
         */
        @Override
        public LinkedList<String> getValues() {
            return values;
        }

        /**
         * Always true, even after every value was consumed.
         */
        @Override
        public boolean hasValue() {
            return true;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public boolean sameAs(Resource resource) {
            return getKey().equalsIgnoreCase(resource.getValue());
        }

        @Override
        public void setKey(String key) {
            this.key = key;
        }

        /**
         * Appends to the list instead of replacing a value.
         */
        @Override
        public void setValue(String value) {
            this.values.add(value);
        }

        @Override
        public String toString() {
            return "DeeplinkKeyValue{" + "key='" + key + '\'' + ", values=" + values + '}';
        }
    }

    /**
     * Common view of key-only and key-value items, so the queue can hold both.
     */
    public interface DeeplinkResource {
        int getIntValue();

        String getKey();

        String getLastValue();

        String getValue();

        String getValue(String defaultValue);

        List<String> getValues();

        boolean hasValue();

        boolean sameAs(Resource key);

        void setKey(String key);

        void setValue(String value);
    }

    /**
     * Path key with no values; every value read yields null, 0 or an empty list.
     */
    public static class DeeplinkKeyOnly implements DeeplinkResource {
        private String key;

        public DeeplinkKeyOnly(String key) {
            this.key = key;
        }

        public DeeplinkKeyOnly(Resource key) {
            this(key.getValue());
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;

            DeeplinkKeyOnly that = (DeeplinkKeyOnly) obj;
            return key.equals(that.key);
        }

        /**
         * 0 makes id checks such as contentsId > 0 skip key-only items.
         */
        @Override
        public int getIntValue() {
            return 0;
        }

        @Override
        public String getKey() {
            return this.key;
        }

        @Override
        public String getLastValue() {
            return null;
        }

        @Override
        public String getValue() {
            return null;
        }

        /**
         * Always returns defValue, because getValue here is null.
         */
        @Override
        public String getValue(String defValue) {
            String value = getValue();
            if (!TextUtils.isEmpty(value)) {
                defValue = value;
            }

            return defValue;
        }

        @Override
        public List<String> getValues() {
            return Collections.emptyList();
        }

        @Override
        public boolean hasValue() {
            return false;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public boolean sameAs(Resource resource) {
            return getKey().equalsIgnoreCase(resource.getValue());
        }

        @Override
        public void setKey(String key) {
            this.key = key;
        }

        /**
         * Values are ignored for a key-only item.
         */
        @Override
        public void setValue(String value) {
        }

        @Override
        public String toString() {
            return "DeeplinkKeyOnly{" + "key='" + key + '\'' + '}';
        }
    }

    /**
     * Shows the URL, the queue and the query value for logging; the queue prints only values not
     * yet consumed.
     */
    @Override
    public String toString() {
        return "DeeplinkDispatcher{" +
                "deepLinkUrl=" + deepLinkUrl +
                "pathQueue=" + pathQueue +
                ", queryValue='" + queryValue + '\'' +
                '}';
    }
}
