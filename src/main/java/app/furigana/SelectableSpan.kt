package app.furigana

/**
 * A text span that is drawn in selectedColor while selected (the spoken sentence), else in
 * normalColor.
 */
interface SelectableSpan {
    val normalColor: Int
    val selectedColor: Int
    var selected: Boolean
}
