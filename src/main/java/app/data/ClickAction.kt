package app.data

import com.galsatra.easyjapanese.R

/**
 * How a paragraph's translation is shown: always, after a tap on the paragraph's label, or never.
 * index is the row of the choice popup; stringId its label.
 */
enum class ClickAction(val index: Int, val stringId: Int) {
    SHOW(0, R.string.translation_mode_show),
    CLICK_AND_SHOW(1, R.string.translation_mode_tap),
    HIDE(2, R.string.translation_mode_hide)
}
