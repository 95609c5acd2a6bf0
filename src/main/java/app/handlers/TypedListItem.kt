/*
 * List entry showing its label, carrying a type and selection flag.
 */
package app.handlers

import app.ui.sheet.ListItem

class TypedListItem(val label: String, val type: String, val selected: Boolean) : ListItem(label) {
    override fun displayText(): String {
        return label
    }
}
