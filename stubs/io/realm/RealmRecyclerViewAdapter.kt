// Stand-in for RealmRecyclerViewAdapter of realm-android-adapters, over the in-memory Realm replacement here
// (Realm Java can't run on the JVM under Robolectric). Results are snapshots, so autoUpdate has nothing to follow.
package io.realm

import androidx.recyclerview.widget.RecyclerView

/**
 * Realm's adapter rejects unmanaged data; this one takes any.
 */
abstract class RealmRecyclerViewAdapter<T : RealmModel, S : RecyclerView.ViewHolder>(
    private val adapterData: OrderedRealmCollection<T>?,
    @Suppress("UNUSED_PARAMETER") autoUpdate: Boolean
) : RecyclerView.Adapter<S>() {
    override fun getItemCount(): Int = adapterData?.size ?: 0

    open fun getItem(index: Int): T? = adapterData?.getOrNull(index)
}
