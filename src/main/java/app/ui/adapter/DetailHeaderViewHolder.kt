package app.ui.adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * The podcast detail header row: its binding, and the adapter whose view model it binds.
 */
class DetailHeaderViewHolder(val adapter: PodcastDetailAdapter, val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
