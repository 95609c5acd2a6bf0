/*
 * Lays out a content view model's items as a RecyclerView list, adding extra rows around them.
 * getItemCount sizes the list from the model's items, getItemViewType picks a row kind for each
 * position, onCreateViewHolder inflates the matching data-binding layout, and onBindViewHolder
 * binds the shared model plus a position. News-detail models get a title row at the top and two
 * trailing rows. Other models get one trailing row.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.data.NewsDetailViewModel
import app.filter.AiEnabled
import app.purchase2.UserSession
import app.viewmodel.ContentViewModel
import bindings.BindingVariables as BR
import com.galsatra.easyjapanese.R

class ContentAdapter(val viewModel: ContentViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * News-detail rows are title 0, then paragraphs, then two trailing rows. With 5 items there
     * are 8 rows: position 6 is purchase (2) or empty (3), and position 7 is empty (3) or source
     * (4), depending on whether membership is required.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewModel) {
            is NewsDetailViewModel -> when (position) {
                0 -> 0

                itemCount - 1 -> {
                    if (viewModel.isMembershipRequired()) 3 else 4
                }

                itemCount - 2 -> {
                    return if (viewModel.isMembershipRequired()) {
                        2
                    } else {
                        3
                    }
                }

                else -> 1
            }

            is AiEnabled -> {
                // AI-enabled models end with an empty row (3) for members and a purchase row (2)
                // for everyone else, including when no membership value is loaded yet.
                if (position == itemCount - 1) {
                    val membership = UserSession.memberShip.value
                    if (membership != null && membership.isMembership) 3 else 2
                } else 1
            }

            else -> 3
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // View types 0 to 4 map to title, paragraph, purchase, empty and source layouts.
        val layout = when (viewType) {
            0 -> R.layout.item_news_detail_title
            1 -> R.layout.item_news_detail_paragraph
            2 -> R.layout.item_news_detail_purchase
            3 -> R.layout.item_news_detail_empty
            4 -> R.layout.item_news_detail_source
            else -> 0
        }

        val binding = DataBindingUtil
            .inflate<ViewDataBinding>(LayoutInflater.from(parent.context), layout, parent, false)
        return ContentViewHolder(this, binding)
    }

    override fun getItemCount(): Int {
        // An empty item list shows no rows at all, not even the extra title or trailing rows.
        return if (viewModel.items.size == 0) 0 else when (viewModel) {
            is NewsDetailViewModel -> viewModel.items.size + 3
            else -> viewModel.items.size + 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentViewHolder) {
            val adapter = holder.adapter
            val viewModel = adapter.viewModel
            val binding = holder.binding
            binding.setVariable(BR.model, viewModel)
            // News-detail positions shift down by one to skip the title row, so the first
            // paragraph binds index 0 and the title binds -1.
            binding.setVariable(
                BR.position, when (adapter.viewModel) {
                    is NewsDetailViewModel -> position - 1
                    else -> position
                }
            )
            // Runs the binding now rather than on the next frame, so a recycled row does not
            // briefly show the previous row's data.
            binding.executePendingBindings()
        }
    }

}
