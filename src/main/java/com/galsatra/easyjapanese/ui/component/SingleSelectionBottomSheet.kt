/*
 * Single-choice list shown inside MyBottomSheet: subclasses supply the items, the initially
 * selected index, an optional title and the row holders, and receive the tapped item. n() first
 * binds the sheet behaviour through the parent, then fills the selection_list RecyclerView with a
 * SelectionAdapter built from getItems() and getSelectedIndex() as they are at that moment.
 */
package com.galsatra.easyjapanese.ui.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatra.easyjapanese.R
import selection.SelectionViewHolder

abstract class SingleSelectionBottomSheet<I, V : SelectionViewHolder<I>>(context: Context) :
    MyBottomSheet(context) {
    final override fun a(): View {
        return b(R.layout.view_selection_bottom_sheet)
    }

    final override fun n(contentView: View) {
        super.n(contentView)
        val selectionList = contentView.findViewById<RecyclerView>(R.id.selection_list)
        selectionList.layoutManager = LinearLayoutManager(selectionList.context)
        selectionList.adapter = SelectionAdapter(getItems(), getSelectedIndex())

        val titleView = contentView.findViewById<TextView>(R.id.title)
        val title = getTitle()
        if (title != null) {
            titleView.text = title
        } else {
            titleView.visibility = View.GONE
        }
    }

    abstract fun getItems(): List<I>

    abstract fun getSelectedIndex(): Int

    abstract fun onItemSelected(item: Any)

    abstract fun getTitle(): String?

    abstract fun createViewHolder(parent: ViewGroup): SelectionViewHolder<I>

    /**
     * Keeps its own copy of the selected index, so later changes to what getSelectedIndex()
     * returns are not seen by the list.
     */
    inner class SelectionAdapter(val items: List<I>, private var selectedIndex: Int) :
        RecyclerView.Adapter<V>() {
        // The row position is kept in the item view's tag
        private val clickListener = View.OnClickListener { view ->
            val position = view.tag as Int
            // Rebinding every row moves the highlight: with row 0 selected and row 2 tapped, row 2
            // binds with true and row 0 with false, then the callback gets items[2].
            selectedIndex = position
            notifyDataSetChanged()
            onItemSelected(items[position] as Any)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): V {
            val holder = createViewHolder(parent)
            holder.itemView.setOnClickListener(clickListener)
            // createViewHolder must return an instance of V; this cast is not checked at runtime.
            return holder as V
        }

        override fun onBindViewHolder(holder: V, position: Int) {
            // The tag lets the single shared click listener recover the row without a listener per
            // holder.
            holder.itemView.tag = position
            holder.bind(items[position], position == selectedIndex)
        }

        override fun getItemCount(): Int = items.size
    }
}
