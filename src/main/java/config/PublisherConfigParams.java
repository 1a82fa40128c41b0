/*
 * Base class for the integration config holders. It owns two lists of field names: failed required
 * fields and absent optional ones. Subclasses fill these lists from their validate overrides, and
 * callers read them back as text.
 */
package config;

import java.io.Serializable;

public class PublisherConfigParams implements Serializable {

    public StringBuilder invalidParams;
    public StringBuilder optionalParams;

    public PublisherConfigParams() {
        invalidParams = new StringBuilder();
        optionalParams = new StringBuilder();
    }

    /**
     * Joins names with a comma and a space. Appending 'a' and then 'b' to an empty builder yields
     * 'a, b'.
     */
    public void appendParam(StringBuilder stringBuilder, String param) {
        if (stringBuilder.length() > 0) {
            stringBuilder.append(", ");
        }
        stringBuilder.append(param);
    }

    public String getInvalidParams() {
        return invalidParams.toString();
    }

    public String getMissingOptionalParams() {
        return optionalParams.toString();
    }

    public boolean hasInvalidMandatoryParams() {
        return invalidParams.length() > 0;
    }

    public boolean hasMissingOptionalParams() {
        return optionalParams.length() > 0;
    }

    /**
     * Subclasses override both validators; the base versions always report failure.
     */
    public boolean validateMandatoryParams() {
        return false;
    }

    public boolean validateMissingOptionalParams() {
        return false;
    }

    @Override
    public String toString() {
        return "";
    }
}
