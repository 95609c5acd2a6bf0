package app.podcast

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.handlers.IndexFailure
import app.ui.sheet.BaseViewHolder
import app.ui.sheet.ItemPickerPopup
import app.ui.sheet.ListItemViewHolder
import com.galsatra.easyjapanese.R

/**
 * Picker of the article player's sleep timer: off, or 15 to 60 minutes. The choice reaches
 * onSelect as a Long in milliseconds, 0 for off.
 */
class SleepTimerAdapter(
    context: Context,
    current: Long,
    private val onSelect: (Any?) -> Any?
) : ItemPickerPopup(context) {
    private val title = context.getString(R.string.sleep_timer_title)

    // Each item's index is its length in minutes, 0 for off.
    private val options = listOf(0, 15, 30, 45, 60).map { minutes ->
        IndexFailure(
            if (minutes == 0) context.getString(R.string.sleep_timer_off)
            else context.getString(R.string.sleep_timer_minutes, minutes),
            minutes
        )
    }

    // A timer that is not one of the options preselects off.
    private val selected = options.indexOfFirst { it.index * 60000L == current }.coerceAtLeast(0)

    init {
        // Last, so the list is built from the fields set above.
        setContentView(R.layout.popup_option_list)
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
        ListItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_option, parent, false))

    override fun getItems(): List<*> = options

    override fun getPopupTitle(): String = title

    override fun getSelectedIndex(): Int = selected

    override fun onItemSelected(item: Any?) {
        onSelect((item as IndexFailure).index * 60000L)
    }
}
