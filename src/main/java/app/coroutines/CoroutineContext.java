/*
 * Keyed context that can be folded over, queried, reduced by key, or combined with another
 * context.
 */
package app.coroutines;

import app.functions.BinaryFunction;

public interface CoroutineContext {
    Object fold(Object obj, BinaryFunction binaryFunction);

    ContextElement get(ContextKey contextKey);

    CoroutineContext minusKey(ContextKey contextKey);

    CoroutineContext plus(CoroutineContext coroutineContext);
}
