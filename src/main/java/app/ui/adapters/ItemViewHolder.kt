package app.ui.adapters

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the video list page: its binding, and the adapter it belongs to.
 */
class ItemViewHolder(val adapter: MixedListAdapter, val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
