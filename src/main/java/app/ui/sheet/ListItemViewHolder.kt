/*
 * Row holder for picker lists that shows a ListItem's title and marks the selected row with a
 * visible check, the action colour and a different typeface style; the optional detail view
 * appears only for TypedListItem entries whose selected flag is set.
 */
package app.ui.sheet

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.handlers.TypedListItem
import com.galsatra.easyjapanese.R

open class ListItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val checkView: ImageView = itemView.findViewById(R.id.imageview_checked)
    /**
     * Nullable because the layout may omit textview_detail; the other two views are required, and
     * a missing one fails at construction.
     */
    val detailView: TextView? = itemView.findViewById(R.id.textview_detail)
    val titleView: TextView = itemView.findViewById(R.id.textview_item_title)

    override fun bind(item: Any, isSelected: Boolean) {
        this.bindItem(item as ListItem, isSelected)
    }

    open fun bindItem(item: ListItem, isSelected: Boolean) {
        this.titleView.text = item.title
        if (item is TypedListItem) {
            this.detailView?.visibility = (if (item.selected) View.VISIBLE else View.GONE)
        } else {
            this.detailView?.visibility = View.GONE
        }

        if (isSelected) {
            this.checkView.visibility = View.VISIBLE
            this.titleView.setTextColor(this.itemView.context.resources.getColor(R.color.text_action, null))
            this.titleView.setTypeface(Typeface.DEFAULT, 1)
        } else {
            // INVISIBLE keeps the check's space, so titles stay aligned between selected and
            // unselected rows.
            this.checkView.visibility = View.INVISIBLE
            this.titleView.setTextColor(this.itemView.context.resources.getColor(R.color.text_primary, null))
            this.titleView.setTypeface(Typeface.DEFAULT, 0)
        }
    }
}
