package app.util

import com.galsatra.easyjapanese.model.newsdetail.MorphemeType
import java.util.Locale

/**
 * The morpheme filter's underline colours, and the backend's translation code for a locale.
 */
object MorphemeColors {
    /** The underline ARGB colour of a morpheme type; particles, auxiliaries and punctuation get none. */
    @JvmStatic
    fun colorOf(type: MorphemeType): Int? = when (type) {
        MorphemeType.NOUN -> 0xFF2196F3.toInt()
        MorphemeType.VERB -> 0xFFE53935.toInt()
        MorphemeType.ADJECTIVE -> 0xFF43A047.toInt()
        MorphemeType.ADVERB -> 0xFFFB8C00.toInt()
        MorphemeType.OTHER -> 0xFF8E24AA.toInt()
        else -> null
    }

    /**
     * The translation code for a device locale: "zhT" for traditional Chinese (script Hant, or
     * Taiwan, Hong Kong, Macau), "zh" for other Chinese (and Cantonese), else "en".
     */
    @JvmStatic
    fun toLanguageCode(locale: Locale): String {
        if (locale.language != "zh" && locale.language != "yue") {
            return "en"
        }
        val traditional = locale.script == "Hant" || locale.country == "TW" || locale.country == "HK" || locale.country == "MO"
        return if (traditional) "zhT" else "zh"
    }
}
