/*
 * Immutable pair of a required block status code string and a required email-auth flag, made only
 * through the nested Builder, whose build() throws IllegalStateException naming whichever of the
 * two was never set.
 */
package ralbezo.newpiki.module.model;

import java.util.Objects;

public final class AutoValue_UserAuthStatus extends UserAuthStatus {

  private final String blockStatusCode;

  private final boolean emailAuth;

  private AutoValue_UserAuthStatus(
      String blockStatusCode,
      boolean emailAuth) {
    this.blockStatusCode = blockStatusCode;
    this.emailAuth = emailAuth;
  }

  @Override
  public String blockStatusCode() {
    return blockStatusCode;
  }

  @Override
  public boolean emailAuth() {
    return emailAuth;
  }

  @Override
  public String toString() {
    return "UserAuthStatus{"
        + "blockStatusCode=" + blockStatusCode + ", "
        + "emailAuth=" + emailAuth
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserAuthStatus) {
      UserAuthStatus that = (UserAuthStatus) o;
      // blockStatusCode needs no null guard, since both the setter and build() keep null out.
      return (this.blockStatusCode.equals(that.blockStatusCode()))
           && (this.emailAuth == that.emailAuth());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With blockStatusCode "A" (hash 65) the first step gives 1000003 ^ 65 = 999938; that is
    // multiplied by 1000003 with int wraparound, then XORed with 1231 for true or 1237 for false,
    // the same values Boolean.hashCode uses.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= blockStatusCode.hashCode();
    h$ *= 1000003;
    h$ ^= emailAuth ? 1231 : 1237;
    return h$;
  }

  public static final class Builder extends UserAuthStatus.Builder {
    private String blockStatusCode;
    /**
     * Boxed so that an emailAuth never set stays null and is caught by build(), unlike a primitive
     * that would default to false.
     */
    private Boolean emailAuth;
    @Override
    public UserAuthStatus.Builder blockStatusCode(String blockStatusCode) {
      Objects.requireNonNull(blockStatusCode, "Null blockStatusCode");
      this.blockStatusCode = blockStatusCode;
      return this;
    }
    @Override
    public UserAuthStatus.Builder emailAuth(boolean emailAuth) {
      this.emailAuth = emailAuth;
      return this;
    }
    @Override
    public UserAuthStatus build() {
      String missing = "";
      if (this.blockStatusCode == null) {
        missing += " blockStatusCode";
      }
      if (this.emailAuth == null) {
        missing += " emailAuth";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_UserAuthStatus(
          this.blockStatusCode,
          this.emailAuth);
    }
  }

}
