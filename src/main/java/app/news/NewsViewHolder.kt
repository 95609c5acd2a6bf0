package app.news

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A search result row: its binding, and the adapter whose view model the row is bound to.
 */
class NewsViewHolder(val adapter: NewsListAdapter, val binding: ViewDataBinding) :
    RecyclerView.ViewHolder(binding.root)
