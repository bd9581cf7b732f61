// Stand-in for the Realm database's DynamicRealm (the served Realm's native core cannot load on the JVM):
// the view of a store handed to a migration; only its schema is reachable.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    /**
     * Unlike Realm's DynamicRealm, this stub offers no object reads or writes.
     */
    public RealmSchema getSchema() {
        return schema;
    }
}
