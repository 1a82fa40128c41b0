package ralbezo.newpiki.persistence;

/**
 * Schema for log
 * <p>
 */
public interface LogSchema {
    /** Log 버전 */
    String VERSION = "10.0";

    /** 광고 prefix */
    String AD_PREFIX = "A.";

    /**
     * 오브젝트 이름
     * <ul>
     * <li>계약 광고 : ad</li>
     * <li>피키 콘텐츠 : contents</li>
     * </ul>
     */
    interface ObjectName {
        /**
         * The same two strings reappear as CommonLoadField.AD and CONTENTS. Editing one copy does
         * not change the other.
         */
        String AD = "ad";
        String CONTENTS = "contents";
    }

    /**
     * Field names
     */
    interface FieldName {
        /** CAULY 광고 아이디 */
        String CAULY_ADS_ID = "cauly_ads_id";
        /** 타임스탬프오브로드 */
        String TIMESTAMP_OF_LOAD = "timestamp_of_load";
        /** 광고 랜딩 URL */
        String LANDING_URL = "landing_url";

        /** 광고 아이디 */
        String ADS_ID = "ads_id";
        /** from key */
        String FROM_KEY = "from_key";
        /** 랭킹 순서 **/
        String RANKING_INDEX = "ranking_index";
        /** 이벤트 발생 시점의 동영상 시간 **/
        String EVENT_VIDEO_TIME = "event_video_time";
        /** 지속 시간 **/
        String DURATION = "duration";
        /** 광고소재 ID */
        String CREATIVE_ID = "creative_id";
        /** 섬네일 이미지 타입 */
        String THUMBNAIL_TYPE = "thumbnail_type";
        /** 이벤트 타입 */
        String EVENT_TYPE = "event_type";
        /** 로딩 시간 */
        String LOADING_DURATION = "loading_duration";
    }

    /**
     * 로그 필드에 from key를 기록하기 위한 Key
     */
    interface FromKey {
        /** Undefined */
        String UNDEFINED = "-1";

        /** from key: 메인(피키) 카테고리 */
        String CATEGORY = "c";
        /** from key: 홈 기본 */
        String HOME = "m";
        /** from key: 인기 */
        String BEST = "b";
        /** from key: 소식(피키속보) */
        String HEADLINE = "h";
        /** from key: 툰 */
        String TOON = "toon";
        /** from key: 위젯 */
        String WIDGET = "w";
        /** from key: 푸시 */
        String PUSH = "p_%s";
        /** from key: 검색 홈 */
        String SEARCH_HOME = "ss_home";
        /** from key: 통합검색 */
        String SEARCH = "ss_%s";
        /** from key: 검색 */
        String SEARCH_NEW = "ss_%s_%s";
        /** from key: 태그 */
        String TAG = "tag";
        /** from key: 설정 */
        String SETTING = "setting";
        /** from key: 메인 단축하기 */
        String LISTING_SERIES = "se_%d";
        /** from key: 플리킹 단축하기 */
        String FLICKING_SERIES = "s2_%d";
        /** from key: 추천 1단 */
        String RECOMMEND1 = "r1";
        /** from key: 추천 1단 더보기 */
        String RECOMMEND_MORE = "r1_more";
        /** from key: 추천 2단 */
        String RECOMMEND2 = "r2";
        /** from key: 피키 쇼핑 채널 */
        String SHOP = "shop";
        /** from key: 공유 */
        String SHARE = "sh_%s";
        /** from key: 피키툰 헤드라인 */
        String PIKITOON_HEADLINE = "t_h";
        /** from key: 피키툰 */
        String PIKITOON = "t_%d";
        /** from key: 발견배너 */
        String BANNER = "ban";
        /** from key: 외부 채널 */
        String CHANNEL_ID = "ch_%d";
        /** from key: 외부 채널 (CPS 채널) */
        String CHANNEL = "ch";
        /** from key: 텀블러 */
        String TUMBLR = "pt";
        /** from key: 액션 페이지 */
        String ACTION_PAGE = "ac";
        /** from key: 사회공헌 캠패인 */
        String BBC = "pb";
        /** from key: 사용자 참여 유도 페이지 */
        String UGC = "ugc";
        /** from key: 노티 */
        String NOTI = "noti";
        /** from key: VC */
        String VC = "vc";
        /** from key: referer (ext. from), do NOT use at the main from */
        String REFERER = "referer";

