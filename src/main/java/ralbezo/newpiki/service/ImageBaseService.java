/*
 * Builds full image and user-photo URLs by joining the paths the server sends onto two base URLs.
 * The bases come from one of three places: the last answer of GET /images/baseURL, the Realm row
 * stored for the current API root, or that server's defaults. setDefaultImageBase loads the stored
 * or default bases. startCheckImageBase refreshes them asynchronously and saves the result to
 * memory and Realm. The getters fill a still-null base from the defaults, so URLs can be built
 * before either call has run.
 */
package ralbezo.newpiki.service;

import android.text.TextUtils;

import io.realm.Realm;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.model.image_base.ImageBase;
import ralbezo.newpiki.model.realm.RealmImageBaseInfo;
import ralbezo.newpiki.utils.Const;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

/**
 * Turns the image paths the server sends into full URLs: the image (contents) base and the user
 * photo base, as GET /images/baseURL gives them, kept per server in Realm.
 */
public class ImageBaseService {

    private static final Logger logger = LoggerFactory.getLogger(ImageBaseService.class);

    private static ImageBaseService instance;

    /**
     * Both stay null until setDefaultImageBase, saveImageBase or the first getter sets them.
     */
    private String imageBaseUrl;
    private String userPhotoBaseUrl;

    public static synchronized ImageBaseService getInstance() {
        if (instance == null) {
            instance = new ImageBaseService();
        }
        return instance;
    }

    /**
     * Rows are keyed by the API root URL, so a stored api.root.url override gets its own row,
     * separate from the environment's.
     */
    private String getServerKey() {
        return ServerManager.getInstance().getServer().getApiRootUrl();
    }

    /**
     * The bases stored for the current server, or this server's defaults.
     */
    public void setDefaultImageBase() {
        IServerUrl server = ServerManager.getInstance().getServer();
        imageBaseUrl = server.getDefaultBaseImageUrl();
        userPhotoBaseUrl = server.getDefaultBaseUserPhotoUrl();

        // A Realm instance is opened for this call alone and closed in finally.
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmImageBaseInfo info = realm.where(RealmImageBaseInfo.class)
                    .equalTo(Const.ImageBaseRealmColumn.COLUMN_SERVER, getServerKey()).findFirst();
            if (info != null) {
                // Empty stored values are ignored, so that base keeps the server default set
                // above.
                if (!TextUtils.isEmpty(info.getImageBaseUrl())) {
                    imageBaseUrl = info.getImageBaseUrl();
                }
                if (!TextUtils.isEmpty(info.getUserPhotoBaseUrl())) {
                    userPhotoBaseUrl = info.getUserPhotoBaseUrl();
                }
            }
        } finally {
            realm.close();
        }
    }

    /**
     * Asks the server for its bases (GET /images/baseURL) and keeps the first of each.
     */
    public void startCheckImageBase() {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).getImageBase(new Callback<ImageBase>() {
            @Override
            public void success(ImageBase imageBase, Response response) {
                // Both lists must exist and hasBaseUrls must pass before get(0) is read; otherwise
                // the current bases stay unchanged.
                if (imageBase == null || imageBase.getBaseContentsURLs() == null || imageBase.getBaseProfileURLs() == null
                        || !imageBase.hasBaseUrls()) {
                    return;
                }
                saveImageBase(imageBase.getBaseContentsURLs().get(0), imageBase.getBaseProfileURLs().get(0));
            }

            @Override
            public void failure(RetrofitError error) {
                logger.e("image base: %s", error.getMessage());
            }
        });
    }

    private void saveImageBase(final String contentsUrl, final String profileUrl) {
        // Memory is updated before the write, so later URLs use the new bases even while the Realm
        // write is still running.
        imageBaseUrl = contentsUrl;
        userPhotoBaseUrl = profileUrl;
        final String server = getServerKey();
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> {
                // Deleting every row for this server before creating one leaves the server with a
                // single row after each save.
                r.where(RealmImageBaseInfo.class).equalTo(Const.ImageBaseRealmColumn.COLUMN_SERVER, server).findAll().deleteAllFromRealm();
                RealmImageBaseInfo info = r.createObject(RealmImageBaseInfo.class);
                info.setServer(server);
                info.setImageBaseUrl(contentsUrl);
                info.setUserPhotoBaseUrl(profileUrl);
            });
        } finally {
            realm.close();
        }
    }

    private String getImageBaseUrl() {
        if (imageBaseUrl == null) {
            imageBaseUrl = ServerManager.getInstance().getServer().getDefaultBaseImageUrl();
        }
        return imageBaseUrl;
    }

    private String getUserPhotoBaseUrl() {
        if (userPhotoBaseUrl == null) {
            userPhotoBaseUrl = ServerManager.getInstance().getServer().getDefaultBaseUserPhotoUrl();
        }
        return userPhotoBaseUrl;
    }

    private static String join(String base, String path) {
        if (path == null) {
            return ""; // no image: the callers parse the result as a Uri
        }
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")) {
            return path;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    public String getFullImageUrl(String path) {
        return join(getImageBaseUrl(), path);
    }

    public String getFullUserPhotoUrl(String path) {
        return join(getUserPhotoBaseUrl(), path);
    }
}
