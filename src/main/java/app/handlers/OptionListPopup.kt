/*
 * Fills the shared picker popup with one of four fixed option lists, chosen by constructor:
 * reference language (mode 0), ruby display (1), speed (2) or voice (3). Each constructor builds
 * the options and maps each option's value to its position. It then looks up the caller's current
 * value in that map to get the highlighted row, falling back to row 0 when the value is missing,
 * and only then sets the content view. Picking a row lands in onItemSelected, which casts the item
 * back to that mode's option type and hands its value to onSelect.
 */
package app.handlers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.sheet.BaseViewHolder
import app.ui.sheet.ItemPickerPopup
import app.ui.sheet.ListItemViewHolder
import app.ui.sheet.SummaryItemViewHolder
import com.galsatra.easyjapanese.R

class OptionListPopup : ItemPickerPopup {
    /**
     * Constructor order does not follow mode numbers: the voice constructor sets 3 and the speed
     * constructor sets 2, and mode 3 is served by the else branches.
     */
    private val mode: Int

    private val options: List<*>
    private val title: String
    /**
     * Keys are String, Int or Float depending on mode, and a duplicate value would keep only its
     * last position.
     */
    private val indexByValue: MutableMap<Any?, Int>
    private val selectedIndex: Int
    private val onSelect: (Any?) -> Any?

    constructor(context: Context, options: MutableSet<String>, onSelect: (Any?) -> Any?) : super(
        context
    ) {
        mode = 0
        this.onSelect = onSelect

        title = context.getString(R.string.translation_popup_translation_text)
        this.options = listOf(
            MessageFailure(context.getString(R.string.reference_language_japanese), "ja"),
            MessageFailure(context.getString(R.string.reference_language_chinese), "zh")
        )
        indexByValue = HashMap()
        for (i in this.options.indices) {
            indexByValue.put((this.options.get(i) as MessageFailure).reason, i)
        }
        // Only the first element of the set, in its iteration order, is consulted. For {"zh"} the
        // map gives 1, the Chinese row, and an empty set or an unknown code gives 0.
        selectedIndex = if (options.isEmpty()) 0 else indexByValue.get(
            options.first()
        ) ?: 0

        // Last, so the list is built from the fields set above.
        setContentView(R.layout.popup_option_list)
    }

    constructor(context: Context, old: Int, onSelect: NewsDetailCallback) : super(context) {
        mode = 1
        this.onSelect = onSelect

        title = context.getString(R.string.ruby_popup_ruby)
        options = listOf(
            IndexFailure(context.getString(R.string.ruby_popup_ruby_hide), -1),
            IndexFailure(context.getString(R.string.ruby_popup_ruby_show_hiragana), 0),
            IndexFailure(context.getString(R.string.ruby_popup_ruby_show_romanji), 1),
            IndexFailure(context.getString(R.string.ruby_popup_ruby_show_both), 2)
        )
        indexByValue = HashMap()
        for (i in options.indices) {
            indexByValue.put((options.get(i) as IndexFailure).index, i)
        }
        // old = 1 maps to position 2, the romanji row, and -1 gives 0. Any value outside -1..2
        // also falls back to 0, the hide row.
        selectedIndex = indexByValue.get(old) ?: 0

        // Last, so the list is built from the fields set above.
        setContentView(R.layout.popup_option_list)
    }

    constructor(context: Context, voiceId: String, onSelect: NewsDetailCallback) : super(context) {
        mode = 3
        this.onSelect = onSelect

        title = context.getString(R.string.voice_popup_voice_selection)
        options = listOf(
            NamedFailure(context.getString(R.string.voice_popup_voice_selection_default), "default"),
            NamedFailure(context.getString(R.string.voice_popup_voice_selection_English), "en"),
            NamedFailure(context.getString(R.string.voice_popup_voice_selection_Chinese), "zh"),
            NamedFailure(context.getString(R.string.voice_popup_voice_selection_ChineseT), "zhT")
        )
        indexByValue = HashMap()
        for (i in options.indices) {
            indexByValue.put((options.get(i) as NamedFailure).detail, i)
        }
        // "zhT" gives 3, and an unknown id falls back to the "default" row at 0.
        selectedIndex = indexByValue.get(voiceId) ?: 0

        // Last, so the list is built from the fields set above.
        setContentView(R.layout.popup_option_list)
    }

    constructor(context: Context, selectedSpeed: Float, onSelect: (Any?) -> Any?) : super(
        context
    ) {
        mode = 2
        this.onSelect = onSelect

        title = context.getString(R.string.speed_popup_speed)
        options = listOf(
            ValueWithUnitError(context.getString(R.string.speed_option_1), "0.6x", 0.6f),
            ValueWithUnitError(context.getString(R.string.speed_option_2), "0.8x", 0.8f),
            ValueWithUnitError(context.getString(R.string.speed_option_3), "1.0x", 1.0f),
            ValueWithUnitError(context.getString(R.string.speed_option_4), "1.1x", 1.1f),
            ValueWithUnitError(context.getString(R.string.speed_option_5), "1.2x", 1.2f),
            ValueWithUnitError(context.getString(R.string.speed_option_6), "1.5x", 1.5f)
        )
        indexByValue = HashMap()
        for (i in options.indices) {
            indexByValue.put((options.get(i) as ValueWithUnitError).value, i)
        }
        // The boxed Float must equal a listed value exactly: 1.1f gives 3, while 1.05f finds no
        // key and highlights the 0.6x row.
        selectedIndex = indexByValue.get(selectedSpeed) ?: 0

        // Last, so the list is built from the fields set above.
        setContentView(R.layout.popup_option_list)
    }

    /**
     * Every branch returns the same field, as do getItems and getPopupTitle, so only
     * createViewHolder and onItemSelected vary by mode.
     */
    override fun getSelectedIndex(): Int {
        return when (mode) {
            0 -> selectedIndex
            1 -> selectedIndex
            2 -> selectedIndex
            else -> selectedIndex
        }
    }

    override fun getItems(): List<*> {
        return when (mode) {
            0 -> options
            1 -> options
            2 -> options
            else -> options
        }
    }

    override fun getPopupTitle(): String {
        return when (mode) {
            0 -> title
            1 -> title
            2 -> title
            else -> title
        }
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return when (mode) {
            0 -> ListItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false)
            )

            1 -> ListItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false)
            )

            // Only the speed list uses the summary row layout, and every other mode uses the plain
            // option row.
            2 -> SummaryItemViewHolder(
                LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_option_summary, parent, false)
            )

            else -> ListItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false)
            )
        }
    }

    /**
     * Each cast must match the option type its constructor put in the list. Mode 0 reports the
     * code as a one-element set, not the bare string.
     */
    override fun onItemSelected(selectedItem: Any?) {
        when (mode) {
            0 -> {
                val selected = selectedItem as MessageFailure
                onSelect.invoke(setOf(selected.reason))
            }

            1 -> {
                val selected = selectedItem as IndexFailure
                // Ruby mode reports the stored index, from -1 to 2, not the row position.
                onSelect.invoke(selected.index)
            }

            2 -> {
                val selected = selectedItem as ValueWithUnitError
                // Reports the Float multiplier, such as 0.8f for the second row.
                onSelect.invoke(selected.value)
            }

            else -> {
                // Mode 3, the voice list, ends here and reports its id string, such as "en".
                val selected = selectedItem as NamedFailure
                onSelect.invoke(selected.detail)
            }
        }
    }
}
