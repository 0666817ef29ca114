/*
 * Keeps one String, Int or Boolean setting under a key in SharedPreferences and mirrors it in a
 * BehaviorSubject. The subject starts with the default, so subscribers get a value at once.
 */
package com.rennero.gocheck

import android.content.SharedPreferences
import rx.subjects.BehaviorSubject

class StateElement<T>(private val key: String, private val default: T) {
    val subject: BehaviorSubject<T> = BehaviorSubject.create(default)

    fun setAndEmit(value: T, sharedPrefs: SharedPreferences) {
        val editor = sharedPrefs.edit()
        // The stored type follows the runtime type of value, and any other type throws before
        // anything is written or emitted.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> throw RuntimeException("Unsupported type for app state")
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // The emit below does not wait for the disk write.
        editor.apply()
        subject.onNext(value)
    }

    fun read(sharedPrefs: SharedPreferences): T {
        @Suppress("UNCHECKED_CAST")
        return when (default) {
            is String -> sharedPrefs.getString(key, default) as T
            is Int -> sharedPrefs.getInt(key, default) as T
            is Boolean -> sharedPrefs.getBoolean(key, default) as T
            else -> throw RuntimeException("Unsupported type for app state")
        }
    }

    fun readAndEmit(sharedPrefs: SharedPreferences) {
        subject.onNext(read(sharedPrefs))
    }
}
