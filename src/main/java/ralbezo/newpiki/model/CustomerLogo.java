/*
 * Plain holder for a typed, labelled logo with two int values, logoL and logoS, and no logic.
 */
package ralbezo.newpiki.model;

public class CustomerLogo {
    private String type;
    private String label;

    /**
     * Primitive ints, so both read 0 when never set, where a missing String field reads null.
     */
    private int logoL;
    private int logoS;

    public String getLabel() {
        return label;
    }

    public int getLogoL() {
        return logoL;
    }

    public int getLogoS() {
        return logoS;
    }

    public String getType() {
        return type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLogoL(int logoL) {
        this.logoL = logoL;
    }

    public void setLogoS(int logoS) {
        this.logoS = logoS;
    }

    public void setType(String type) {
        this.type = type;
    }

	/**
	 * Prints all four fields.
	 */
	@Override
	public String toString() {
		return "CustomerLogo [type=" + type + ", label=" + label + ", logoL="
				+ logoL + ", logoS=" + logoS + "]";
	}
}
