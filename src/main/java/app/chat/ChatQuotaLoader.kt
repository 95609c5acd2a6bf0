package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.model.ChatBotViewModel
import bindings.BindingVariables
import com.galsatra.easyjapanese.R

/**
 * The opening picker's list: row 0 is the bot with its quota (item_chat_opening_header), then one
 * row per opening of the bot (item_chat_opening_select), bound to the opening's index.
 */
class ChatQuotaLoader(private val viewModel: ChatBotViewModel) :
    RecyclerView.Adapter<ChatQuotaLoader.Holder>() {

    class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == 0) R.layout.item_chat_opening_header else R.layout.item_chat_opening_select
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), layout, parent, false
        )
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.setVariable(BindingVariables.model, viewModel)
        if (position > 0) {
            holder.binding.setVariable(BindingVariables.position, position - 1)
        }
        holder.binding.executePendingBindings()
    }

    // The header, then the openings.
    override fun getItemCount(): Int = 1 + viewModel.chatBot.opening.size
}
