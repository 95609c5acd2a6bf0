package app.databinding

/**
 * The text metrics one reading-size level gives an article's furigana text: text and furigana
 * sizes in sp, first-baseline height and line height in px.
 */
data class FuriganaSizes(
    val textSize: Float,
    val furiganaSize: Float,
    val firstBaselineToTopHeight: Int,
    val lineHeight: Int
) {
    val furiganaTextSize: Float get() = furiganaSize
    val topHeight: Int get() = firstBaselineToTopHeight
}
