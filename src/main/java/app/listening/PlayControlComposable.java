/*
 * Restart body for the settings sheet: when Compose reruns this scope it calls
 * ListeningSettingKt.ListeningSettingSheet again with the captured activity and callback.
 */
package app.listening;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.galsatra.easyjapanese.ui.listening.ListeningActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class PlayControlComposable implements Function2 {
    public final ListeningActivity $activity;
    public final Function1 $callback;
    public final int $changed;

    public PlayControlComposable(ListeningActivity activity, Function1 callback, int changed) {
        this.$activity = activity;
        this.$callback = callback;
        this.$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // Uses the saved $changed with bit 1 set, passed through updateChangedFlags, in place of
        // the flags given to invoke.
        ListeningSettingKt.ListeningSettingSheet(this.$activity, this.$callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
