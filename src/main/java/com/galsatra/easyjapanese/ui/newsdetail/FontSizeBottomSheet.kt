/*
 * Shows a bottom sheet for picking one of four text sizes and reports the chosen level to the
 * caller. Each option pairs a localized label with an integer level from -1 to 2. A map from level
 * to list position turns the caller's current level into the highlighted row. Tapping a row hands
 * that option's level to onSizeSelected.
 */
package com.galsatra.easyjapanese.ui.newsdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.component.SingleSelectionBottomSheet

import selection.BaseOption
import selection.NoDescriptionViewHolder

class FontSizeBottomSheet(
    context: Context,
    selectedValue: Int,
    private val onSizeSelected: (Int) -> Unit
) : SingleSelectionBottomSheet<FontSizeBottomSheet.FontSizeOption, NoDescriptionViewHolder<FontSizeBottomSheet.FontSizeOption>>(context) {

    class FontSizeOption(name: String, val level: Int) : BaseOption(name)

    override val title: String = context.getString(R.string.menu_text_size)

    override val items: List<FontSizeOption> = listOf(
        FontSizeOption(context.getString(R.string.text_size_small), -1),
        FontSizeOption(context.getString(R.string.text_size_middle), 0),
        FontSizeOption(context.getString(R.string.text_size_big), 1),
        FontSizeOption(context.getString(R.string.text_size_biggest), 2)
    )

    // Maps each option's level to its position in the list
    private val indexByValue = items.mapIndexed { index, option -> option.level to index }.toMap()

    /**
     * A level not in the map, such as 5, falls back to index 0. That is the small option at level
     * -1, not the middle one at level 0. Level 1 maps to index 2.
     */
    override val selectedIndex: Int = indexByValue[selectedValue] ?: 0

    override fun createViewHolder(parent: ViewGroup): NoDescriptionViewHolder<FontSizeOption> {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_selection_bottom_sheet_item_no_description, parent, false)
        return NoDescriptionViewHolder(view)
    }

    override fun onItemSelected(item: FontSizeOption) {
        onSizeSelected(item.level)
    }
}
