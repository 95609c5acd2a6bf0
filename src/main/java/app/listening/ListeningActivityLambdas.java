/*
 * Holds the ComposableLambda wrappers for the listening screen, each created once when the class
 * loads with tracking set to false. The title and back-icon wrappers use ComposableSingletonLambda
 * kinds 0 and 1 under the same keys as their trace events. The other two wrap
 * ListeningScreenLambda instances.
 */
package app.listening;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ListeningActivityLambdas {
    public static final ComposableLambda listeningTitleComposable = ComposableLambdaKt.composableLambdaInstance(-604642609, false, ComposableSingletonLambda.listeningTitleLambda);
    public static final ComposableLambda backIconComposable = ComposableLambdaKt.composableLambdaInstance(-1429591698, false, ComposableSingletonLambda.backIconLambda);
    public static final ComposableLambda playControlComposable = ComposableLambdaKt.composableLambdaInstance(-382019389, false, ListeningScreenLambda.playControlLambda);
    public static final ComposableLambda speedComposable = ComposableLambdaKt.composableLambdaInstance(-185218901, false, ListeningScreenLambda.speedLambda);
}
