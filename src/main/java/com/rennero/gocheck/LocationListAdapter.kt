/*
 * Shows one checkbox row per location id, labelled through Utils.getLocationName and checked when
 * the id is in selectedLocationIds. A tap first calls delegate.postDelay(), then adds the id to or
 * removes it from that list and passes the whole list to delegate.selectedLocationIds. The list is
 * the caller's own object, changed in place.
 */
package com.rennero.gocheck

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rennero.gocheck.release.R
import com.rennero.gocheck.util.Utils
import com.jakewharton.rxbinding.view.RxView
import rx.android.schedulers.AndroidSchedulers

class LocationListAdapter(context: Context, private val locationIds: ArrayList<Long>,private var selectedLocationIds: ArrayList<Long>,private val delegate: Delegate) : RecyclerView.Adapter<LocationListAdapter.ViewHolder>() {
     override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {

        // inflate the layout
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.checkbox_with_text, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.value.text = Utils.getLocationName(locationIds[position])
        // Checked state is set on every bind because a recycled holder still shows its previous
        // row's state.
        viewHolder.checkBox.isChecked = selectedLocationIds.contains(locationIds[position])

        // Each bind subscribes again; a view holds one click listener, so the latest bind's
        // handler is the one that runs, using the position it captured.
        val clicks = RxView.clicks(viewHolder.checkBox).map { _ -> }
            clicks.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    delegate.postDelay()
                    // CheckBox toggles itself before its click listener runs, so isChecked already
                    // shows the new state.
                    if (viewHolder.checkBox.isChecked) {
                        selectedLocationIds.add(locationIds[position])
                        delegate.selectedLocationIds(selectedLocationIds)
                    } else {
                        selectedLocationIds.remove(locationIds[position])
                        delegate.selectedLocationIds(selectedLocationIds)
                    }
                }
    }

    override fun getItemCount(): Int {
        return locationIds.size
    }

    class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val checkBox : CheckBox = view.findViewById(R.id.checkBox)!!
        val value : TextView = view.findViewById(R.id.value)!!
    }

/**
 * The host implements this to receive the updated selection and the postDelay signal.
 */
interface  Delegate{
    fun selectedLocationIds(selectedLocationIds: ArrayList<Long>)
    fun postDelay()
}
}
