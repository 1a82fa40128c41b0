/*
 * Event log payload that carries a single string category id and is built only through the nested
 * Builder.
 */
package ralbezo.newpiki.model.log.event;

public class MenuFeedEventLog implements EventLog {

  private String categoryId;

  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  /**
   * Private, so the Builder is the only way to create an instance; the category id stays null if
   * the Builder never set it.
   */
  private MenuFeedEventLog(Builder builder) {
    setCategoryId(builder.categoryId);
  }

  public static final class Builder {
    private String categoryId;

    public Builder() {
    }

    public MenuFeedEventLog build() {
      return new MenuFeedEventLog(this);
    }

    public Builder categoryId(String val) {
      categoryId = val;
      return this;
    }
  }
}
