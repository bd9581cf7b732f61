// Stand-in for the Realm database's RealmMigration (the served Realm's native core cannot load on the JVM):
// the schema upgrade hook a RealmConfiguration carries.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
