/*
 * Holds the app's shared constants: paging sizes, activity result and request codes, Intent extra
 * keys, database column names, string codes exchanged with the server, preference names, service
 * base addresses, and the `Status` enum that maps short status codes. Fields declared in an
 * interface are implicitly public, static and final, and the nested interfaces group them by use,
 * so the same text can appear under several groups with different meanings. A few values
 * (`Shopping.SHOPPING_URL`, `Social.BASE_WEB_URL` and the addresses built from it) are chosen from
 * `Logs.isDebug` once, when their interface is initialized, and keep that value for the rest of
 * the process.
 */
package ralbezo.newpiki.utils;

/**
 * The suppression covers the whole interface, so no constant here is reported as unreferenced.
 */
@SuppressWarnings("unused")
public interface Const {

    /**
     * The first page and each later page both request 20 items, so after n loads at most 20 * n
     * items have been asked for.
     */
    int FIRST_LOAD_COUNT = 20;
    int LOAD_MORE_COUNT = 20;

    int INFINITE_VIEWPAGER_FAKE_COUNT = 2;

    int MY_BOX_MAX_INPUT_TEXT = 14;

    String FLURRY_KEY_VALUE= "YOUR_FLURRY_API_KEY";

    /**
     * Result codes -1, 0 and 1 have the same numbers as Android's Activity.RESULT_OK,
     * RESULT_CANCELED and RESULT_FIRST_USER, so a result set with these constants can be compared
     * against either set.
     */
    int RESULT_CODE_CANCEL = 0;
    int RESULT_CODE_FAIL = 1;
    int RESULT_CODE_SUCCESS = -1;

    /**
     * Request codes must differ within one caller, or onActivityResult cannot tell which launch a
     * result belongs to; the three activity codes are 0, 1 and 2, and the common code is 100.
     */
    interface RequestCode {
        int COMMON_REQUEST_CODE = 100;
        int SERIES_LISTING_ACTIVITY = 0;
        int SERIES_FLICKING_ACTIVITY = 1;
        int REPLY_COMMENT_ACTIVITY = 2;
    }

    interface LogRefererType {
        String OTHER = "other";
        String PUSH = "push";
    }

    /**
     * Extra keys are matched as exact, case-sensitive strings, so the sender and the reader of a
     * Bundle must use the same constant; for example "AuthPageInfo" would not find a value stored
     * under "authPageInfo".
     */
    interface ExtraKey {
        String PLAY_STATE = "playerState";
        String CURRENT_POSITION = "currentPosition";
        String USER_ID = "userId";

        String CATEGORY_ID = "categoryId";
        String CONTENTS_ID = "contentsId";

        String CREATOR_UID = "creatorUid";

        String URL = "url";
        String CONTENTS = "contents";
        String COMMENTS = "comments";
        String USER = "user";
        String CARD_ID = "cardId";
        String CARD = "card";
        String COMMENT = "comment";
        String COMMENT_ID = "commentId";
        String NOTIFICATION = "notification";
        String NOTIFICATION_ID = "notificationId";
        String ADS_INFO = "adsInfo";

        String RESET = "reset";
        String REFRESH = "refresh";
        String CARD_POSITION = "cardPosition";
        String TAB_INDEX = "tabIndex";
        String INFLOW_PATH = "inflowPath";
        String CONTENTS_TYPE = "contentsType";
        String IS_PROFILE_IMAGE_OK = "isProfileImageOk";
        String IS_PLAYING = "isPlaying";
        String REMOVED_COMMENT = "removedComment";
        String REPORTED = "reported";

        String SORT = "sort";

        String CATEGORY_NAME = "categoryName";

        String CONTENTS_COMMON_EXTRA_INFO = "contentsCommonExtraInfo";
        String CONTENTS_PERSONAL_EXTRA_INFO = "contentsPersonalExtraInfo";
        String COVER_PAGE_INDEX = "coverPageIndex";

        String ACTION_PAGE_INDEX = "actionPageIndex";
        String BACK_INTENT = "backIntent";
        String CATEGORY_INDEX = "categoryIndex";
        String CARD_COUNT = "cardCount";
        String SHOW_LOADING = "showLoading";
        String AUTH_PAGE_INFO = "AuthPageInfo";

