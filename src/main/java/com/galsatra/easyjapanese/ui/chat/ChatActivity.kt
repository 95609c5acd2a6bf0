/*
 * Runs a chat screen between the signed-in user and a bot, feeding ChatViewModel LiveData into
 * per-source handlers and showing messages in a chatkit list with separate holders for incoming
 * and outgoing text. onCreate picks one of four starts: restore from saved state, resume an
 * explain session passed in the intent, open a new conversation behind a placeholder reply, or
 * load an existing conversation's memories. The view model's messageList is the shared record of
 * messages: the adapter is filled from it, it is saved to the bundle, and playback flags on its
 * entries drive adapter redraws. A single ExoPlayer is built at the end of onCreate and released
 * in onDestroy. Message audio comes from a cached file, a stored URL, or speech synthesis, in that
 * order.
 */
package com.galsatra.easyjapanese.ui.chat

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.ui.sheet.BaseActivity
import app.binding.EditorActionHandler
import app.binding.ViewBindings2
import app.binding.ActivityDialogs
import app.api.ApiServices
import app.chat.ui.ChatClickListener
import app.chat.ui.ChatEventHandler
import app.chat.ui.SuggestionClickListener
import com.galsatra.easyjapanese.MyApplication
import com.google.android.material.textfield.TextInputEditText
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.chat.ChatMemory
import com.galsatra.easyjapanese.model.chat.ChatMessage
import com.galsatra.easyjapanese.model.chat.User
import com.galsatra.easyjapanese.ui.chat.holder.InputViewHolder
import com.galsatra.easyjapanese.ui.chat.holder.OutputViewHolder
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.PlutoUser
import com.mushare.plutosdk.getAuthorizationHeader
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter
import app.databinding.ToolbarBinding
import app.executors.DateFormatter
import app.feedback.ServerConfig
import app.handlers.FunctionObserver
import app.handlers.MultiClickListener
import app.handlers.SettingsClickListener
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.MessageActionListener
import app.model.ChatResponseCallback
import app.model.ChatViewModel
import app.model.ConversationLoadCallback
import app.model.SpeechTokenCallback
import app.model.chatInit
import app.model.synthesizeSpeech
import app.purchase2.UserSession
import app.record.RecordBottomSheet

/**
 * Acts as the MessageActionListener for message taps (translation and audio) and as the player's
 * listener, so it can clear play flags when a clip ends.
 */
class ChatActivity : BaseActivity(), MessageActionListener, Player.Listener {
    /**
     * Built at the end of onCreate on every path, including the one that calls finish(), so onStop
     * and onDestroy can use it.
     */
    lateinit var player: ExoPlayer

    /**
     * Read from the "is_explain" extra; when true, updateInputMode does nothing and the voice
     * controls are hidden by showExplainControls.
     */
    var isExplain = false
    /**
     * Chooses which input updateInputMode shows; it is saved and restored with the key
     * "is_voice_input", so the chosen mode survives recreation.
     */
    var isVoiceInput = true

    /**
     * These views are assigned in onCreate only when a signed-in user exists.
     */
    lateinit var viewModel: ChatViewModel
    lateinit var messagesList: MessagesList
    lateinit var adapter: MessagesListAdapter<ChatMessage>
    lateinit var inputIcon: ImageView
    lateinit var inputVoiceLayout: RelativeLayout
    lateinit var textInput: TextInputEditText


