/*
 * Represents one report option the user can pick. It pairs a code identifying the option with a
 * readable reason, plus a selected flag that records UI state. The flag starts false and changes
 * only through setSelected; neither constructor touches it.
 */
package ralbezo.newpiki.model;

/**
 * 콘텐츠 또는 사용자 신고
 */
public class ReportItem {
    
    private String code;
    
    private String reason;
    
    private boolean selected;
    
    /**
     * The no-arg constructor leaves code and reason null until the setters fill them.
     */
    public ReportItem() {}
    
    public ReportItem( final String code, final String reason ) {
        this.code = code;
        this.reason = reason;
    }

    /**
     * 신고 코드. 신고하는 항목마다 코드가 존재한다.
     */
    public String getCode() {
        return this.code;
    }
    
    /**
     * 신고하는 사유. 사용자가 선택할 때 필요한 정보이다.
     */
    public String getReason() {
        return this.reason;
    }
    
    /**
     * 선택 여부를 가져온다. 
     */
    public boolean isSelected() {
        return this.selected;
    }
    
    public void setCode( final String code ) {
        this.code = code;
    }
    
    public void setReason( final String reason ) {
        this.reason = reason;
    }
    
    public void setSelected( final boolean selected ) {
        this.selected = selected;
    }

	@Override
	public String toString() {
		return "ReportItem{code='" + code + "', reason='" + reason
				+ "', selected=" + selected + "}";
	}
    
}
