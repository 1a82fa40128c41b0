// Stand-in for Realm's unchecked io.realm.internal.IOException (Realm is native; see io.realm.Realm).
package io.realm.internal;

public class IOException extends RuntimeException {
    public IOException() {
    }

    public IOException(String message) {
        super(message);
    }

    public IOException(Throwable cause) {
        super(cause);
    }

    public IOException(String message, Throwable cause) {
        super(message, cause);
    }
}
