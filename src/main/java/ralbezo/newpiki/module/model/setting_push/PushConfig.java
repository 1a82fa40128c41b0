/*
 * Stores a user's push notification settings as boolean flags, plus a block window and an
 * ad-consent update string, and is Serializable so it can be stored or passed whole. Besides typed
 * getters and setters, getStatus and setStatus address each boolean flag by a string key. The
 * constructor fills in defaults, so a fresh instance already has the ad flags and all six content
 * notification flags switched on.
 */
package ralbezo.newpiki.module.model.setting_push;

import java.io.Serializable;

public class PushConfig implements Serializable {

    /**
     * Each key string equals the name of the field it stands for, but the two time keys are not
     * handled by getStatus or setStatus.
     */
    public static final String KEY_AD_YN_MODIFIED = "adYnModified";
    public static final String KEY_AD_YN = "adYn";
    public static final String KEY_ALARM_ALL = "alarmAll";
    public static final String KEY_ALARM_BLOCK_YN = "alarmBlockYn";
    public static final String KEY_EXTERNAL_CONTENT = "externalContent";
    public static final String KEY_CONTENT_NEW = "contentNew";
    public static final String KEY_SPON_CONTENT_NEW = "sponContentNew";
    public static final String KEY_POST_CONTENT_NEW = "postContentNew";
    public static final String KEY_COMMENT_LIKE = "commentLike";
    public static final String KEY_RECOMMENT_NEW = "recommentNew";
    public static final String KEY_ALARM_BLOCK_START_TIME = "alarmBlockStartTime";
    public static final String KEY_ALARM_BLOCK_END_TIME = "alarmBlockEndTime";

    public boolean adYnModified;
    public boolean adYn;
    /**
     * Kept as a string exactly as set, and getStatus and setStatus have no key for it.
     */
    public String adYnUdate;
    public boolean alarmAll;
    public boolean alarmBlockYn;
    /**
     * The block window bounds are strings, read and written only through their own accessors.
     */
    public String alarmBlockStartTime;
    public String alarmBlockEndTime;

    /**
     * Content notification flags, all six of which start true from the constructor.
     */
    public boolean externalContent;
    public boolean contentNew;
    public boolean sponContentNew;
    public boolean postContentNew;
    public boolean commentLike;
    public boolean recommentNew;


    /**
     * Defaults leave the ad and content flags true, alarmAll and alarmBlockYn false, and the block
     * window set to "2200" through "0700". These strings are stored as given, and nothing in the
     * class parses them.
     */
    public PushConfig() {
        setAdYn(true);
        setAdYnModified(true);
        setExternalContent(true);
        setContentNew(true);
        setSponContentNew(true);
        setPostContentNew(true);
        setCommentLike(true);
        setRecommentNew(true);
        setAlarmBlockStartTime("2200");
        setAlarmBlockEndTime("0700");
    }

    public String getAdYnUdate() {
        return adYnUdate;
    }

    public void setAdYnUdate(String adYnUdate) {
        this.adYnUdate = adYnUdate;
    }

    public String getAlarmBlockEndTime() {
        return alarmBlockEndTime;
    }

    public void setAlarmBlockEndTime(String alarmBlockEndTime) {
        this.alarmBlockEndTime = alarmBlockEndTime;
    }

    public String getAlarmBlockStartTime() {

        return alarmBlockStartTime;
    }

    public void setAlarmBlockStartTime(String alarmBlockStartTime) {
        this.alarmBlockStartTime = alarmBlockStartTime;
    }

    /**
     * True only when all five listed content flags are off. sponContentNew, the ad flags and
     * alarmAll are not consulted, so with only sponContentNew on this still returns true.
     */
    public boolean getAllStatusDisabled() {
        return !isExternalContent() && !isContentNew() && !isPostContentNew() && !isCommentLike() && !isRecommentNew();
    }

