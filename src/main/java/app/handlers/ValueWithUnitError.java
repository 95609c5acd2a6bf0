/*
 * List item pairing its label with a float value and its unit string, both in final fields.
 */
package app.handlers;

import app.ui.sheet.ListItem;

public final class ValueWithUnitError extends ListItem {
    public final String unit;
    public final float value;

    public ValueWithUnitError(String label, String unit, float value) {
        super(label);
        this.unit = unit;
        this.value = value;
    }
}
