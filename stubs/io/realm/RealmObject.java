// Stand-in for the Realm database's RealmObject (the served Realm's native core cannot load on the JVM):
// the base class of stored model classes. It has no state, so model objects serialise as plain beans.
package io.realm;

public abstract class RealmObject {
}
