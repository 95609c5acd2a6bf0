/*
 * Presents one of three single-choice lists in the shared picker popup, chosen by which
 * constructor runs: learning options, named TTS voices, or voice types. Each constructor stores a
 * mode number, the items, the preselected position, a title and a callback, then sets the content
 * view, which builds the list from these fields through the getter overrides. When a row is
 * picked, onItemSelected uses the mode to cast the item and the stored callback back to that
 * constructor's types and passes the item's value on.
 */
package app.handlers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.sheet.BaseViewHolder
import app.ui.sheet.ItemPickerPopup
import app.ui.sheet.ListItemViewHolder
import com.galsatra.easyjapanese.R

class ChoicePopup : ItemPickerPopup {
    private val mode: Int

    /**
     * Held as Any and cast back in onItemSelected. Each mode's cast must match the
     * callback type its constructor accepts.
     */
    private val onChoose: Any
    /**
     * Used directly as the list position to highlight, not looked up among the items.
     */
    private val selectedValue: Int
    private val choices: List<*>
    private val title: String

    constructor(
        context: Context,
        old: Int,
        onChoose: NewsDetailCallback
    ) : super(context) {
        mode = 0

        // The codes 0, 1 and 2 equal their positions, so old = 1 highlights the
        // learning_popup_blind row; a value outside 0..2 is not checked here.
        selectedValue = old
        this.onChoose = onChoose

        title = context.getString(R.string.learning_popup_title)
        choices = listOf(
            CodeFailure(context.getString(R.string.learning_popup_default), 0),
            CodeFailure(context.getString(R.string.learning_popup_blind), 1),
            CodeFailure(context.getString(R.string.learning_popup_none), 2)
        )

        // Last, so the list is built from the fields set above.
        setContentView(R.layout.popup_option_list)
    }

    constructor(
        context: Context,
        namedVoices: List<ResponseFailure>,
        requestedTtsVoiceIndex: Int,
        onChooseVoice: (Any?) -> Any?
    ) : super(context) {
        mode = 1

        onChoose = onChooseVoice
        choices = namedVoices

        // Read as a position in namedVoices, with no bounds check here.
        selectedValue = requestedTtsVoiceIndex

        title = context.getString(R.string.change_voice_popup_title)

        // Last, so the list is built from the fields set above.
        setContentView(R.layout.popup_option_list)
    }

    constructor(
        context: Context,
        rateError: List<TypedListItem>,
        requestedTtsVoiceIndex: Int,
        onChooseVoice: VoiceTypeSelectionCallback
    ) : super(context) {
        mode = 2

        onChoose = onChooseVoice
        choices = rateError

        selectedValue = requestedTtsVoiceIndex

        title = context.getString(R.string.voice_type_popup_title)

        // Last, so the list is built from the fields set above.
        setContentView(R.layout.popup_option_list)
    }

    /**
     * Each branch returns the same field, so the result does not depend on mode; getItems and
     * getPopupTitle follow the same pattern.
     */
    override fun getSelectedIndex(): Int {
        return when (mode) {
            0 -> selectedValue
            1 -> selectedValue
            2 -> selectedValue
            else -> selectedValue
        }
    }

    override fun getItems(): List<*> {
        return when (mode) {
            0 -> choices
            1 -> choices
            2 -> choices
            else -> choices
        }
    }

    override fun getPopupTitle(): String? {
        return when (mode) {
            0 -> title
            1 -> title
            2 -> title
            else -> title
        }
    }

    /**
     * Every mode inflates R.layout.item_option into a ListItemViewHolder, with attachToRoot false
     * so the list attaches the row itself.
     */
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return when (mode) {
            0 -> ListItemViewHolder(
                LayoutInflater.from(parent!!.getContext()).inflate(R.layout.item_option, parent, false)
            )

            1 -> ListItemViewHolder(
                LayoutInflater.from(parent!!.getContext()).inflate(R.layout.item_option, parent, false)
            )

            2 -> ListItemViewHolder(
                LayoutInflater.from(parent!!.getContext()).inflate(R.layout.item_option, parent, false)
            )

            else -> ListItemViewHolder(
                LayoutInflater.from(parent!!.getContext()).inflate(R.layout.item_option, parent, false)
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onItemSelected(selectedItem: Any?) {
        when (mode) {
            0 -> (onChoose as NewsDetailCallback).invoke((selectedItem as CodeFailure).code)
            // The item's response field goes to the (Any?) -> Any? callback, and its return value
            // is ignored.
            1 -> (onChoose as (Any?) -> Any?).invoke((selectedItem as ResponseFailure).response)
            else -> {
                // Mode 2 lands here, and the callback gets both the item's type and its selected
                // field.
                val selected = selectedItem as TypedListItem
                (onChoose as VoiceTypeSelectionCallback).invoke(selected.type, selected.selected)
            }
        }
    }
}
