/*
 * Represents one entry in the Pik history: its timestamp (cdate), the Pik amount, the remaining
 * Pik, a type, a source, descriptions and an optional contents id. Apart from plain accessors,
 * getShortTime turns the stored UTC timestamp into a shortened local-time string for display
 * through DateUtils.utc2Local.
 */
package ralbezo.newpiki.model;

import android.text.TextUtils;

import ralbezo.newpiki.utils.DateUtils;

/**
 * Piki 이력 아이템
 */
public class PikTransaction {
    private String cdate;
    private Integer contentsId;
    private String description;
    private Integer pik;
    private String pikType;
    private Integer remainPik;
    private String source;
    private String subDescription;

    public String getCdate() {
        return this.cdate;
    }

    public Integer getContentsId() {
        return this.contentsId;
    }

    public String getDescription() {
        return this.description;
    }

    public Integer getPik() {
        return this.pik;
    }

    public String getPikType() {
        return this.pikType;
    }

    public Integer getRemainPik() {
        return this.remainPik;
    }

    /**
     * Returns "" for a null or empty cdate. Otherwise it returns the first ten characters of the
     * local-time conversion; for example, a 19-character converted string yields its first 10. If
     * the conversion is empty or shorter than ten characters, the raw cdate comes back unchanged.
     */
    public String getShortTime() {
        if( TextUtils.isEmpty( this.cdate ) ) {
            return "";
        }

        final String localCdate = DateUtils.utc2Local( this.cdate );

        // The length check keeps substring from throwing StringIndexOutOfBoundsException on a
        // short conversion result.
        if( !TextUtils.isEmpty( localCdate ) && 10 <= localCdate.length() ) {
            return localCdate.substring( 0, 10 );
        }

        return this.cdate;
    }

    public String getSource() {
        return this.source;
    }

    public String getSubDescription() {
        return this.subDescription;
    }

    public void setCdate( final String cdate ) {
        this.cdate = cdate;
    }

    public void setContentsId( final Integer contentsId ) {
        this.contentsId = contentsId;
    }

    public void setDescription( final String description ) {
        this.description = description;
    }

    public void setPik( final Integer pik ) {
        this.pik = pik;
    }

    public void setPikType( final String pikType ) {
        this.pikType = pikType;
    }

    /**
     * The parameter is a primitive int while the field is Integer, so this setter can never set
     * remainPik back to null.
     */
    public void setRemainPik( final int remainPik ) {
        this.remainPik = remainPik;
    }

    public void setSource( final String source ) {
        this.source = source;
    }

    public void setSubDescription( final String subDescription ) {
        this.subDescription = subDescription;
    }
}
