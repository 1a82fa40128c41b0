package ralbezo.newpiki.module.model.retrofit;

import com.google.gson.annotations.SerializedName;
import com.zhouyou.http.model.ApiResult;

import ralbezo.newpiki.model.Success;

public class BaseResult<T> extends ApiResult<T> {
    @SerializedName("Success")
    private Success result;

    public Success getResult() {
        return result;
    }

    /**
     * Success only when the "Success" block is present and its code is exactly the string "1".
     */
    @Override
    public boolean isOk() {
        return result != null && result.getCode().equals("1");
    }

    /**
     * Taken from the "Success" block when present, otherwise from the parent ApiResult. A
     * non-numeric code makes parseInt throw NumberFormatException.
     */
    @Override
    public int getCode() {
        return result == null ? super.getCode() : Integer.parseInt(result.getCode());
    }

    @Override
    public String getMsg() {
        return result == null ? super.getMsg() : result.getMessage();
    }

    public void setResult(Success result) {
        this.result = result;
    }
}
