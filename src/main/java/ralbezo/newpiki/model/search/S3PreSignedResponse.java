/*
 * Holds a presigned upload target as raw strings: expiry, HTTP method, upload key and URL. Two
 * getters convert on read: the expiry string into a Date and the method string into the nested
 * Method enum, with UNKNOWN as the fallback.
 */
package ralbezo.newpiki.model.search;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class S3PreSignedResponse {

    public String      expiryDate;
    public String      methodType;
    public String      uploadKey;
    public String      url;

    /**
     * Returns null when no expiry string is set; otherwise it parses with the given pattern in the
     * default locale and throws ParseException if the text does not fit. A new SimpleDateFormat is
     * made on each call because instances are not thread-safe.
     */
    public Date getExpiryDate() throws ParseException {
        Date expiryDate = null;
        if (this.expiryDate != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S z", Locale.getDefault());
            expiryDate = dateFormat.parse(this.expiryDate);
        }

        return expiryDate;
    }

    public Method getMethodType() {
        // Null or empty gives UNKNOWN; otherwise get matches case-sensitively, so "put" also gives
        // UNKNOWN.
        return TextUtils.isEmpty(methodType) ? Method.UNKNOWN : Method.get(methodType);
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public String getUrl() {
        return url;
    }

    public enum Method {
        UNKNOWN("unknown")
        , PUT("PUT")
        , POST("POST");

        public String value;

        Method(String value) {
            this.value = value;
        }

        /**
         * True only for PUT or POST; UNKNOWN and null both give false.
         */
        public static boolean contains(Method method) {

            for (Method m : Method.values()) {
                if (m.equals(method) && !m.equals(Method.UNKNOWN)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * get(null) matches nothing and returns UNKNOWN.
         */
        public static Method get(String value) {

            for (Method m : Method.values()) {
                if (m.getValue().equals(value)) {
                    return m;
                }
            }

            return Method.UNKNOWN;
        }

        /**
         * Overloads rather than overrides Object.equals and compares the value strings; contains
         * and other calls with a Method-typed argument pick this overload.
         */
        public boolean equals(Method method) {
            return method != null && this.value.equals(method.getValue());
        }

        public String getValue() {
            return value;
        }
    }
}
