/*
 * Realm migration that adds a String field "urls" to PhotoRealmBean only when upgrading from
 * schema version 1; other versions pass through unchanged.
 */
package app.reward;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class PhotoRealmMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 1) {
            RealmObjectSchema photoSchema = schema.get("PhotoRealmBean");
            photoSchema.addField("urls", String.class);
        }
    }
}
