package app.ui.adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * An item_podcast_list cell: its binding, and the adapter whose view model it binds.
 */
class PodcastViewHolder(val adapter: EpisodeAdapter, val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
