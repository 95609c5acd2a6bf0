package app.handlers;

import app.ui.sheet.ListItem;

/**
 * List item that adds an int code to its label.
 */
public final class CodeFailure extends ListItem {
    public final int code;

    public CodeFailure(String label, int code) {
        super(label);
        this.code = code;
    }
}
