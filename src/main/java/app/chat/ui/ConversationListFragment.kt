/*
 * Lists the user's past chat conversations with pull-to-refresh, paging and a sign-in prompt.
 * onCreateView builds a new ConversationViewModel bound to the layout and takes the bot list view
 * model from the activity. onViewCreated attaches eight ConversationObserver instances, one per
 * LiveData, and finds the views they touch. onResume starts the first load when nothing is loaded
 * or loading, and ConversationScrollListener loads later pages. The observers read this fragment's
 * fields directly, so those fields must be set before their LiveData emit.
 */
package app.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ui.b_2
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.RecyclerSignInBinding
import app.feedback.LoadingDialog
import app.handlers.FunctionObserver
import app.model.ChatBotListViewModel
import app.model.ConversationViewModel
import app.purchase2.UserSession
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.lib.SignInRequiredView

class ConversationListFragment : Fragment() {
    lateinit var botViewModel: ChatBotListViewModel
    lateinit var conversationViewModel: ConversationViewModel
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var signInView: SignInRequiredView
    lateinit var loadingDialog: LoadingDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Activity scope lets other fragments of the same activity share this bot list;
        // ConversationObserver uses it to look up a bot's TTS role.
        botViewModel = ViewModelProvider(requireActivity()).get(ChatBotListViewModel::class.java)
        val binding: RecyclerSignInBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat_history, container, false)
        // Built directly rather than through ViewModelProvider, so each new view gets a fresh
        // instance.
        conversationViewModel = ConversationViewModel()
        binding.setViewModel(conversationViewModel)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Loads only when idle and empty, so coming back to a screen that already shows
        // conversations does not reload them. This call passes true; the scroll listener passes
        // false.
        val shouldLoad = !conversationViewModel.isLoading && conversationViewModel.conversations.isEmpty()
        if (shouldLoad) {
            // refreshLayout is set in onViewCreated, which runs before onResume, so it is ready
            // here.
            refreshLayout.isRefreshing = true
            conversationViewModel.loadConversations(true)
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // The ints 0 to 7 pick the branch of ConversationObserver.invoke that handles each
        // LiveData.
        val plutoObserver = FunctionObserver(ConversationObserver(this, 0), 22)
        UserSession.signInState.observe(viewLifecycleOwner, plutoObserver)
        val requireHandler = FunctionObserver(ConversationObserver(this, 1), 22)
        conversationViewModel.signInRequired.observe(viewLifecycleOwner, requireHandler)
        val listHandler = FunctionObserver(ConversationObserver(this, 2), 22)
        conversationViewModel.conversationsLiveData.observe(viewLifecycleOwner, listHandler)
        val errHandler = FunctionObserver(ConversationObserver(this, 3), 22)
        conversationViewModel.errorLiveData.observe(viewLifecycleOwner, errHandler)
        val openHandler = FunctionObserver(ConversationObserver(this, 4), 22)
        conversationViewModel.selectedConversation.observe(viewLifecycleOwner, openHandler)
        val deleteHandler = FunctionObserver(ConversationObserver(this, 5), 22)
        conversationViewModel.deleteRequests.observe(viewLifecycleOwner, deleteHandler)
        val removeHandler = FunctionObserver(ConversationObserver(this, 6), 22)
        conversationViewModel.removedConversations.observe(viewLifecycleOwner, removeHandler)
        val loadHandler = FunctionObserver(ConversationObserver(this, 7), 22)
        conversationViewModel.loadingState.observe(viewLifecycleOwner, loadHandler)
        refreshLayout = v.findViewById<SwipeRefreshLayout>(R.id.swipe)
        refreshLayout.setOnRefreshListener(b_2(this, 5))
        signInView = v.findViewById<SignInRequiredView>(R.id.sign_required)
        // loadingDialog is created only when the fragment has an activity; the loading branch of
        // ConversationObserver shows and hides it.
        val pluto = activity
        if (pluto != null) {
            loadingDialog = LoadingDialog(pluto)
        }
        val recyclerView = v.findViewById<RecyclerView>(R.id.list)
        recyclerView.addOnScrollListener(ConversationScrollListener(this))
    }
}
