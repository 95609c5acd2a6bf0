package app.listening;

import app.core.Unit;
import app.functions.ClickAction;
import app.functions.ValueCallback;

/**
 * Click handler that always passes the same fixed int to the callback, boxed as an Integer.
 */
public final class IntCallbackAction implements ClickAction {
    public final ValueCallback callback;
    public final int value;

    public IntCallbackAction(ValueCallback callback, int value) {
        this.callback = callback;
        this.value = value;
    }

    @Override // app.functions.ClickAction
    public final Object invoke() {
        this.callback.invoke(Integer.valueOf(this.value));
        return Unit.INSTANCE;
    }
}
