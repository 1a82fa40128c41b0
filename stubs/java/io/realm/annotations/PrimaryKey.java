// Stand-in for Realm's @PrimaryKey (Realm is native and can't load on the JVM; see io.realm.Realm):
// marks the field whose value identifies an object in the in-memory store.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
