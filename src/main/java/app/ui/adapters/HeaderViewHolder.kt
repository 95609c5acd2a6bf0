package app.ui.adapters

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the video course list (header or video): its binding, and the adapter it belongs to.
 */
class HeaderViewHolder(val adapter: VideoListAdapter, val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