        String PACK = "pack";
        String IS_BACK = "isBack";
        String HIDE_MENU = "hideMenu";
        String IS_AUTO_PAGING_INDICES = "isAutoPagingIndices";
        String NOTIFICATION_TYPE = "notificationType";
        String PLAYING_TIME = "playingTime";
        String IS_CLICK_EVENT = "isClickEvent";

        String ADS_PAGE_INDEX = "adsPageIndex";
        String ADS_VIDEO_POSITION = "adsVideoPosition";
        String ADS_VIDEO_TYPE = "adsVideoType";
        String ADS_LOG_KEY = "adsLogKey";

        String PARENT_CONTENTS_ID = "parentContentsId";
        String CARD_INDEX = "cardIndex";
        String IS_SHOPPING = "isShopping";
        String IS_TOON = "isToon";
        String PROFILE_TAB_TYPE = "profileTabType";

        String CONTENTS_WITH_SERIES = "contentsWithSeries";
        String SELECTED_CARD_INDEX = "selectedCardIndex";
        String PIKITOON_TYPE = "pikitoonType";
    }

    interface SeriesType {
        String LIST = "LIST";
        String FLICK = "FLICK";
    }

    /**
     * The column strings are field names passed to database queries; renaming a value without also
     * renaming the matching model field breaks any query that uses it.
     */
    interface ImageBaseRealmColumn {
        String COLUMN_IMAGE_BASE_URL = "imageBaseUrl";
        String COLUMN_SERVER = "server";
        String COLUMN_USER_PHOTO_BASE_URL = "userPhotoBaseUrl";
    }

    interface SeriesRealmColumn {
        String COLUMN_CONTENTS_ID = "contentsId";
        String COLUMN_PARENT_CONTENTS_ID = "parentContentsId";
        String COLUMN_USER_ID = "userId";
    }

    interface SeasonalRealmColumn {
        String COLUMN_END_DATE = "endDate";
        String COLUMN_FILE_PATH = "filePath";
        String COLUMN_FILE_URL = "fileUrl";
        String COLUMN_ID = "id";
        String COLUMN_MODIFIED_DATE = "lastModifiedDate";
        String COLUMN_START_DATE = "startDate";
        String COLUMN_LOADING_TIME = "loadingTime";
        String COLUMN_FILE_STATE = "fileState";
        String COLUMN_IS_DYNAMIC_IMAGED = "isDynamicImaged";
        String COLUMN_TYPE = "type";
    }

    /**
     * These state strings are mixed case, unlike most codes in this interface, so comparisons must
     * keep the exact capitalization.
     */
    interface SeasonalImageState {
        String LOAD = "Load";
        String LOADED = "Loaded";
        String LOADING = "Loading";
    }

    interface SeasonalImageType {
        String LARGE = "LARGE";
        String MEDIUM = "MEDIUM";
        String SMALL = "SMALL";
        String XLARGE = "XLARGE";
    }

    interface SeasonalType {
        String INTRO = "INTRO";
        String MAIN = "MAIN";
    }

    interface CommentUpRealmColumn {
        String COLUMN_CONTENTS_ID = "contentsId";
        String COLUMN_CARD_ID = "cardId";
        String COLUMN_LAST_COUNT = "lastCount";
    }

    interface AdsLogs {
        String COLUMN_KEY = "key";
        String COLUMN_JSONSTRING = "jsonString";
    }

    /**
     * The group names are single lowercase letters and are compared as plain strings.
     */
    interface AbTest {

        interface ProjectName {
            String GWANGMINGOUT = "gwangmingout";
        }

        String GROUP_A = "a";
        String GROUP_B = "b";
        String GROUP_C = "c";
    }

    /**
     * The durations are ordered long > normal > short: 800, 500 and 200.
     */
    interface Animation {
            int DURATION_LONG = 800;
            int DURATION_NORMAL = 500;
            int DURATION_SHORT = 200;
    }

    interface Incident {
        String SUCCESS = "successs";
        String INCIDENT = "incident";
        String NOTICE = "notice";

        String INCIDENT_PREFERENCES = "IncidentPreferences";
        String PREF_KEY_SHOWED = "showed";
    }

    interface GCM {
        String REGISTRATION_GENERATING = "registrationGenerating";
        String REGISTRATION_COMPLETE = "registrationComplete";
        String REGISTRATION_READY = "registrationReady";
    }

