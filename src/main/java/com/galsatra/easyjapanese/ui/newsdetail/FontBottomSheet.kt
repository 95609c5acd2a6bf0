/*
 * Bottom-sheet picker for the text font with three choices whose ids are 0, 1 and 2. The incoming
 * fontIndex is used directly as the highlighted row, and a tap reports the chosen item's fontId
 * through onFontSelected.
 */
package com.galsatra.easyjapanese.ui.newsdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.component.SingleSelectionBottomSheet
import selection.SelectionItem
import selection.SelectionViewHolder
import selection.SimpleSelectionViewHolder

class FontBottomSheet(
    context: Context,
    private val fontIndex: Int,
    val onFontSelected: (Int) -> Unit
) : SingleSelectionBottomSheet<FontBottomSheet.FontItem, SimpleSelectionViewHolder<FontBottomSheet.FontItem>>(context) {
    private val title: String = context.getString(R.string.menu_text_font)
    private val items: List<FontItem>

    override fun getItems(): List<FontItem> = items

    override fun getTitle(): String? = title

    /**
     * Treats the font id as a row index, which holds only while each item's fontId equals its
     * position in items.
     */
    override fun getSelectedIndex(): Int = fontIndex

    override fun createViewHolder(parent: ViewGroup): SelectionViewHolder<FontItem> {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_selection_bottom_sheet_item_no_description, parent, false)
        return SimpleSelectionViewHolder(itemView)
    }

    override fun onItemSelected(item: Any) {
        item as FontItem
        onFontSelected(item.fontId)
    }

    class FontItem(label: String, val fontId: Int) : SelectionItem(label)

    init {
        val system = FontItem(
            context.getString(R.string.text_font_system),
            0
        )
        val notoSans = FontItem(
            context.getString(R.string.text_font_noto_sans),
            1
        )
        val notoSerif = FontItem(
            context.getString(R.string.text_font_noto_serif),
            2
        )

        /**
         * Reordering this list or changing an id breaks the rule that an id equals its position,
         * which getSelectedIndex depends on; a fontIndex outside 0 to 2 highlights no row.
         */
        items = listOf(system, notoSans, notoSerif)
    }
}
