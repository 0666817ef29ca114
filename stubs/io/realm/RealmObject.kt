// Stand-in for Realm Java (io.realm): the model base types and collections of an in-memory replacement of just
// the members this app calls (Realm's native library runs only on Android, so the real one can't run on the JVM
// under Robolectric).
package io.realm

interface RealmModel

abstract class RealmObject : RealmModel {
    /** The store that holds this object, or null while it is unmanaged. Not persisted; the app's Gson skips it. */
    @Volatile
    @Transient
    internal var realmStore: RealmStore? = null

    /** True for the stored objects that queries return, false for new objects and detached copies. */
    val isManaged: Boolean
        get() = realmStore != null
}

/** Read as a List; covariant, so that results of a model class pass where results of RealmModel are taken. */
interface OrderedRealmCollection<out E> : List<E>

/** A model's list field: a plain list until its owner is stored, when the store copies it. */
open class RealmList<E> : ArrayList<E>(), OrderedRealmCollection<E>

/** The matches of a query, as they were when it ran. */
class RealmResults<E> internal constructor(private val realm: Realm, private val objects: MutableList<E>) :
    AbstractList<E>(), OrderedRealmCollection<E> {
    /**
     * Unlike Realm's live results, this size never follows later changes to the store, only
     * deleteAllFromRealm.
     */
    override val size: Int
        get() = objects.size

    override fun get(index: Int): E = objects[index]

    val isManaged: Boolean
        get() = true

    /** Deletes these objects from the store (inside a transaction) and empties the results. */
    fun deleteAllFromRealm(): Boolean {
        realm.checkOpen()
        realm.store.write { objects.forEach { remove(it as Any) } }
        return objects.isNotEmpty().also { objects.clear() }
    }
}
