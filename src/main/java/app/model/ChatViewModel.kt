/*
 * Holds the state of a chat screen, starts its requests and publishes new bubbles, regenerations,
 * errors and error codes through LiveData. Typed text, analysis prompts and transcribed speech all
 * go through sendMessage. sendMessage allows one request at a time, builds the memory and bubbles,
 * then gets an authorization header and hands off to ChatRequestCallback. recognizeSpeech and
 * requestVoiceAudio are static helpers that take the view model explicitly. Speech work needs
 * authToken and region filled in first, and sending needs conversationId, userInput and userOutput
 * set.
 */
package app.model

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiServices
import app.feedback.ServerConfig
import app.payment.ResultCallback
import com.galsatra.easyjapanese.model.base.GptErrorBody
import com.galsatra.easyjapanese.model.chat.ChatMemory
import com.galsatra.easyjapanese.model.chat.ChatMessage
import com.galsatra.easyjapanese.model.chat.User
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechRecognizer
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.mushare.plutosdk.Pluto
import com.mushare.plutosdk.getAuthorizationHeader
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatViewModel : ViewModel() {

    companion object {

        /**
         * Transcribes a WAV recording as Japanese on the IO dispatcher and, on success, resends
         * the recognised text to regenerate replyMessage.
         */
        @JvmStatic
        fun recognizeSpeech(viewModel: ChatViewModel, soundFile: File, replyMessage: ChatMessage, coroutineScope: CoroutineScope) {
            coroutineScope.launch(Dispatchers.IO) {
                val config = SpeechConfig.fromAuthorizationToken(viewModel.authToken, viewModel.region)
                config.speechRecognitionLanguage = "ja-JP"
                val audioConfig = AudioConfig.fromWavFileInput(soundFile.absolutePath)
                val speechRecognizer = SpeechRecognizer(config, audioConfig)
                val future = speechRecognizer.recognizeOnceAsync()
                // future.get() blocks the IO thread until recognition ends; the finally closes the
                // recognizer, audio input and config whether it returns or throws.
                val result = try {
                    future.get()
                } finally {
                    speechRecognizer.close()
                    audioConfig.close()
                    config.close()
                }
                // Results switch to the main dispatcher because LiveData.value may only be set
                // there, and sendMessage sets it.
                withContext(Dispatchers.Main) {
                    when (result.reason) {
                        ResultReason.RecognizedSpeech -> {
                            val text = result.text
                            // The recognized text is sent as a regeneration of replyMessage, not as an
                            // explanation, and the recording is passed along.
                            viewModel.sendMessage(text, false, replyMessage, coroutineScope, soundFile)
                        }
                        // No match reports TTS_ERROR and cancellation reports TTS_CANCEL; any
                        // other reason is ignored without an event.
                        ResultReason.NoMatch -> {
                            viewModel.errorEvents.value = ErrorType.TTS_ERROR
                        }
                        ResultReason.Canceled -> {
                            viewModel.errorEvents.value = ErrorType.TTS_CANCEL
                        }
                        else -> {}
                    }
                }
            }
        }

        /**
         * Maps the audio kind to the type string that ChatMessageCallback carries and starts it
         * behind an authorization header; with no Pluto instance it does nothing.
         */
        @JvmStatic
        fun requestVoiceAudio(viewModel: ChatViewModel, memory: ChatMemory, soundFile: File, type: AudioKind) {
            val typeString = when (type) {
                AudioKind.INPUT_VOICE -> "input_voice"
                AudioKind.OUTPUT_VOICE -> "output_voice"
                AudioKind.INPUT_USER_VOICE -> "input_user_voice"
            }
            val instance = Pluto.instance ?: return
            instance.getAuthorizationHeader(
                ChatMessageCallback(
                    typeString,
                    memory,
                    viewModel,
                    soundFile,
                    type
                ),
                Pluto.PlutoRequestHandler()
            )
        }
    }

    /**
     * LiveData streams the screen observes: messages gets each newly added bubble,
     * regeneratedMessage gets the bubble whose memory was reused, and errorCode gets the code from
     * an error body.
     */
    val errorEvents = MutableLiveData<ErrorType>()
    val messages = MutableLiveData<ChatMessage>()
    val regeneratedMessage = MutableLiveData<ChatMessage>()
    val streamState = MutableLiveData<Any>()
    val audioState = MutableLiveData<Any>()
    val requestState = MutableLiveData<Any>()
    val errorCode = MutableLiveData<Int>()

    /**
     * Empty until set; sendMessage refuses to send while it is empty.
     */
    var conversationId: String = ""
    var isAutoPlay = true
    var isRecording = false
    lateinit var userInput: User
    lateinit var userOutput: User
    val messageList = ArrayList<ChatMessage>()
    var lastRequestTime: Long = 0
    var chatbotId: Int = 0
    var authToken: String = ""
    var region: String = ""
    /**
     * Set by sendMessage before any work; no method in this class resets it, so later sends return
     * early until it is cleared.
     */
    var isRequesting = false

    enum class ErrorType {
        TOKEN_ERROR, IO_ERROR, TTS_CANCEL, TTS_ERROR, UPLOAD_ERROR
    }

    enum class AudioKind {
        INPUT_VOICE, INPUT_USER_VOICE, OUTPUT_VOICE
    }

    /**
     * Takes one of three paths. It reuses analyzeMessage and its memory with no new bubble, or
     * reuses regenerateMessage's memory with new input and a fresh reply bubble. Otherwise it
     * creates a memory, optionally posts a user bubble and adds a reply bubble.
     */
    fun sendMessage(
        text: String,
        isExplain: Boolean,
        regenerateMessage: ChatMessage? = null,
        coroutineScope: CoroutineScope? = null,
        soundFile: File? = null,
        analyzeMessage: ChatMessage? = null,
        post: Boolean = true
    ) {
        val viewModel = this
        // Drops the call, without queuing it, when a request is in flight or no conversation id is
        // set.
        if (viewModel.isRequesting || TextUtils.isEmpty(viewModel.conversationId)) {
            return
        }
        viewModel.isRequesting = true
        var replyMessage: ChatMessage
        var memory: ChatMemory
        if (analyzeMessage != null) {
            replyMessage = analyzeMessage
            memory = analyzeMessage.chatMemory
        } else {
            val messageList = viewModel.messageList
            if (regenerateMessage != null) {
                memory = regenerateMessage.chatMemory
                memory.input = text
                viewModel.regeneratedMessage.value = regenerateMessage
            } else {
                // A blank memory stamped in whole seconds, e.g. 12345678 ms becomes 12345.
                memory = ChatMemory(
                    "",
                    "",
                    "",
                    "",
                    null,
                    null,
                    null,
                    System.currentTimeMillis() / 1000L
                )
                memory.input = text
                // post=false, which analyzeSentence passes, skips the user bubble; with no analyze
                // message given, only the reply bubble appears.
                if (post) {
                    val message =
                        ChatMessage(true, memory, viewModel.userOutput, isExplain)
                    messageList.add(message)
                    viewModel.messages.value = message
                }
            }
            // The reply shares the same ChatMemory instance as the user bubble, so later
            // changes to that memory show on both. userInput and userOutput must be assigned
            // first or this throws.
            replyMessage = ChatMessage(false, memory, viewModel.userInput, isExplain)
            messageList.add(replyMessage)
            viewModel.messages.value = replyMessage
        }

        // The header callback carries the raw text rather than memory.input, so on the analyze
        // path the prompt is sent while the reused memory keeps its old input.
        val instance = Pluto.instance ?: return
        instance.getAuthorizationHeader(
            ChatRequestCallback(
                viewModel,
                text,
                memory,
                replyMessage,
                soundFile,
                coroutineScope
            ),
            Pluto.PlutoRequestHandler()
        )
    }

    /**
     * True only when token and region are both non-empty and more than 300000 ms (five minutes)
     * have passed since lastRequestTime; with lastRequestTime at 0, only the first two checks
     * matter.
     */
    fun isAuthValid(): Boolean {
        return !TextUtils.isEmpty(authToken) &&
                !TextUtils.isEmpty(region) &&
                System.currentTimeMillis() - lastRequestTime > 300000L
    }

    // Builds the analysis prompt in the UI language and sends it without posting it as a user message
    fun analyzeSentence(analyzeType: Int, replyMessage: ChatMessage?, inputMessage: String) {
        val languageCode = ServerConfig.getLanguageCode()
        // languageCode "zh" picks simplified Chinese prompts, "zhT" picks traditional Chinese and
        // anything else picks English. Within each, analyzeType 0, 1 or any other value picks the
        // prompt variant, and the input follows a blank line.
        val replyMessageStr: String = if (languageCode == "zh") {
            when (analyzeType) {
                0 -> {
                    "我是日语学习者，帮助我分析并理解以下日语段落，这个段落可能含有多个句子或者只有一个句子，多句的情况下请注意分句，否则请忽略。请进行语法分析，词汇解释，和翻译，用简体中文回复: \n\n$inputMessage"
                }
                1 -> {
                    "我是日语学习者，帮助我分析并理解以下日语段落，这个段落只有一个句子，请进行语法分析，词汇解释，和翻译，并用简体中文回复: \n\n$inputMessage"
                }
                else -> {
                    "我是日语学习者，帮助我分析并理解以下日语段落，这个段落有多个句子，请注意分句，请进行语法分析，词汇解释，和翻译，并用简体中文回复: \n\n$inputMessage"
                }
            }
        } else if (languageCode == "zhT") {
            when (analyzeType) {
                0 -> {
                    "我是日語學習者，幫助我分析並理解以下日語段落，這個段落可能含有多個句子或只有一個句子，多句的情況下請注意分句，否則請忽略。請進行文法分析，詞彙解釋，和翻譯，并用繁体中文回复: \n\n$inputMessage"
                }
                1 -> {
                    "我是日文學習者，幫助我分析和理解以下日文句子。請進行文法分析，詞彙解釋，和翻譯，并用繁体中文回复: \n\n$inputMessage"
                }
                else -> {
                    "我是日文學習者，幫助我分析並理解以下日語段落，這個段落有多個句子，請注意分句，請進行語法分析，詞彙解釋，和翻譯，并用繁体中文回复: \n\n$inputMessage"
                }
            }
        } else {
            when (analyzeType) {
                0 -> {
                    "I am a Japanese learner, please help me analyze and understand the following Japanese paragraph, which may contain multiple sentences or only one sentence. If there are multiple sentences, please pay attention to the sentence separation, otherwise please ignore it. Please provide grammatical analysis, vocabulary explanation, and translation. Please replay in English: \n\n$inputMessage"
                }
                1 -> {
                    "I am a Japanese learner, please help me analyze and understand the following Japanese sentence. Please provide grammatical analysis, vocabulary explanation, and translation. Please replay in English: \n\n$inputMessage"
                }
                else -> {
                    "I am a Japanese learner, please help me analyze and understand the following Japanese paragraph, which contain multiple sentences. Please pay attention to the sentence separation. Please provide grammatical analysis, vocabulary explanation, and translation. Please replay in English: \n\n$inputMessage"
                }
            }
        }
        // isExplain is true and post is false; a non-null replyMessage takes the analyze path,
        // reusing its memory and adding no bubble.
        sendMessage(replyMessageStr, true, null, null, null, replyMessage, false)
    }

    /**
     * Hands msgId, input and reply to ReplyCallback behind an authorization header; unlike
     * sendMessage, it neither checks nor sets isRequesting.
     */
    fun retryMessage(msgId: Int, replyMessage: ChatMessage, inputMessage: String) {
        (Pluto.instance ?: return).getAuthorizationHeader(
            ReplyCallback(msgId, inputMessage, this, replyMessage),
            Pluto.PlutoRequestHandler()
        )
    }

    /**
     * Reloads the conversation through ConversationLoadCallback once a header is obtained; it does
     * nothing without a Pluto instance.
     */
    fun refreshSession() {
        val instance = Pluto.instance ?: return
        instance.getAuthorizationHeader(
            ConversationLoadCallback(
                this,
                1
            ),
            Pluto.PlutoRequestHandler()
        )
    }

    /**
     * Resets the list to one explain-style bot bubble whose memory's first field is "temp". It
     * then fetches explainer bots directly through ApiServices, skipping the authorization header
     * step, and lets ResultCallback continue with the language and text.
     */
    fun startConversation(languageCode: String, text: String) {
        val time = System.currentTimeMillis() / 1000L
        val memory = ChatMemory("temp", "", "", "", null, null, null, time)
        // userInput must already be assigned or this throws.
        val message = ChatMessage(false, memory, userInput, true)
        messageList.clear()
        messageList.add(message)
        messages.value = message

        ApiServices.enqueueWithCallback(
            ApiServices.chatService.getExplainerBots(),
            ResultCallback(this, languageCode, message, text, 1)
        )
    }

    /**
     * A null body, or a body without a code, posts 0.
     */
    fun setErrorCode(errorBody: GptErrorBody?) {
        errorCode.value = errorBody?.code ?: 0
    }
}
