/*
 * Callback that takes a resumed result and exposes its coroutine context.
 */
package app.coroutines;

public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(Object obj);
}
