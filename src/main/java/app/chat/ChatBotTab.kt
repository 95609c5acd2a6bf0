package app.chat

import app.model.ChatBotListViewModel
import app.ui.adapter.BindingRowAdapter
import bindings.BindingVariables
import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.R

/**
 * One page of the chat tab: its label, and the list of the bots of category [index] (rows
 * item_bot_list, bound to the shared view model, the row and the category).
 */
class ChatBotTab(viewModel: ChatBotListViewModel, private val index: Int) :
    BindingRowAdapter(viewModel, R.layout.item_bot_list, { viewModel.filterBotsByCategory(index).size }) {

    val title: String
        get() = MyApplication.instance.getString(
            when (index) {
                0 -> R.string.chat_tab_evangelion
                1 -> R.string.chat_tab_gundam
                2 -> R.string.chat_tab_atom
                else -> R.string.chat_tab_history
            }
        )

    override fun onBindViewHolder(holder: BindingRowAdapter.Holder, position: Int) {
        holder.binding.setVariable(BindingVariables.index, index)
        super.onBindViewHolder(holder, position)
    }
}
