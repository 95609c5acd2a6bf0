/*
 * List item pairing its label with a detail string in a final field.
 */
package app.handlers;

import app.ui.sheet.ListItem;

public final class NamedFailure extends ListItem {
    public final String detail;

    public NamedFailure(String label, String detail) {
        super(label);
        this.detail = detail;
    }
}
