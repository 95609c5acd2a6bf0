/*
 * Shows a bottom sheet for picking the translation language and passes the chosen option's code
 * string to onLanguageSelected. Four options pair a localized label with a code, one of which is
 * "default". A map from code to list position turns the caller's current code into the highlighted
 * row. Rows use the no-description item layout.
 */
package com.galsatra.easyjapanese.ui.newsdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.ui.component.SingleSelectionBottomSheet

import selection.BaseOption
import selection.NoDescriptionViewHolder

class TranslationLanguageSelectionBottomSheet(
    context: Context,
    selectedCode: String,
    private val onLanguageSelected: (String) -> Unit
) : SingleSelectionBottomSheet<TranslationLanguageSelectionBottomSheet.LanguageOption, NoDescriptionViewHolder<TranslationLanguageSelectionBottomSheet.LanguageOption>>(context) {

    class LanguageOption(name: String, val code: String) : BaseOption(name)

    override val title: String = context.getString(R.string.menu_translation_language)

    override val items: List<LanguageOption> = listOf(
        LanguageOption(context.getString(R.string.translation_language_default), "default"),
        LanguageOption(context.getString(R.string.translation_language_en), "en"),
        LanguageOption(context.getString(R.string.translation_language_zh), "zh"),
        LanguageOption(context.getString(R.string.translation_language_zhT), "zhT")
    )

    // Maps each option's language code to its position in the list
    private val indexByCode = items.mapIndexed { index, option -> option.code to index }.toMap()

    /**
     * Codes match as exact, case-sensitive strings. "zhT" finds index 3, while an unknown code
     * such as "fr" falls back to index 0, the "default" option.
     */
    override val selectedIndex: Int = indexByCode[selectedCode] ?: 0

    override fun createViewHolder(parent: ViewGroup): NoDescriptionViewHolder<LanguageOption> {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_selection_bottom_sheet_item_no_description, parent, false)
        return NoDescriptionViewHolder(view)
    }

    override fun onItemSelected(item: LanguageOption) {
        onLanguageSelected(item.code)
    }
}
