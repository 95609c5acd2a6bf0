package app.handlers

import android.content.Context
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.ui.sheet.BottomSheetPopup
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.newsdetail.MorphemeType

/**
 * selectedTypes belongs to the caller and is modified in place by setTypeSelected.
 */
class MorphemeFilterPopup(
    context: Context,
    private val selectedTypes: ArrayList<MorphemeType>,
    private val onFilterChange: NewsDetailCallback
) : BottomSheetPopup(context) {

    init {
        setContentView(R.layout.popup_morpheme_filter)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)

        // Set up each switch based on current selection
        setupSwitch(contentView, R.id.nounSwitch, MorphemeType.NOUN)
        setupSwitch(contentView, R.id.verbSwitch, MorphemeType.VERB)
        setupSwitch(contentView, R.id.adjectiveSwitch, MorphemeType.ADJECTIVE)
        setupSwitch(contentView, R.id.adverbSwitch, MorphemeType.ADVERB)
        setupSwitch(contentView, R.id.otherSwitch, MorphemeType.OTHER)
    }
    
    private fun setupSwitch(contentView: View, switchId: Int, type: MorphemeType) {
        val switch = contentView.findViewById<SwitchCompat>(switchId)
        
        // Set initial state based on selected types
        switch.isChecked = selectedTypes.contains(type)
        
        // Add listener to handle changes
        switch.setOnCheckedChangeListener { _, isChecked ->
            setTypeSelected(type, isChecked)
        }
    }

    // Adds or removes the type and reports the new selection when it changed
    fun setTypeSelected(type: MorphemeType, checked: Boolean) {
        // These guards keep the list free of duplicates and make repeating a toggle a no-op. The
        // callback fires only on a real change and receives a list built from an array copy.
        if (checked && !selectedTypes.contains(type)) {
            selectedTypes.add(type)
            onFilterChange.invoke(selectedTypes.toTypedArray().sorted())
        } else if (!checked && selectedTypes.contains(type)) {
            selectedTypes.remove(type)
            onFilterChange.invoke(selectedTypes.toTypedArray().sorted())
        }
    }
}
