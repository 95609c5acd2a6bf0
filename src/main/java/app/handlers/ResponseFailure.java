package app.handlers;

import app.data.ApiResponse;
import app.ui.sheet.ListItem;

/**
 * List item that adds the ApiResponse it was built from to its label.
 */
public final class ResponseFailure extends ListItem {
    public final ApiResponse response;

    public ResponseFailure(String label, ApiResponse response) {
        super(label);
        this.response = response;
    }
}
