package app.ui.sheet

/** An option of an ItemPickerPopup, shown by its title. */
open class ListItem(val title: String) {
    open fun displayText(): String = title
}
