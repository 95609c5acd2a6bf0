/*
 * Shows the view model's items with one extra row at the top: position 0 inflates the author
 * profile layout, and every later position inflates the video item layout. Each row's binding gets
 * the view model, and item rows also get their index into items, which is the adapter position
 * minus one.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.VideoListViewModel
import bindings.BindingVariables
import com.galsatra.easyjapanese.R

/**
 * RecyclerView adapter for the video list page, with a header row before the items.
 */
class MixedListAdapter(
    val viewModel: VideoListViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ARTICLE = 1
        private const val TYPE_ITEM = 2
    }

    /**
     * One more than items.size for the header, so an empty list still shows one row.
     */
    override fun getItemCount(): Int = viewModel.items.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val binding = holder.binding
            binding.setVariable(BindingVariables.model, viewModel)
            // Row 0 is the header, so it gets no position; adapter position 3 binds items index 2.
            if (position != 0) {
                binding.setVariable(BindingVariables.position, position - 1)
            }
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = when (viewType) {
            TYPE_HEADER -> R.layout.item_author_profile
            TYPE_ARTICLE -> R.layout.item_author_list
            TYPE_ITEM -> R.layout.item_list_video
            else -> 0
        }
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            layoutId,
            parent,
            false
        )
        return ItemViewHolder(this, binding)
    }
}
