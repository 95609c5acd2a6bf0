/*
 * Shows a chat in a bottom sheet where a bot explains the text passed in the fragment arguments.
 * onCreateView inflates the layout and sets mViewModel. onViewCreated then attaches
 * ChatFragmentEventHandler and NewsUiDispatcher observers to the view model's LiveData and to
 * UserSession.memberShip, all bound to the view lifecycle. With no current user the sheet
 * dismisses itself and stops. Otherwise it builds the two chat users, the toolbar, buttons,
 * message list adapter and text input, and only then asks the view model to refresh the session
 * and start the conversation with the text.
 */
package app.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.binding.EditorActionHandler
import app.databinding.ContainerBinding
import app.executors.DateFormatter
import app.feedback.ServerConfig
import app.handlers.FunctionObserver
import app.handlers.NewsUiDispatcher
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import listeners.MessageActionListener
import app.model.ChatViewModel
import app.purchase2.UserSession
import com.google.android.material.textfield.TextInputEditText
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.chat.ChatMessage
import com.galsatra.easyjapanese.model.chat.User
import com.galsatra.easyjapanese.ui.chat.holder.InputViewHolder
import com.galsatra.easyjapanese.ui.chat.holder.OutputViewHolder
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter

class ChatFragment : BottomSheetDialogFragment(), MessageActionListener {
    /**
     * Set in onCreateView, so it is ready before onViewCreated subscribes to its LiveData.
     */
    lateinit var mViewModel: ChatViewModel
    /**
     * Assigned only on the signed-in path of onViewCreated; reading it after the early return
     * throws, because it is lateinit.
     */
    lateinit var mAdapter: MessagesListAdapter<ChatMessage>
    lateinit var messagesList: MessagesList
    lateinit var mTextInput: TextInputEditText


    override fun translateMessage(message: ChatMessage?) {
    }

    override fun playMessageAudio(message: ChatMessage?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mViewModel = ViewModelProvider(requireActivity()).get(ChatViewModel::class.java)
        val binding: ContainerBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat_bottom, container, false)
        mViewModel = ChatViewModel()
        return binding.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // Missing arguments fall back to an empty text and a count of 0, which then go to the
        // regenerate and suggestion listeners and to startConversation.
        val text = arguments?.getString("explain_text") ?: ""
        val index = arguments?.getInt("sentences_count") ?: 0
        // Each ChatFragmentEventHandler gets this fragment and a different int, 0 to 3, one per
        // LiveData it is attached to.
        val messageObserver = FunctionObserver(ChatFragmentEventHandler(this, 0), 21)
        mViewModel.messages.observe(viewLifecycleOwner, messageObserver)
        val regenerationObserver = FunctionObserver(
            ChatFragmentEventHandler(this, 1),
            21
        )
        mViewModel.regeneratedMessage.observe(viewLifecycleOwner, regenerationObserver)
        val dispatcher = NewsUiDispatcher(this, v, 12)
        mViewModel.audioState.observe(viewLifecycleOwner, FunctionObserver(dispatcher, 21))
        val errHandler = FunctionObserver(ChatFragmentEventHandler(this, 2), 21)
        mViewModel.errorCode.observe(viewLifecycleOwner, errHandler)
        val sessionHandler =
            FunctionObserver(ChatFragmentEventHandler(this, 3), 21)
        // UserSession.memberShip is shared beyond this sheet, but tying it to viewLifecycleOwner
        // stops delivery once the view is destroyed.
        UserSession.memberShip.observe(viewLifecycleOwner, sessionHandler)
        val prefs = UserSession.prefs
        val user = UserSession.getCurrentUser()
        // With no signed-in user the sheet closes at once, and the observers on messages,
        // regeneratedMessage and errorCode are removed. The return skips the view setup and the
        // conversation start below.
        if (user == null) {
            dismiss()
            mViewModel.messages.removeObservers(viewLifecycleOwner)
            mViewModel.regeneratedMessage.removeObservers(viewLifecycleOwner)
            mViewModel.errorCode.removeObservers(viewLifecycleOwner)
            return
        } else {
            // The bot is set as the input side and the signed-in user as the output side; a null
            // avatar becomes an empty string.
            val explainBot = User("explainer_bot", getString(R.string.explain), "")
            val me = User(user.userId, user.name, user.avatar ?: "")
            mViewModel.userInput = explainBot
            mViewModel.userOutput = me
            val toolbar = v.findViewById<Toolbar>(R.id.chat_toolbar)
            v.findViewById<TextView>(R.id.chat_title).text = getString(R.string.explain)
            toolbar.setNavigationOnClickListener(QuotaClickListener(this, 1))
            val regenButton = v.findViewById<ImageView>(R.id.regenButton)
            // The regenerate listener captures the argument text, the count and the root view as
            // they are at setup time.
            regenButton.setOnClickListener(RegenerateClickListener(this, text, index, v))
            messagesList = v.findViewById(R.id.messages_list)
            val config = MessageHolders()
            // Each text holder config takes the view holder class, its layout and this fragment
            config.setIncomingTextConfig(InputViewHolder::class.java, R.layout.item_custom_outcoming_text_message, this)
            config.setOutcomingTextConfig(OutputViewHolder::class.java, R.layout.item_custom_incoming_text_message, this)
            // ChatKit uses the sender id given here, the user's id, to tell the user's own
            // messages from the bot's.
            mAdapter = MessagesListAdapter(user.userId, config, DateFormatter(14))
            messagesList.setAdapter(mAdapter)
            mAdapter.setDateHeadersFormatter(DateFormatter(15))
            val suggestBox = v.findViewById<RelativeLayout>(R.id.suggestBox)
            suggestBox.setOnClickListener(SuggestionClickListener(this, index, 1, text))
            val textInput = v.findViewById<TextInputEditText>(R.id.textInput)
            mTextInput = textInput
            textInput.setOnEditorActionListener(EditorActionHandler(this, 2))
            val quotaBalance = v.findViewById<TextView>(R.id.quota_balance)
            quotaBalance.setOnClickListener(QuotaClickListener(this, 0))
        }
        // These calls run only when a user was found.
        mViewModel.refreshSession()
        // Called after userInput, userOutput and the adapter are set, so they are in place when
        // the conversation starts.
        mViewModel.startConversation(ServerConfig.getLanguageCode(), text)
    }
}
