// Stand-in for the Alivc (Aliyun) player SDK 3.x (a vendor jar with native codecs; no Maven coordinate for 3.x).
package com.alivc.player;

public enum AliyunErrorCode {
    ALIVC_SUCCESS(0, "success"),
    ALIVC_ERR_INVALID_INPUTFILE(4001, "invalid input file"),
    ALIVC_ERROR_LOADING_TIMEOUT(4008, "loading timeout"),
    ALIVC_ERR_PLAYER_INVALID_STATE(4011, "invalid player state");

    private final int code;
    private final String description;

    AliyunErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