        /** from key: 사용자 프로필 예외처리 */
        interface UserProfile {
            /** 사용자 프로필 ID */
            String USER_PROFILE = "mypage";
            /** 사용자 커버 이미지 */
            String COVER = "cover";
            /** 사용자 스토리 */
            String TAB_STORY = "story";
            /** 사용자 시리즈 */
            String TAB_SERIES = "series";
            /** 사용자 보관함 */
            String TAB_MY_BOX = "bm";
            /** 사용자 구독 탭 */
            String TAB_SUBSCRIPTION = "follow";
            /** 추천 에디터 리스트 */
            String RECOMMEND_EDITOR_LIST = "rcmd";
            /** 구독자 리스트 */
            String SUBSCRIBER_LIST = "followers";
        }
    }

    /**
     * 홈 영역 노출 기록을 위한 이벤트 아이디
     */
    interface EventId {
        /** 최초 사용자 가이드 */
        String WALKTHROUGH = "1";
        /** 헤드라인 음소거 버튼 */
        String HEADLINE_SOUND_BUTTON_CLICK = "2";
        /**
         * EventId values are not unique across the nested interfaces. "1" to "3" here also appear
         * in History, so an ID only identifies an event together with its area.
         */
        String EDITOR_ANOTHER_SERIES_VIEW = "3";

        /** 탭 클릭 */
        String CLICK_HOME_TAB = "z";
        /**
         * Tab IDs are strings even where they look numeric. "z" and "1C" cannot be parsed as
         * integers, so compare them as text.
         */
        String CLICK_SEARCH_TAB = "10";
        String CLICK_NOTIFICATION_TAB = "11";
        String CLICK_PROFILE_TAB = "12";
        String CLICK_PIKITOON_TAB = "1C";
        String CLICK_PIKI_STYLE_TAB = "1D";
        String CLICK_UFO_TAB = "1E";
        /**
         * "1E" and "1F" are also used by VideoCommerce.CLICK_CARD_FROM_PACK and CLICK_MORE_PACK.
         */
        String CLICK_SUBSCRIPTION_TAB = "1F";

        /** 홈 카테고리 영역 */
        interface Home {
            /** 클릭 기록 */
            String SELECT_HOME = "14";
            String SELECT_PIKITOON = "15";
            String SELECT_PIKI_SHOPPING = "16";
            String CLICK_TITLE_LOGO = "13";
            String CLICK_CATEGORY = "1B";
        }

        /** 프로필 영역 */
        interface History {
            /**
             * History reuses the low IDs "1" to "7". CLICK_HISTORY_VIA_PROFILE_PAGE has the same
             * value as WALKTHROUGH.
             */
            String CLICK_HISTORY_VIA_PROFILE_PAGE = "1";
            String CLICK_LIKE_TAB            = "2";
            String CLICK_COMMENT_TAB         = "3";
            String CLICK_CONTENT             = "4";
            String LOAD_CONTENTS             = "5";
            String CLICK_HISTORY_VIA_SETTING_MENU = "6";
            String CLICK_PROFILE                  = "7";
        }

        /** 큐레이션 영역 */
        interface Curation {
            /**
             * IDs are case-sensitive: "L" (exit curation) and "l" (load editor contents) are
             * different events. Never case-fold or upper-case these values.
             */
            String ENTER_CURATION_CONTENTS = "H";
            String EXIT_CURATION_CONTENTS = "L";
            String ENTER_RICH_CONTENTS = "S";
            String EXIT_RICH_CONTENTS = "T";
            String CLICK_CONTENTS_LIKE = "P";
            String CLICK_CONTENTS_LIKE_CANCEL = "T";
            String CLICK_COMMENT_ICON = "X";
            String CLICK_ACTION_ICON = "c";
            String CLICK_MORE_COMMENT = "Y";
            String CLICK_SOURCE_TEXT = "18";
            String LIKE_COMMENT = "19";
            String UNLIKE_COMMENT = "1A";
            String CLICK_PHOTO_TYPE = "N";
            String CLICK_VIDEO_TYPE = "P";
            String CLICK_LADNING_TYPE = "O";
            String EXPOSURE_CONTENTS = "m";
            String LOAD_EDITOR_OTHER_CONTENTS = "l";
        }

