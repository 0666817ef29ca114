/*
 * Provides a RecyclerView adapter over a live Realm collection, in which subclasses supply the
 * layout, the per-row binding and the click handling. Each row inflates a data binding, wraps it
 * in ItemViewHolder and passes it to onBindData as D. Because the base adapter is built with
 * automatic updates, Realm changes refresh the list, and clicks therefore resolve the row's
 * position when they happen.
 */
package com.rennero.gocheck

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import io.realm.OrderedRealmCollection
import io.realm.RealmModel
import io.realm.RealmRecyclerViewAdapter

/**
 * Passing true makes the Realm adapter listen to the collection and notify the list when it
 * changes.
 */
abstract class GenericAdapter<T : RealmModel, D>(context: Context, arrayList: OrderedRealmCollection<T>) : RealmRecyclerViewAdapter<T, RecyclerView.ViewHolder>(arrayList, true) {
    /**
     * The same collection object is used for counting, binding and clicks.
     */
    private var mArrayList = arrayList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is not attached here; RecyclerView attaches the row view itself.
        val dataBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), getLayoutResId(), parent, false)
        return ItemViewHolder(dataBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = mArrayList[position]
        // These casts are unchecked, so a D that does not match the layout's binding class fails
        // only where the subclass uses it.
        val itemHolder = holder as GenericAdapter<T, D>.ItemViewHolder
        onBindData(model, position, itemHolder.mDataBinding as D)
        // The row's position is read at the click, as a live update may have moved it since it was bound.
        (itemHolder.mDataBinding as ViewDataBinding).root.setOnClickListener {
            // NO_POSITION is returned when the row has been removed or its update is still
            // pending, and such clicks are ignored.
            val clicked = itemHolder.adapterPosition
            if (clicked != RecyclerView.NO_POSITION) onItemClick(mArrayList[clicked], clicked)
        }
    }

    override fun getItemCount(): Int {
        return mArrayList.size
    }

    abstract fun getLayoutResId(): Int
    abstract fun onBindData(item: T?, position: Int, binding: D?)
    abstract fun onItemClick(item: T?, position: Int)

    inner class ItemViewHolder(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        // Only the init block assigns this, so the binding stays fixed for the holder's lifetime.
        var mDataBinding: D? = null
            private set

        init {
            mDataBinding = binding as D?
        }
    }

}
