/*
 * Feeds a RecyclerView whose row count follows GridState.items, which PodcastListLoadTask fills.
 * Each cell is bound to the whole GridState plus its position, so the cell's entry is identified
 * only by that position.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.BindingVariables
import app.filter.GridState
import com.galsatra.easyjapanese.R

/**
 * Shows one item_podcast_list cell per entry in the GridState's items.
 */
class EpisodeAdapter(val viewModel: GridState) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = viewModel.items.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only PodcastViewHolder is created by this adapter, so its own holders always pass this
        // check.
        if (holder is PodcastViewHolder) {
            val binding = holder.binding
            binding.setVariable(BindingVariables.model, holder.adapter.viewModel)
            binding.setVariable(BindingVariables.position, position)
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PodcastViewHolder(
            this,
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_podcast_list, parent, false)
        )
    }

}
