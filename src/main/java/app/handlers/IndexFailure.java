/*
 * List item carrying a label and an int index in a final field.
 */
package app.handlers;

import app.ui.sheet.ListItem;

public final class IndexFailure extends ListItem {
    public final int index;

    public IndexFailure(String label, int index) {
        super(label);
        this.index = index;
    }
}
