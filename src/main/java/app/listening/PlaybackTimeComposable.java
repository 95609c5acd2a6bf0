/*
 * Restart body for the annotated text view: when Compose reruns the scope it calls
 * AnnotationTextView.AnnotationText again with the captured title, subtitle, position, duration
 * and buffered position. It implements the app's BinaryFunction and returns app.core.Unit rather
 * than Kotlin's Unit.
 */
package app.listening;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.core.Unit;
import app.functions.BinaryFunction;

public final class PlaybackTimeComposable implements BinaryFunction {
    public final String $title;
    public final String $subtitle;
    public final long $position;
    public final long $duration;
    public final long $bufferedPosition;
    public final int $$changed;

    public PlaybackTimeComposable(String title, String subtitle, long position, long duration, long bufferedPosition, int changed) {
        this.$title = title;
        this.$subtitle = subtitle;
        this.$position = position;
        this.$duration = duration;
        this.$bufferedPosition = bufferedPosition;
        this.$$changed = changed;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // The saved changed flags, with bit 1 set and passed through updateChangedFlags, replace
        // the flags given to invoke.
        AnnotationTextView.AnnotationText(this.$title, this.$subtitle, this.$position, this.$duration, this.$bufferedPosition, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
