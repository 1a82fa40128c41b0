/*
 * LogModel holds one log event: category, event type, event time, the device uuid, seven free-form
 * fields and an optional Gson JsonObject, and toString joins every non-null value with "|" into
 * one line. Two timing pairs, inTime/outTime and startTime/endTime, add their gaps into duration1
 * and duration2 whenever the closing time is set. The snapshot helpers build small org.json
 * strings, which callers can store in the fields. Builder creates the model, reading the uuid once
 * from Setting and stamping the event time; send passes this instance to LoggingThread, and clear
 * resets everything but the uuid for reuse.
 */
package ralbezo.newpiki.model.log;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.search.model.AutoQuery;
import ralbezo.newpiki.module.util.log.CommonLoadData;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;

/**
 * 로깅에 사용되는 정보들을 담는 Base Model
 */
public class LogModel implements Serializable, Cloneable {

    /**
     * Fixed serial id so stored instances still deserialize; changing it makes older serialized
     * instances fail to load.
     */
    private static final long serialVersionUID = -692400025655556712L;

    /**
     * Instance tag for the Log.e calls in the snapshot helpers; being non-static and
     * non-transient, it is serialized with the object.
     */
    private final String TAG = LogModel.class.getSimpleName();

    //Category Type
    private String categoryType = null;

    //Event Type
    private String eventType = null;

    //Event Time
    private String eventTime = null;

    //Field0
    private String field0 = null;

    //Field1
    private String field1 = null;

    //Field2
    private String field2 = null;

    //Field3
    private String field3 = null;

    //Field4
    private String field4 = null;

    //Field5
    private String field5 = null;

    //Field6
    private String field6 = null;

    /** 로그 라인 끝에 덧붙여지는 Json 데이터 */
    private JsonObject jsonField = null;

    /** 사진이 표시되는 시작 시간 */
    private Long inTime = null;

    /** 사진이 표시되는 종료 시간 */
    private Long outTime = null;

    /** outTime - inTime 누적값 */
    private long duration1 = -1;

    /** Interaction Layer의 시작 시간 */
    private Long startTime = null;

    /** Interaction Layer의 종료 시간  */
    private Long endTime = null;

    /** endTime - startTime 누적값 */
    private long duration2 = -1;

    /** 터치한 Item의 Position */
    private int position = -1;

    /** PikiToon Pack의 Position */
    private int packPosition = -1;

    /** 로그에 포함되는 uuid 정보 */
    private int uuid;

    /**
     * Main constructor
     * @param context application context
     */
    public LogModel(Context context){
        // The uuid is read once here; clear leaves it alone, so a reused model keeps the same
        // uuid.
        uuid = Setting.getUUID(context);
    }

    /**
     * StringBuilder의 길이 유효성 검사 및 Delimiter 추가
     * @param sb StringBuilder
     */
    private void addPipe(StringBuilder sb){
        // Adds a separator only when something non-blank is already in the line, so the first
        // value gets no leading pipe; a value that is empty or only whitespace does not count, and
        // the next value is then joined without a pipe.
        if(sb != null && sb.toString().trim().length() > 0){
            sb.append("|");
        }
    }

