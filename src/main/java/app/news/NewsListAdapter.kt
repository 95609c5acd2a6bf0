/*
 * Shows the search view model's items in a RecyclerView, one row per entry of items. Each row
 * binds the whole view model plus its position, and the layout picks its own entry from them.
 */
package app.news

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.SearchViewModel
import bindings.BindingVariables
import com.galsatra.easyjapanese.R

class NewsListAdapter(@JvmField val viewModel: SearchViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun getItemCount(): Int = viewModel.items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: NewsViewHolder
        val searchViewModel: SearchViewModel
        if (holder is NewsViewHolder) {
            viewHolder = holder
            // This is the same view model as this adapter's, since onCreateViewHolder passes this
            // to every holder it creates.
            searchViewModel = viewHolder.adapter.viewModel
            val binding: ViewDataBinding = viewHolder.binding
            binding.setVariable(BindingVariables.model, searchViewModel)
            binding.setVariable(BindingVariables.position, position)
            // Applies the bindings now, so a recycled row does not show the previous position's
            // data until the next frame.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewDataBinding: ViewDataBinding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.getContext()), R.layout.item_list_search_news, parent, false)
        return NewsViewHolder(this, viewDataBinding)
    }
}
