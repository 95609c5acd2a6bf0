/*
 * Holds the done-icon ComposableLambda, built once when the class loads from
 * DoneIconComposable.instance under that body's trace key.
 */
package app.listening;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ListeningSettingLambdas {
    public static final ComposableLambda doneIconComposable = ComposableLambdaKt.composableLambdaInstance(-2135101270, false, DoneIconComposable.instance);
}