    /**
     * Maps the server's short codes to constants; for example "DEL" belongs to DELETE.
     */
    enum Status {
        ACTIVATE("ACTV"),
        HOLD("HOLD"),
        DELETE("DEL");

        String value;

        Status(String value) {
            this.value = value;
        }

        /**
         * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
         * static type is Status. It compares the code strings and returns false for null.
         */
        public boolean equals(Status compare) {
            return (compare != null && value.equals(compare.value));
        }

        /**
         * Scans the three constants in declaration order and returns the first one whose code
         * equals the argument exactly. For example "DEL" gives DELETE, while "del", "DELETE" or
         * null give null, so callers must check for null before using the result.
         */
        public static Status get(String value) {
            for (Status status : Status.values()) {
                if (status.value.equals(value)) {
                    return status;
                }
            }

            return null;
        }

    }

    /**
     * Both values are declared long, so passing them where an int is required needs a cast.
     */
    interface Rx {
        long SKIP_DURATION = 2;
        long RETRY_COUNT = 2;
    }

    /**
     * The card positions are zero-based: the first, second and third cards are 0, 1 and 2.
     */
    interface UgcCard {
        int REQUEST_CONTENTS_COUNT = 50;
        int REQUEST_POPULAR_CONTENTS_COUNT = 30;
        int FIRST_CARD_POSITION = 0;
        int SECOND_CARD_POSITION = 1;
        int THIRD_CARD_POSITION = 2;
        int BASE_PROPOSAL_OR_REFRESH_COUNT = 30;
        int NEED_MORE_CONTENTS_PRE_COUNT = 15;
        float TOUCH_SLOP = 30.0f;
    }

    interface Referrer {
        String PREFERENCES = "referrerPreferences";
        String PREFERENCES_KEY_ACTION = "action";
        String PREFERENCES_KEY_LOGGED = "logged";
        String PREFERENCES_KEY_REFERRER = "referrer";


    }

    interface Error {
        String EC0404 = "EC0404";
        String EC0401 = "EC0401";
        String ES0014 = "ES0014";
        String WL0001 = "WL0001";
        String EC7000 = "EC7000";
        String EC7001 = "EC7001";
        String EC7002 = "EC7002";
    }

    /**
     * On and off are the strings "1" and "-1", not numbers, so they must be compared with equals
     * against string data.
     */
    interface OnOffStatus {
        String ON = "1";
        String OFF = "-1";
    }

    interface Shopping {
        /**
         * Chosen once, when Shopping is initialized, from Logs.isDebug; a later change to that
         * flag does not change this value.
         */
        String SHOPPING_URL = Logs.isDebug ? "https://dev-m.cardnews.example/shopping/" : "https://m.cardnews.example/shopping/";
    }

