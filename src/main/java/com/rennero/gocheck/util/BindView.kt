package com.rennero.gocheck.util

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Lazy view binding: `val x: T by bindView(R.id.x)`. The view is looked up on first use, and again
 * when the owner's root view has changed (a fragment whose view was created anew).
 */
fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> =
        BoundView(id, { this }, { findViewById<View>(it) })

/**
 * The root is the fragment's view, so the lookup repeats after the view is re-created. Reading
 * with no view throws rather than returning the old one.
 */
fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> =
        BoundView(id, { view }, { view?.findViewById<View>(it) })

/**
 * A dialog, when there is one, is both the root and the first place searched; the fragment's view
 * comes second.
 */
fun <V : View> DialogFragment.bindView(id: Int): ReadOnlyProperty<DialogFragment, V> =
        BoundView(id, { dialog ?: view }, { dialog?.findViewById<View>(it) ?: view?.findViewById<View>(it) })

private class BoundView<T, V : View>(
        private val id: Int,
        private val root: T.() -> Any?,
        private val find: T.(Int) -> View?
) : ReadOnlyProperty<T, V> {
    private var boundRoot: Any? = null
    private var bound: View? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        // For an activity the root is the activity itself and never changes, so its view is looked
        // up once.
        val currentRoot = thisRef.root()
        // This compares identity, not equality, so any new root object triggers a fresh lookup.
        if (bound == null || boundRoot !== currentRoot) {
            bound = thisRef.find(id) ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
            boundRoot = currentRoot
        }
        @Suppress("UNCHECKED_CAST")
        return bound as V
    }
}
