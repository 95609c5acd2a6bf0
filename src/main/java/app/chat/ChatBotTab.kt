package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.model.ChatBotListViewModel
import bindings.BindingVariables
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.R

/**
 * One page of the chat tab: its label, and the list of the bots of category [index] (rows
 * item_bot_list, bound to the shared view model, the row and the category).
 */
class ChatBotTab(private val viewModel: ChatBotListViewModel, private val index: Int) :
    RecyclerView.Adapter<ChatBotTab.Holder>() {

    class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    val title: String
        get() = MyApplication.instance.getString(
            when (index) {
                0 -> R.string.chat_tab_evangelion
                1 -> R.string.chat_tab_gundam
                2 -> R.string.chat_tab_atom
                else -> R.string.chat_tab_history
            }
        )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), R.layout.item_bot_list, parent, false
        )
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.setVariable(BindingVariables.model, viewModel)
        holder.binding.setVariable(BindingVariables.position, position)
        holder.binding.setVariable(BindingVariables.index, index)
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = viewModel.filterBotsByCategory(index).size
}
