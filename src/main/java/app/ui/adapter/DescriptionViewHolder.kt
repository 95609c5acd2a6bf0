package app.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The podcast description card; the adapter sets descriptionView when it creates the holder.
 */
class DescriptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var descriptionView: TextView
}
