/*
 * Holds string constants for routing between screens. Param lists the extra keys passed along with
 * a route, and Live builds its paths on one prefix, e.g. PAGER_ATTENTION is
 * "/piki/live/attention".
 */
package ralbezo.newpiki;

public class RouterActivityPath {

    public static class Param {
        public static final String USERCHANNELINFO = "userchannelinfo";
        public static final String ISEDIT = "isEdit";
        public static final String LIVEUSERINFO = "liveuserinfo";
        public static final String SPRINTINFO = "sprintInfo";
        public static final String CHATTOKEN = "chattoken";
        public static final String CHANNELID = "channelid";
        public static final String LIVE_TYPE = "livetype";
    }

    public static class Live {
        private static final String LIVE = "/piki/live";
        public static final String PAGER_ATTENTION = LIVE + "/attention";
        public static final String PAGER_EDIT_LIVE_INFO = LIVE + "/editinfo";
    }
}
