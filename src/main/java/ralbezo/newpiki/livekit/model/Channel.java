/*
 * Describes a live channel that Java can serialize, with lists of RTMP and HTTP sources filled
 * through setters. convertSource turns those lists into maps keyed by the upper-cased source type.
 * getDefaultPullUrl then returns the VOD play URL when sprintVod is set, or otherwise the HTTP
 * source chosen by a fixed quality order. convertSource therefore has to run after the lists are
 * set and before a URL is requested. checkPhoto separately rewrites the thumbnail into a full URL
 * through LiveKit.
 */
package ralbezo.newpiki.livekit.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralbezo.newpiki.livekit.LiveKit;

public class Channel implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible; change it only when the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = 4459414766638017627L;

    /**
     * 直播间ID
     */
    private Long channelId;
    /**
     * 直播间名称
     */
    private String name;
    /**
     * 直播间介绍
     */
    private String description;
    /**
     * 直播缩略图
     */
    private String thumbnail;
    /**
     * 直播间状态
     */
    private String status;
    /**
     * 聊天室ID
     */
    private String chatRoomId;
    /**
     * nextUpTime is a boxed Long, so it is null when absent, and toString prints it as null.
     */
    private Long nextUpTime;
    /**
     * 类别ID
     */
    private Long categoryId;
    /**
     * 类别名称
     */
    private String categoryName;
    /**
     * 类别类型
     */
    private String categoryType;
    /**
     * 用户名称
     */
    private String userName;
    /**
     * 本轮赛事信息
     */
    private SprintInfo sprintInfo;
    /**
     * rtmp推流源列表
     */
    private ArrayList<Source> rtmpList;
    /**
     * http拉流源列表
     */
    private ArrayList<Source> httpList;
    /**
     * 直播编辑信息
     */
    private LiveUserInfo editorInfo;

    /**
     * pushUrl is stored and returned as given; nothing in this class builds it from rtmpList or
     * streamKey.
     */
    private String pushUrl;

    /**
     * 推流源map，key为 “HD”等
     */
    private HashMap<String,Source> sourceRtmpMap;

    /**
     * 拉流源map，key为 “HD”等
     */
    private HashMap<String,Source> sourceHttpMap;

    /**
     * RTMP推流码
     */
    private String streamKey;

    /**
     * 点播时，推荐内容信息
     */
    private SprintVod sprintVod;


    /**
     * 将列表setter 进来的源转换为map
     */
    public void convertSource(){
        // A new map is built on every call, so calling again after replacing the lists drops stale
        // entries. A null or empty list leaves an empty map, never null.
        sourceRtmpMap = new HashMap<>();
        if(rtmpList != null && !rtmpList.isEmpty()){
            for (Source source : rtmpList){
                // Upper-casing puts "hd" and "HD" on the same key, and the later list entry wins
                // when types repeat. A source whose type is null throws NullPointerException here.
                sourceRtmpMap.put(source.getType().toUpperCase(), source);
            }
        }
        sourceHttpMap = new HashMap<>();
        if(httpList != null && !httpList.isEmpty()){
            for (Source source : httpList){
                sourceHttpMap.put(source.getType().toUpperCase(), source);
            }
        }
    }

    /**
     * Returns the first key present in the order OD, UD, HD, SD, LD. For example, a map holding SD
     * and HD yields HD. The result is null if convertSource never ran, if the map is empty, or if
     * it holds only keys outside that order.
     */
    private Source getDefaultHttpSource(){

        if (sourceHttpMap != null && !sourceHttpMap.isEmpty()){
            if (sourceHttpMap.containsKey("OD")) {
                return sourceHttpMap.get("OD");
            }else if (sourceHttpMap.containsKey("UD")) {
                return sourceHttpMap.get("UD");
            } else if (sourceHttpMap.containsKey("HD")) {
                return sourceHttpMap.get("HD");
            } else if (sourceHttpMap.containsKey("SD")) {
                return sourceHttpMap.get("SD");
            } else if (sourceHttpMap.containsKey("LD")) {
                return sourceHttpMap.get("LD");
            }
        }

        return null;
    }

    /**
     * Applies the same OD, UD, HD, SD, LD order to the RTMP map.
     */
    private Source getDefaultRtmpSource(){

        if (sourceRtmpMap != null && !sourceRtmpMap.isEmpty()){
            if (sourceRtmpMap.containsKey("OD")) {
                return sourceRtmpMap.get("OD");
            }else if (sourceRtmpMap.containsKey("UD")) {
                return sourceRtmpMap.get("UD");
            } else if (sourceRtmpMap.containsKey("HD")) {
                return sourceRtmpMap.get("HD");
            } else if (sourceRtmpMap.containsKey("SD")) {
                return sourceRtmpMap.get("SD");
            } else if (sourceRtmpMap.containsKey("LD")) {
                return sourceRtmpMap.get("LD");
            }
        }

        return null;
    }

    public Long getChannelId() {
        return channelId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getStreamKey() {
        return streamKey;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    /**
     * 用于输出的URL信息。
     * @return VOD模式下为点播地址，否则为默认拉流源地址；没有时为空字符串
     */
    public String getDefaultPullUrl(){
        // VOD mode takes precedence: once sprintVod is set, the HTTP sources are ignored even when
        // they exist.
        if (isVodMode()) {
            if(sprintVod == null) {
                return "";
            }else {
                // Returns null if the VOD entry has no play URL; only a missing VOD entry or a
                // missing source becomes an empty string.
                return sprintVod.vodPlayUrl;
            }
        } else {
            // Depends on convertSource having filled the map; without it this branch returns the
            // empty string.
            Source ds = getDefaultHttpSource();
            if(ds != null) {
                return ds.getUrl();
            }
            return "";
        }
    }

    /**
     * 判断是否是VOD点播模式
     * @return 有点播信息时为true
     */
    public boolean isVodMode(){
        return (sprintVod != null);
    }


    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getStatus() {
        return status;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public Long getNextUpTime() {
        return nextUpTime;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getUserName() {
        // A null userName reads as an empty string, so display code can skip a null check;
        // toString still shows the raw field.
        return userName == null?"":userName;
    }

    public SprintInfo getSprintInfo() {
        return sprintInfo;
    }

    /**
     * Returns the stored list itself, so edits made through it reach the maps only after
     * convertSource runs again.
     */
    public List<Source> getRtmpList() {
        return rtmpList;
    }

    public List<Source> getHttpList() {
        return httpList;
    }

    public LiveUserInfo getEditorInfo() {
        return editorInfo;
    }

    public SprintVod getSprintVod() {
        return sprintVod;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setNextUpTime(Long nextUpTime) {
        this.nextUpTime = nextUpTime;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSprintInfo(SprintInfo sprintInfo) {
        this.sprintInfo = sprintInfo;
    }

    public void setRtmpList(ArrayList<Source> rtmpList) {
        this.rtmpList = rtmpList;
    }

    public void setHttpList(ArrayList<Source> httpList) {
        this.httpList = httpList;
    }

    public void setEditorInfo(LiveUserInfo editorInfo){
        this.editorInfo=editorInfo;
    }

    public void setSprintVod(SprintVod s){
        this.sprintVod = s;
    }

    /**
     * Null and empty thumbnails are left untouched. Each call feeds the current thumbnail back
     * through getFullImageUrl, so repeated calls apply that conversion again.
     */
    public void checkPhoto(){
        if(!TextUtils.isEmpty(getThumbnail())){
            setThumbnail(LiveKit.getInstance().getFullImageUrl(getThumbnail()));
        }
    }

    @Override
    public String toString() {
        // toString leaves out pushUrl, streamKey, both source maps, editorInfo and sprintVod.
        return "Channel{" +
                "channelId=" + channelId +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", status='" + status + '\'' +
                ", chatRoomId='" + chatRoomId + '\'' +
                ", nextUpTime=" + nextUpTime +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", categoryType='" + categoryType + '\'' +
                ", userName='" + userName + '\'' +
                ", sprintInfo=" + sprintInfo +
                ", rtmpList=" + rtmpList +
                ", httpList=" + httpList +
                '}';
    }
}
