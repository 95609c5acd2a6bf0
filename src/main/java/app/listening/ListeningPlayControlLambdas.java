/*
 * Holds the play-control ComposableLambda wrappers, built once when the class loads with tracking
 * set to false. Each one wraps a ComposableSingletonLambda instance of kinds 2 through 6 under the
 * same numeric key its body uses for trace events, so the key and the body stay paired.
 */
package app.listening;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ListeningPlayControlLambdas {
    public static final ComposableLambda playIconComposable = ComposableLambdaKt.composableLambdaInstance(-286755293, false, ComposableSingletonLambda.playIconLambda);
    public static final ComposableLambda pauseIconComposable = ComposableLambdaKt.composableLambdaInstance(1134129434, false, ComposableSingletonLambda.pauseIconLambda);
    public static final ComposableLambda replayIconComposable = ComposableLambdaKt.composableLambdaInstance(430266459, false, ComposableSingletonLambda.replayIconLambda);
    public static final ComposableLambda forwardIconComposable = ComposableLambdaKt.composableLambdaInstance(-273596516, false, ComposableSingletonLambda.forwardIconLambda);
    public static final ComposableLambda speedIconComposable = ComposableLambdaKt.composableLambdaInstance(-977459491, false, ComposableSingletonLambda.speedIconLambda);
}
