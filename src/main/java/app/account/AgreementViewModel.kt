package app.account

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.galsatra.easyjapanese.model.enums.Agreement

/**
 * Read once at construction; an unknown name from a deep link makes Agreement.valueOf throw, and a
 * missing key gives null.
 */
class AgreementViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    // A deep link carries the agreement as its name, otherwise it is passed as the enum itself.
    val agreement: Agreement? = if (savedStateHandle.get<Any>("is_deep_link_flag") == true) {
        (savedStateHandle.get<String>("agreement"))?.let { Agreement.valueOf(it) }
    } else {
        savedStateHandle.get<Agreement>("agreement")
    }
}
