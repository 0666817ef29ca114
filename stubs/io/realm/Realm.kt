// Stand-in for Realm Java (io.realm): an in-memory replacement of just the members this app calls. Realm's
// native library runs only on Android and its models need Realm's Gradle bytecode transformer, so the real
// library can't run on the JVM under Robolectric. The data lives in one store per configuration (RealmStore.kt),
// shared by every instance and thread, and is lost when the process ends.
package io.realm

import android.content.Context
import java.io.Closeable
import java.util.IdentityHashMap

class Realm private constructor(private val configuration: RealmConfiguration) : Closeable {
    internal val store get() = configuration.store

    @Volatile
    private var closed = false

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    /** Runs [transaction] as the only writer; an exception ends it and is thrown on (what it wrote stays). */
    fun executeTransaction(transaction: Transaction) {
        // Realm cancels the transaction when it throws; here what it wrote stays stored.
        checkOpen()
        store.transaction { transaction.execute(this) }
    }

    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> {
        checkOpen()
        return RealmQuery(this, clazz)
    }

    /** Stores a deep copy, replacing the stored object with the same @PrimaryKey value; returns the stored one. */
    fun <E : RealmModel> copyToRealmOrUpdate(realmObject: E?): E {
        requireNotNull(realmObject) { "Null objects cannot be copied into Realm." }
        checkOpen()
        return store.write { upsert(realmObject, IdentityHashMap()) }
    }

    fun <E : RealmModel> copyToRealmOrUpdate(objects: Iterable<E>?): List<E> {
        requireNotNull(objects) { "Null objects cannot be copied into Realm." }
        checkOpen()
        return store.write {
            val seen = IdentityHashMap<Any, Any>()
            objects.toList().map { upsert(it, seen) }
        }
    }

    private fun <E : RealmModel> RealmStore.upsert(obj: E, seen: IdentityHashMap<Any, Any>): E {
        requireNotNull(Schema.of(obj.javaClass).key) { "A RealmObject with no @PrimaryKey cannot be updated: ${obj.javaClass}" }
        @Suppress("UNCHECKED_CAST")
        return put(obj, seen) as E
    }

    /** Deletes every stored object. */
    fun deleteAll() {
        checkOpen()
        store.write { clear() }
    }

    /** A detached deep copy of a stored object: changing it changes nothing stored. */
    fun <E : RealmModel> copyFromRealm(realmObject: E?): E {
        checkOpen()
        return store.read { detachStored(realmObject, IdentityHashMap()) }
    }

    fun <E : RealmModel> copyFromRealm(realmObjects: Iterable<E>?): List<E> {
        requireNotNull(realmObjects) { "Null objects cannot be copied from Realm." }
        checkOpen()
        return store.read {
            val seen = IdentityHashMap<Any, Any>()
            realmObjects.map { detachStored(it, seen) }
        }
    }

    private fun <E : RealmModel> RealmStore.detachStored(obj: E?, seen: IdentityHashMap<Any, Any>): E {
        require(owns(obj)) { "Only valid managed objects can be copied from Realm." }
        @Suppress("UNCHECKED_CAST")
        return detach(obj!!, seen) as E
    }

    /**
     * Unlike Realm, this never checks that the calling thread is the one that opened the instance.
     */
    internal fun checkOpen() = check(!closed) { "This Realm instance has already been closed, making it unusable." }

    /**
     * Realm counts instances per thread and closes on the last close(); here each instance closes
     * at once.
     */
    override fun close() {
        closed = true
    }

    companion object {
        @Volatile
        private var defaultConfiguration: RealmConfiguration? = null

        @JvmStatic
        fun init(@Suppress("UNUSED_PARAMETER") context: Context) {
            defaultConfiguration = RealmConfiguration.Builder().build()
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic
        fun getDefaultInstance(): Realm {
            val configuration = defaultConfiguration
                ?: throw IllegalStateException("Call `Realm.init(Context)` before calling this method.")
            return Realm(configuration).also { configuration.store.open(it, configuration.initialData) }
        }
    }
}

/** Holds the store of its data; the schema and migration settings the app gives have nothing to act on here. */
class RealmConfiguration private constructor(internal val initialData: Realm.Transaction?) {
    internal val store = RealmStore()

    class Builder {
        private var initialData: Realm.Transaction? = null

        /** Run once, in a transaction, when the configuration's store is first opened. */
        fun initialData(transaction: Realm.Transaction): Builder {
            initialData = transaction
            return this
        }

        /** A store starts empty with each process, so no schema ever needs migrating. */
        fun deleteRealmIfMigrationNeeded(): Builder = this

        fun build() = RealmConfiguration(initialData)
    }
}
