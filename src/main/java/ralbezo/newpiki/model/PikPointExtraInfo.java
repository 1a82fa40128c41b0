/*
 * Carries a user's held Pik and Point counts as two primitive ints. They are set through the
 * two-argument constructor and can be changed later through setters; Serializable lets the pair be
 * passed along with Java serialization.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class PikPointExtraInfo implements Serializable {
    private static final long serialVersionUID = -1605544796570305894L;

    /**
     * There is no no-arg constructor, so every instance must be created with both counts supplied.
     */
    public PikPointExtraInfo( final int pik, final int point ) {
        this.pik = pik;
        this.point = point;
    }

    /** 보유 Pik */
    private int pik;
    /** 보유 Point */
    private int point;

    public int getPik() {
        return this.pik;
    }

    public int getPoint() {
        return this.point;
    }

    public void setPik( final int pik ) {
        this.pik = pik;
    }

    public void setPoint( final int point ) {
        this.point = point;
    }

    @Override
    public String toString() {
        return "pikPointExtraInfo{" +
                "pik=" + this.pik +
                ", point=" + this.point +
                "}";
    }
}