    /**
     * Voice name passed to speech synthesis; onCreate replaces it with the "tts_role" extra,
     * falling back to the same default.
     */
    var ttsRole = "ja-JP-AoiNeural"


    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    /**
     * On STATE_ENDED every message still flagged isVoicePlaying is cleared and redrawn through
     * adapter.update, so play indicators reset once the clip finishes.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        if (playbackState == Player.STATE_ENDED) {
            for (message in viewModel.messageList) {
                if (message.isVoicePlaying) {
                    message.isVoicePlaying = false
                    adapter.update(message)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A window feature must be requested before setContentView, so this line has to stay ahead
        // of the binding call.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        DataBindingUtil.setContentView<ToolbarBinding>(this, R.layout.activity_chat)
        // The view model comes from the activity's store, so the same instance and its messageList
        // survive recreation; the restore paths below clear that list before refilling it.
        viewModel = ViewModelProvider(
            viewModelStore, ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[ChatViewModel::class.java]
        // Each source is observed with the activity as lifecycle owner, and each ChatEventHandler
        // gets its own integer, 0 to 7, telling the sources apart.
        viewModel.messages.observe(this, FunctionObserver(ChatEventHandler(this, 7), 20))
        viewModel.regeneratedMessage.observe(this, FunctionObserver(ChatEventHandler(this, 0), 20))
        viewModel.streamState.observe(this, FunctionObserver(ChatEventHandler(this, 1), 20))
        viewModel.audioState.observe(this, FunctionObserver(ChatEventHandler(this, 2), 20))
        viewModel.requestState.observe(this, FunctionObserver(ChatEventHandler(this, 3), 20))
        // Membership changes come from UserSession rather than the view model but go through the
        // same handler wrapper.
        UserSession.memberShip.observe(this, FunctionObserver(ChatEventHandler(this, 4), 20))
        viewModel.errorCode.observe(this, FunctionObserver(ChatEventHandler(this, 5), 20)
        )
        viewModel.errorEvents.observe(this, FunctionObserver(ChatEventHandler(this, 6), 20)
        )
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The "title" extra is used both as the toolbar title and, below, as the bot's display
        // name.
        findViewById<TextView>(R.id.title).text = intent.getStringExtra("title")
        toolbar.setNavigationOnClickListener(
            ChatClickListener(
                this, 0
            )
        )

        // With no signed-in user the activity finishes and skips the rest of the setup, but the
        // player is still built and refreshSession still runs below.
        val user: PlutoUser? = UserSession.getCurrentUser()
        if (user == null) {
            finish()
        } else {
            isExplain = intent.getBooleanExtra("is_explain", false)
            val explainText = intent.getStringExtra("explain_text") ?: ""
            // The "sentences_count" extra, default 0, is passed as sentenceId to the suggestion
            // listener and to analyzeSentence.
            val sentenceId = intent.getIntExtra("sentences_count", 0)

            val robotId = intent.getIntExtra("chat_bot_id", 0)
            val conversationId = intent.getStringExtra("conversation_id") ?: ""
            ttsRole = intent.getStringExtra("tts_role") ?: "ja-JP-AoiNeural"
            val avatar = intent.getStringExtra("robot_avatar") ?: ""
            val robotName = intent.getStringExtra("title") ?: ""
            // The bot's chat_bot_id is turned into a string id; the bot becomes
            // viewModel.userInput and the signed-in user userOutput.
            val robot = User(robotId.toString(), robotName, avatar)
            viewModel.userInput = robot
            val userId = user.userId
            val userName = user.name
            val userAvatar = user.avatar ?: ""
            viewModel.userOutput = User(userId, userName, userAvatar)
            val avatarView = findViewById<ImageView>(R.id.robot_avatar)
            // An empty avatar URL falls back to the bundled robot drawable; otherwise the image is
            // loaded rounded.
            if (TextUtils.isEmpty(avatar)) {
                avatarView.setImageResource(R.drawable.robot)
            } else {
                ViewBindings2.loadRoundedImage(avatarView, avatar)
            }
            avatarView.setOnClickListener(MultiClickListener(this, avatarView, 7))

            messagesList = findViewById(R.id.messages_list)
            val holders = MessageHolders()
            // The activity is passed as the payload for both holder types; incoming text uses
            // InputViewHolder and outgoing text uses OutputViewHolder.
            holders.setIncomingTextConfig(InputViewHolder::class.java, R.layout.aa_item_input, this)
            holders.setOutcomingTextConfig(OutputViewHolder::class.java, R.layout.aa_item_output, this)
            // chatkit treats messages whose sender id equals this id, the user's id, as outgoing.
            adapter = MessagesListAdapter(user.userId, holders, DateFormatter(12))
            messagesList.setAdapter(adapter)
            adapter.setDateHeadersFormatter(DateFormatter(13))


            inputIcon = findViewById(R.id.input_icon)
            inputIcon.setOnClickListener(ChatClickListener(this, 1))
            inputVoiceLayout = findViewById(R.id.input_voice_layout)
            // compoundDrawables has an entry for each side, null where no drawable is set, hence
            // the safe call; each present drawable is tinted gray.
            for (drawable in findViewById<TextView>(R.id.input_voice_text).compoundDrawables) {
                drawable?.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(this, R.color.color_999999), PorterDuff.Mode.SRC_IN
                )
            }
            inputVoiceLayout.setOnClickListener(
                SuggestionClickListener(
                    this, sentenceId, 0, explainText
                )
            )

            textInput = findViewById(R.id.input_text)
            textInput.setOnEditorActionListener(
                EditorActionHandler(
                    this, 1
                )
            )


            findViewById<TextView>(R.id.quota_balance).setOnClickListener(ChatClickListener(this, 2))
            // Saved state is used only when it holds a non-empty conversation id; otherwise the
            // intent-driven branches run again even after recreation.
            if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("conversation_id"))) {
                viewModel.chatbotId = savedInstanceState.getInt("chat_bot_id")
                viewModel.conversationId = savedInstanceState.getString("conversation_id") ?: ""
                val inputText = savedInstanceState.getString("input_text")
                if (!TextUtils.isEmpty(inputText)) {
                    textInput.setText(inputText)
                    // Puts the cursor at the end of the restored text.
                    textInput.setSelection(inputText?.length ?: 0)
                }
                val list: ArrayList<ChatMessage>? = BundleCompat.getParcelableArrayList(
                    savedInstanceState, "message_list", ChatMessage::class.java
                )
                if (list != null) {
                    // The retained view model may already hold messages, so the list is cleared
                    // first to avoid duplicates before adding to both the list and the adapter.
                    viewModel.messageList.clear()
                    viewModel.messageList.addAll(list)
                    adapter.addToEnd(list, true)
                }
                isVoiceInput = savedInstanceState.getBoolean("is_voice_input")
                // In explain mode, once more than the first message exists, typed input replaces
                // the voice layout.
                if (isExplain) {
                    showExplainControls()
                    if (viewModel.messageList.size > 1) {
                        inputVoiceLayout.visibility = View.GONE
                        textInput.visibility = View.VISIBLE
                    }
                }
            } else if (isExplain) {
                viewModel.chatbotId = robotId
                viewModel.conversationId = conversationId
                showExplainControls()
                val messages = IntentCompat.getParcelableArrayListExtra(
                    intent, "message_list", ChatMessage::class.java
                ) as List<ChatMessage>
                viewModel.messageList.clear()
                viewModel.messageList.addAll(messages)
                adapter.addToEnd(messages, true)
                if (viewModel.messageList.size > 1) {
                    inputVoiceLayout.visibility = View.GONE
                    textInput.visibility = View.VISIBLE
                }
                // Resume the explanation depending on how far it had got
                if (viewModel.chatbotId == 0) {
                    // A bot id of 0 means no bot was created yet, so the conversation starts from
                    // the language code and the explain text.
                    viewModel.startConversation(ServerConfig.getLanguageCode(), explainText)
                } else if (TextUtils.isEmpty(viewModel.conversationId)) {
                    // A bot exists but no conversation id, so the first message is sent again.
                    val chatbotId = viewModel.chatbotId
                    viewModel.retryMessage(chatbotId, viewModel.messageList[0], explainText)
                } else if (viewModel.messageList.size > 1) {
                    val userMessage: ChatMessage = viewModel.messageList[viewModel.messageList.size - 1]
                    val aiMessage: ChatMessage = viewModel.messageList[viewModel.messageList.size - 2]
                    if (TextUtils.isEmpty(userMessage.text)) {
                        if (viewModel.messageList.size == 2) {
                            // With exactly two messages the reply still pending is the sentence
                            // analysis, so that request is made instead of a chat message.
                            viewModel.analyzeSentence(sentenceId, userMessage, explainText)
                        } else {
                            viewModel.sendMessage(aiMessage.text, true, null, null, null, userMessage)
                        }
                    }
                }
            } else if (intent.getBooleanExtra("is_new_chat", false)) {
                val openingId = intent.getIntExtra("opening_id", 0)
                viewModel.chatbotId = robotId
                // Placeholder reply shown at once while the new chat is requested; the same object
                // goes to the created conversation's callback. The timestamp is in seconds, e.g. 1700000000123 ms
                // becomes 1700000000.
                val aiMessage = ChatMessage(
                    false, ChatMemory("temp", "", "", "", null, null, null, System.currentTimeMillis() / 1000), viewModel.userInput
                )
                viewModel.messageList.clear()
                viewModel.messageList.add(aiMessage)
                viewModel.messages.setValue(aiMessage)
                // The auth header is fetched asynchronously; a null header map becomes an empty
                // one, and if there is no Pluto instance no conversation is requested.
                Pluto.getInstance()?.let {
                    it.getAuthorizationHeader({ headers ->
                        ApiServices.createConversation(
                            robotId, openingId, null, headers ?: hashMapOf(), ChatResponseCallback(viewModel, aiMessage, 2)
                        )
                    }, Pluto.PlutoRequestHandler())
                }
            } else {
                // Opening an existing conversation loads its stored memories through
                // ConversationLoadCallback.
                viewModel.chatbotId = robotId
                viewModel.conversationId = conversationId
                Pluto.getInstance()?.let {
                    it.getAuthorizationHeader({ headers ->
                        ApiServices.enqueueWithCallback(
                            ApiServices.chatService.getChatMemories(robotId, conversationId, headers ?: hashMapOf()),
                            ConversationLoadCallback(viewModel, 0)
                        )
                    }, Pluto.PlutoRequestHandler())
                }
            }
            // Runs after every start path; in explain mode it returns at once so the visibility
            // set above stays.
            updateInputMode()
        }
        player = ExoPlayer.Builder(this).build()
        player.addListener(this)
        // Called on every path, including the one that calls finish().
        viewModel.refreshSession()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1000 is the request code used in startVoiceInput; only the first result is checked
        // because only the microphone permission is requested, and a grant re-enters
        // startVoiceInput.
        if (requestCode == 1000 && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            startVoiceInput()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("chat_bot_id", viewModel.chatbotId)
        outState.putString("conversation_id", viewModel.conversationId)
        // Input text is saved only when non-empty, which matches the emptiness check on restore.
        val input: String = textInput.getText().toString()
        if (!TextUtils.isEmpty(input)) {
            outState.putString("input_text", input)
        }
        // The whole messageList is parceled so the restore branch can rebuild both the list and
        // the adapter.
        outState.putParcelableArrayList("message_list", viewModel.messageList)
        outState.putBoolean("is_voice_input", isVoiceInput)
    }

    override fun onStop() {
        super.onStop()
        // Stops audio when the screen is no longer visible.
        if (player.isPlaying) {
            player.stop()
        }
    }

    /** Explain mode: no voice input or its label; the explanation and the AI-explain label show. */
    private fun showExplainControls() {
        inputIcon.visibility = View.GONE
        findViewById<TextView>(R.id.input_voice_text).visibility = View.GONE
        findViewById<TextView>(R.id.explanation).visibility = View.VISIBLE
        findViewById<TextView>(R.id.ai_explain).visibility = View.VISIBLE
    }

