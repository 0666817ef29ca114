// Stand-in for Realm Java (io.realm): the query builder of an in-memory replacement of just the members this
// app calls (Realm's native library runs only on Android, so the real one can't run on the JVM under Robolectric).
// Conditions are checked by reflection on the models' fields when the query runs.
package io.realm

import java.lang.reflect.Field

enum class Case { SENSITIVE, INSENSITIVE }

private typealias Condition = (Any) -> Boolean

/**
 * A field name may be a link path such as "variants.eancodes.value": a condition through a list holds when it
 * holds for any element. As in Realm, AND binds tighter than OR (a.or().b.c is a OR (b AND c)), and groups nest.
 */
class RealmQuery<E : RealmModel> internal constructor(private val realm: Realm, private val clazz: Class<E>) {
    /** The open groups, innermost last: each is a list of OR-ed terms, each term a list of AND-ed conditions. */
    private val groups = mutableListOf(newGroup())

    fun equalTo(fieldName: String, value: String?): RealmQuery<E> = add(fieldName, String::class.java) { same(it, value) }

    fun equalTo(fieldName: String, value: Int?): RealmQuery<E> = add(fieldName, Int::class.javaObjectType) { same(it, value) }

    fun equalTo(fieldName: String, value: Long?): RealmQuery<E> = add(fieldName, Long::class.javaObjectType) { same(it, value) }

    fun equalTo(fieldName: String, value: Boolean?): RealmQuery<E> = add(fieldName, Boolean::class.javaObjectType) { same(it, value) }

    fun notEqualTo(fieldName: String, value: String?): RealmQuery<E> = add(fieldName, String::class.java) { !same(it, value) }

    /**
     * Case.INSENSITIVE here folds case for any Unicode letter; Realm's covers only Latin-1
     * characters.
     */
    fun contains(fieldName: String, value: String, casing: Case = Case.SENSITIVE): RealmQuery<E> =
        add(fieldName, String::class.java) { it is String && it.contains(value, ignoreCase = casing == Case.INSENSITIVE) }

    /** An empty array matches nothing. */
    fun `in`(fieldName: String, values: Array<out String?>, casing: Case = Case.SENSITIVE): RealmQuery<E> =
        add(fieldName, String::class.java) { field -> values.any { same(field, it, casing) } }

    fun `in`(fieldName: String, values: Array<out Int?>): RealmQuery<E> =
        add(fieldName, Int::class.javaObjectType) { field -> values.any { same(field, it) } }

    fun `in`(fieldName: String, values: Array<out Long?>): RealmQuery<E> =
        add(fieldName, Long::class.javaObjectType) { field -> values.any { same(field, it) } }

    /**
     * An or() with no condition on one side leaves an empty term, which matches every object;
     * Realm throws instead.
     */
    fun or(): RealmQuery<E> {
        groups.last().add(mutableListOf())
        return this
    }

    fun and(): RealmQuery<E> = this

    fun beginGroup(): RealmQuery<E> {
        groups.add(newGroup())
        return this
    }

    fun endGroup(): RealmQuery<E> {
        check(groups.size > 1) { "endGroup() has no matching beginGroup()." }
        val group = groups.removeAt(groups.lastIndex)
        groups.last().last().add { matches(group, it) }
        return this
    }

    /** A snapshot of the stored objects that match, in insertion order. */
    fun findAll(): RealmResults<E> = search { RealmResults(realm, it.toMutableList()) }

    fun findFirst(): E? = search { it.firstOrNull() }

    fun count(): Long = search { it.count().toLong() }

    private fun <T> search(pick: (Sequence<E>) -> T): T {
        check(groups.size == 1) { "beginGroup() has no matching endGroup()." }
        realm.checkOpen()
        @Suppress("UNCHECKED_CAST")
        return realm.store.read { pick(rows(clazz).asSequence().filter { matches(groups[0], it) } as Sequence<E>) }
    }

    private fun add(fieldName: String, type: Class<*>, test: (Any?) -> Boolean): RealmQuery<E> {
        val path = resolve(fieldName, type)
        groups.last().last().add { obj -> values(obj, path).any(test) }
        return this
    }

    /** The fields along a path; unknown fields and type mismatches throw, as in Realm. */
    private fun resolve(fieldName: String, type: Class<*>): List<Field> {
        var cls: Class<*> = clazz
        val path = fieldName.split('.').map { name ->
            val field = Schema.of(cls).fields.firstOrNull { it.name == name }
                ?: throw IllegalArgumentException("Invalid query: field '$name' not found in class '${cls.simpleName}'.")
            cls = Schema.elementType(field)
            field
        }
        require(kind(cls) == kind(type)) { "Field '$fieldName': type mismatch. Was ${cls.simpleName}, expected ${type.simpleName}." }
        return path
    }

    /** The values at the end of a path, through every element of the lists on the way. */
    private fun values(obj: Any, path: List<Field>): List<Any?> =
        path.fold(listOf<Any?>(obj)) { objects, field ->
            objects.filterNotNull().flatMap { o ->
                when (val value = field.get(o)) {
                    is List<*> -> value
                    else -> listOf(value)
                }
            }
        }

    private companion object {
        fun newGroup(): MutableList<MutableList<Condition>> = mutableListOf(mutableListOf())

        fun matches(group: List<List<Condition>>, obj: Any) = group.any { term -> term.all { it(obj) } }

        /** Whole numbers of any width compare by value, as Realm's integer columns do. */
        fun kind(type: Class<*>): Class<*> = when (val boxed = type.kotlin.javaObjectType) {
            Int::class.javaObjectType, Short::class.javaObjectType, Byte::class.javaObjectType -> Long::class.javaObjectType
            else -> boxed
        }

        fun same(actual: Any?, expected: Any?, casing: Case = Case.SENSITIVE) = when {
            actual is Number && expected is Number -> actual.toLong() == expected.toLong()
            actual is String && expected is String && casing == Case.INSENSITIVE -> actual.equals(expected, ignoreCase = true)
            else -> actual == expected
        }
    }
}
