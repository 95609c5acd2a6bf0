/*
 * Shows a podcast's detail as exactly two rows. Position 0 is a data-bound header built from
 * item_episode_list and given the PodcastViewModel. Position 1 is a description card that copies
 * podcastDetail's description into its text view.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.BindingVariables
import app.filter.PodcastViewModel
import com.galsatra.easyjapanese.R

class PodcastDetailAdapter(val viewModel: PodcastViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val HEADER = 0
        private const val DESCRIPTION = 1
    }

    override fun getItemCount(): Int = 2
    override fun getItemViewType(position: Int): Int = if (position == 0) HEADER else DESCRIPTION
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DetailHeaderViewHolder) {
            val binding = holder.binding
            binding.setVariable(BindingVariables.model, holder.adapter.viewModel)
            binding.executePendingBindings()
        } else if (holder is DescriptionViewHolder) {
            // When podcastDetail has no value yet, the text is left as it is, so the row shows the
            // description only once it is bound again after the detail arrives.
            val detail = viewModel.podcastDetail.value
            if (detail != null) {
                holder.descriptionView.text = detail.description
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every type other than HEADER gets a description card.
        return if (viewType == HEADER) {
            DetailHeaderViewHolder(
                this,
                DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_episode_list, parent, false)
            )
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.description_card, parent, false)
            val holder = DescriptionViewHolder(view)
            // The description view is looked up once here and kept on the holder, so binding only
            // has to set its text.
            holder.descriptionView = view.findViewById(R.id.description)
            holder
        }
    }

}
