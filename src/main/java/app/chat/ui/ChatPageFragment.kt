/*
 * One page of the chat bot tab pager. It binds the activity-scoped ChatBotListViewModel and its
 * page index into the list layout, then observes the bot list. The index is kept in saved state so
 * a recreated page shows the same category.
 */
package app.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galsatra.easyjapanese.R
import app.data.ResultHandler
import app.databinding.RecyclerListBinding
import app.handlers.FunctionObserver
import app.model.ChatBotListViewModel

@Suppress("DataflowAnomalyAnalysis", "WrongInitSequence")
class ChatPageFragment : Fragment() {
    lateinit var viewModel: ChatBotListViewModel

    /**
     * Set by TabsPagerAdapter when the page is made, and restored from a saved state.
     */
    @JvmField
    var position: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        savedInstanceState?.let {
            // Restored before binding, so the layout receives the saved index and not the default
            // 0.
            position = it.getInt("position")
        }

        val b: RecyclerListBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_chat_list, container, false
        )

        // Scoped to the activity, so this page, the other pages and ChatTabsFragment share one
        // instance.
        viewModel =
            ViewModelProvider(requireActivity()).get(ChatBotListViewModel::class.java)

        b.setListModel(viewModel)
        b.setPosition(position)

        return b.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("position", position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bot list arriving redraws this page's tab.
        viewModel.botsLiveData.observe(viewLifecycleOwner, FunctionObserver(ResultHandler(this, 18), 25))

        // If bots for this category are already loaded, this tab's adapter is redrawn now instead
        // of waiting for the observer. tabs[position] throws if there are fewer tabs than position
        // + 1.
        if (viewModel.filterBotsByCategory(position).isNotEmpty()) {
            viewModel.tabs[position].notifyDataSetChanged()
        }
    }
}
