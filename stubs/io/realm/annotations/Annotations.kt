// Stand-in for Realm Java's io.realm.annotations, read by reflection by the in-memory Realm replacement in
// stubs/io/realm (Realm's native library runs only on Android, so the real one can't run on the JVM under Robolectric).
package io.realm.annotations

/** The field that copyToRealmOrUpdate matches stored objects by. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey

/** A field that is not stored: stored objects and detached copies keep the value their constructor gives it. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Ignore
