package ralbezo.newpiki.livekit.model;

import com.zhouyou.http.model.ApiResult;

/**
 * 直播API返回数据的统一结构
 */

public class BaseLiveBean<T> extends ApiResult<T> {

    private LiveResult result;

    public LiveResult getResult() {
        return result;
    }

    public void setResult(LiveResult result) {
        this.result = result;
    }

    /**
     * The numeric code is taken from the nested result's string code when a result is present,
     * otherwise from the parent ApiResult.
     */
    @Override
    public int getCode() {
        // Integer.parseInt throws NumberFormatException when the code string is not a plain
        // integer.
        return result == null ? super.getCode() : Integer.parseInt(result.getCode());
    }

    @Override
    public String getMsg(){
        return result == null ? super.getMsg() : result.getMessage();
    }

    @Override
    public boolean isOk() {
        // Success only when a result is present and its code is exactly "0". A missing result
        // counts as failure.
        return result != null && result.getCode().equals("0");
    }
}
