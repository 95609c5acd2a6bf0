/*
 * Hosts the chat bot category tabs. A ViewPager2 uses TabsPagerAdapter and is linked to the
 * activity's TabLayout, with tab titles taken from the shared view model. The bot list is fetched
 * only when the view model has none. Bot selections and errors arrive through live data and are
 * handled by ChatBotHandler with types 0 and 1.
 */
package app.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.galsatra.easyjapanese.R
import app.api.ApiServices
import app.data.ResultHandler
import app.handlers.FunctionObserver
import app.model.ChatBotListViewModel
import newslist.TabsPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

@Suppress("DataflowAnomalyAnalysis")
class ChatTabsFragment : Fragment() {
    lateinit var viewModel: ChatBotListViewModel
    /**
     * Set in onViewCreated, and read before that point throws.
     */
    private lateinit var pager: ViewPager2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        viewModel =
            ViewModelProvider(requireActivity()).get(ChatBotListViewModel::class.java)

        return inflater.inflate(R.layout.layout_news_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        pager = view.findViewById(R.id.pager)

        // Without an activity, the pager gets no adapter or tabs.
        if (activity != null) {
            val adapter = TabsPagerAdapter(requireActivity(), 1)
            pager.adapter = adapter
            // The chat tab layout lives in the activity's layout, not this fragment's. The !!
            // throws if it is absent.
            val tabLayout = activity?.findViewById<TabLayout>(R.id.chat_tab_layout)
            TabLayoutMediator(tabLayout!!, pager) { tab, position ->
                tab.text = viewModel.tabs[position].title
            }.attach()
        }

        // Keeps up to three pages on each side of the current page alive, so switching between
        // them does not rebuild them.
        pager.offscreenPageLimit = 3

        // Fetches only when the list is empty, so returning to this screen reuses loaded bots. The
        // result goes to the view model through ResultHandler type 19.
        if (viewModel.bots.isEmpty()) {
            ApiServices.enqueueWithCallback(
                ApiServices.chatService.getBots(),
                ResultHandler(viewModel, 19)
            )
        }

        // Type 0 opens the chosen bot's chat screen, and type 1 below shows errors.
        viewModel.liveData.observe(
            viewLifecycleOwner,
            FunctionObserver(ChatBotHandler(this, 0), 25)
        )

        viewModel.errorLiveData.observe(
            this.viewLifecycleOwner,
            FunctionObserver(ChatBotHandler(this, 1), 25)
        )
    }
}
