/*
 * Persists ad log containers in Realm as Gson JSON, one RealmAdsLogs row per string key. Saving
 * replaces the row for a key, and loading removes the row it reads. Rows are deleted either one at
 * a time by key or as a group. findFailAdsLogsForSend batches every stored row into one upload and
 * deletes those keys only after the server reports success.
 */
package ralbezo.newpiki.module.ads;

import android.text.TextUtils;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.model.Success;

import ralbezo.newpiki.model.realm.RealmAdsLogs;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainerWrapper;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class AdsLogDAO {
    /**
     * Fifteen and thirty seconds in milliseconds.
     */
    public static final int SEC15 = 1000 * 15;
    public static final int SEC30 = 1000 * 30;
    private Gson gson = new Gson();

    /**
     * Builds one grouped OR query, e.g. keys ["a","b"] become key == "a" OR key == "b", then
     * deletes all matches in a single transaction. A null or empty list does nothing.
     */
    private void deleteAdsLogsToRealm(ArrayList<String> adsLogRequestKeys) {
        if (adsLogRequestKeys == null || adsLogRequestKeys.size() < 1) {
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        RealmQuery realmQuery = realm.where(RealmAdsLogs.class)
                .beginGroup();
        for (int i = 0; i < adsLogRequestKeys.size(); i++) {
            if (i > 0) {
                realmQuery
                        .or();
            }
            realmQuery.equalTo("key", adsLogRequestKeys.get(i));
        }
        RealmResults results = realmQuery.endGroup().findAll();
        if (results != null && results.size() > 0) {
            realm.beginTransaction();
            results.deleteAllFromRealm();
            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * Sends the stored logs to the ad server and deletes their rows once it has them; a failed send keeps them.
     */
    private void sendAllAdsLogs(final ArrayList<String> adsLogRequestKeys, AdsLogRequestContainerWrapper adsLogRequestData) {
        RetrofitManager.getAdServerRestAdapter().create(PikiServerApi.class).uploadAdsLogs(adsLogRequestData, new Callback<Success>() {
            @Override
            public void success(Success success, Response response) {
                deleteAdsLogsToRealm(adsLogRequestKeys);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Deletes only the first row with that key. An empty key does nothing.
     */
    public void deleteAdsLogToRealm(String adsLogRequestKey) {
        if (!TextUtils.isEmpty(adsLogRequestKey)) {
            Realm realm = Realm.getDefaultInstance();
            RealmAdsLogs realmAdsLog = realm.where(RealmAdsLogs.class)
                    .equalTo("key", adsLogRequestKey)
                    .findFirst();
            if (realmAdsLog != null) {
                realm.beginTransaction();
                realmAdsLog.deleteFromRealm();
                realm.commitTransaction();
            }
            realm.close();
        }
    }

    /**
     * Every stored row is read and sent, and max is the row count. Any exception, such as
     * unparseable JSON, is printed and nothing is sent. The Realm is closed in finally either way.
     */
    public void findFailAdsLogsForSend() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            AdsLogRequestContainer adsLogRequest;
            RealmResults<RealmAdsLogs> results = realm.where(RealmAdsLogs.class)
                    .findAll();
            int size = results.size();
            if (size > 0) {
                // The key list is fixed here, so after a successful upload only rows with these
                // keys are deleted.
                ArrayList<String> adsLogRequestKeys = new ArrayList<>();
                AdsLogRequestContainerWrapper adsLogRequestData = new AdsLogRequestContainerWrapper();
                for (RealmAdsLogs realmAdsLogs : results) {
                    adsLogRequest = gson.fromJson(realmAdsLogs.getJsonString(), AdsLogRequestContainer.class);
                    adsLogRequestKeys.add(realmAdsLogs.getKey());
                    adsLogRequestData.addAdsLogRequest(adsLogRequest);
                }
                adsLogRequestData.setMax(size);
                sendAllAdsLogs(adsLogRequestKeys, adsLogRequestData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Returns null when the key has no row or when any step throws. A found row is parsed before
     * it is deleted, so the caller gets its last stored contents.
     */
    public AdsLogRequestContainer loadAndRemoveAdsLogFromRealm(String adsLogRequestKey) {
        AdsLogRequestContainer adsLogRequest = null;
        try {
            Realm realm = Realm.getDefaultInstance();
            RealmAdsLogs realmAdsLog = realm.where(RealmAdsLogs.class)
                    .equalTo("key", adsLogRequestKey)
                    .findFirst();
            if (realmAdsLog != null) {
                adsLogRequest = gson.fromJson(realmAdsLog.getJsonString(), AdsLogRequestContainer.class);
                realm.beginTransaction();
                realmAdsLog.deleteFromRealm();
                realm.commitTransaction();
            }
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adsLogRequest;
    }

    /**
     * A null container or an empty key writes nothing. copyToRealmOrUpdate replaces the row whose
     * key matches rather than adding a second one.
     */
    public void saveAdsLogToRealm(String adsLogRequestKey, AdsLogRequestContainer adsLogRequest) {
        if (adsLogRequest == null || TextUtils.isEmpty(adsLogRequestKey)) {
            return;
        }

        Realm realm = Realm.getDefaultInstance();
        RealmAdsLogs realmAdsLog = new RealmAdsLogs();
        realmAdsLog.setKey(adsLogRequestKey);
        String jsonString = gson.toJson(adsLogRequest);
        realmAdsLog.setJsonString(jsonString);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(realmAdsLog);
        realm.commitTransaction();
        realm.close();
    }
}
