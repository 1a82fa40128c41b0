/*
 * Immutable AutoValue value holding a user's email verification flag and a block status code, with
 * isBlockedUser derived from the code.
 */
package ralbezo.newpiki.module.model;

import android.text.TextUtils;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class UserAuthStatus {

    public static Builder builder() {
        return new AutoValue_UserAuthStatus.Builder();
    }

    public abstract boolean emailAuth();

    public abstract String blockStatusCode();

    /**
     * 유저가 관리자에 의하여 block된 여부 확인.
     */
    public boolean isBlockedUser() {
        // Any non-empty code counts as blocked, whatever its value.
        return !TextUtils.isEmpty(blockStatusCode());
    }

    @AutoValue.Builder
    public abstract static class Builder {

        abstract public Builder emailAuth(boolean emailAuth);

        abstract public Builder blockStatusCode(String blockStatusCode);

        abstract public UserAuthStatus build();

    }

}
