/*
 * Holds the shared constants of the live module: quality labels, relative request paths that are
 * resolved against the base URL set on EasyHttp, intent extra type values and status strings.
 * Paths that contain %d or %s are templates, filled with String.format before use, while paths
 * ending in "sprintId=" are completed by appending the id. Every member is a static final
 * constant, so the class holds no state and needs no instance.
 */
package ralbezo.newpiki.livekit;

public class LiveConfig {
    /**
     * A compile-time false constant, so any logging guarded by it is skipped.
     */
    public static final boolean isLog = false;
    /**
     * quality
     */
    public static final String HD = "HD";
    public static final String SD = "SD";
    public static final String LD = "LD";
    public static final String OD = "OD";
    public static final String UD = "UD";

    /**
     * Paths without placeholders are passed as they are to the HTTP client, which joins them to
     * the live server base URL.
     */
    public static final String USER_PIK = "/app/live/users/pik/remain";
    public static final String SUPPORT_PIK = "/app/live/users/support/pik";
    public static final String PIK_PRODUCT = "/app/live/pik/product";
    public static final String SUPPORT_CONFIG = "app/live/pik/display/config";
    public static final String LIVE_QUERY_WARNING_COUNT = "/manage/sprint/kickout/%d/%d";
    public static final String LIVE_SHOT_OFF_WATCHER = "/manage/sprint/kickout/%d/%d";
    /**
     * Both %d slots take integer values, for example String.format(LIVE_WARNING_WATCHER, 12, 34)
     * gives "/manage/sprint/warning/12/34".
     */
    public static final String LIVE_WARNING_WATCHER = "/manage/sprint/warning/%d/%d";

    public static final String LIVE_MANAGE_CONTENT_LIST = "/manage/content/list";
    public static final String LIVE_MANAGE_SPRINT_MY = "/manage/sprint/my";
    public static final String LIVE_SHOP_EDITOR_PRODUCT = "/manage/shop/editor/product";

    public static final String LIVE_MANAGE_DELETE_SPRINT = "/manage/sprint";
    public static final String LIVE_SPRINT_INFO = "/manage/sprint/info";

    /**
     * The %s slot takes the value's string form, so a channel id of 7 yields
     * "/manage/channel/start/7".
     */
    public static final String LIVE_START = "/manage/channel/start/%s";
    public static final String LIVE_CHANNEL_INFO = "/app/live/channel/%s";
    /**
     * The sprint id is formatted into the query string itself, not sent as a separate parameter.
     */
    public static final String LIVE_STOP = "/manage/sprint/stop?sprintId=%s";

    /**
     * These two end with "sprintId=" and carry no placeholder, so the id must be concatenated onto
     * the end.
     */
    public static final String SUPPORTER_LIST = "/manage/sprint/supporter/list?sprintId=";
    public static final String PARTICIPANT_LIST = "/manage/sprint/participant?sprintId=";
    public static final String UPLOAD_IMAGE_URL = "/manage/channel/photo";


    /**
     * Type values for extras carried with live events, kept as fixed strings so that sender and
     * receiver compare equal.
     */
    public static final String EXTRA_TYPE_JOIN = "PIKI_JOIN";
    public static final String EXTRA_TYPE_NOTIFICATION = "PIKI_NOTIFICATION";
    public static final String EXTRA_TYPE_SUPPORT = "PIKI_SUPPORT_PIK";

    /**
     * In the sprint paths the first %s is the sprint id; the question paths take a second %s after
     * "questions/".
     */
    public static final String SPRINT_INFO = "/app/live/sprints/%s";
    public static final String SPRINT_RESULT = "/app/live/sprints/%s/me/result";
    public static final String SPRINT_USER_COUNT = "/app/live/sprints/%s/users/count";
    public static final String SPRINT_WINNERS = "/app/live/sprints/%s/winners";
    /**
     * Needs two arguments in order, sprint then question, for example (5, 2) gives
     * "/app/live/sprints/5/questions/2".
     */
    public static final String SPRINT_QUESTION = "/app/live/sprints/%s/questions/%s";
    public static final String SPRINT_QUESTION_STATISTICS = "/app/live/sprints/%s/questions/%s/statistics";
    public static final String SPRINT_ENTER = "/app/live/sprints/%s/enter";
    public static final String SPRINT_EXIT = "/app/live/sprints/%s/exit";
    public static final String SPRINT_QUESTION_ANSWER = "/app/live/sprints/%s/questions/%s/answer";
    public static final String LIVE_CONNECT = "/app/live/users/connect";
    public static final String LIVE_HOW_TO_PLAY = "/app/live/howToPlay";
    public static final String LIVE_STATUS = "/app/live/users/sprint";
    public static final String LIVE_EDITOR_INFO = "/app/live/users/editor";
    public static final String LIVE_EDITOR_FOLLOW_STATUS = "/app/live/users/followed/editor";
    public static final String LIVE_CREATOR_FOLLOW = "/app/live/users/follow";
    public static final String LIVE_NOTICE = "/app/live/notice";
    public static final String LIVE_FAQ = "/app/live/faq";
    public static final String LIVE_COUPON_INFO = "/app/live/coupon/info";
    public static final String LIVE_DOWNLOAD_COUPON = "/app/live/coupon/get";
    public static final String LIVE_HOME_LIST = "/app/live/home/sprints";
    public static final String LIVE_LIST = "/app/live/users/sprint/category";
    public static final String LIVE_TOP_SUPPORTER = "/app/live/pik/supporter/list/%s";

    /**
     * Status values compared as plain strings, so a match depends on exact case.
     */
    public static final String STATUS_NORMAL = "NORMAL";
    public static final String STATUS_BACK = "BACK";
    public static final String STATUS_LATE = "LATE";

}
