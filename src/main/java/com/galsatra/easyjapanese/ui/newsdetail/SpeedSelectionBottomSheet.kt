/*
 * Shows a bottom sheet for choosing one of six playback speeds, from 0.6x to 1.5x, and passes the
 * chosen Float to onSpeedSelected. Each option carries a localized label, a short text such as
 * "0.8x" used as its description, and the speed itself. A map from speed to list position picks
 * the highlighted row. Rows use the item layout that has a description line.
 */
package com.galsatra.easyjapanese.ui.newsdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.component.SingleSelectionBottomSheet

import selection.DescriptionViewHolder
import selection.LabeledOption

class SpeedSelectionBottomSheet(
    context: Context,
    selectedSpeed: Float,
    private val onSpeedSelected: (Float) -> Unit
) : SingleSelectionBottomSheet<SpeedSelectionBottomSheet.SpeedOption, DescriptionViewHolder<SpeedSelectionBottomSheet.SpeedOption>>(context) {

    class SpeedOption(name: String, description: String, val speed: Float) : LabeledOption(name, description)

    override val title: String = context.getString(R.string.audio_player_setting_speed)

    override val items: List<SpeedOption> = listOf(
        SpeedOption(context.getString(R.string.content_desc_speed_0_6x), "0.6x", 0.6f),
        SpeedOption(context.getString(R.string.content_desc_speed_0_8x), "0.8x", 0.8f),
        SpeedOption(context.getString(R.string.content_desc_speed_1_0x), "1.0x", 1.0f),
        SpeedOption(context.getString(R.string.content_desc_speed_1_1x), "1.1x", 1.1f),
        SpeedOption(context.getString(R.string.content_desc_speed_1_2x), "1.2x", 1.2f),
        SpeedOption(context.getString(R.string.content_desc_speed_1_5x), "1.5x", 1.5f)
    )

    // Maps each option's speed to its position in the list
    private val indexBySpeed = items.mapIndexed { index, option -> option.speed to index }.toMap()

    /**
     * The lookup needs an exact Float match. For example, 1.0f finds index 2, while a value such
     * as 0.9f finds nothing and highlights index 0, the 0.6x option.
     */
    override val selectedIndex: Int = indexBySpeed[selectedSpeed] ?: 0

    override fun createViewHolder(parent: ViewGroup): DescriptionViewHolder<SpeedOption> {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_selection_bottom_sheet_item, parent, false)
        return DescriptionViewHolder(view)
    }

    override fun onItemSelected(item: SpeedOption) {
        onSpeedSelected(item.speed)
    }
}