        /**
         * Every screen name shares the same prefix followed by an area and a screen, all in
         * lowercase after the prefix.
         */
        interface GAScreenName {
        String HOME_MAIN_FEED = "AOS_home_main_feed";
        String HOME_TOON_MAIN = "AOS_home_toon_main";
        String HOME_SHOPPING_MAIN = "AOS_home_shopping_main";
        String HOME_MAIN_MENU = "AOS_home_main_menu";
        String TODAY_MAIN = "AOS_today_main";
        String TODAY_LANDING_WEB = "AOS_today_landing_web";
        String TODAY_LANDING_PLAYER = "AOS_today_landing_player";
        String TODAY_WIDGET_SEARCH = "AOS_today_widget_search";
        String TODAY_SNAP = "AOS_today_snap";
        String LIVE_MAIN = "AOS_live_main";
        String LIVE_CHAT = "AOS_live_chat";
        String CONTENT_CARD_TEXT = "AOS_content_card_text";
        String CONTENT_CARD_PHOTO = "AOS_content_card_photo";
        String CONTENT_CARD_AV = "AOS_content_card_av";
        String CONTENT_CARD_INTERACTION = "AOS_content_card_interaction";
        String CONTENT_CARD_BRAND = "AOS_content_card_brand";
        String CONTENT_CARD_PANORAMA = "AOS_content_card_panorama";
        String CONTENT_CARD_SHOPPING = "AOS_content_card_shopping";
        String CONTENT_CARD_LANDING = "AOS_content_card_landing";
        String CONTENT_CARD_SNS = "AOS_content_card_sns";
        String CONTENT_CARD_YOUTUBE = "AOS_content_card_youtube";
        String COMP_USERPROFILE = "AOS_comp_userprofile";
        String COMP_USERPROFILE_REPORT = "AOS_comp_userprofile_report";
        String COMP_EDITORPROFILE_SERIES = "AOS_comp_editorprofile_series";
        String COMP_EDITORPROFILE_STORY = "AOS_comp_editorprofile_story";
        String COMP_EDITORPROFILE_FOLLOWER = "AOS_comp_editorprofile_follower";
        String COMP_EDITORPROFILE_FOLLOWING = "AOS_comp_editorprofile_following";
        String COMP_SEARCH_MAIN = "AOS_comp_search_main";
        String CONTENT_COVER = "AOS_content_cover";
        String CONTENT_INFO = "AOS_content_info";
        String CONTENT_ACTIONPAGE = "AOS_content_actionpage";
        String CONTENT_THUMBNAIL = "AOS_content_thumbnail";
        String CONTENT_REPORT = "AOS_content_report";
        String CONTENT_COMMENT = "AOS_content_comment";
        String CONTENT_COMMENTDETAIL = "AOS_content_commentdetail";
        String CONTENT_RECOMMEND = "AOS_content_recommend";
        String PROFILE_SETTING = "AOS_profile_setting";
        String PROFILE_MODIFY = "AOS_profile_modify";
        String PROFILE_FOLDERLIST = "AOS_profile_folderlist";
        String PROFILE_FOLDER = "AOS_profile_folder";
        String PROFILE_FOLLOWING = "AOS_profile_following";
        String PROFILE_RECOMMEND = "AOS_profile_recommend";
        String PROFILE_UNSIGNED = "AOS_profile_unsigned";
        String NOTIFICATION_FEED = "AOS_notification_feed";
        String NOTIFICATION_COMMENT = "AOS_notification_comment";
        String NOTIFICATION_UNSIGNED = "AOS_notification_unsigned";
        String SERIES_LIST = "AOS_series_list";
        String SERIES_EDITOR = "AOS_series_editor";
    }


    /**
     * Starts with the same scheme text as Scheme.DEEP_LINK but spells it out, so changing one does
     * not change the other.
     */
    interface DeeplinkTo {
        String HOME = "piki://contents";
    }

        interface inflowPath {
        String MAIN = "MAIN";
        String HEAD = "HEAD";
        String CONT = "CONT";
        String PUSH = "PUSH";
        String RECM = "RECM";
        String LINK = "LINK";
        String NOTI = "NOTI";
        String SHOP = "SHOP";
        String DISCOVER = "DISCOVER";
    }

        interface PageType {
            String COVER = "COVER";
            String ACTION = "ACTION";
            String CARD = "CARD";
            String ADS = "ADS";
            String RECOMMEND = "RECOMMEND";
        }

        interface CoachMarkFileName {
            String HOME = "coachmark_home.gif";
            String ALBUM = "coachmark_album.gif";
            String PANORAMA = "coachmark_panorama.gif";
            String CARD = "story_card.gif";
            String ACTION_BEST = "story_action_best.gif";
            String ACTION_SERIES = "action_series_and.gif";
            String ACTION_SHARE = "story_action_share.gif";
            String COVER_SHARE = "story_cover_share.gif";
            String COVER_BGM = "story_cover_bgm.gif";
            String COVER_INFO = "story_cover_info.gif";
            String INTERACTIVE = "story_interaction.gif";

        }

        /**
         * Its base addresses follow Logs.isDebug in the same way as Shopping and are fixed once
         * the interface is initialized.
         */
        interface Social {
            String OLD_FACEBOOK_SHARER_API_URL = "https://www.facebook.com/sharer/sharer.php";
            String OLD_FACEBOOK_SHARER_API_FALLBACK_PARAM = "?m2w&";

            /**
             * Java regex: \w+ matches one word segment and \d+ a run of digits. Matcher.matches
             * needs the whole input to fit, for example "…/name/posts/123", while find also
             * accepts the pattern inside longer text such as an address with a query string.
             */
            String FACEBOOK_EMBED_URL_PATTERN = "https://www.facebook.com/\\w+/posts/\\d+";

