package app.model

import com.galsatra.easyjapanese.model.chat.ChatMessage

/**
 * Main-thread steps that synthesizeSpeech runs when it ends: the saved file is played through
 * requestState, and each failure is reported on errorEvents, which clears the playing marks.
 */
class SetAudioPathTask(private val viewModel: ChatViewModel, private val message: ChatMessage) : Runnable {
    override fun run() {
        viewModel.requestState.value = message.localAudioPath
    }
}

/** The synthesized audio could not be written. */
class ClearAudioPathTask(private val viewModel: ChatViewModel) : Runnable {
    override fun run() {
        viewModel.errorEvents.value = ChatViewModel.ErrorType.IO_ERROR
    }
}

/** The speech service cancelled the synthesis. */
class ShowCancelTask(private val viewModel: ChatViewModel) : Runnable {
    override fun run() {
        viewModel.errorEvents.value = ChatViewModel.ErrorType.TTS_CANCEL
    }
}

/** The synthesis ended without audio. */
class ShowErrorTask(private val viewModel: ChatViewModel) : Runnable {
    override fun run() {
        viewModel.errorEvents.value = ChatViewModel.ErrorType.TTS_ERROR
    }
}
