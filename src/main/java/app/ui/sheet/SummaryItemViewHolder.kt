/*
 * Picker row that adds a summary line showing a ValueWithUnitError's unit, coloured like the
 * title; both bind entry points cast to ValueWithUnitError and lead into bindSummary.
 */
package app.ui.sheet

import android.view.View
import android.widget.TextView
import app.handlers.ValueWithUnitError
import com.galsatra.easyjapanese.R

class SummaryItemViewHolder(itemView: View) : ListItemViewHolder(itemView) {
    val summaryView: TextView = itemView.findViewById(R.id.textview_text)

    override fun bind(item: Any, isSelected: Boolean) {
        this.bindSummary(item as ValueWithUnitError, isSelected)
    }

    override fun bindItem(item: ListItem, isSelected: Boolean) {
        this.bindSummary(item as ValueWithUnitError, isSelected)
    }

    fun bindSummary(item: ValueWithUnitError, isSelected: Boolean) {
        // super.bindItem calls the parent's version directly, so this does not loop back through
        // the overriding bindItem.
        super.bindItem(item, isSelected)
        this.summaryView.text = item.unit
        if (isSelected) {
            this.summaryView.setTextColor(this.itemView.context.resources.getColor(R.color.text_action, null))
        } else {
            this.summaryView.setTextColor(this.itemView.context.resources.getColor(R.color.text_primary, null))
        }
    }
}