    /**
     * Builds {contentsID: [{fromKey: ids}, ...]} with one object per entry in list order. On a
     * JSONException the stack trace is printed and whatever was built so far is returned; a null
     * list is not guarded and throws.
     */
    public static String getCommonLoadSnapShot(String contentsID, List<CommonLoadData> snapShotDatas) {
        JSONObject snapshot = new JSONObject();
        JSONArray fields = new JSONArray();
        try {
            for (CommonLoadData data : snapShotDatas) {
                JSONObject fieldItem = new JSONObject();
                // The cast to Object selects JSONObject.put(String, Object) rather than one of the
                // primitive overloads.
                fieldItem.put(data.getFromKey(), (Object) data.getIds());
                fields.put(fieldItem);
            }
            snapshot.put(contentsID, fields);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return snapshot.toString();
    }

    /**
     * Same shape as getCommonLoadSnapShot, but for many contents at once: each map key becomes a
     * top-level key, e.g. {"12": [A, B]} gives {"12":[{A.fromKey:A.ids},{B.fromKey:B.ids}]}. A
     * JSONException only drops the key that failed, because the try sits inside the loop.
     */
    public static String getCommonLoadSnapShots(Map<String, List<CommonLoadData>> logData) {
        JSONObject item = new JSONObject();
        String line = null;
        for (String contentsID : logData.keySet()) {
            JSONArray field = new JSONArray();
            try {
                for (CommonLoadData data : logData.get(contentsID)) {
                    JSONObject value = new JSONObject();
                    value.put(data.getFromKey(), (Object) data.getIds());
                    field.put(value);
                }
                item.put(contentsID, field);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        line = item.toString();
        return line;
    }

    /**
     * 로그 생성 후 초기화를 위한 clear 함수
     */
    public void clear(){
        // Restores the same defaults as the field initializers, including the -1 markers for
        // durations and positions; uuid is kept.
        this.categoryType = null;
        this.eventType = null;
        this.eventTime = null;
        this.field0 = null;
        this.field1 = null;
        this.field2 = null;
        this.field3 = null;
        this.field4 = null;
        this.field5 = null;
        this.field6 = null;
        this.inTime = null;
        this.outTime = null;
        this.duration1 = -1;
        this.startTime = null;
        this.endTime = null;
        this.duration2 = -1;
        this.position = -1;
        this.packPosition = -1;
        this.jsonField = null;
    }

    public String getCategoryType() {
        return categoryType;
    }

    /**
     * 댓글 목록의 snapshot 생성 함수
     * @param comments 댓글 목록
     * @param offset index에 더해지는 값
     * @return json snapshot
     */
    public String getCommentSnapshot(List<Comment> comments, int offset) {
        // Writes {"comment":[{id, like, recomment, index}, ...]}; index is one-based and shifted
        // by offset, e.g. i = 0 with offset 20 gives 21, so paged lists continue numbering.
        JSONArray comment = new JSONArray();
        JSONObject snapshot = new JSONObject();
        try {
            for (int i = 0; i < comments.size(); i++) {
                Comment data = comments.get(i);
                JSONObject item = new JSONObject();
                item.put("id", data.getCommentId());
                item.put("like", data.getLikeCount());
                item.put("recomment", data.getChildCommentCount());
                item.put("index", (i + 1) + offset);
                comment.put(item);
            }
            snapshot.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return snapshot.toString();
    }

    public long getDuration1() {
        return this.duration1;
    }

    public long getDuration2() {
        return this.duration2;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public String getEventTime() {
        return this.eventTime;
    }

    public String getEventType() {
        return eventType;
    }

    /**
     * LogModel.field0 Variable Getter
     * @return field0 data
     */
    public String getField0() {
        return field0;
    }

    /**
     * LogModel.field1 Variable Getter
     * @return field1 data
     */
    public String getField1() {
        return field1;
    }

    /**
     * LogModel.field2 Variable Getter
     * @return field2 data
     */
    public String getField2() {
        return field2;
    }

    /**
     * LogModel.field3 Variable Getter
     * @return field3 data
     */
    public String getField3() {
        return field3;
    }

    public String getField4() {
        return field4;
    }

    public String getField5() {
        return field5;
    }

    public String getField6() {
        return field6;
    }

    /**
     * 사진이 시작되는 시간을 의미
     * @return
     */
    public Long getInTime() {
        return this.inTime;
    }

    public JsonObject getJsonField() {
        return this.jsonField;
    }

    /**
     * 알림 로그의 snapshot 생성 함수
     * @param rank
     * @param context_type
     * @param context_id
     * @param message
     * @param duration
     * @param loading_duration
     * @param timestamp_of_load
     * @return json snapshot
     */
    public String getNotiSnapshot(int rank, String context_type, String context_id, String message, long duration, long loading_duration, long timestamp_of_load) {
        // Produces
        // {"rank","duration","loading_duration","timestamp_of_load","info":{"criteria","id","message"}};
        // context_type is stored under the key "criteria".
        String noti = null;
        JSONObject NOTI = new JSONObject();
        try {
            NOTI.put("rank", rank);
            NOTI.put("duration", duration);
            NOTI.put("loading_duration", loading_duration);
            NOTI.put("timestamp_of_load", timestamp_of_load);
            JSONObject info = new JSONObject();
            info.put("criteria", context_type);
            info.put("id", context_id);
            info.put("message", message);
            NOTI.put("info", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        noti = NOTI.toString();
        return noti;
    }

    /**
     * 사진이 종료되는 시간을 의미
     * @return
     */
    public Long getOutTime() {
        return this.outTime;
    }

    public int getPackPosition() {
        return this.packPosition;
    }

    /**
     * Contents 리스트의 각 항목에 대해 자식 아이템(최대 5개)의 id를 가져와<br>
     * json snapshot으로 저장함
     * @return
     */
    public String getPikitoonSnapshot(List<Contents> contents) {
        // For each non-null content adds {"t_<id>": [child ids]} to a "contents" array; a null or
        // empty list returns "{}". Each child list is read directly, so getChildContentsList must
        // not return null.
        JSONObject snapshot = new JSONObject();
        JSONArray data = new JSONArray();
        if(contents != null && contents.size() > 0) {
            for(Contents temp : contents) {
                if(temp != null) {
                    JSONObject item = new JSONObject();
                    JSONArray child = new JSONArray();
                    for (Contents childContents : temp.getChildContentsList()) {
                        child.put(childContents.getContentsId());
                        // The check comes after the put, so at most five child ids are kept, e.g.
                        // eight children give the first five.
                        if (child.length() >= 5) break;
                    }
                    try {
                        // A failure here only skips this content's item; the remaining contents
                        // are still added.
                        item.put(String.format("t_%d",temp.getContentsId()), child);
                        data.put(item);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }

                }
            }

            try {
                snapshot.put("contents", data);
            }catch (Exception e){
                Log.e(TAG, e.getMessage());
            }

        }
        return snapshot.toString();
    }

    /**
     * 클릭한 Object의 포지션 데이터를 의미함
     * @return
     */
    public int getPosition() {
        return this.position;
    }

    /**
     * 검색 가이드(히스토리, 자동완성)의 snapshot 생성 함수
     * @param autoQuery
     * @return json snapshot
     */
    public String getSearchGuideSnapshot(List<AutoQuery> autoQuery) {
        // Splits entries by type: those equal to "type_result_history" go to "history", every
        // other type goes to "auto". A null list still yields both keys with empty arrays. Each
        // entry's type must be non-null.
        String snapshot = null;
        JSONObject SCHH = new JSONObject();

        try {
            JSONArray history = new JSONArray();
            JSONArray auto = new JSONArray();

            if (autoQuery != null) {
                for (AutoQuery data : autoQuery) {
                    if (data.getType().equals("type_result_history")) {
                        history.put(data.getKeyword());
                    } else {
                        auto.put(data.getKeyword());
                    }
                }
            }

            SCHH.put("history", history);
            SCHH.put("auto", auto);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        snapshot = SCHH.toString();

        return snapshot;
    }

    /**
     * 서치 홈에서 발생한 SnapShot을 저장하는 함수
     * @param userIds 서치 홈에서 표시되는 유저
     * @param historyList 검색 히스토리
     * @return
     */
    public String getSearchHomeSnapshot(List<User> userIds, List<String> historyList) {
        // Both "user" (uids) and "history" (words) are always written, as empty arrays when their
        // list is null, so readers can rely on the keys.
        String snapshot = null;
        JSONObject CT = new JSONObject();
        try {
            JSONArray user = new JSONArray();
            if(userIds != null) {
                for (User uModel : userIds) {
                    user.put(uModel.getUid());
                }
            }
            JSONArray history = new JSONArray();
            if(historyList != null) {
                for (String word : historyList) {
                    history.put(word);
                }
            }
            CT.put("user", user);
            CT.put("history", history);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        snapshot = CT.toString();

        return snapshot;
    }

    /**
     * 검색 결과 로그의 Snapshot 생성 함수
     * @param user 사용자
     * @param contents 검색 결과 내 컨텐츠
     * @return
     */
    public String getSearchLoadSnapshot(String item_type, List<User> user, List<Contents> contents) {
        // Unlike the search-home snapshot, a key is written only when its list is non-empty, and
        // ids are wrapped under item_type: two users with item_type "tag" give
        // {"user":[{"tag":[u1,u2]}]}. Empty or null lists for both give "{}".
        String snapshot = null;
        JSONObject CT = new JSONObject();
        try {
            JSONArray users = new JSONArray();
            JSONArray contentsid = new JSONArray();
            if(user != null && !user.isEmpty()) {
                JSONObject u = new JSONObject();
                JSONArray d = new JSONArray();
                for (User uModel : user) {
                    d.put(uModel.getUid());
                }
                u.put(item_type, d);
                users.put(u);
                CT.put("user", users);
            }
            if(contents != null && !contents.isEmpty()) {
                JSONObject cont = new JSONObject();
                JSONArray c = new JSONArray();
                for (Contents contentsModel : contents) {
                    c.put(contentsModel.getContentsId());
                }
                cont.put(item_type, c);
                contentsid.put(cont);
                CT.put("contents", contentsid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        snapshot = CT.toString();
        return snapshot;
    }

    /**
     * 컨텐츠 id 목록을 head 키로 묶은 snapshot 생성 함수
     * @param contents
     * @param head
     * @return json snapshot
     */
    public String getSingleSnapshot(List<Contents> contents, String head) {
        // Null entries are skipped, but the head key is still written when the list is non-empty,
        // so a list of only nulls gives {"contents":[{head:[]}]}.
        JSONObject snapshot = new JSONObject();
        JSONArray data = new JSONArray();
        if(contents != null && contents.size() > 0) {
            JSONObject item = new JSONObject();
            JSONArray child = new JSONArray();
            for (Contents temp : contents) {
                if(temp != null) {
                    child.put(temp.getContentsId());
                }
            }
            try {
                item.put(head, child);
                data.put(item);
                snapshot.put("contents", data);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return snapshot.toString();
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public void send() {
        // Passes this instance itself to the shared logging thread, not a copy.
        LoggingThread.getLoggingThread().addLog(this);
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setDuration1(long duration1) {
        this.duration1 = duration1;
    }

    public void setDuration2(long duration2) {
        this.duration2 = duration2;
    }

    /**
     * LogModel.endTime 변수에 값을 넣어주고<br>
     * duration2에 endTime - startTime의 값을 더해줌
     * @param endTime TimePunch
     */
    public void setEndTime(long endTime) {
        // endTime is always stored; duration2 moves from its -1 marker to 0 first, then gains
        // endTime - startTime when a positive startTime is not after endTime. Example: start 1000,
        // end 1500 gives 500; a later start 2000, end 2300 makes it 800. startTime is not reset,
        // so ending twice without a new start adds the same span twice.
        this.endTime = endTime;
        if(this.duration2 == -1) duration2 = 0;
        if (startTime != null && startTime > 0 && startTime <= endTime) {
            try {
                this.duration2 += endTime - startTime;
            }catch (Exception e){
            }
        }
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setField0(String field0) {
        this.field0 = field0;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public void setField3(String field3) {
        this.field3 = field3;
    }

    public void setField4(String field4) {
        this.field4 = field4;
    }

    public void setField5(String field5) {
        this.field5 = field5;
    }

    public void setField6(String field6) {
        this.field6 = field6;
    }

    public void setInTime(Long inTime) {
        this.inTime = inTime;
    }

    public void setJsonField(JsonObject json) {
        this.jsonField = json;
    }

    /**
     * LogModel.outTime 변수에 값을 넣어주고<br>
     * duration1에 outTime - inTime의 값을 더해줌
     * @param outTime TimePunch
     */
    public void setOutTime(Long outTime) {
        // Same accumulation as setEndTime, but for duration1 from inTime. Example: in 100, out 400
        // gives 300. outTime must be non-null whenever inTime is positive, because the comparison
        // unboxes it outside the try.
        this.outTime = outTime;
        if(this.duration1 == -1) duration1 = 0;
        if (this.inTime != null && inTime > 0 && inTime <= outTime) {
            try {
                this.duration1 += outTime - inTime;
            }catch (Exception e){
            }
        }
    }

    public void setPackPosition(int packPosition) {
        this.packPosition = packPosition;
    }

    /**
     * 클릭한 Object의 포지션 데이터를 설정함
     * @param position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 로그 라인 생성<br>
     * categoryType | eventType | eventTime | uuid | field0 ... field6 | jsonField
     * @return null이 아닌 값들을 '|'로 연결한 문자열
     */
    @Override
    public String toString() {
        // Builds the line in a fixed order: category, event type, event time, uuid, field0 to
        // field6, json. Null values are left out completely, so later values move left: category
        // "A", event null, time "T", uuid 7, only field2 "x" gives "A|T|7|x". Readers cannot tell
        // field positions apart by index.
        StringBuilder line = new StringBuilder();
        if(categoryType != null){
            addPipe(line);
            line.append(categoryType);
        }
        if(eventType != null){
            addPipe(line);
            line.append(eventType);
        }
        if(eventTime != null){
            addPipe(line);
            line.append(eventTime);
        }
        addPipe(line);
        // The uuid is always written, so the line is never empty, even when every other value is
        // null.
        line.append(uuid);

        if(field0 != null){
            addPipe(line);
            line.append(field0);
        }
        if(field1 != null){
            addPipe(line);
            line.append(field1);
        }
        if(field2 != null){
            addPipe(line);
            line.append(field2);
        }
        if(field3 != null){
            addPipe(line);
            line.append(field3);
        }
        if(field4 != null){
            addPipe(line);
            line.append(field4);
        }
        if(field5 != null){
            addPipe(line);
            line.append(field5);
        }
        if(field6 != null){
            addPipe(line);
            line.append(field6);
        }

        // The JSON text is always last, so any pipes inside it come after all fixed fields.
        if(jsonField != null) {
            addPipe(line);
            /**json field will be append end of line*/
            line.append(jsonField.toString());
        }
        return line.toString();
    }

    /**
     * Object.clone makes a shallow copy: the clone shares the same JsonObject with the original.
     * Because the class implements Cloneable, super.clone succeeds and the null return path is not
     * reached.
     */
    @Override
    public LogModel clone() throws CloneNotSupportedException {
        LogModel clone = null;
        try {
            clone = (LogModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Builder wraps a single model; build returns that same instance each time, and the public
     * model field can be changed directly.
     */
    public static class Builder {

        public LogModel model;

        public Builder(Context context, String categoryType, String eventType) {
            // Stamps the event time with the current timestamp from Utils when no time is given.
            this(context, categoryType, eventType, Utils.getCurrentTimeStamp());
        }

        public Builder(Context context, String catType, String evtType, String evtTime){
            model = new LogModel(context);
            model.setCategoryType(catType);
            model.setEventType(evtType);
            model.setEventTime(evtTime);
        }

        public LogModel build() {
            return this.model;
        }

        /**
         * Call setStartTime earlier in the chain; otherwise no span is added to duration2 and it
         * only moves from -1 to 0.
         */
        public Builder setEndTime(long endTime) {
            model.setEndTime(endTime);
            return this;
        }

        public Builder setEventTime(String eventTime) {
            model.setEventTime(eventTime);
            return this;
        }

        public Builder setField0(String field0) {
            model.setField0(field0);
            return this;
        }

        public Builder setField1(String field1) {
            model.setField1(field1);
            return this;
        }

        public Builder setField2(String field2) {
            model.setField2(field2);
            return this;
        }

        public Builder setField3(String field3) {
            model.setField3(field3);
            return this;
        }

        public Builder setField4(String field4) {
            model.setField4(field4);
            return this;
        }

        public Builder setField5(String field5) {
            model.setField5(field5);
            return this;
        }

        public Builder setField6(String field6) {
            model.setField6(field6);
            return this;
        }

        /**
         * setInTime must come before setOutTime in the chain for duration1 to include the span.
         */
        public Builder setInTime(Long inTime) {
            model.setInTime(inTime);
            return this;
        }

        /**
         * Goes through LogModel.setOutTime, so a null outTime with a positive inTime already set
         * throws here.
         */
        public Builder setOutTime(Long outTime) {
            model.setOutTime(outTime);
            return this;
        }

        public Builder setPackPosition(int packPosition) {
            model.setPackPosition(packPosition);
            return this;
        }

        public Builder setPosition(int position) {
            model.setPosition(position);
            return this;
        }

        /**
         * Only stores the start; the span is counted when setEndTime is called later.
         */
        public Builder setStartTime(long startTime) {
            model.setStartTime(startTime);
            return this;
        }

    }
}
