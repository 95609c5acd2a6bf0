package app.adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the article's content list: its binding, and the adapter whose view model it binds.
 */
class ContentViewHolder(val adapter: ContentAdapter, val binding: ViewDataBinding) :
    RecyclerView.ViewHolder(binding.root)
