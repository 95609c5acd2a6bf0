/*
 * Bottom-sheet picker whose subclass supplies the items, the selected index, an optional title,
 * row view holders and a selection callback; onViewCreated wires these into a vertical
 * RecyclerView through ListAdapter.
 */
package app.ui.sheet

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatra.easyjapanese.R

abstract class ItemPickerPopup(context: Context) : BottomSheetPopup(context) {

    abstract fun createViewHolder(parent: ViewGroup): BaseViewHolder
    abstract fun getItems(): List<*>
    abstract fun getPopupTitle(): String?
    abstract fun getSelectedIndex(): Int
    abstract fun onItemSelected(item: Any?)

    final override fun onViewCreated(contentView: View) {
        // Must run first, because it sets bottomSheetBehavior, which the inherited show animation
        // reads.
        super.onViewCreated(contentView)
        val recyclerView = contentView.findViewById(R.id.recyclerview_list) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = ListAdapter(this, getItems(), getSelectedIndex())
        val textView = contentView.findViewById(R.id.textview_title) as TextView
        // A null title hides the title view with GONE, so it takes no space.
        if (getPopupTitle() != null) {
            textView.text = getPopupTitle()
        } else {
            textView.visibility = View.GONE
        }
    }
}