            String BASE_WEB_URL = Logs.isDebug ? "https://dev-www.cardnews.example" : "https://www.cardnews.example";

            String REQUEST_CACHE_HEADER_NAME = "x-sns-origin";

            String BASE_WEB_EMBEDDING_URL = Logs.isDebug ? BASE_WEB_URL + "/sns" : BASE_WEB_URL + "/sns";
            /**
             * String.format template with two %s slots, filled in order with the type and then the
             * address. An address that contains '&' or '?' has to be URL-encoded first, or it
             * would split into extra query parameters.
             */
            String WEB_EMBEDDING_URL_TEMPLATE = BASE_WEB_EMBEDDING_URL + "?type=%s&tocenter=n&url=%s";

            /**
             * Takes one %s, the status id.
             */
            String TWITTER_OEMBED_API_URL_TEMPLATE = "https://api.twitter.com/1/statuses/oembed.json?id=%s";

            /**
             * The identification strings are used as substring or prefix tests on an embed
             * address, as their names describe.
             */
            String IDENTIFY_TUMBLR_EMBED_URL_CONTAINS = "embed.tumblr.com/embed";
            String IDENTIFY_INSTAGRAM_EMBED_URL_STARTS_WITH = "https://instagram.com";
            String IDENTIFY_INSTAGRAM_EMBED_URL_CONTAINS = "embed";
        }

        interface Scheme {
            String DEEP_LINK = "piki://";
            String OLD_DEEP_LINK = "fentano://";
            String MARKET = "market://";
            String MARKET2 = "market:";
            String MAIL = "mailto:";
            String INTENT = "intent://";
            String INTENT2 = "intent:";
            String CONTENT = "content://";
            String FILE = "file:///";
            String FILE_2 = "file://";
        }

        /**
         * Share types are sent as two-letter codes.
         */
        interface ShareType {
            String LINK = "LK";
            String MYBOX = "MB";
            String FACEBOOK = "FB";
            String TWITTER = "TW";
            String KAKAOSTORY = "KS";
            String KAKAOTALK = "KT";
            String LINE = "LN";
            String MORE = "MO";
        }

        interface ImageType {
            String FULLIMAGE = "FullImage";
            String FULLUSERPHOTO = "FullUserPhoto";
        }

        /**
         * These values differ from NotiType: for example NotificationType.RECOMMENT_NEW is
         * "RECOMMENT_NEW", while NotiType.RE_COMMENT and NotificationModelType.RECOMMENT are both
         * "RE_COMMENT".
         */
        interface NotificationType {
            String EXTERNAL = "EXTERNAL";
            String NOTIFY_CONTENT = "NOTIFY_CONTENT";
            String COMMENT_LIKE = "COMMENT_LIKE";
            String RECOMMENT_NEW = "RECOMMENT_NEW";
            String COMMENT_BEST = "COMMENT_BEST";
            String CONTENT_NEW = "CONTENT_NEW";
        }

        interface NotiType {
            String LIKE_CONTENTS = "LIKE_CONTENTS";
            String LIKE_COMMENT = "LIKE_COMMENT";
            String COMMENT = "COMMENT";
            String MENTION_COMMENT = "MENTION_COMMENT";
            String BEST_COMMENT = "BEST_COMMENT";
            String FOLLOW = "FOLLOW";
            String NEW_CONTENTS = "NEW_CONTENTS";
            String RE_COMMENT = "RE_COMMENT";
        }

        interface NewCoachMarkType {
            String HOME = "HOME";
            String CARD = "CARD";
            String COVER_BGM = "COVER_BGM";
            String COVER_SHARE = "COVER_SHARE";
            String ACTIONPAGE_SHARE = "ACTIONPAGE_SHARE";
            String COVER_INFO = "COVER_INFO";
            String ACTIONPAGE_SERIES = "ACTIONPAGE_SERIES";
            String MYBOX = "MYBOX";
            String PANORAMA_TOON = "PANORAMA_TOON";
            String PANORAMA_CONTENT = "PANORAMA_CONTENT";
            String INTERACTIVE = "INTERACTIVE";
            String ACTIONPAGE_BEST_COMMENT = "ACTIONPAGE_BEST_COMMENT";

        }

