/*
 * Builds a FuriganaTextView for one piece of text and its reading, with fixed text sizes, colored
 * furigana taken from three Compose colors, and set line spacing. An instance can be passed
 * wherever a (Context) -> FuriganaTextView factory is expected.
 */
package app.listening

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.galsatra.easyjapanese.furigana.FuriganaTextView
import com.galsatra.easyjapanese.model.newsdetail.MorphemeType

internal class FuriganaViewFactory(
    private val startColor: Color,
    private val middleColor: Color,
    private val endColor: Color,
    private val text: String,
    private val furigana: String
) :
    (Context) -> FuriganaTextView {
    /**
     * Each call creates and configures a new view. Nothing is cached, so every invocation returns
     * a separate instance.
     */
    override fun invoke(context: Context): FuriganaTextView {
        val furiganaTextView = FuriganaTextView(context)
        furiganaTextView.furiganaSpanConfig.furiganaSize = 12
        furiganaTextView.furiganaSpanConfig.furiganaOffset = 0
        // Compose colors are converted to packed ARGB ints because the span config stores plain
        // Android color values.
        furiganaTextView.furiganaSpanConfig.startColor = startColor.toArgb()
        furiganaTextView.furiganaSpanConfig.middleColor = middleColor.toArgb()
        furiganaTextView.furiganaSpanConfig.endColor = endColor.toArgb()
        furiganaTextView.furiganaSpanConfig.colorEnabled = true
        furiganaTextView.setFuriganaTypes(arrayOfNulls<MorphemeType>(0), true)
        furiganaTextView.setTextWithFurigana(text, furigana, null, null)
        furiganaTextView.textSize = 18f
        FuriganaTextView.setFuriganaTextSize(furiganaTextView, 12f)
        FuriganaTextView.setFuriganaVisible(furiganaTextView, true)
        furiganaTextView.setFirstBaselineToTopHeight(80)
        furiganaTextView.lineHeight = 100
        return furiganaTextView
    }
}
