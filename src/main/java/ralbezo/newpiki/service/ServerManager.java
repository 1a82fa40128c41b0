/*
 * Chooses the server addresses of one environment. The type string stored in Setting is matched
 * case-insensitively against the enum values. When nothing matches, or no context exists, release
 * builds get PRODUCTION and debug builds get DEV. getServer builds a new ServerUrl on each call,
 * and that object reads the stored root once. Every getter goes through pick: with a root it
 * returns root plus a fixed path, and otherwise the host for the environment.
 */
package ralbezo.newpiki.service;

import android.text.TextUtils;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.persistence.ServiceConfigDAO;
import ralbezo.newpiki.utils.Const;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.Setting;

/**
 * Picks the servers of the environment stored with Setting.setServerType. A stored api.root.url
 * (ServiceConfigDAO) overrides them all: every server is then reached under that root.
 */
public class ServerManager {

    public enum ServerType {
        PRODUCTION("production"),
        STAGE("stage"),
        DEV("dev");

        private final String value;

        ServerType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum BuildType {
        RELEASE, DEBUG
    }

    private static ServerManager instance;

    public static synchronized ServerManager getInstance() {
        if (instance == null) {
            instance = new ServerManager();
        }
        return instance;
    }

    public BuildType getCurrentBuildType() {
        return Logs.isDebug ? BuildType.DEBUG : BuildType.RELEASE;
    }

    public ServerType getServerType() {
        // Without a context the empty string matches no type, so the build-type default applies.
        String serverType = MainApplication.getContext() == null ? "" : Setting.getServerType(MainApplication.getContext());
        for (ServerType type : ServerType.values()) {
            if (type.getValue().equalsIgnoreCase(serverType)) {
                return type;
            }
        }
        return getCurrentBuildType() == BuildType.RELEASE ? ServerType.PRODUCTION : ServerType.DEV;
    }

    public IServerUrl getServer() {
        return new ServerUrl(getServerType());
    }

    /**
     * The stored api.root.url, or null when none is stored.
     */
    static String getStoredApiRootUrl() {
        try {
            String url = ServiceConfigDAO.getInstance().getApiRootUrl();
            if (!TextUtils.isEmpty(url)) {
                return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static class ServerUrl implements IServerUrl {

        private final ServerType type;
        private final String root;

        ServerUrl(ServerType type) {
            this.type = type;
            // The root is fixed when this object is built; a caller keeping one ServerUrl won't
            // see a later change to the stored root.
            this.root = getStoredApiRootUrl();
        }

        /**
         * With a root the path decides everything. Without one, the default branch covers DEV.
         */
        private String pick(String path, String production, String stage, String dev) {
            if (root != null) {
                return root + path;
            }
            switch (type) {
                case PRODUCTION:
                    return production;
                case STAGE:
                    return stage;
                default:
                    return dev;
            }
        }

        /** One host for every environment. */
        private String pick(String path, String everywhere) {
            return pick(path, everywhere, everywhere, everywhere);
        }

        @Override
        public boolean isProduct() {
            return type == ServerType.PRODUCTION;
        }

        @Override
        public boolean showLog() {
            // Logging is shown for STAGE and DEV only.
            return type != ServerType.PRODUCTION;
        }

        @Override
        public String getApiRootUrl() {
            // Under a root the API root is the root itself, because the path is empty.
            return pick("", Const.Server.API_ROOT_URL, Const.Server.API_ROOT_URL_STAGE, Const.Server.API_ROOT_URL_DEV);
        }

        @Override
        public String getAdsApiRootUrl() {
            // STAGE uses the production ad host; only DEV has its own.
            return pick("/ad", Const.Server.API_AD_URL, Const.Server.API_AD_URL, Const.Server.API_AD_URL_DEV);
        }

        @Override
        public String getAdsGuideUrl() {
            // Built from getAdsApiRootUrl, so under a root it becomes root + "/ad/guide".
            return getAdsApiRootUrl() + "/guide";
        }

        @Override
        public String getLogUrl() {
            return pick("/l", "https://l.appserver.example");
        }

        @Override
        public String getShortUrl() {
            return pick("/r", "https://r.appserver.example");
        }

        @Override
        public String getIncidentUrl() {
            return pick("/cdn/", "https://cdn.app.example/", "https://cdn.app.example/", "https://dev-cdn.app.example/");
        }

        @Override
        public String getDataScienceUrl() {
            return pick("/ds", "http://api.analytics.example:8082");
        }

        @Override
        public String getVideoCommerceUrl() {
            return pick("/vc", "https://vc.cardnews.example", "https://vc.cardnews.example", "https://dev-vc.cardnews.example");
        }

        @Override
        public String getSbsLogUrl() {
            return pick("/sbs", "https://vclog.cardnews.example", "https://vclog.cardnews.example", "https://dev-vclog.cardnews.example");
        }

        @Override
        public String getCoochaApiRootUrl() {
            return pick("/coocha", "https://coocha.cardnews.example");
        }

        @Override
        public String getDefaultBaseImageUrl() {
            // Both default bases map to the same "/cdn/" under a root, so image and user-photo
            // paths share one base there.
            return pick("/cdn/", Const.ImageBase.defaultBaseContentsUrl, Const.ImageBase.defaultBaseContentsUrlState, Const.ImageBase.defaultBaseContentsUrlDevelopment);
        }

        @Override
        public String getDefaultBaseUserPhotoUrl() {
            return pick("/cdn/", Const.ImageBase.defaultBaseProfileUrl, Const.ImageBase.defaultBaseProfileUrlState, Const.ImageBase.defaultBaseProfileUrlDevelopment);
        }

        @Override
        public String getLiveQuizUrl() {
            return pick("/live/", "https://live.cardnews.example", "https://stg-live.cardnews.example", "https://dev-live.cardnews.example");
        }

        @Override
        public String getChatUrl() {
            return pick("/chat", "https://chat.cardnews.example", "https://stg-chat.cardnews.example", "https://dev-chat.cardnews.example");
        }

        @Override
        public String getChatWssUrl() {
            if (root != null) {
                return root.replaceFirst("^http", "ws") + "/chat";
            }
            // root is null on this line, so pick returns the environment's wss host and the empty
            // path is unused.
            return pick("", "wss://chat.cardnews.example", "wss://stg-chat.cardnews.example", "wss://dev-chat.cardnews.example");
        }

        @Override
        public String getLiveWebUrl() {
            return pick("/live-web", "https://m.cardnews.example/live", "https://stg-m.cardnews.example/live", "https://dev-m.cardnews.example/live");
        }

        @Override
        public String getShopUrl() {
            return pick("/shopping/", Const.Shopping.SHOPPING_URL);
        }

        @Override
        public String getTrackingUrl() {
            // The path keeps the trailing '/' promised by getTrackingUrl under a root too.
            return pick("/tracking/", "https://ssl.tracking.example/");
        }
    }
}
