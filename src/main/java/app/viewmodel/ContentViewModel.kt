package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.feedback.OnceConsumer

/**
 * A view model whose content ContentAdapter lists: one row per item, with the header and footer
 * rows the adapter adds. messageLive carries a one-time message text.
 */
abstract class ContentViewModel : ViewModel() {
    abstract val items: List<*>

    val messageLive = MutableLiveData<OnceConsumer>()
}
