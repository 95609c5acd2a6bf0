/*
 * Restart body for the chips view: when Compose reruns this scope it calls
 * ListeningSettingKt.ChipsView again with the captured activity, enabled flag and toggle callback.
 */
package app.listening;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.galsatra.easyjapanese.ui.listening.ListeningActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class BooleanPlayControlComposable implements Function2 {
    public final ListeningActivity $activity;
    public final boolean $enabled;
    public final Function1 $onToggle;
    public final int $changed;

    public BooleanPlayControlComposable(ListeningActivity activity, boolean enabled, Function1 onToggle, int changed) {
        this.$activity = activity;
        this.$enabled = enabled;
        this.$onToggle = onToggle;
        this.$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // The saved $changed with bit 1 set, passed through updateChangedFlags, drives the rerun,
        // while the flags handed to invoke are only unboxed.
        ListeningSettingKt.ChipsView(this.$activity, this.$enabled, this.$onToggle, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
