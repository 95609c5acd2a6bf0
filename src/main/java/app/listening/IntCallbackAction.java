/*
 * Adapts a one-argument callback into a no-argument action by binding a fixed int. With value 3,
 * invoke calls callback with the boxed Integer 3 and returns Unit.
 */
package app.listening;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntCallbackAction implements Function0<Unit> {
    public final Function1 callback;
    public final int value;

    public IntCallbackAction(Function1 callback, int value) {
        this.callback = callback;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.callback.invoke(Integer.valueOf(this.value));
        return Unit.INSTANCE;
    }
}
