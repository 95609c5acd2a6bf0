/*
 * Static body for the done icon used by the listening settings.
 * ListeningSettingLambdas.doneIconComposable wraps the single shared instance. It skips when
 * Compose allows, and otherwise draws DoneIcon between optional trace events.
 */
package app.listening;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DoneKt;
import androidx.compose.material3.FilterChipDefaults;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DoneIconComposable implements Function2 {
    /**
     * The only instance; ListeningSettingLambdas wraps this one object under the same key as its
     * trace event.
     */
    public static final DoneIconComposable instance = new DoneIconComposable();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) flagsArg).intValue();
        // Same skip rule as the other bodies: the low two bits equal 2 and the composer is
        // skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2135101270, changed, -1, "com.galsatra.easyjapanese.ui.listening.ComposableSingletons$ListeningSettingKt.lambda-1.<anonymous> (ListeningSetting.kt:195)");
            }
            // DoneIcon is called with flags 0, not with the incoming changed value.
            ListeningComposeCallsKt.DoneIcon(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
