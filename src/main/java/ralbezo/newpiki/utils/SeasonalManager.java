/*
 * Keeps a local Realm table of seasonal items in step with the list a Service reports, downloads
 * each item's image or video into app file storage, and answers which item of a given type is
 * active today. checkSeasonalData runs the sync on a background executor. Records move through
 * file states "Load", "Loading" and "Loaded", and a failed download puts a record back to "Load"
 * so a later sync retries it. Records dropped from the service list, or past their end date, are
 * deleted together with their files. State is shared only through the default Realm and one lazily
 * created instance.
 */
package ralbezo.newpiki.utils;

import org.androidannotations.api.BackgroundExecutor;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.cache.ResourceDownloadAsyncTask;
import ralbezo.newpiki.model.SeasonalActivatedInfo;
import ralbezo.newpiki.model.SeasonalImage;
import ralbezo.newpiki.model.SeasonalItem;
import ralbezo.newpiki.model.Service;
import ralbezo.newpiki.model.realm.RealmSeasonalInfo;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.callback.PikiCallback1;

public class SeasonalManager {

    private static final String TAG = SeasonalManager.class.getSimpleName();

    private static SeasonalManager sManager = null;

    /**
     * Handles each service item by id. With no stored record, or a changed last-modified date, it
     * writes a fresh record with the density-matched URL in state "Load" and starts a download. If
     * only the start or end date changed, it keeps the stored URL and state. If nothing changed,
     * it only retries a download still in "Load". A null or empty service list deletes every
     * record.
     */
    private void syncSeasonalItems(Service service, Context context) {
        List<SeasonalItem> serviceItems = service.getSeasonalList();
        if (serviceItems != null && serviceItems.size() > 0) {

            // Starts with every stored id, and ids seen in the service list are removed below;
            // e.g. stored 1,2,3 against service 2,3 leaves 1 to delete.
            ArrayList<Integer> deletedIds = new ArrayList<>();

            Realm realm = Realm.getDefaultInstance();

            RealmResults<RealmSeasonalInfo> dbSeasonals = realm.where(RealmSeasonalInfo.class).findAll();

            for (RealmSeasonalInfo item : dbSeasonals) {
                deletedIds.add(item.getId());
            }

            for (SeasonalItem seasonalItem : serviceItems) {

                int serviceItemId = seasonalItem.getSeasonalId();
                RealmSeasonalInfo dbSeasonalInfo = dbSeasonals.where().equalTo("id", serviceItemId).findFirst();

                RealmSeasonalInfo newRealmSeasonalInfo = null;

                if (dbSeasonalInfo != null) {
                    // Stored dates are compared in milliseconds against the service's UTC date
                    // after conversion to local time.
                    if (dbSeasonalInfo.getLastModifiedDate().getTime() != DateUtils.getTimeMillis(DateUtils.utc2Local(seasonalItem.getLastModifiedDate()))) {
                        newRealmSeasonalInfo = new RealmSeasonalInfo(seasonalItem, getSeasonalUrlByDensityDpi(context, seasonalItem), "Load");
                    } else if (dbSeasonalInfo.getStartDate().getTime() != DateUtils.getTimeMillis(DateUtils.utc2Local(seasonalItem.getStartDate())) || dbSeasonalInfo.getEndDate().getTime() != DateUtils.getTimeMillis(DateUtils.utc2Local(seasonalItem.getEndDate()))) {
                        // Only the schedule moved, so the existing file and its state are reused
                        // and nothing is downloaded again unless the state is still "Load".
                        newRealmSeasonalInfo = new RealmSeasonalInfo(seasonalItem, dbSeasonalInfo.getFileUrl(), dbSeasonalInfo.getFileState());
                    } else {
                        if ("Load".equals(dbSeasonalInfo.getFileState())) {
                            downloadSeasonalFile(context, dbSeasonalInfo.isDynamicImaged(), dbSeasonalInfo.getId(), dbSeasonalInfo.getFileUrl());
                        }
                    }

                } else {
                    newRealmSeasonalInfo = new RealmSeasonalInfo(seasonalItem, getSeasonalUrlByDensityDpi(context, seasonalItem), "Load");
                }

                // The cast makes this remove(Object) rather than remove(int index); without it, id
                // 2 would remove whatever sits at position 2.
                deletedIds.remove((Integer)seasonalItem.getSeasonalId());

                if (newRealmSeasonalInfo != null) {
                    // A failed write is only printed; the loop goes on and the download below is
                    // still attempted.
                    try {
                        realm.beginTransaction();
                        realm.copyToRealmOrUpdate(newRealmSeasonalInfo);
                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Image downloads block this thread until Glide finishes, while video
                    // downloads return at once and finish in an AsyncTask.
                    if ("Load".equals(newRealmSeasonalInfo.getFileState())) {
                        downloadSeasonalFile(context, newRealmSeasonalInfo.isDynamicImaged(), newRealmSeasonalInfo.getId(), newRealmSeasonalInfo.getFileUrl());
                    }
                }
            }

            realm.close();

            // The deletion runs as its own background task with its own Realm instance, after this
            // one is closed.
            if (deletedIds.size() > 0) {
                deleteSeasonal(deletedIds);
            }

        } else {
            // Null means the delete query gets no conditions and so matches every record.
            deleteSeasonal(null);
        }
    }

    /**
     * Writes nothing if the record is gone by the time a download ends, for example after
     * deleteSeasonal removed it.
     */
    private void changeSeasonalFilePathAndFileState(final Integer seasonalId, String path, String fileState) {
        Realm realm = Realm.getDefaultInstance();

        RealmSeasonalInfo realmSeasonalInfo = realm.where(RealmSeasonalInfo.class).equalTo("id", seasonalId).findFirst();

        if (realmSeasonalInfo != null) {
            realm.beginTransaction();

            realmSeasonalInfo.setFilePath(path);
            realmSeasonalInfo.setFileState(fileState);

            realm.commitTransaction();
        }
        realm.close();
    }

    private void changeSeasonalImageState(final Integer seasonalId, String fileState) {
        Realm realm = Realm.getDefaultInstance();

        RealmSeasonalInfo realmSeasonalInfo = realm.where(RealmSeasonalInfo.class).equalTo("id", seasonalId).findFirst();

        if (realmSeasonalInfo != null) {
            realm.beginTransaction();

            realmSeasonalInfo.setFileState(fileState);

            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * Any existing destination file is removed first; every failure is rethrown as a
     * RuntimeException, which downloadVideo catches explicitly and downloadImage's general catch
     * absorbs.
     */
    private void copySeasonalFile(String destinationPath, File sourceFile) {
        try {
            File destFile = new File(destinationPath);
            FileHelper.deleteFile(destFile.getAbsolutePath());
            FileHelper.copyFile(sourceFile, destFile);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Removes records whose endDate is at or before now, deleting their files before the records
     * themselves.
     */
    private void deletePastSeasonal() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Date today = new Date();

                Realm realm = Realm.getDefaultInstance();

                RealmResults<RealmSeasonalInfo> dbSeasonalActivatedInfo = realm.where(RealmSeasonalInfo.class)
                        .lessThanOrEqualTo("endDate", today)
                        .findAll();

                if (dbSeasonalActivatedInfo.size() > 0) {
                    // Delete files
                    for (RealmSeasonalInfo item : dbSeasonalActivatedInfo) {
                        File file = new File(item.getFilePath());
                        file.delete();
                    }

                    // Delete items
                    realm.beginTransaction();
                    dbSeasonalActivatedInfo.deleteAllFromRealm();
                    realm.commitTransaction();
                }

                realm.close();
            }
        });
    }

    /**
     * Chains one equalTo per id joined by or(), so [4, 7] becomes id == 4 OR id == 7; a null list
     * adds no condition and deletes all records.
     */
    private void deleteSeasonal(final ArrayList<Integer> deletedIds) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.getDefaultInstance();

                RealmQuery<RealmSeasonalInfo> query = realm.where(RealmSeasonalInfo.class);

                if (deletedIds != null) {
                    boolean firstId = true;
                    for (int seasonalId : deletedIds) {
                        // or() goes only between conditions, never before the first one.
                        if (!firstId) {
                            query = query.or();
                        }
                        firstId = false;
                        query = query.equalTo("id", seasonalId);
                    }
                }

                RealmResults<RealmSeasonalInfo> dbSeasonalInfos = query.findAll();

                if (dbSeasonalInfos.size() > 0) {
                    // Delete files
                    for (RealmSeasonalInfo item : dbSeasonalInfos) {
                        File deletedFile = new File(item.getFilePath());
                        if(deletedFile.exists()) {
                            deletedFile.delete();
                        }
                    }

                    // Delete items
                    realm.beginTransaction();
                    dbSeasonalInfos.deleteAllFromRealm();
                    realm.commitTransaction();
                }

                realm.close();
            }
        });
    }

    /**
     * Marks the record "Loading" before fetching, so deleteRealmInLoadingState can drop it if the
     * fetch never completes. get() blocks until Glide has the file at its original size.
     */
    private void downloadImage(Context context, final int seasonalId, String imageUrl) {
        changeSeasonalImageState(seasonalId, "Loading");

        try {
            File imageFile = Glide.with(context).load(ImageBaseService.getInstance().getFullImageUrl(imageUrl)).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            // The URL with its slashes stripped is appended directly to the files-dir path, e.g.
            // "a/b.png" gives the files dir followed by "ab.png".
            String destinationPath = context.getFilesDir() + imageUrl.replace("/", "");
            copySeasonalFile(destinationPath, imageFile);
            imageFile.delete();
            changeSeasonalFilePathAndFileState(seasonalId, destinationPath, "Loaded");
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure reverts to "Load" so the next sync tries again.
            changeSeasonalImageState(seasonalId, "Load");
        }
    }

    /**
     * isDynamicImaged true selects the video path; otherwise the file is treated as an image.
     */
    private void downloadSeasonalFile(Context context, boolean isDynamicImaged, int seasonalId, String fileUrl) {
        if (isDynamicImaged) {
            downloadVideo(context, seasonalId, fileUrl);
        } else {
            downloadImage(context, seasonalId, fileUrl);
        }
    }

    /**
     * Returns right after starting the task; the callback gets the downloaded path, or null on
     * failure.
     */
    private void downloadVideo(final Context context, final int seasonalId, final String seasonalVideoUrl) {
        changeSeasonalImageState(seasonalId, "Loading");

        new ResourceDownloadAsyncTask(context, VideoBaseUrl.getVideoUrl(seasonalVideoUrl), new PikiCallback1<String>() {

            @Override
            public void call(String filePath) {
                if (filePath != null) {
                    // On API 16 and later the temporary download is copied into the files dir and
                    // that new path is stored; on older versions the downloaded path is stored as
                    // it is.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        File tempVideoFile = new File(filePath);

                        filePath = context.getFilesDir() + seasonalVideoUrl.replace("/", "");

                        try {
                            copySeasonalFile(filePath, tempVideoFile);
                        } catch (RuntimeException e) {
                            changeSeasonalImageState(seasonalId, "Load");
                            return;
                        }

                        tempVideoFile.delete();
                    }

                    // Reached with either the copied path or, on older API levels, the original
                    // download path.
                    changeSeasonalFilePathAndFileState(seasonalId, filePath, "Loaded");

                } else {
                    changeSeasonalImageState(seasonalId, "Load");
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Maps screen density to an image size: low, default and high give SMALL, xhigh gives MEDIUM,
     * and any other value, such as xxhigh, gives LARGE. Returns the URL of the first image of that
     * type, or null when the list is empty or has no match.
     */
    private String getSeasonalUrlByDensityDpi(Context context, SeasonalItem item) {
        List<SeasonalImage> seasonalItemList = item.getImageList();
        if (seasonalItemList != null && seasonalItemList.size() > 0) {
            int desity = context.getResources().getDisplayMetrics().densityDpi;

            String imageType;
            switch (desity) {
                case DisplayMetrics.DENSITY_LOW:
                case DisplayMetrics.DENSITY_DEFAULT:
                case DisplayMetrics.DENSITY_HIGH:
                    imageType = "SMALL";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    imageType = "MEDIUM";
                    break;
                default:
                    imageType = "LARGE";
                    break;
            }
            
            for (SeasonalImage seasonalImage : seasonalItemList) {
                if (imageType.equals(seasonalImage.getSeasonalImageType())) {
                    return seasonalImage.getSeasonalImageUrl();
                }
            }
        }
        return null;
    }

    /**
     * Lazily creates the shared instance under the class lock; after clear(), the next call builds
     * a new one.
     */
    public static synchronized SeasonalManager instance() {
        if (sManager == null) {
            sManager = new SeasonalManager();
        }

        return sManager;
    }

    public void checkSeasonalData(Context context, Service service) {
        final Context newCtx = context;
        final Service newService = service;

        // Returns immediately; the sync, including the blocking image downloads, runs on the
        // background executor.
        BackgroundExecutor.execute(() -> SeasonalManager.this.syncSeasonalItems(newService, newCtx));
    }

    public void clear() {
        sManager = null;
    }

    /**
     * Drops records left in "Loading", for example when a download was cut off, so their ids come
     * back as new records on the next sync. Runs synchronously on the caller's thread.
     */
    public void deleteRealmInLoadingState() {
        Realm realm = Realm.getDefaultInstance();

        RealmResults<RealmSeasonalInfo> toBeDeleted = realm.where(RealmSeasonalInfo.class).equalTo("fileState",
                "Loading").findAll();

        realm.beginTransaction();
        toBeDeleted.deleteAllFromRealm();
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Returns an empty SeasonalActivatedInfo when no record matches. The query needs the given
     * type, a start date at or before now, an end date at or after now, and state "Loaded"; the
     * first match is used.
     */
    public SeasonalActivatedInfo getActivatedSeasonal(String seasonalType) {
        SeasonalActivatedInfo activatedInfo = new SeasonalActivatedInfo();

        Realm realm;

        // getDefaultInstance throws IllegalStateException when Realm has not been initialised, so
        // it initialises Realm with the application context and tries once more.
        try{
            realm = Realm.getDefaultInstance();
        } catch(IllegalStateException e) {
            Realm.init(MainApplication.getContext());

            realm = Realm.getDefaultInstance();
        }

        Date today = new Date();

        RealmSeasonalInfo dbSeasonalActivatedInfo = realm.where(RealmSeasonalInfo.class)
                .equalTo("type", seasonalType)
                .lessThanOrEqualTo("startDate", today)
                .greaterThanOrEqualTo("endDate", today)
                .equalTo("fileState", "Loaded")
                .findFirst();

        if (dbSeasonalActivatedInfo != null) {
            // A record whose file path is empty or whose file is missing is deleted, so the next
            // sync recreates it in "Load" and downloads it again.
            if (!TextUtils.isEmpty(dbSeasonalActivatedInfo.getFilePath()) && new File(dbSeasonalActivatedInfo.getFilePath()).exists()) {
                activatedInfo.setFilePath(dbSeasonalActivatedInfo.getFilePath());
                // The stored float is scaled by 1000 into a long, e.g. 2.5 becomes 2500.
                activatedInfo.setLoadingTime((long) (dbSeasonalActivatedInfo.getLoadingTime() * 1000.0f));
                activatedInfo.setDynamicImaged(dbSeasonalActivatedInfo.isDynamicImaged());
            } else {
                realm.beginTransaction();
                dbSeasonalActivatedInfo.deleteFromRealm();
                realm.commitTransaction();
            }
        }

        realm.close();

        // Every lookup also schedules the cleanup of expired records in the background; this runs
        // after the Realm is closed because the cleanup opens its own instance.
        deletePastSeasonal();

        return activatedInfo;
    }
}