    /**
     * Voice mode shows the keyboard icon as the switch to typing, hides the text field and the
     * keyboard; text mode shows the voice icon and the field, and requests focus before showing
     * the keyboard, since the soft input needs a focused view.
     */
    fun updateInputMode() {
        if (isExplain) {
            return
        }
        if (isVoiceInput) {
            inputIcon.setImageResource(R.drawable.keyboard_icon)
            inputVoiceLayout.visibility = View.VISIBLE
            textInput.visibility = View.GONE
            hideKeyboard()
        } else {
            inputIcon.setImageResource(R.drawable.voice_icon)
            inputVoiceLayout.visibility = View.GONE
            textInput.visibility = View.VISIBLE
            textInput.requestFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(textInput, 0)
        }
    }

    fun startVoiceInput() {
        // Without the microphone permission, a rationale dialog is shown if it was denied before,
        // otherwise the permission is requested; with it, the keyboard is hidden, the record sheet
        // is shown and chatInit runs in the activity's scope.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                // The user has denied before: explain why the microphone is needed
                val message = getString(R.string.mic_permission_required)
                ActivityDialogs.showConfirmDialog(this, message, SettingsClickListener(this, 3))
            } else {
                requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 1000)
            }
        } else {
            hideKeyboard()
            val recordBottomSheet = RecordBottomSheet(
                this, this
            )
            recordBottomSheet.showPopupWindow()
            lifecycleScope.launch { viewModel.chatInit(lifecycleScope) }
        }
    }

    /**
     * The message is marked for translation and pushed to regeneratedMessage at once; the
     * auth-header request is started only while viewModel.isRecording is false, and that flag is
     * set before the request.
     */
    override fun translateMessage(message: ChatMessage?) {
        if (message != null) {
            message.isTranslate = true
            viewModel.regeneratedMessage.setValue(message)
            if (!viewModel.isRecording) {
                viewModel.isRecording = true
                Pluto.getInstance()?.let {
                    it.getAuthorizationHeader(ChatResponseCallback(message, viewModel), Pluto.PlutoRequestHandler())
                }
            }
        }
    }

    override fun playMessageAudio(message: ChatMessage?) {
        if (message != null) {
            // Any other message still flagged as playing is cleared and redrawn, stopping the
            // player if it is running, so that only the tapped message can show as playing.
            for (msg in viewModel.messageList) {
                if (msg.isVoicePlaying && message.id != msg.id) {
                    msg.isVoicePlaying = false
                    if (player.isPlaying) {
                        player.stop()
                    }
                    adapter.update(msg)
                }
            }
            val requestState = viewModel.requestState
            // The cache file is named after the message id, e.g. id 42 gives audio_42.mp3 in the
            // app's external files directory.
            val audioFile = File(MyApplication.instance.getExternalFilesDir(null), "audio_" + message.id + ".mp3")
            // A cached file wins: its path is stored on the message and posted to requestState.
            if (audioFile.exists()) {
                message.localAudioPath = audioFile.absolutePath
                requestState.setValue(message.localAudioPath)
            } else {
                // Input messages try inputVoiceUrl, then inputUserVoiceUrl; output messages try
                // outputVoiceUrl; the first non-empty URL is posted and the method returns.
                if (message.isInput) {
                    if (!TextUtils.isEmpty(message.chatMemory.inputVoiceUrl)) {
                        requestState.setValue(message.chatMemory.inputVoiceUrl ?: "")
                        return
                    }
                    if (!TextUtils.isEmpty(message.chatMemory.inputUserVoiceUrl)) {
                        requestState.setValue(message.chatMemory.inputUserVoiceUrl ?: "")
                        return
                    }
                } else if (!TextUtils.isEmpty(message.chatMemory.outputVoiceUrl)) {
                    requestState.setValue(message.chatMemory.outputVoiceUrl ?: "")
                    return
                }
                // No cached or remote audio: synthesize it with the selected voice
                if (viewModel.isAuthValid()) {
                    // With valid auth, synthesis runs on the IO dispatcher at once; otherwise
                    // SpeechTokenCallback gets the same voice, message, file and scope and runs
                    // after the auth header is fetched.
                    lifecycleScope.launch(Dispatchers.IO) { synthesizeSpeech(viewModel, ttsRole, message, audioFile) }
                } else {
                    val pluto = Pluto.getInstance()
                    if (pluto != null) {
                        pluto.getAuthorizationHeader(
                            SpeechTokenCallback(viewModel, ttsRole, message, audioFile, lifecycleScope, 0),
                            Pluto.PlutoRequestHandler()
                        )
                    }
                }
            }
        }
    }

    fun hideKeyboard() {
        // Focus is cleared and the keyboard is closed with the text field's window token.
        textInput.clearFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0)
    }

}