    /**
     * Unknown keys fall to the default case and report true, including KEY_ALARM_BLOCK_START_TIME
     * and KEY_ALARM_BLOCK_END_TIME. A null key throws NullPointerException, because a Java string
     * switch calls hashCode on it.
     */
    public boolean getStatus(String key) {
        switch (key) {
            case KEY_AD_YN_MODIFIED:
                return isAdYnModified();
            case KEY_AD_YN:
                return isAdYn();
            case KEY_ALARM_ALL:
                return isAlarmAll();
            case KEY_ALARM_BLOCK_YN:
                return isAlarmBlockYn();
            case KEY_EXTERNAL_CONTENT:
                return isExternalContent();
            case KEY_SPON_CONTENT_NEW:
                return isSponContentNew();
            case KEY_POST_CONTENT_NEW:
                return isPostContentNew();
            case KEY_COMMENT_LIKE:
                return isCommentLike();
            case KEY_RECOMMENT_NEW:
                return isRecommentNew();
            case KEY_CONTENT_NEW:
                return isContentNew();
            default:
                return true;
        }
    }

    public boolean isAdYn() {
        return adYn;
    }

    public void setAdYn(boolean adYn) {
        this.adYn = adYn;
    }

    public boolean isAdYnModified() {
        return adYnModified;
    }

    public void setAdYnModified(boolean adYnModified) {
        this.adYnModified = adYnModified;
    }

    public boolean isAlarmAll() {
        return alarmAll;
    }

    public void setAlarmAll(boolean alarmAll) {
        this.alarmAll = alarmAll;
    }

    public boolean isAlarmBlockYn() {
        return alarmBlockYn;
    }

    public void setAlarmBlockYn(boolean alarmBlockYn) {
        this.alarmBlockYn = alarmBlockYn;
    }

    public boolean isCommentLike() {
        return commentLike;
    }

    public void setCommentLike(boolean commentLike) {
        this.commentLike = commentLike;
    }

    public boolean isContentNew() {
        return contentNew;
    }

    public void setContentNew(boolean contentNew) {
        this.contentNew = contentNew;
    }

    public boolean isExternalContent() {
        return externalContent;
    }

    public void setExternalContent(boolean externalContent) {
        this.externalContent = externalContent;
    }

    public boolean isPostContentNew() {
        return postContentNew;
    }

    public void setPostContentNew(boolean postContentNew) {
        this.postContentNew = postContentNew;
    }

    public boolean isRecommentNew() {
        return recommentNew;
    }

    public void setRecommentNew(boolean recommentNew) {
        this.recommentNew = recommentNew;
    }

    public boolean isSponContentNew() {
        return sponContentNew;
    }

    public void setSponContentNew(boolean sponContentNew) {
        this.sponContentNew = sponContentNew;
    }

    /**
     * Mirrors getStatus for writes. An unknown key changes nothing and reports no error, and a
     * null key throws NullPointerException.
     */
    public void setStatus(String key, boolean enable) {
        switch (key) {
            case KEY_AD_YN_MODIFIED:
                setAdYnModified(enable);
                break;
            case KEY_AD_YN:
                setAdYn(enable);
                break;
            case KEY_ALARM_ALL:
                setAlarmAll(enable);
                break;
            case KEY_ALARM_BLOCK_YN:
                setAlarmBlockYn(enable);
                break;
            case KEY_EXTERNAL_CONTENT:
                setExternalContent(enable);
                break;
            case KEY_CONTENT_NEW:
                setContentNew(enable);
                break;
            case KEY_SPON_CONTENT_NEW:
                setSponContentNew(enable);
                break;
            case KEY_POST_CONTENT_NEW:
                setPostContentNew(enable);
                break;
            case KEY_COMMENT_LIKE:
                setCommentLike(enable);
                break;
            case KEY_RECOMMENT_NEW:
                setRecommentNew(enable);
                break;
        }
    }

    /**
     * Lists only the six content flags, each on its own line; the ad flags, alarm flags and block
     * window are left out.
     */
    @Override
    public String toString() {
        return "PushConfig{" +
                "\nexternalContent =" + externalContent +
                ", \ncontentNew    =" + contentNew +
                ", \nsponContentNew=" + sponContentNew +
                ", \npostContentNew=" + postContentNew +
                ", \ncommentLike   =" + commentLike +
                ", \nrecommentNew  =" + recommentNew +
                '}';
    }
}