        /** 검색 영역 */
        interface Search {
            String CLICK_MICROPHONE_ICON = "17";
        }

        /** 포스팅 영역 */
        interface Posting {
            String CLICK_POSTING_BUTTON = "q";
            String CLICK_EXIT_ICON = "r";
            String CLICK_SUBMIT_ICON = "s";
            String CLICK_SUBMIT_CONFIRM_BUTTON = "t";
            String CLICK_CANCEL_CONFIRM_BUTTON = "u";
            String CLICK_INACTIVE_BUTTON = "v";
            String CANCEL_UPLOAD = "x";
            String RETRY_UPLOAD = "w";
            String EXCEED_VIDEO_DURATION_LIMIT = "y";
        }

        /**
         * This block continues the two-character IDs. Its "1E" and "1F" collide with the tab-click
         * IDs above, so they only mean a video-commerce event in this context.
         */
        interface VideoCommerce {
            String CLICK_VC_START = "1H";
            String CLICK_VC_STOP = "1I";
            String CLICK_VC_PLAY = "1J";
            String CLICK_VC_EXIT = "1K";
            String CLICK_VIDEO_TAG = "1L";
            String CLICK_VIDEO_TAG_EXIT = "1M";
            String CLICK_VC_REPLAY = "1N";
            String CLICK_CARD_FROM_PACK = "1E";
            String CLICK_CARD_FROM_MORE_PACK = "1G";
            String CLICK_MORE_PACK = "1F";
        }
    }

    /**
     * 로그의 뷰 이름 키
     */
    interface ViewKey {
        /** Main Home, 메인 탭 */
        String HOME     = "m";
        /** DISCOVER, 발견 카테고리 탭 */
        String CATEGORY = "c";
        /** FLICKING Series, 피키 플리킹 */
        String FLICKING_SERIES = "s2_%d";
        /** LISTING Series, 피키 단축 */
        String LISTING_SERIES = "se_%d";
        /** BEST, 메인 인기 */
        String BEST     = "b";
        /** NOTIFICATION, 액션 탭 */
        String ALARM = "a";
        /** STORAGE, 프로필 탭 */
        String STORAGE = "bm";
        /** HISTORY, 마이탭 히스토리 */
        String HISTORY = "h";
        /** SEARCH, 서치 홈 탭 */
        String SEARCH_HOME = "ss_home";
        /** SEARCH, 서치 요청 */
        String SEARCH = "ss_%s";
        /** SEARCH, 검색 요청 */
        String SEARCH_NEW = "ss_%s_%s";
        /** PUSH, 노티피케이션 푸시 예외처리 */
        String PUSH = "p";
        /** NOTIFICATION TAB, 노티피케이션 탭 자동 이동 예외처리 */
        String NOTI = "noti";
        /** Recommend2, 추천 2단계 */
        String RECOMMEND2 = "r2";
        /** DISCOVER, 발견 카테고리 레이어 다이얼로그 */
        String DISCOVER = "dscv";
        /** Recommend1 more, 추천 개인화 상세보기 */
        String RECOMMEND_MORE = "r1_more";

        /** USER PROFILE, 사용자 프로필 */
        String USER_PROFILE = "mypage";
        /** USER PROFILE, 에디터 프로필 */
        String EDITOR_PROFILE = "e";
        /** Pikitoon, 픽키툰 */
        String PIKITOON = "t%s";
    }

    /**
     * 콘텐츠 썸네일 이미지 타입
     */
    interface ThumbnailType {
        /**
         * These values are upper case, unlike ObjectName and Channel. Any comparison has to keep
         * the case.
         */
        String IMG   = "IMG";
        String VIDEO = "VIDEO";
        String SC    = "SC";
    }

    /**
     * 공유 채널 아이디
     */
    interface Channel {
        /**
         * "kakao" here is not the same string as Answer.KAKAO_TALK ("kakaotalk"), so the two sets
         * cannot be swapped. Only "facebook" matches in both.
         */
        String KAKAO = "kakao";
        String FACEBOOK = "facebook";
    }

