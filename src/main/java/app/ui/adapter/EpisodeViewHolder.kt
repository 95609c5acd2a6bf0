package app.ui.adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * An item_episode row: its binding, and the adapter whose view model it binds.
 */
class EpisodeViewHolder(val adapter: ParagraphAdapter, val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
