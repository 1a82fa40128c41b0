/*
 * Builds analytics LogModel records and queues them on the shared LoggingThread. Each record is
 * tagged with a category and event type and filled into numbered field slots or a JSON field. Most
 * methods build and queue at once. getContentsExposureLogModel, getNotiLogModel and setViewCmmtLog
 * instead return a model stamped with an in-time for the caller to hold. The methods that take a
 * LogModel later stamp the out-time, fill duration-based fields and queue it. The one piece of
 * state, loadTimeForOpenLog, is set by setLoadTimeForOpenLog and consumed by the next sendOpenLog.
 */
package ralbezo.newpiki.module.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.component.home.cauly.CaulyAdItem;
import ralbezo.newpiki.module.search.model.AutoQuery;
import ralbezo.newpiki.module.search.view.SearchActivity;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

public class LogTransporter {
    /**
     * Used only to echo the queued ad video logs at debug level.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Holds a value for a single open log; sendOpenLog reads it and then resets it to null.
     */
    private String loadTimeForOpenLog;

    /**
     * Field0 is the sort type, fields 1 and 2 the content and UGC ids, and field3 the search text.
     * Any exception is printed and dropped, so a logging failure never reaches the caller.
     */
    public void addChangedSortTypeLog(Context context, int sortType, Integer contentsId, Integer ugcId, String searchValue) {
        try {
            LogModel logModel = new LogModel(context);
            logModel.setCategoryType("COMMENT");
            logModel.setEventType("ALIGN");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(sortType));
            // The ternary's type is Object, so a null id becomes "-1" and id 42 becomes "42".
            logModel.setField1(String.valueOf(contentsId == null ? "-1" : contentsId));
            logModel.setField2(String.valueOf(ugcId == null ? "-1" : ugcId));
            logModel.setField3(searchValue);
            LoggingThread.getLoggingThread().addLog(logModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addGetCommentsLog(Context context, int sortType, Integer contentsId, Integer ugcId, List<Comment> comments, int anonymousCount) {
        try {
            LogModel logModel = new LogModel(context);
            logModel.setCategoryType("COMMENT");
            logModel.setEventType("LOAD_CMMT");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(sortType));
            logModel.setField1(String.valueOf(contentsId == null ? "-1" : contentsId));
            logModel.setField2(String.valueOf(ugcId == null ? "-1" : ugcId));
            // LogModel sums up the comment list and anonymous count into one field3 string.
            logModel.setField3(logModel.getCommentSnapshot(comments, anonymousCount));
            LoggingThread.getLoggingThread().addLog(logModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is queued here. Field0 is the content id, field3 the "ss_" section key, field4 the
     * third level, field5 the thumbnail position and field6 the fixed media kind.
     */
    public LogModel getContentsExposureLogModel(Context context, Contents contents, String firstLevelType, String secondLevelType, String thirdLevelType, int thumbnailPosition) {
        LogModel logModel = new LogModel(context);
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("EXPOSURE");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(String.valueOf(contents.getContentsId()));

        // The in-time is wall-clock milliseconds; a send method later sets an out-time against it.
        logModel.setInTime(System.currentTimeMillis());

        // For firstLevelType "home" and secondLevelType "top" this gives "ss_home_top"; a null
        // part is formatted as "null".
        logModel.setField3(String.format("ss_%s_%s", firstLevelType, secondLevelType));
        logModel.setField4(thirdLevelType);
        logModel.setField5(String.valueOf(thumbnailPosition));
        logModel.setField6("IMG");

        return logModel;
    }

    /**
     * The given duration goes into the in-time slot and the start time is the current wall clock;
     * sendNotiExposure later adds the out and end times.
     */
    public LogModel getNotiLogModel(Context context, long duration) {
        LogModel logModel = new LogModel(context);
        logModel.setCategoryType("NOTI");
        logModel.setEventType("EXPOSURE");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setInTime(duration);
        logModel.setStartTime(System.currentTimeMillis());
        return logModel;
    }

    /**
     * Unlike sendOpenLog, fields 2 and 3 are always "-1", and the load-time state is neither read
     * nor cleared.
     */
    public void putOpenLog(Context context, String sectionName, Contents contents) {
        LogModel logModel = new LogModel(context);
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("OPEN");
        logModel.setEventTime(Utils.getCurrentTimeStamp());

        logModel.setField0(String.valueOf(contents.getContentsId()));
        logModel.setField1(sectionName);
        logModel.setField2("-1");
        logModel.setField3("-1");
        logModel.setField4(contents.getContentsType());
        LoggingThread.getLoggingThread().addLog(logModel);
    }

    public void putRefererLog(Context context, String referer, String category1_2) {
        LogModel logModel = new LogModel(context);
        logModel.setCategoryType("SESSION");
        logModel.setEventType("REFERER");
        logModel.setEventTime(Utils.getCurrentTimeStamp());

        logModel.setField0(referer);
        // An empty category leaves field1 at whatever LogModel holds by default.
        if (!TextUtils.isEmpty(category1_2)) {
            logModel.setField1(category1_2);
        }
        LoggingThread.getLoggingThread().addLog(logModel);
    }

    public void searchDeleteHistoryLog(Context context, String searchKey, String eventTime) {
        LogModel logModel = new LogModel(context);
        logModel.setCategoryType("SEARCH");
        logModel.setEventType("DELETE_HISTORY");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(searchKey);
        LoggingThread.getLoggingThread().addLog(logModel);
    }

    public void searchGuideLog(Context context, String firstIndex, List<AutoQuery> autoQuerys, SearchActivity.ListType listType, String secondIndex) {
        LogModel logModel = new LogModel(context);
        logModel.setCategoryType("SEARCH");
        logModel.setEventType("GUIDE");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        // The initial search list is logged as "ss_home"; any other list type as
        // "ss_first_second", e.g. "tag" and "2" give "ss_tag_2".
        logModel.setField0(listType.equals(SearchActivity.ListType.SEARCH_INIT) ? "ss_home" : String.format("ss_%s_%s", firstIndex, secondIndex));
        logModel.setField1(logModel.getSearchGuideSnapshot(autoQuerys));
        LoggingThread.getLoggingThread().addLog(logModel);
    }

    public void searchHomeLog(Context context, List<User> topUsers, List<String> recommendKeywords, String recentKeywords) {
        LogModel logModel = new LogModel(context);
        logModel.setCategoryType("SEARCH");
        logModel.setEventType("HOME");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(logModel.getSearchHomeSnapshot(topUsers, recommendKeywords));
        logModel.setField1(recentKeywords);
        LoggingThread.getLoggingThread().addLog(logModel);
    }

    public void searchQueryLog(Context context, String query, String eventTime) {
        LogModel logModel = new LogModel(context);
        logModel.setCategoryType("COMMON");
        logModel.setEventType("SEARCH");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        // Pipe characters and line breaks in the query are replaced with spaces; the pipe is
        // escaped because the pattern is given in regex form.
        logModel.setField0(Utils.replaceCharacter(query, new String[]{"\\|", "\n"}, " "));
        logModel.setField1(eventTime);
        LoggingThread.getLoggingThread().addLog(logModel);
    }

    /**
     * Uses the Builder and stores its data as one JSON object rather than numbered fields. The
     * Nitmus model wins when both ad sources are given. With neither, only from_key,
     * timestamp_of_load and ranking_index are sent.
     */
    public void sendMainfeedAdOpenLog(Context context, NitmusAdsInfo model, CaulyAdItem caulyAdItem, String scrollType, int adIndex) {
        LogModel logModel = new LogModel.Builder(context, "MAINFEED_AD", "OPEN").build();

        JsonObject obj = new JsonObject();

        if (model != null) {
            obj.addProperty("ads_id", model.getAds_id());
            obj.addProperty("creative_id", model.getCreative_id());

            // For the two video card types, the card type value itself is stored under
            // landing_url; other cards use the click URL when there is one.
            if (NitmusAdsInfo.AdsCardType.ADS_VIDEO.getValue().equals(model.getCard_type()) || NitmusAdsInfo.AdsCardType.ADS_VERTICAL_VIDEO.getValue().equals(model.getCard_type())) {
                obj.addProperty("landing_url", model.getCard_type());
            } else {
                if (model.getClick() != null) {
                    obj.addProperty("landing_url", model.getClick().getUrl());
                }
            }
        } else if (caulyAdItem != null) {
            // Cauly ads use their own id key, so the two ad sources stay distinct in the log.
            obj.addProperty("cauly_ads_id", caulyAdItem.getId());
            obj.addProperty("landing_url", caulyAdItem.getLinkUrl());
        }

        obj.addProperty("from_key", scrollType);

        try {
            // A missing or non-numeric load time throws NumberFormatException, which drops only
            // this key; the log is still sent.
            obj.addProperty("timestamp_of_load", Long.parseLong(MainApplication.loadTime));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        obj.addProperty("ranking_index", adIndex);

        logModel.setJsonField(obj);

        LoggingThread.getLoggingThread().addLog(logModel);
    }

    /**
     * Like the other ad video logs below, this writes a JSON string with ads_id and creative_id
     * into field0, queues it and echoes it at debug level. Any exception, including one from a
     * null model, is printed and nothing is queued.
     */
    public void sendMainfeedAdsVideoAdLike(Context context, NitmusAdsInfo model, boolean isLiked) {
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("ads_id", model.getAds_id());
            jsonobj.put("creative_id", model.getCreative_id());
            // A like is recorded as "1" and isLiked false as "-1".
            jsonobj.put("like", (isLiked) ? "1" : "-1");

            LogModel logModel = new LogModel(context);
            logModel.setCategoryType("MAINFEED_AD");
            logModel.setEventType("ADLIKE");
            logModel.setEventTime(Utils.getCurrentTimeStamp());

            logModel.setField0(jsonobj.toString());

            LoggingThread.getLoggingThread().addLog(logModel);

            logger.d(logModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMainfeedAdsVideoClickRef(Context context, NitmusAdsInfo model) {
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("ads_id", model.getAds_id());
            jsonobj.put("creative_id", model.getCreative_id());

            LogModel logModel = new LogModel(context);
            logModel.setCategoryType("MAINFEED_AD");
            logModel.setEventType("CLICK_REF");
            logModel.setEventTime(Utils.getCurrentTimeStamp());

            logModel.setField0(jsonobj.toString());

            LoggingThread.getLoggingThread().addLog(logModel);

            logger.d(logModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds event_type and event_video_time, as given, to the common ad keys.
     */
    public void sendMainfeedAdsVideoClickVideo(Context context, NitmusAdsInfo model, int eventType, long eventTime) {
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("ads_id", model.getAds_id());
            jsonobj.put("creative_id", model.getCreative_id());

            jsonobj.put("event_type", eventType);
            jsonobj.put("event_video_time", eventTime);

            LogModel logModel = new LogModel(context);
            logModel.setCategoryType("MAINFEED_AD");
            logModel.setEventType("CLICK_VIDEO");
            logModel.setEventTime(Utils.getCurrentTimeStamp());

            logModel.setField0(jsonobj.toString());

            LoggingThread.getLoggingThread().addLog(logModel);

            logger.d(logModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMainfeedAdsVideoExit(Context context, NitmusAdsInfo model) {
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("ads_id", model.getAds_id());
            jsonobj.put("creative_id", model.getCreative_id());

            LogModel logModel = new LogModel(context);
            logModel.setCategoryType("MAINFEED_AD");
            logModel.setEventType("EXIT");
            logModel.setEventTime(Utils.getCurrentTimeStamp());

            logModel.setField0(jsonobj.toString());

            LoggingThread.getLoggingThread().addLog(logModel);

            logger.d(logModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMainfeedAdsVideoProgress(Context context, NitmusAdsInfo model, int interval) {
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("ads_id", model.getAds_id());
            jsonobj.put("creative_id", model.getCreative_id());
            jsonobj.put("interval", interval);

            LogModel logModel = new LogModel(context);
            logModel.setCategoryType("MAINFEED_AD");
            logModel.setEventType("VIDEO_PROGRESS");
            logModel.setEventTime(Utils.getCurrentTimeStamp());

            logModel.setField0(jsonobj.toString());

            LoggingThread.getLoggingThread().addLog(logModel);

            logger.d(logModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Out and end times are set now, and field0 becomes a snapshot of the four categories, both
     * durations and the in-time. For a model from getNotiLogModel, that in-time is the duration
     * passed there.
     */
    public void sendNotiExposure(LogModel logModel, int category1, String category2, String category3, String category4) {
        logModel.setOutTime(System.currentTimeMillis());
        logModel.setEndTime(System.currentTimeMillis());
        logModel.setField0(logModel.getNotiSnapshot(category1, category2, category3, category4, logModel.getDuration1(), logModel.getDuration2(), logModel.getInTime()));
        LoggingThread.getLoggingThread().addLog(logModel);
    }

    /**
     * Sent through the Builder's send rather than LoggingThread directly; a null contents id
     * throws here because toString is called on it.
     */
    public void sendOpenLog(Context context, Contents contents, String sectionName, int position) {
        new LogModel.Builder(context, "CONTENT", "OPEN", Utils.getCurrentTimeStamp())
                .setField0(contents.getContentsId().toString())
                .setField1(sectionName)
                .setField2(TextUtils.isEmpty(loadTimeForOpenLog) ? "-1" : loadTimeForOpenLog)
                .setField3(String.valueOf(position))
                .setField4(contents.getContentsType()).build().send();

        // Reset after each send. After setLoadTimeForOpenLog("120"), the next open logs "120" in
        // field2, and any later open logs "-1" until the value is set again.
        loadTimeForOpenLog = null;
    }

    /**
     * Field1 holds duration1 and field2 duration2, with -1 carried through as "-1". The event time
     * stays whatever the model already had.
     */
    public void sendSearchContentsExposure(LogModel logModel) {
        logModel.setOutTime(System.currentTimeMillis());
        logModel.setField1(String.valueOf(logModel.getDuration1()));
        if (logModel.getDuration2() != -1) {
            logModel.setField2(String.valueOf(logModel.getDuration2()));
        } else {
            logModel.setField2("-1");
        }
        LoggingThread.getLoggingThread().addLog(logModel);
    }

    public void sendSearchResultLoadCompleteLog(Context context, String eventTime, String category1, String category2, List<User> resultAccountList, List<Contents> resultMediaList) {
        LogModel logModel = new LogModel(context);
        logModel.setCategoryType("COMMON");
        logModel.setEventType("LOAD");
        // Unlike most methods, the event time is the caller's value. The "ss_" category string
        // goes both into field0 and into the snapshot.
        logModel.setEventTime(eventTime);
        String category = String.format("ss_%s_%s", category1, category2);
        logModel.setField0(category);
        logModel.setField1(logModel.getSearchLoadSnapshot(category, resultAccountList, resultMediaList));
        LoggingThread.getLoggingThread().addLog(logModel);
    }

    /**
     * For a model from setViewCmmtLog, which sets no event time, the event time is stamped here at
     * send time, and field4 gets duration1. A null model throws NullPointerException here.
     */
    public void sendViewCmmtLog(LogModel logModel) {
        logModel.setOutTime(System.currentTimeMillis());
        logModel.setField4(String.valueOf(logModel.getDuration1()));
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        LoggingThread.getLoggingThread().addLog(logModel);
    }

    public void setLoadTimeForOpenLog(String loadTimeForOpenLog) {
        this.loadTimeForOpenLog = loadTimeForOpenLog;
    }

    /**
     * Returns null when building fails, for example with a null comment, so callers must check the
     * result before passing it to sendViewCmmtLog. Nothing is queued here.
     */
    public LogModel setViewCmmtLog(Context context, Comment comment, String cmmtOrigin, Integer pageCount, Integer parentCmmtIndex, Integer childCmmtIndex, String fromKey) {
        LogModel logModel = null;

        try {
            JSONObject jsonobj = new JSONObject();
            if (cmmtOrigin != null) {
                jsonobj.put("from", cmmtOrigin);
            }

            // With Android's JSONObject, a null page count removes the key rather than storing
            // null, so "index" is then absent. The optional from and from_key keys are skipped
            // explicitly.
            jsonobj.put("index", pageCount);

            jsonobj.put("commentid", comment.getCommentId());
            jsonobj.put("like", comment.getLikeCount());
            jsonobj.put("recoment", comment.getChildCommentCount());

            if (fromKey != null) {
                jsonobj.put("from_key", fromKey);
            }

            logModel = new LogModel(context);
            logModel.setCategoryType("COMMENT");
            logModel.setEventType("VIEW_CMMT");
            // Null ids in fields 0 to 2 become "-1"; field3 carries the JSON text.
            logModel.setField0(String.valueOf(comment.getContentsId() == null ? "-1" : comment.getContentsId()));
            logModel.setField1(String.valueOf(parentCmmtIndex == null ? "-1" : parentCmmtIndex));
            logModel.setField2(String.valueOf(childCmmtIndex == null ? "-1" : childCmmtIndex));
            logModel.setField3(jsonobj.toString());

            logModel.setInTime(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return logModel;
    }

    /**
     * Same layout as putOpenLog, but field1 is an "ss_" key built from both levels, field2 the
     * caller's event time and field3 the page count.
     */
    public void showContentsActivityLog(Context context, Contents contents, String firstLevelType, String secondLevelType, String eventTime, int pageCount) {
        LogModel logModel = new LogModel(context);
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("OPEN");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(String.valueOf(contents.getContentsId()));
        // Pipes and line breaks in the first level are turned into spaces first, so "a|b" with
        // "top" gives "ss_a b_top".
        logModel.setField1(String.format("ss_%s_%s", Utils.replaceCharacter(firstLevelType, new String[]{"\\|", "\n"}, " "), secondLevelType));
        logModel.setField2(eventTime);
        logModel.setField3(String.valueOf(pageCount));
        logModel.setField4(contents.getContentsType());
        LoggingThread.getLoggingThread().addLog(logModel);
    }
}