    /**
     * The logged value is the string, not the constant name. DSCV_CHANNEL writes "DSCV_CH" and
     * DSCV_WIDGET writes "DSCV_WG", so renaming a constant leaves logs unchanged, but editing a
     * string changes what is recorded.
     */
    interface Category {
        String NOTI = "NOTI";
        String PUSH = "PUSH";
        String COMMON = "COMMON";
        String AD = "AD";
        String CONTENT = "CONTENT";
        String SESSION = "SESSION";
        String SEARCH = "SEARCH";
        String UGC = "UGC";
        String EVENT = "EVENT";
        String CARD = "CARD";
        String COMMENT = "COMMENT";
        String LIVE = "LIVE";
        String MAINFEED_AD = "MAINFEED_AD";
        String DA = "DA";
        String DSCV_BODY = "DSCV_BODY";
        String DSCV_CHANNEL = "DSCV_CH";
        String DSCV_WIDGET = "DSCV_WG";
        String DSCV_SNAP = "DSCV_SNAP";
    }

    /**
     * The nested interfaces follow the Category names, for example Notification for NOTI and
     * Discover.Body for DSCV_BODY. Strings such as EXPOSURE, OPEN and EXIT repeat across them, so
     * an event type alone does not say which category it belongs to.
     */
    interface EventType {
        interface Notification {
            String EXPOSURE = "EXPOSURE";
        }

        interface Common {
            String JUMP = "JUMP";
            String LOAD = "LOAD";
            String LOGIN = "LOGIN";
            String FOLLOW = "FOLLOW";
            String SEARCH = "SEARCH";
            String CLICK_MAIN = "CLICK_MAIN";
            String CLICK_TOON = "CLICK_TOON";
            String CLICK_DSCV = "CLICK_DSCV";
            String CLICK_SHOPPING = "CLICK_SHOPPING";
            String CLICK_MYPAGE = "CLICK_MYPAGE";
            String CLICK_HOME = "CLICK_HOME";
            String CLICK_NOTI = "CLICK_NOTI";
            /**
             * The written value is "CLICK_EDITORRCMD", not the constant name.
             */
            String CLICK_EDITOR_RECOMMEND = "CLICK_EDITORRCMD";
            String OPEN_PROFILE = "OPEN_PROFILE";
        }

        interface Content {
            String OPEN = "OPEN";
            String PROGRESS = "PROGRESS";
            String LIKE = "LIKE";
            String COMMENT = "COMMENT";
            String BOOKMARK = "BOOKMARK";
            String SHARE = "SHARE";
            String EXPOSURE = "EXPOSURE";
            String CLICK_RCMD = "CLICK_RCMD";
            String LIKE_CMMT = "LIKE_CMMT";
            String COMMENT_CMMT = "COMMENT_CMMT";
            String VISIT_RCMD = "VISIT_RCMD";
        }

        interface Card {
            String LIST = "LIST";
            String CONSUME = "CONSUME";
            String EXIT = "EXIT";
            String SAVE_IMG = "SAVE_IMG";
            String CLICK = "CLICK";
            String CLICK_CMMT = "CLICK_CMMT";
            String CLICK_TAG = "CLICK_TAG";
            String CLICK_VIDEO = "CLICK_VIDEO";
            String CLICK_REF = "CLICK_REF";
            String BGM = "BGM";
        }

        interface Ad {
            String CONSUME = "CONSUME";
            String EXIT = "EXIT";
            String CLICK_VIDEO = "CLICK_VIDEO";
            String CLICK_REF = "CLICK_REF";
            /**
             * The written value is "ADLIKE", with no underscore. It is the same string as
             * MainFeedAd.ADLIKE.
             */
            String AD_LIKE = "ADLIKE";
        }

        interface MainFeedAd {
            String EXPOSURE = "EXPOSURE";
            String CLICK_VIDEO = "CLICK_VIDEO";
            String CLICK_REF = "CLICK_REF";
            String ADLIKE = "ADLIKE";
            String VIDEO_PROGRESS = "VIDEO_PROGRESS";
            String EXIT = "EXIT";
            String OPEN = "OPEN";
        }

        interface DA {
            String EXPOSURE = "EXPOSURE";
            String CLICK_REF = "CLICK_REF";
        }

        interface Comment {
            String VIEW_CMMT = "VIEW_CMMT";
            String ALIGN = "ALIGN";
            String LOAD_CMMT = "LOAD_CMMT";
            String EXPOSURE_CMMT = "EXPOSURE_CMMT";
            /**
             * The written value is "CARDTHUMB", with no underscore.
             */
            String CARD_THUMB = "CARDTHUMB";
        }

