/*
 * Guards a delegate continuation so a result can arrive either before or after the caller decides
 * to suspend, but only once. The result field moves from UNDECIDED to either the value (resume
 * came first) or COROUTINE_SUSPENDED (getOrThrow came first), then to RESUMED when a later resume
 * forwards to the delegate. Every transition is a compare-and-set on the volatile field through
 * RESULT_UPDATER, so concurrent calls to resumeWith and getOrThrow agree on which came first.
 */
package app.coroutines;

import app.coroutine.CoroutineFrame;
import app.intrinsics.CoroutineState;
import app.result.ResultFailure;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeContinuation implements Continuation, CoroutineFrame {

    public final Continuation delegate;
    private volatile Object result = CoroutineState.UNDECIDED;

    public static final AtomicReferenceFieldUpdater RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");

    /**
     * Starts in the given state instead of UNDECIDED; passing COROUTINE_SUSPENDED makes the next
     * resumeWith forward straight to the delegate.
     */
    public SafeContinuation(Continuation continuation, CoroutineState initialResult) {
        this.delegate = continuation;
        this.result = initialResult;
    }

    public SafeContinuation(Continuation continuation) {
        this.delegate = continuation;
    }

    /**
     * If no result has arrived, it claims the slot by swapping UNDECIDED for COROUTINE_SUSPENDED
     * and returns that marker so the caller suspends; otherwise it returns the stored value or
     * throws the stored failure.
     */
    public final Object getOrThrow() {
        boolean z;
        Object obj = this.result;
        CoroutineState coroutineState = CoroutineState.UNDECIDED;
        if (obj == coroutineState) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = RESULT_UPDATER;
            CoroutineState coroutineState2 = CoroutineState.COROUTINE_SUSPENDED;
            while (true) {
                if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineState, coroutineState2)) {
                    z = true;
                    break;
                }
                // The swap lost because resumeWith stored a value meanwhile, so stop and re-read
                // it below; if the field is still UNDECIDED, loop again.
                if (atomicReferenceFieldUpdater.get(this) != coroutineState) {
                    z = false;
                    break;
                }
            }
            if (z) {
                return coroutineState2;
            }
            obj = this.result;
        }
        // RESUMED means the value already went to the delegate, so the caller still sees the
        // suspended marker.
        if (obj == CoroutineState.RESUMED) {
            return CoroutineState.COROUTINE_SUSPENDED;
        }
        // A stored failure is unwrapped and its exception thrown unchecked.
        if (obj instanceof ResultFailure) {
            throw sneakyThrow(((ResultFailure) obj).exception);
        }
        return obj;
    }

    @Override // app.coroutine.CoroutineFrame
    public final CoroutineFrame getCallerFrame() {
        Continuation continuation = this.delegate;
        // Exposes the delegate as the caller frame only when it is itself a frame; otherwise the
        // chain ends here.
        if (continuation instanceof CoroutineFrame) {
            return (CoroutineFrame) continuation;
        }
        return null;
    }

    @Override // app.coroutines.Continuation
    public final CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override // app.coroutines.Continuation
    public final void resumeWith(Object obj) {
        boolean z;
        // The outer loop re-reads the state whenever a swap loses a race, for example UNDECIDED
        // turning into COROUTINE_SUSPENDED between the read and the swap, so the second branch
        // then runs.
        while (true) {
            Object obj2 = this.result;
            CoroutineState coroutineState = CoroutineState.UNDECIDED;
            if (obj2 == coroutineState) {
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = RESULT_UPDATER;
                while (true) {
                    // The result came before getOrThrow: store it for getOrThrow to return; the
                    // delegate is not called.
                    if (atomicReferenceFieldUpdater.compareAndSet(this, coroutineState, obj)) {
                        z = true;
                        break;
                    } else {
                        if (atomicReferenceFieldUpdater.get(this) != coroutineState) {
                            z = false;
                            break;
                        }
                    }
                }
                if (z) {
                    return;
                }
            } else {
                CoroutineState coroutineState2 = CoroutineState.COROUTINE_SUSPENDED;
                // Any other state means a value was already stored or forwarded.
                if (obj2 != coroutineState2) {
                    throw new IllegalStateException("Already resumed");
                }
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2 = RESULT_UPDATER;
                CoroutineState coroutineState3 = CoroutineState.RESUMED;
                while (true) {
                    // Marking RESUMED before forwarding makes a second resumeWith throw instead of
                    // resuming the delegate twice.
                    if (atomicReferenceFieldUpdater2.compareAndSet(this, coroutineState2, coroutineState3)) {
                        this.delegate.resumeWith(obj);
                        return;
                    } else if (atomicReferenceFieldUpdater2.get(this) != coroutineState2) {
                        break;
                    }
                }
            }
        }
    }

    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    /** Rethrows any throwable without having to declare it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast to T is erased, so any Throwable, checked or not, is thrown as is;
        // the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
