package app.databinding;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The forms' keyboard action: pressing the IME action key in the bound field (send, go, done)
 * hands the field's text to the form's submit action.
 */
public final class EditorActions {
    private EditorActions() {
    }

    public static void bindEditorAction(final TextView field, final Function1<? super String, Unit> action) {
        if (action == null) {
            field.setOnEditorActionListener(null);
            return;
        }
        field.setOnEditorActionListener((view, actionId, event) -> {
            action.invoke(view.getText().toString());
            return true;
        });
    }
}
