/*
 * Realm-persisted record of one seasonal item, keyed by its seasonal id. It stores the type,
 * loading time, start, end and last-modified dates, a dynamic-image flag, and the URL, local path
 * and state of an associated file. The second constructor copies a SeasonalItem, turns its three
 * dates into Date objects via DateUtils, and takes the file URL and state from the caller. The
 * file path starts null and only setFilePath fills it.
 */
package ralbezo.newpiki.model.realm;

import io.realm.RealmSeasonalInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import ralbezo.newpiki.model.SeasonalItem;
import ralbezo.newpiki.utils.DateUtils;

public class RealmSeasonalInfo extends RealmObject implements RealmSeasonalInfoRealmProxyInterface {
    private Date endDate;
    private String filePath;
    private String fileState;
    private String fileUrl;
    @PrimaryKey
    private int id;
    /**
     * The flag is read through isDynamicImaged and written through setDynamicImaged.
     */
    private boolean isDynamicImaged;
    private Date lastModifiedDate;
    private float loadingTime;
    private Date startDate;
    private String type;

    public RealmSeasonalInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * This builds an unmanaged copy of the item, so seasonalItem must be non-null because every
     * field is read from it without a check.
     */
    public RealmSeasonalInfo(SeasonalItem seasonalItem, String url, String fileState) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(seasonalItem.getSeasonalId());
        realmSet$type(seasonalItem.getSeasonalType());
        realmSet$loadingTime(seasonalItem.getLoadingTime());

        // Each date is first stored as a fresh Date, and its time is then set by reading that same
        // Date back through the getter. The set must therefore come before setTime, or the getter
        // returns null and the call throws. The millisecond value is whatever
        // DateUtils.getTimeMillis returns for the utc2Local result of the item's date.
        realmSet$startDate(new Date());
        realmGet$startDate().setTime(DateUtils.getTimeMillis(DateUtils.utc2Local(seasonalItem.getStartDate())));

        realmSet$endDate(new Date());
        realmGet$endDate().setTime(DateUtils.getTimeMillis(DateUtils.utc2Local(seasonalItem.getEndDate())));

        realmSet$lastModifiedDate(new Date());
        realmGet$lastModifiedDate().setTime(DateUtils.getTimeMillis(DateUtils.utc2Local(seasonalItem.getLastModifiedDate())));

        realmSet$isDynamicImaged(seasonalItem.isDynamicImaged());
        realmSet$fileUrl(url);
        // The path always starts null here, while fileUrl and fileState come straight from the
        // constructor's arguments.
        realmSet$filePath(null);
        realmSet$fileState(fileState);
    }

    public Date getEndDate() {
        return realmGet$endDate();
    }

    public String getFilePath() {
        return realmGet$filePath();
    }

    public String getFileState() {
        return realmGet$fileState();
    }

    public String getFileUrl() {
        return realmGet$fileUrl();
    }

    public int getId() {
        return realmGet$id();
    }

    public Date getLastModifiedDate() {
        return realmGet$lastModifiedDate();
    }

    public float getLoadingTime() {
        return realmGet$loadingTime();
    }

    public Date getStartDate() {
        return realmGet$startDate();
    }

    public String getType() {
        return realmGet$type();
    }

    public boolean isDynamicImaged() {
        return realmGet$isDynamicImaged();
    }

    public void setDynamicImaged(boolean dynamicImaged) {
        realmSet$isDynamicImaged(dynamicImaged);
    }

    public void setEndDate(Date endDate) {
        realmSet$endDate(endDate);
    }

    public void setFilePath(String filePath) {
        realmSet$filePath(filePath);
    }

    public void setFileState(String fileState) {
        realmSet$fileState(fileState);
    }

    public void setFileUrl(String fileUrl) {
        realmSet$fileUrl(fileUrl);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        realmSet$lastModifiedDate(lastModifiedDate);
    }

    public void setLoadingTime(float loadingTime) {
        realmSet$loadingTime(loadingTime);
    }

    public void setStartDate(Date startDate) {
        realmSet$startDate(startDate);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    /**
     * On an unmanaged instance, getStartDate and the other date getters return the stored Date
     * itself, so mutating that Date changes this object. A managed proxy overrides these accessors
     * to reach the stored row instead.
     */
    @Override
    public Date realmGet$endDate() {
        return endDate;
    }

    @Override
    public String realmGet$filePath() {
        return filePath;
    }

    @Override
    public String realmGet$fileState() {
        return fileState;
    }

    @Override
    public String realmGet$fileUrl() {
        return fileUrl;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isDynamicImaged() {
        return isDynamicImaged;
    }

    @Override
    public Date realmGet$lastModifiedDate() {
        return lastModifiedDate;
    }

    @Override
    public float realmGet$loadingTime() {
        return loadingTime;
    }

    @Override
    public Date realmGet$startDate() {
        return startDate;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$endDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public void realmSet$filePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void realmSet$fileState(String fileState) {
        this.fileState = fileState;
    }

    @Override
    public void realmSet$fileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isDynamicImaged(boolean dynamicImaged) {
        isDynamicImaged = dynamicImaged;
    }

    @Override
    public void realmSet$lastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    @Override
    public void realmSet$loadingTime(float loadingTime) {
        this.loadingTime = loadingTime;
    }

    @Override
    public void realmSet$startDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
