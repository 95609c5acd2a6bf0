/*
 * List item pairing its label with a reason string kept in a final field.
 */
package app.handlers;

import app.ui.sheet.ListItem;

public final class MessageFailure extends ListItem {
    public final String reason;

    public MessageFailure(String label, String reason) {
        super(label);
        this.reason = reason;
    }
}
