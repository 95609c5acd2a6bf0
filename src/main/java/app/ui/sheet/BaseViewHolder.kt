package app.ui.sheet

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of an ItemPickerPopup's list. */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: Any, isSelected: Boolean)
}
