/*
 * Holds the code and message returned for a log call. getResultCode parses the code, so "200"
 * gives RESULT_OK, while an empty, null or non-numeric code gives RESULT_ERROR (500).
 */
package ralbezo.newpiki.module.component.home.coocha;

import android.text.TextUtils;

public class ShoppingBoxLogResponse {

    public static final int RESULT_OK = 200;
    public static final int RESULT_ERROR = 500;

    public String code;
    public String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getResultCode() {
        int resultCode;
        try {
            resultCode = TextUtils.isEmpty(code) ? RESULT_ERROR : Integer.parseInt(code);
        } catch (NumberFormatException e) {
            resultCode = RESULT_ERROR;
        }
        return resultCode;
    }
}
