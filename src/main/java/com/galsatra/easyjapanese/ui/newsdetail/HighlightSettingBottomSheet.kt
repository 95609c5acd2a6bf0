/*
 * Shows a bottom sheet of five switches, one per morpheme type, and keeps selectedTypes in step
 * with them. bindContentView sets each switch from the list and then attaches its listener. Every
 * toggle goes through setTypeSelected, which edits the list in place and calls onTypesChanged with
 * an array built from the list. The list is stored rather than copied, so the list object the
 * caller passed in sees the same edits.
 */
package com.galsatra.easyjapanese.ui.newsdetail

import android.content.Context
import android.view.View

import androidx.appcompat.widget.SwitchCompat

import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.newsdetail.MorphemeType
import com.galsatra.easyjapanese.ui.component.MyBottomSheet

class HighlightSettingBottomSheet(
    context: Context,
    val selectedTypes: MutableList<MorphemeType>,
    private val onTypesChanged: (Array<MorphemeType>) -> Unit
) : MyBottomSheet(context) {

    override fun createContentView(): View {
        return createPopupById(R.layout.view_highlight_setting_bottom_sheet)
    }

    override fun bindContentView(contentView: View) {
        super.bindContentView(contentView)
        // Each switch gets isChecked before its listener is attached. This way, setting the
        // starting state does not run setTypeSelected or fire onTypesChanged.
        val nounSwitch = contentView.findViewById<SwitchCompat>(R.id.morpheme_type_noun).apply {
            isChecked = selectedTypes.contains(MorphemeType.NOUN)
        }
        nounSwitch.setOnCheckedChangeListener { _, isChecked -> setTypeSelected(MorphemeType.NOUN, isChecked) }
        val verbSwitch = contentView.findViewById<SwitchCompat>(R.id.morpheme_type_verb).apply {
            isChecked = selectedTypes.contains(MorphemeType.VERB)
        }
        verbSwitch.setOnCheckedChangeListener { _, isChecked -> setTypeSelected(MorphemeType.VERB, isChecked) }
        val adjSwitch = contentView.findViewById<SwitchCompat>(R.id.morpheme_type_adjective).apply {
            isChecked = selectedTypes.contains(MorphemeType.ADJECTIVE)
        }
        adjSwitch.setOnCheckedChangeListener { _, isChecked -> setTypeSelected(MorphemeType.ADJECTIVE, isChecked) }
        val advSwitch = contentView.findViewById<SwitchCompat>(R.id.morpheme_type_adverb).apply {
            isChecked = selectedTypes.contains(MorphemeType.ADVERB)
        }
        advSwitch.setOnCheckedChangeListener { _, isChecked -> setTypeSelected(MorphemeType.ADVERB, isChecked) }
        val otherSwitch = contentView.findViewById<SwitchCompat>(R.id.morpheme_type_others).apply {
            isChecked = selectedTypes.contains(MorphemeType.OTHER)
        }
        otherSwitch.setOnCheckedChangeListener { _, isChecked -> setTypeSelected(MorphemeType.OTHER, isChecked) }
    }

    /**
     * Acts only when the requested state differs from the list. Turning on a type already present,
     * or turning off one that is absent, changes nothing and sends no callback, so the list never
     * holds a type twice.
     */
    fun setTypeSelected(type: MorphemeType, selected: Boolean) {
        when {
            selected && !selectedTypes.contains(type) -> {
                selectedTypes.add(type)
                onTypesChanged.invoke(xb.g_2.K(selectedTypes.toTypedArray()))
            }
            !selected && selectedTypes.contains(type) -> {
                selectedTypes.remove(type)
                onTypesChanged.invoke(xb.g_2.K(selectedTypes.toTypedArray()))
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
