// Stand-in for Realm Java (io.realm), part of an in-memory replacement of just the members this app calls:
// Realm's native library runs only on Android and its models need Realm's Gradle bytecode transformer, so the
// real library can't run on the JVM under Robolectric. This file holds the store behind it.
package io.realm

import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The objects of one configuration, per class in insertion order, shared by every Realm instance and thread.
 * Stored objects are the "managed" ones that queries return. One lock guards everything; a write transaction
 * holds it to its end, so transactions run one at a time and readers never see half of one.
 */
internal class RealmStore {
    private val lock = ReentrantLock()
    private var writer: Thread? = null
    private var initialized = false
    private val tables = HashMap<Class<*>, Table>()

    /** Rows keyed by identity, so that models' own equals and hashCode play no part; keyed classes indexed by key. */
    private class Table {
        val rows = LinkedHashMap<Ref, Any>()
        val byKey = HashMap<Any?, Any>()
    }

    private class Ref(val obj: Any) {
        override fun equals(other: Any?) = other is Ref && other.obj === obj
        override fun hashCode() = System.identityHashCode(obj)
    }

    /**
     * Realm reads never wait for a writer; here a read from another thread waits for the running
     * transaction.
     */
    fun <T> read(block: RealmStore.() -> T): T = lock.withLock { block() }

    fun <T> write(block: RealmStore.() -> T): T = lock.withLock {
        check(writer === Thread.currentThread()) { "Changing Realm data can only be done from inside a transaction." }
        block()
    }

    fun transaction(block: () -> Unit) = lock.withLock {
        check(writer == null) { "The Realm is already in a write transaction." }
        writer = Thread.currentThread()
        // Nothing is rolled back when block throws; Realm's executeTransaction cancels the
        // transaction.
        try {
            block()
        } finally {
            writer = null
        }
    }

    /** Runs the configuration's initial data in a transaction the first time the store is opened. */
    fun open(realm: Realm, initialData: Realm.Transaction?) = lock.withLock {
        if (!initialized) {
            initialized = true
            initialData?.let { realm.executeTransaction(it) }
        }
    }

    fun owns(obj: Any?) = obj is RealmObject && obj.realmStore === this

    fun rows(cls: Class<*>): Collection<Any> = tables[cls]?.rows?.values ?: emptyList()

    /**
     * Stores a deep copy of [obj] and returns the stored object: an object of a keyed class updates the stored
     * one with the same @PrimaryKey value in place, anything else is added. Linked objects and list elements are
     * stored the same way in their own classes; a keyless one belongs to the object that links to it, and goes
     * when that object is replaced or deleted. Objects already in this store are linked as they are.
     */
    fun put(obj: Any, seen: IdentityHashMap<Any, Any>): Any {
        if (owns(obj)) return obj
        seen[obj]?.let { return it }
        require(obj is RealmObject) { "${obj.javaClass.name} is not a RealmObject." }
        val table = tables.getOrPut(obj.javaClass) { Table() }
        val key = Schema.of(obj.javaClass).key
        val existing = key?.let { table.byKey[it.get(obj)] }
        val target = existing ?: Schema.newInstance(obj.javaClass)
        seen[obj] = target
        existing?.let { dropOwned(it) }
        Schema.copyFields(obj, target) { put(it, seen) }
        if (existing == null) {
            table.rows[Ref(target)] = target
            key?.let { table.byKey[it.get(target)] = target }
            (target as RealmObject).realmStore = this
        }
        return target
    }

    fun clear() {
        tables.values.forEach { table -> table.rows.values.forEach { (it as RealmObject).realmStore = null } }
        tables.clear()
    }

    /** Deletes a stored object, and the keyless objects that belong to it. */
    fun remove(obj: Any) {
        val table = tables[obj.javaClass] ?: return
        if (table.rows.remove(Ref(obj)) == null) return
        Schema.of(obj.javaClass).key?.let { key ->
            val value = key.get(obj)
            if (table.byKey[value] === obj) table.byKey.remove(value)
        }
        (obj as RealmObject).realmStore = null
        dropOwned(obj)
    }

    /**
     * Realm leaves linked non-embedded objects in place on delete or update; this stub drops
     * keyless ones with their owner.
     */
    private fun dropOwned(obj: Any) {
        for (field in Schema.of(obj.javaClass).fields) {
            when (val value = field.get(obj)) {
                is RealmModel -> dropIfKeyless(value)
                is List<*> -> value.toList().forEach { dropIfKeyless(it) }
            }
        }
    }

    private fun dropIfKeyless(obj: Any?) {
        if (obj is RealmModel && Schema.of(obj.javaClass).key == null) remove(obj)
    }

    /** A deep copy that no store holds. */
    fun detach(obj: Any, seen: IdentityHashMap<Any, Any>): Any = seen[obj]
        ?: Schema.newInstance(obj.javaClass).also { copy ->
            seen[obj] = copy
            Schema.copyFields(obj, copy) { detach(it, seen) }
        }
}

/** The persisted fields of model classes, read by reflection (Kotlin properties compile to fields of their name). */
internal object Schema {
    class Info(val fields: List<Field>, val key: Field?)

    private val infos = ConcurrentHashMap<Class<*>, Info>()

    /** Every instance field up to RealmObject, less static, transient, synthetic and @Ignore ones. */
    fun of(cls: Class<*>): Info = infos.getOrPut(cls) {
        val fields = generateSequence<Class<*>>(cls) { it.superclass }
            .takeWhile { it != RealmObject::class.java && it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { it.modifiers and (Modifier.STATIC or Modifier.TRANSIENT) == 0 && !it.isSynthetic }
            .filter { !it.isAnnotationPresent(Ignore::class.java) }
            .onEach { it.isAccessible = true }
            .toList()
        Info(fields, fields.firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) })
    }

    fun newInstance(cls: Class<*>): Any = cls.getDeclaredConstructor().run {
        isAccessible = true
        newInstance()
    }

    /** Copies each persisted field; linked objects go through [link], lists become new RealmLists. */
    fun copyFields(from: Any, to: Any, link: (RealmModel) -> Any) {
        for (field in of(from.javaClass).fields) {
            field.set(to, when (val value = field.get(from)) {
                is RealmModel -> link(value)
                is List<*> -> value.mapTo(RealmList<Any?>()) { if (it is RealmModel) link(it) else it }
                else -> value
            })
        }
    }

    /** The type of a field, or of the elements of a list field. */
    fun elementType(field: Field): Class<*> =
        if (List::class.java.isAssignableFrom(field.type)) {
            (field.genericType as ParameterizedType).actualTypeArguments[0] as Class<*>
        } else {
            field.type
        }
}
