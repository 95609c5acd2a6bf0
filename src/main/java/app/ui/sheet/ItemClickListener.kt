package app.ui.sheet

/**
 * A screen that looks up a tapped word: keyword is the word's base form, reading its reading.
 */
interface ItemClickListener {
    fun onItemClick(keyword: String, reading: String)
}