        interface Live {
            String EXPOSURE_CHAT = "EXPOSURE_CHAT";
            String CHAT = "CHAT";
            String EXIT_CHAT = "EXIT_CHAT";
            String CONSUME = "CONSUME";
        }

        /**
         * LOAD_CMMT, VIEW_CMMT and EXPOSURE_CMMT are the same strings as in Comment. LIKE_CMMT and
         * COMMENT_CMMT match Content.
         */
        interface Ugc {
            String LOAD_CMMT = "LOAD_CMMT";
            String VIEW_CMMT = "VIEW_CMMT";
            String LIKE_CMMT = "LIKE_CMMT";
            String COMMENT_CMMT = "COMMENT_CMMT";
            String COMMENT = "COMMENT";
            String LOAD_MYCMMT = "LOAD_MYCMMT";
            String EXPOSURE_CMMT = "EXPOSURE_CMMT";
        }

        interface Search {
            String HOME = "HOME";
            String DELETE_HISTORY = "DELETE_HISTORY";
            String GUIDE = "GUIDE";
        }

        interface Discover {
            interface Widget {
                String EXPOSURE = "EXPOSURE";
                String OPEN = "OPEN";
            }

            interface Channel {
                String EXPOSURE = "EXPOSURE";
                String OPEN = "OPEN";
            }

            interface Body {
                String VIDEO_PROGRESS = "VIDEO_PROGRESS";
                String CLICK_VIDEO = "CLICK_VIDEO";
                String EXIT = "EXIT";
                String OPEN = "OPEN";
            }

            interface Snap {
                String EXIT = "EXIT";
                String CONSUME = "CONSUME";
            }
        }

        interface Session {
            String START = "START";
            String REFERER = "REFERER";
            String END = "END";
        }

        interface Event {
            String TEMPORARY = "TEMPORARY";
        }

        /**
         * OPN sits directly on EventType rather than inside a category. It is a different string
         * from the "OPEN" used by Content, MainFeedAd and Discover.
         */
        String OPN = "OPN";
    }

    /**
     * 사용자 공유 패널을 통해 공유한 항목의 채널을 구분하기 위한 스키마
     */
    interface Share {
        /**
         * Codes 0 to 4 are contiguous but OTHER is 99, not 5. They cannot serve as an array index
         * or as a count of channels.
         */
        int KAKAO_TALK = 0;
        int KAKAO_STORY = 1;
        int FACEBOOK = 2;
        int LINK = 3;
        int LINE = 4;
        int OTHER = 99;
    }

    /** 사용자 댓글 정렬 방식 */
    interface CommentSortType {
        /**
         * These sort codes are strings ("0", "1"), unlike the int codes in Share and
         * VideoEventType.
         */
        String LIKE = "0";
        String TIME = "1";
    }

    /** 공유 채널 이름 */
    interface Answer {
        /**
         * Each name pairs with the Share code of the same constant name, for example KAKAO_TALK 0
         * with "kakaotalk". UUID has no Share code.
         */
        String KAKAO_TALK = "kakaotalk";
        String KAKAO_STORY = "kakaostory";
        String FACEBOOK = "facebook";
        String LINK = "link";
        String LINE = "line";
        String OTHER = "other";
        String UUID = "uuid";
    }

    /**
     * 비디오 이벤트 타입
     */
    interface VideoEventType {
        /**
         * The codes run contiguously from 0 to 4.
         */
        int VIDEO_ON_PAUSE     = 0;
        int VIDEO_ON_PLAY      = 1;
        int VIDEO_SOUND_ON     = 2;
        int VIDEO_SOUND_OFF    = 3;
        int VIDEO_SEEK_BAR_CLICK = 4;
    }

    /** 공통 로드 필드 */
    interface CommonLoadField {
        /**
         * CONTENTS and AD repeat the ObjectName strings.
         */
        String CONTENTS = "contents";
        String USER = "user";
        String SNAP = "snap";
        String AD = "ad";
        String WIDGET = "widget";
        String CHANNEL = "channel";
        String COMMENT = "comment";
        String PUSH = "push";
    }
}
