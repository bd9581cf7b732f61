// Stand-in for the Realm database's @PrimaryKey (the served Realm's native core cannot load on the JVM):
// marks the field that Realm.createObject(cls, primaryKey) fills.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
