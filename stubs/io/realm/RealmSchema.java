// Stand-in for the Realm database's RealmSchema (the served Realm's native core cannot load on the JVM):
// the object schemas of one store, by class name.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> schemas = new HashMap<>();

    /** The schema of the named class, created empty on first use. */
    public synchronized RealmObjectSchema get(String className) {
        RealmObjectSchema schema = schemas.get(className);
        if (schema == null) {
            // Realm returns null for a class not in the schema, but this stub creates one.
            schema = new RealmObjectSchema(className);
            schemas.put(className, schema);
        }
        return schema;
    }
}
