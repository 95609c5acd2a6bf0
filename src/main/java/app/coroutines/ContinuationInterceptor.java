/*
 * Context element that wraps continuations and later releases the wrapped ones.
 */
package app.coroutines;

public interface ContinuationInterceptor extends ContextElement {
    Continuation interceptContinuation(Continuation continuation);

    void releaseInterceptedContinuation(Continuation continuation);
}
