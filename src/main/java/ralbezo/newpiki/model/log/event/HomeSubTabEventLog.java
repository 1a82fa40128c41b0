/*
 * Event log payload for home sub tab actions that holds a logo type and a current type. Instances
 * come only from the nested Builder, which passes its two values to the private constructor.
 */
package ralbezo.newpiki.model.log.event;

/**
 * 홈 화면의 서브 탭에서 이벤트 발생시 사용자 액션 기록을 위한 로그 포맷
 */
public class HomeSubTabEventLog implements EventLog {

  /**
   * Boxed Integer, so a type the Builder never set stays null rather than zero.
   */
  private Integer logoType;
  private Integer currentType;

  public Integer getCurrentType() {
    return currentType;
  }

  public Integer getLogoType() {
    return logoType;
  }

  public void setCurrentType(Integer currentType) {
    this.currentType = currentType;
  }

  public void setLogoType(Integer logoType) {
    this.logoType = logoType;
  }

  private HomeSubTabEventLog(Builder builder) {
    setLogoType(builder.logoType);
    setCurrentType(builder.currentType);
  }

  public static final class Builder {
    private Integer logoType;
    private Integer currentType;

    public Builder() {
    }

    public HomeSubTabEventLog build() {
      return new HomeSubTabEventLog(this);
    }

    public Builder currentType(Integer val) {
      currentType = val;
      return this;
    }

    public Builder logoType(Integer val) {
      logoType = val;
      return this;
    }
  }
}
