// Stand-in for Firebase Auth (not served here): names a sign-in provider and its scopes.
package com.google.firebase.auth;

import java.util.ArrayList;
import java.util.List;

/**
 * Only stores the id and scopes, and the stub sign-in ignores them; Firebase uses them to open the
 * provider's sign-in page.
 */
public class OAuthProvider {
    private final String providerId;
    private final List<String> scopes;

    private OAuthProvider(String providerId, List<String> scopes) {
        this.providerId = providerId;
        this.scopes = scopes;
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    public static class Builder {
        private final String providerId;
        private List<String> scopes = new ArrayList<>();

        Builder(String providerId) {
            this.providerId = providerId;
        }

        public Builder setScopes(List<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId, scopes);
        }
    }
}