        /**
         * ACTV and DEL are the same codes the Status enum uses, so Status.get(CommentStatus.DEL)
         * returns DELETE, while Status.get(CommentStatus.HIDD) returns null.
         */
        interface CommentStatus {
            String ACTV = "ACTV";
            String DEL = "DEL";
            String HIDD = "HIDD";
        }

        /**
         * Each level has a plain form and an "_O" form, and the two compare as different strings.
         */
        interface UserLevel {
            String ADMIN_O = "ADMIN_O";
            String MODIFIER_O = "MODIFIER_O";
            String EDITOR_O = "EDITOR_O";
            String NORMAL_O = "NORMAL_O";
            String STAFF_O = "STAFF_O";
            String PARTNER_O = "PARTNER_O";
            String ADMIN = "ADMIN";
            String MODIFIER = "MODIFIER";
            String EDITOR = "EDITOR";
            String NORMAL = "NORMAL";
            String STAFF = "STAFF";
            String PARTNER = "PARTNER";
        }

    /**
     * The creator levels that may cash out their points.
     */
    java.util.List<String> cashoutLevelList = java.util.Collections.unmodifiableList(java.util.Arrays.asList(
            UserLevel.EDITOR, UserLevel.EDITOR_O, UserLevel.PARTNER, UserLevel.PARTNER_O));

        interface SortType {
            String TIME = "TIME";
            String LIKE = "LIKE";
            String ALL = "ALL";
        }

        interface specific {
        String COPYRIGHT = "COPYRIGHT";
    }

        /**
         * Activity class names inside other apps. Most share a field name with PackageName, but a
         * class name need not start with its package's name, as MAIL and GOOGLE show, and
         * FACEBOOK_UPDATE has no PackageName entry of its own.
         */
        interface LauncherName {
        String MAIL = "com.kingsoft.mail.compose.ComposeActivity";
        String GMAIL = "com.google.android.gm.ComposeActivityGmail";
        String MESSAGE = "com.android.mms.ui.ComposeMessageRouterActivity";
        String FACEBOOK = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
        String FACEBOOK_UPDATE = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
        String KAKAOSTORY = "com.kakao.story.ShareToKakaoStory";
        String TWITTER = "com.twitter.android.composer.ComposerActivity";
        String KAKAOTALK = "com.kakao.talk.activity.SplashConnectActivity";
        String LINE = "jp.naver.line.android.activity.selectchat.SelectChatActivity";
        String BAND = "com.nhn.android.band.SplashActivity";
        String GOOGLE = "com.google.android.libraries.social.gateway.GatewayActivity";
    }

        interface PackageName {
        String MAIL = "com.android.email";
        String GMAIL = "com.google.android.gm";
        String MESSAGE = "com.android.mms";
        String FACEBOOK = "com.facebook.katana";
        String KAKAOSTORY = "com.kakao.story";
        String TWITTER = "com.twitter.android";
        String KAKAOTALK = "com.kakao.talk";
        String LINE = "jp.naver.line.android";
        String BAND = "com.nhn.android.band";
        String GOOGLE = "com.google.android.apps.plus";
    }

        interface CommentDistrict {
            String LIST = "LIST";
            String REPLY = "REPLY";
            String REPORT = "REPORT";
            String REPLY_HEAD = "REPLY_HEAD";
        }

        interface CommentType {
        String HOT = "HOT";
        String BEST = "BEST";
        String NORMAL = "NORMAL";
    }

        /**
         * Only the three letters A, B and C are defined.
         */
        interface SlangType {
        String A = "A";
        String B = "B";
        String C = "C";
    }

        /**
         * Production is 0, stage is 1 and dev is 2. Server has root addresses with matching names,
         * but the mapping from these numbers to those addresses is not made here.
         */
        interface ServerSetting {
        int STAGE = 1;
        int PRODUCTION = 0;
        int DEV = 2;
    }

        interface FollowerLevelType {
            String NORMAL = "NORMAL";
            String EDITOR = "EDITOR";
        }

        interface SearchType {
            String BEST = "BEST";
            String USER = "USER";
        }

        interface Search {
            /**
             * Name of the preferences that keep the recent search keywords.
             */
            String TAG = "search";
        }

