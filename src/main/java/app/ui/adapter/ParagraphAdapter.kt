/*
 * Feeds a RecyclerView whose row count is the size of PodcastViewModel.loadedEpisodes, which
 * loadEpisodes grows page by page and clears on a reset.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.BindingVariables
import app.filter.PodcastViewModel
import com.galsatra.easyjapanese.R

/**
 * Shows one item_episode row per entry in the view model's loadedEpisodes.
 */
class ParagraphAdapter(val viewModel: PodcastViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = viewModel.loadedEpisodes.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EpisodeViewHolder) {
            val binding = holder.binding
            // Each row gets the whole view model and its position rather than one episode, so the
            // row's entry is identified only by that position.
            binding.setVariable(BindingVariables.model, holder.adapter.viewModel)
            binding.setVariable(BindingVariables.position, position)
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type gets an EpisodeViewHolder.
        return EpisodeViewHolder(
            this,
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_episode, parent, false)
        )
    }

}
