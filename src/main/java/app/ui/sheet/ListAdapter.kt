/*
 * RecyclerView adapter for an ItemPickerPopup: rows come from the host's createViewHolder, every
 * row shares one MultiClickListener, and each bound row stores its position in its view tag.
 */
package app.ui.sheet

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.handlers.MultiClickListener

class ListAdapter(val host: ItemPickerPopup, val items: List<*>, var selectedIndex: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val clickListener = MultiClickListener(this, this.host, 8)

    override fun getItemCount(): Int = this.items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderBase = holder as BaseViewHolder
        holderBase.itemView.tag = position
        // A null item throws here; a selectedIndex that matches no position, such as -1, leaves
        // every row unselected.
        holderBase.bind(this.items[position]!!, position == this.selectedIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = this.host.createViewHolder(parent)
        holder.itemView.setOnClickListener(this.clickListener)
        return holder
    }
}
