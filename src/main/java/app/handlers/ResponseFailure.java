package app.handlers;

import app.data.ClickAction;
import app.ui.sheet.ListItem;

/**
 * List item that adds a translation display mode to its label.
 */
public final class ResponseFailure extends ListItem {
    public final ClickAction response;

    public ResponseFailure(String label, ClickAction response) {
        super(label);
        this.response = response;
    }
}