        /**
         * Const.TAG is a nested interface, while Search.TAG is a string field; each resolves by
         * its qualifier.
         */
        interface TAG {
            String HOME = "home";
            String CONTAINER = "container";
            String INVITE = "invite";
            String SETTING = "setting";
        }

        /**
         * Plain int identifiers; ALBUM_DEFAULT is negative, unlike the other two.
         */
        interface Id {
        int CHANNEL_DRAG = 20001;
        int PLAY_COMPLETE = 10000;
        int ALBUM_DEFAULT = -101;
    }

        interface PikiToonType {
            String SERIES = "SERIES";
            String END = "END";
        }

        interface ReportType {
            String USER = "USER";
            String COMMENT = "COMMENT";
        }

        interface Distributer {
            String TAG = "TAG";
            String USER = "USER";
            String MENTION = "MENTION";
        }

        interface FollowDistributer {
            String FOLLOW = "FOLLOW";
            String FOLLOWER = "FOLLOWER";
        }

        interface NotificationModelType {
        String NEW_CONTENTS = "NEW_CONTENTS";
        String RECOMMENT = "RE_COMMENT";
    }

        interface PushNoti {
        String PREFERENCES_NOTI_NAME = "PREFERENCES_NOTI_NAME";
        String PREFERENCES_NOTI_ENTER_TIME = "PREFERENCES_NOTI_ENTER_TIME";
    }

        interface HomeStatus {
            String PREFERENCES_HOME_NAME = "PREFERENCES_HOME_NAME";
            String PREFERENCES_ENTER_COUNT = "PREFERENCES_ENTER_COUNT";
            String PREFERENCES_HOME_FRAGMENT_VISIBLE = "PREFERENCES_HOME_FRAGMENT_VISIBLE";
            String PREFERENCES_SHOPPING_FRAGMENT_VISIBLE = "PREFERENCES_SHOPPING_FRAGMENT_VISIBLE";
        }

        /**
         * PREFERENCES_NAME names the preferences, and the other strings are keys read and written
         * within them.
         */
        interface SignupStatus {
            String PREFERENCES_CURRENT_POSITION = "position";
            String PREFERENCES_NAME = "SignupPref";

            String PREFERENCES_NEXTBTNSTATUS = "nextBtnStatus";
            String PREFERENCES_PRIVACY_AGREE = "privacyAgree";
            String PREFERENCES_SERVICE_AGREE = "serviceAgree";

            String PREFERENCES_USER = "user";
            String PREFERENCES_USERSNS = "usersns";
        }

        /**
         * The welcome id is a boxed Integer; == between two Integer objects compares references,
         * so compare it with equals or unbox it first.
         */
        interface Link {
        String PRIVACY_POLICY = "https://m.cardnews.example/policy/#user";
        String SERVICE_POLICY = "https://m.cardnews.example/policy/#service";
        String JOIN_PRIVACY_POLICY = "http://www.cardnews.example/html/policy.user.html";
        String JOIN_SERVICE_POLICY = "http://www.cardnews.example/html/policy.service.html";

        String NOTICE_URL = "https://m.cardnews.example/notice/";
        String NOTICE_DEV_URL = "https://dev-m.cardnews.example/notice/";

        /**
         * The contents the welcome dialog links to.
         */
        Integer WELCOME_ID = 101;
    }

        /**
         * Each environment has a contents base and a profile base, and every base ends in '/', so
         * a relative path appended to one must not start with '/'; for example base + "a.jpg"
         * rather than base + "/a.jpg".
         */
        interface ImageBase {

        Integer defaultBaseTTL = 300;
        String defaultBaseContentsUrlState = "http://stg-cdnb.cardnews.example/";
        String defaultBaseProfileUrlState = "http://stg-cdnb.cardnews.example/";
        String defaultBaseContentsUrl = "http://cdnb.cardnews.example/";
        String defaultBaseProfileUrl = "http://cdnb.cardnews.example/";
        //devbase
        String defaultBaseContentsUrlDevelopment = "http://dev-cdnb.cardnews.example/";
        String defaultBaseProfileUrlDevelopment = "http://dev-cdnb.cardnews.example/";


        String baseContentsUrlTW = "http://203.0.113.10:7085/upload/";
        String baseBaseProfileUrlTW = "http://203.0.113.10:7085/";
    }

        /**
         * Unlike ImageBase, these roots have no trailing slash, so paths appended to them need a
         * leading '/'.
         */
        interface Server {

