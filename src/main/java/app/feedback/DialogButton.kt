/*
 * Pairs a button's title resource id with an optional click callback.
 */
package app.feedback

data class DialogButton(
    val titleId: Int,
    val onClickListener: (() -> Any?)? = null
) {
    override fun toString(): String = "Button(titleId=$titleId, onClickListener=$onClickListener)"
}
