// Stand-in for the Kakao SDK v1 (not served here): the exception a failed session open reports.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public enum ErrorType {
        CANCELED_OPERATION, UNSPECIFIED_ERROR
    }

    private final ErrorType errorType;

    public KakaoException(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public KakaoException(String message) {
        this(ErrorType.UNSPECIFIED_ERROR, message);
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
