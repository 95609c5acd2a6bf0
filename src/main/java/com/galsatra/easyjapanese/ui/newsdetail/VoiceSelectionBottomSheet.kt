/*
 * Shows a bottom sheet listing voices that the caller supplies, and on a tap passes that voice's
 * type string and enabled flag to onVoiceSelected. It builds no options of its own and needs no
 * lookup map. Instead, items reads the voices list on every access, and the caller gives the
 * selected position directly.
 */
package com.galsatra.easyjapanese.ui.newsdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.component.SingleSelectionBottomSheet

import selection.NoDescriptionViewHolder
import selection.ToggleOption

class VoiceSelectionBottomSheet(
    context: Context,
    private val voices: List<VoiceOption>,
    selectedIndex: Int,
    private val onVoiceSelected: (String, Boolean) -> Unit
) : SingleSelectionBottomSheet<VoiceSelectionBottomSheet.VoiceOption, NoDescriptionViewHolder<VoiceSelectionBottomSheet.VoiceOption>>(context) {

    class VoiceOption(
        name: String,
        enabled: Boolean,
        val type: String
    ) : ToggleOption(name, enabled)

    override val items: List<VoiceOption>
        get() = voices

    /**
     * The caller's index is taken as given, with none of the lookup or index-0 fallback that the
     * other selection sheets apply.
     */
    override val selectedIndex: Int = selectedIndex

    override val title: String = context.getString(R.string.audio_player_setting_voice)

    override fun createViewHolder(parent: ViewGroup): NoDescriptionViewHolder<VoiceOption> {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_selection_bottom_sheet_item_no_description, parent, false)
        return NoDescriptionViewHolder(view)
    }

    override fun onItemSelected(item: VoiceOption) {
        onVoiceSelected(item.type, item.enabled)
    }
}
