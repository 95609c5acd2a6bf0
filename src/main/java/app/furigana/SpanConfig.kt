package app.furigana

import android.graphics.Color
import com.galsatra.easyjapanese.model.newsdetail.MorphemeType

/**
 * Drawing settings shared by the spans of one FuriganaTextView. Sizes are in pixels.
 */
class SpanConfig {
    /** Text size of the furigana. */
    var furiganaSize = 30

    /** Gap between the furigana and the text below it. */
    var furiganaOffset = 0

    /** Colour of the furigana. */
    var color = Color.GRAY

    /** Colour of the text. */
    var textColor = Color.BLACK

    /** Colour of the highlighted (selected) text. */
    var highlightColor = Color.BLUE

    /**
     * With colorEnabled the text takes startColor, middleColor (highlighted) and endColor in
     * place of the colours above.
     */
    var colorEnabled = false
    var startColor = Color.BLACK
    var middleColor = Color.BLUE
    var endColor = Color.BLACK

    var showFurigana = true

    /** Morpheme types that get a coloured underline. */
    var underlineTypes: Set<MorphemeType?> = emptySet()

    val normalColor: Int
        get() = if (colorEnabled) endColor else textColor

    val selectedColor: Int
        get() = if (colorEnabled) middleColor else highlightColor

    /** furiganaSize under the name the spans read. */
    var textSize: Int
        get() = furiganaSize
        set(value) {
            furiganaSize = value
        }

    /** furiganaOffset under the name the spans read. */
    var offset: Int
        get() = furiganaOffset
        set(value) {
            furiganaOffset = value
        }
}