            String LOG_URL = "http://l.cardnews.example";

        String REFERRER_URL = "https://r.cardnews.example/s";

        String INCIDENT_URL = "http://cdnic.cardnews.example/";
        String INCIDENT_DEV_URL = "http://dev-cdnb.cardnews.example/";

        String DATASCIENCE_SERVER_URL = "http://api.cardlab.example:8082";

            String AB_TEST_URL = "http://api.cardlab.example:8084";

        // Real API Server 주소.
        String API_ROOT_URL = "https://api1.cardnews.example:8443";

        // Dev API Server 주소.
        String API_ROOT_URL_DEV = "http://dev-api.cardnews.example";

        // Stage(운영) API Server 주소.
        String API_ROOT_URL_STAGE = "https://stg-api.cardnews.example";


        // AD API Server 주소.
        String API_AD_URL = "https://adw.cardnews.example/NetInsight";
        //AD API Server 주소(DEV)
        String API_AD_URL_DEV = "https://dev-adw.cardnews.example/NetInsight";

        String API_NEW_SEARCH_URL_DEV = "http://api.cardlab.example:9081";

    }

        //email address
        interface Mail {
            String SERVICE_CONTACT = "cs@cardnews.example";
            String AD_CONTACT = "sales@cardnews.example";
            String CONTENTS_CONTACT = "contents@cardnews.example";
            String RECRUIT_CONTACT = "recruit@cardnews.example";
            String PARTNER_CONTACT = "partner@cardnews.example";
            String COPYRIGHT_CONTACT = "cs@cardnews.example";
        }

        interface Ads {
            String ADS_SPONSOR_INFORMATION_URL = "http://cdnb.cardnews.example/Z00/ad/sponsor.json";
        }

        interface recieve {
        String value = "cs@cardnews.example";
    }

        /**
         * Single-letter codes only have meaning within their interface: genderCode.FEMALE and
         * sessionType.FACEBOOK are both "F".
         */
        interface genderCode {
        String MALE = "M";
        String FEMALE = "F";
    }

        interface sessionType {
        String EMAIL = "E";
        String FACEBOOK = "F";
        String KAKAO = "K";
    }

        /**
         * Matching is case-sensitive: "userSns" here does not equal
         * SignupStatus.PREFERENCES_USERSNS ("usersns").
         */
        interface userType {
        String USER = "user";
        String USER_SNS = "userSns";
    }

        /**
         * DEL and ACTV match the Status enum's codes, so Status.get(UserStatus.ACTV) returns
         * ACTIVATE, while EAUTH, NAUTH and OUT return null.
         */
        interface UserStatus {
            String EAUTH = "EAUTH";
            String NAUTH = "NAUTH";
            String DEL = "DEL";
            String OUT = "OUT";
            String ACTV = "ACTV";
        }

        interface UserTab {
        String CONTENT = "content";
        String FOLLOWING = "following";
        String SERIES = "series";
        String ALBUM = "album";
    }

        interface Parameter {
        String SNS_TYPE = "snsType";
        String SNS_ID = "snsId";
    }


        /**
         * Two field names differ from their values: COVER is "FIRST" and ACTION is "LAST". A
         * server string "COVER" therefore does not equal cardType.COVER, though it does equal
         * PageType.COVER.
         */
        interface cardType {
        String PHOTO = "PHOTO";
        String TEXT = "TEXT";
        String LANDING = "LANDING";

        String COVER = "FIRST";


        String INTR = "INTR";
        String VIDEO = "VIDEO";
        String ADS = "ADS";
        String PANORAMA = "PANORAMA";
        String SHOPPING = "SHOPPING";
        String YOUTUBE = "YOUTUBE";
        String SNS_FB = "SNS_FB";
        String SNS_TW = "SNS_TW";
        String SNS_IS = "SNS_IS";
        String SNS_TB = "SNS_TB";
        String ACTION = "LAST";
        String RECOMMEND = "RECOMMEND";
        String GIF = "GIF";
    }

        interface collectionType {
        String ALBUM = "ALBUM";
        String COLLECTION = "COLLECTION";
    }


        /**
         * The fields are lowercase, and so are their values.
         */
        interface themeType {
        String white = "white";
        String black = "black";
    }


}
