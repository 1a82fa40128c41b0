/*
 * Holds the data of one live broadcast, called a sprint, as a bean with a getter and setter for
 * nearly every field. It implements Serializable so instances can go through Java serialization.
 * It also implements MultiItemEntity, so a multi-type list adapter reads getItemType, which
 * returns the same type field that setType writes. Only two methods compute a result instead of
 * returning a field: getRequestedOrientation turns landscapeView into an Android screen
 * orientation, and isReady checks nextUpTime against the clock using readySeconds as a window. No
 * setter checks or normalises its input, so nulls, zeros and odd strings are stored and returned
 * as given.
 */
package ralbezo.newpiki.livekit.model;

import android.content.pm.ActivityInfo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SprintInfo implements Serializable, MultiItemEntity {
    /**
     * Fixed so a serialized instance can still be read after the class changes; changing this
     * value makes streams written with the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -1597727910803411357L;

    /**
     * No method in this class compares liveType with these two values, so any string passed to
     * setLiveType is kept unchanged.
     */
    public static final String LIVE_TYPE_QUIZ = "LIVEQUIZ";
    public static final String LIVE_TYPE_SHOPPING = "SHOPPING";

    /**
     * No method here reads these three constants either, and sprintType is stored without any
     * check against them.
     */
    public static final String VIDEO_TYPE = "VIDEO";
    public static final String AUDIO_TYPE = "AUDIO";
    public static final String COMMERCE_TYPE = "COMMERCE";

    /**
     * Its setter sits further down; the field has no default, so this returns null until
     * setLiveType is called.
     */
    public String getLiveType() {
        return liveType;
    }

    /**
     * Reads the same field as getItemType, so both always return the same value, 1 unless setType
     * changed it.
     */
    public int getType() {
        return type;
    }
    /**
     * Writes the field that getItemType returns, so this changes which item type a multi-type
     * adapter sees for this object.
     */
    public void setType(int itemType) {
        this.type = itemType;
    }

    /**
     * Backed by the sprintType field declared at the end of the class; returns null until set.
     */
    public String getSprintType() {
        return sprintType;
    }

    public void setSprintType(String sprintType) {
        this.sprintType = sprintType;
    }

    private String liveType; // 라이브 타입(퀴즈라이브 or 쇼핑라이브)
    /**
     * Starts at 1, so an object never passed to setType reports item type 1.
     */
    private int type = 1;   // Adapter에서 쓰일 Itemtype;
    /**
     * Boxed Integer and Long fields such as this one stay null when unset, and unboxing them into
     * int or long then throws NullPointerException; the primitive fields default to 0 or false
     * instead.
     */
    private Integer sprintId;   // 스프린트 아이디
    private String title;       // 스프린트 타이틀
    private String description; // 스프린트 설명
    private String sharingUrlText;
    private String channelThumbnail;// 채널 썸네일
    /**
     * The accessors for this field are isLive and setLive, so the bean property seen through them
     * is named live.
     */
    private boolean isLive;     // 라이브 중인지에 대한 여부
    private String chatRoomId;  // 채팅방 아이디
    private Long contentsId;    // 컨텐츠 아이디
    private Integer boUserId;   // Administrator ID
    private Integer questionNumber; // 퀴즈가 몇 문제인지
    /**
     * Stored as an int rather than a boolean, so any number is accepted; no method here interprets
     * it.
     */
    private int rehearsal;        // 리허설 진행 여부
    /**
     * Kept as a boxed Long, while startDate and endDate are Date objects; nothing in this class
     * converts between the two forms.
     */
    private Long createDate;    // 등록일
    private int status;         // 상태 값
    private Long startTime; //라이브 시작 시간
    private String editorName; //에디터 이름
    /**
     * BigDecimal keeps exact decimal values; compare amounts with compareTo, because equals also
     * compares scale, so 1.0 and 1.00 are not equal.
     */
    private BigDecimal bonus;
    private Date startDate;     // 시작시간
    private Date endDate;       // 종료시간
    private String welcomeMsg;  // 웰컴 메시지
    private String notificationMsg; // 알림 메시지
    private String backgroundUrl;  // 배경화면
    private String shopUrl;     // 쇼핑 URL
    private String contentsTitle;
    private Integer userId;
    private boolean isReserve;
    /**
     * Read by getRequestedOrientation, where only the value 2 selects landscape.
     */
    private int landscapeView;// 가로보기 설정 여부
    private int heartOnOff;
    private int lowSpeed;
    private Integer availableHeartNumber;
    /**
     * isReady subtracts Calendar time in milliseconds from this value, so it is treated as epoch
     * milliseconds; the default 0 lies in the past, which makes isReady return false.
     */
    private long nextUpTime;
    /**
     * A number of seconds; isReady multiplies it by 1000 to get a window in milliseconds, so 0 or
     * a negative value leaves the window empty and isReady false.
     */
    private long readySeconds;
    private int count;
    private String goodsId;             // 라이브에 연결된 상품 정보
    /**
     * goodsId and goods_id are separate fields with separate accessors; setting one leaves the
     * other unchanged, and toString prints only goodsId.
     */
    private String goods_id;             // 라이브에 연결된 상품 정보
    private String sharingUrl;          // 라이브 공유 URL
    private String chatUrl;          // 채팅 URL
    private boolean followed; // 유저가 채널 팔로우 했는지 여부
    private String backgroundImage; // 배경 이미지
    private String thumbnail;       // 썸네일
    private boolean hasCoupon;  // 해당 라이브에 쿠폰 정보가 있는지 아닌지

    private boolean useSpecialThumbnail;
    /**
     * Serializing an instance with a non-null list also needs the list and each GoodsBean in it to
     * be serializable, otherwise writeObject throws NotSerializableException.
     */
    private List<GoodsBean> goodsList;

    public Integer getAvailableHeartNumber() {
        return availableHeartNumber;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public Integer getBoUserId() {
        return boUserId;
    }

    public BigDecimal getBonus() {
        return bonus;
    }

    public String getChannelThumbnail() {
        return channelThumbnail;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getChatUrl() {
        return chatUrl;
    }

    public Long getContentsId() {
        return contentsId;
    }

    public String getContentsTitle() {
        return contentsTitle;
    }

    public int getCount() {
        return count;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public String getDescription() {
        return description;
    }

    public String getEditorName() {
        return editorName;
    }

    public Date getEndDate() {
        return endDate;
    }


    public String getGoodsId() {
        return goodsId;
    }

    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public int getHeartOnOff() {
        return heartOnOff;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getLandscapeView() {
        return landscapeView;
    }


    public int getLowSpeed() {
        return lowSpeed;
    }

    public long getNextUpTime() {
        return nextUpTime;
    }

    public String getNotificationMsg() {
        return notificationMsg;
    }

    public Integer getQuestionNumber() {
        return questionNumber;
    }

    public long getReadySeconds() {
        return readySeconds;
    }

    public int getRehearsal() {
        return rehearsal;
    }

    /**
     * Maps landscapeView to an ActivityInfo orientation constant: 2 gives
     * SCREEN_ORIENTATION_LANDSCAPE, and every other value, including the default 0, gives
     * SCREEN_ORIENTATION_PORTRAIT.
     */
    public int getRequestedOrientation() {
        return getLandscapeView() == 2? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public String getSharingUrl() {
        return sharingUrl;
    }

    public String getSharingUrlText() {
        return sharingUrlText;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public Integer getSprintId() {
        return sprintId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getWelcomeMsg() {
        return welcomeMsg;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public boolean isLive() {
        return isLive;
    }

    /**
     * True only while nextUpTime is still ahead of now, and by less than readySeconds. Example:
     * nextUpTime 90,000 ms after now with readySeconds 120 passes both tests, since 90,000 > 0 and
     * 90,000 < 120,000. With readySeconds 60 the second test fails against 60,000, so the result
     * is false. Once nextUpTime has passed, the first test fails.
     */
    public boolean isReady(){
        // Both differences are in milliseconds; readySeconds is a long, so readySeconds * 1000 is
        // computed in long arithmetic.
        return getNextUpTime() - Calendar.getInstance().getTimeInMillis() > 0 && getNextUpTime() - Calendar.getInstance().getTimeInMillis() < getReadySeconds() * 1000;
    }

    public boolean isReserve() {
        return isReserve;
    }

    public boolean isUseSpecialThumbnail() {
        return useSpecialThumbnail;
    }

    public void setAvailableHeartNumber(Integer availableHeartNumber) {
        this.availableHeartNumber = availableHeartNumber;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setBoUserId(Integer boUserId) {
        this.boUserId = boUserId;
    }

    public void setBonus(BigDecimal bonus) {
        this.bonus = bonus;
    }

    public void setChannelThumbnail(String channelThumbnail) {
        this.channelThumbnail = channelThumbnail;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    public void setContentsId(Long contentsId) {
        this.contentsId = contentsId;
    }

    public void setContentsTitle(String contentsTitle) {
        this.contentsTitle = contentsTitle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Stores the list reference as given, without copying, so later changes to that list show
     * through getGoodsList.
     */
    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setHeartOnOff(int heartOnOff) {
        this.heartOnOff = heartOnOff;
    }

    public void setLandscapeView(int landscapeView) {
        this.landscapeView = landscapeView;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public void setLowSpeed(int lowSpeed) {
        this.lowSpeed = lowSpeed;
    }

    public void setNextUpTime(long nextUpTime) {
        this.nextUpTime = nextUpTime;
    }

    public void setNotificationMsg(String notificationMsg) {
        this.notificationMsg = notificationMsg;
    }

    public void setQuestionNumber(Integer questionNumber) {
        this.questionNumber = questionNumber;
    }

    public void setReadySeconds(long readySeconds) {
        this.readySeconds = readySeconds;
    }

    public void setRehearsal(int rehearsal) {
        this.rehearsal = rehearsal;
    }

    public void setReserve(boolean reserve) {
        isReserve = reserve;
    }

    public void setSharingUrl(String sharingUrl) {
        this.sharingUrl = sharingUrl;
    }

    public void setSharingUrlText(String sharingUrlText) {
        this.sharingUrlText = sharingUrlText;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public void setSprintId(Integer sprintId) {
        this.sprintId = sprintId;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUseSpecialThumbnail(boolean useSpecialThumbnail) {
        this.useSpecialThumbnail = useSpecialThumbnail;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setWelcomeMsg(String welcomeMsg) {
        this.welcomeMsg = welcomeMsg;
    }

    /**
     * Prints only some of the fields. liveType, type, sharingUrl, sharingUrlText, chatUrl,
     * chatRoomId, goods_id, goodsList, followed, hasCoupon, landscapeView, readySeconds and others
     * are left out, so two different objects can print the same text.
     */
    @Override
    public String toString() {
        return "SprintInfo{" +
                "sprintId=" + sprintId +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", isLive=" + isLive +
                ", userId=" + userId +
                ", boUserId=" + boUserId +
                ", count=" + count +
                ", goodsId='" + goodsId + '\'' +
                ", channelThumbnail='" + channelThumbnail + '\'' +
                ", contentsId=" + contentsId +
                ", isReserve=" + isReserve +
                ", nextUpTime=" + nextUpTime +
                ", createDate=" + createDate +
                ", status=" + status +
                ", startTime=" + startTime +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", sprintType='" + sprintType + '\'' +
                ", bonus=" + bonus +
                ", questionNumber=" + questionNumber +
                ", availableHeartNumber=" + availableHeartNumber +
                ", heartOnOff=" + heartOnOff +
                ", thumbnail='" + thumbnail + '\'' +
                ", welcomeMsg='" + welcomeMsg + '\'' +
                ", notificationMsg='" + notificationMsg + '\'' +
                ", backgroundImage='" + backgroundImage + '\'' +
                ", backgroundUrl='" + backgroundUrl + '\'' +
                ", shopUrl='" + shopUrl + '\'' +
                ", useSpecialThumbnail=" + useSpecialThumbnail +
                ", editorName='" + editorName + '\'' +
                '}';
    }

    /**
     * Declared after the methods but used by getSprintType, setSprintType and toString like any
     * other field.
     */
    private String sprintType;

}
