package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;

import kotlinx.coroutines.CoroutineScope;

/**
 * The remembering half of rememberCoroutineScope, for lowered composable bodies written in Java:
 * wraps the composition's scope in the canceller that ends it when the composition leaves, and
 * stores the canceller in the current remember slot. (Written in Java: the canceller class is
 * internal to Kotlin callers.)
 */
public final class CoroutineScopeHelper {
    private CoroutineScopeHelper() {
    }

    public static CompositionScopedCoroutineScopeCanceller rememberCanceller(CoroutineScope scope, Composer composer) {
        CompositionScopedCoroutineScopeCanceller canceller = new CompositionScopedCoroutineScopeCanceller(scope);
        composer.updateRememberedValue(canceller);
        return canceller;
    }
}
