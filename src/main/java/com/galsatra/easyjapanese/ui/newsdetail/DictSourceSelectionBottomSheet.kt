/*
 * Bottom-sheet picker between two dictionary sources, ja and zh, built on
 * SingleSelectionBottomSheet. The init block builds the items and a value-to-index map, then
 * derives the highlighted row from the incoming set. A tap reports the chosen source as a
 * one-element set through onSelected.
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

class DictSourceSelectionBottomSheet(
    context: Context,
    selectedSources: Set<String>,
    val onSelected: (Set<String>) -> Unit
) :
    SingleSelectionBottomSheet<DictSourceSelectionBottomSheet.SourceItem, SimpleSelectionViewHolder<DictSourceSelectionBottomSheet.SourceItem>>(
        context
    ) {
    private val title: String = context.getString(R.string.menu_dict_source)
    private val sources: List<SourceItem>
    /**
     * Maps each source value to its row, for example ja to 0 and zh to 1.
     */
    private val indexByValue: HashMap<String, Int>
    private val selectedIndex: Int

    override fun getItems(): List<SourceItem> = sources

    override fun getTitle(): String? = title

    override fun getSelectedIndex(): Int = selectedIndex

    override fun createViewHolder(parent: ViewGroup): SelectionViewHolder<SourceItem> {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_selection_bottom_sheet_item_no_description, parent, false)
        return SimpleSelectionViewHolder(itemView)
    }

    override fun onItemSelected(item: Any) {
        item as SourceItem
        // Replaces any earlier selection with exactly the tapped source.
        onSelected(setOf(item.value))
    }

    class SourceItem(label: String, val value: String) : SelectionItem(label)

    init {
        val ja = SourceItem(context.getString(R.string.dict_source_ja), JA)
        val zh = SourceItem(context.getString(R.string.dict_source_zh), ZH)

        sources = listOf(ja, zh)

        indexByValue = HashMap<String, Int>().also {
            sources.forEachIndexed { index, item ->
                it[item.value] = index
            }
        }

        /**
         * Only the first element in the set's iteration order is used, and an empty set or an
         * unknown value falls back to row 0, so {zh} gives 1 and {} gives 0.
         */
        selectedIndex = indexByValue[selectedSources.firstOrNull()] ?: 0
    }

    companion object {
        private const val JA = "ja"
        private const val ZH = "zh"
    }
}
