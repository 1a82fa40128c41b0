package ralbezo.newpiki.livekit.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * VOD entry for the adapter, exposed as public fields. With no serialVersionUID declared, editing
 * the class changes the computed one.
 */
public class SprintVod implements MultiItemEntity, Serializable {
    public Integer id; // VOD ID
    public Integer sprintId; // 스프린트 ID
    public Integer userId;
    public String sprintType; // 스프린트 타입
    public String vodPlayUrl; // 재생 URL
    public String vodOriginUrl; // 원본 URL
    public String vodStatus; // VoD 방송 상태
    public int vodProcessStatus; // 업무 처리 상태
    public Long duration; // 방송 시간
    public String startTime; // 방송 시작
    public String endTime; // 방송 종료
    public String vodStartTimestamp; // vod 시작 시간
    public String title; // 제목
    public String thumbnail;
    public String createDate;
    public String updateDate;
    public Integer viewerCount;

    public SprintVod() {
    }

    /**
     * Defaults to 0, so the adapter sees item type 0 unless this is assigned.
     */
    public int type;
    @Override
    public int getItemType() {
        return this.type;
    }

}
