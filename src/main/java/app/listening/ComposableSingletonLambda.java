/*
 * Holds the static bodies of several small listening-screen composables in one Function2 class,
 * with kind choosing which body runs. The ListeningActivityLambdas and ListeningPlayControlLambdas
 * holders wrap these shared instances in ComposableLambda objects. Every body follows one pattern:
 * skip when Compose allows it, otherwise draw one text or icon, inside optional trace events.
 */
package app.listening;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;

import com.galsatra.easyjapanese.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletonLambda implements Function2 {
    /**
     * Seven shared instances, one for each kind from 0 to 6, so the holders reuse them instead of
     * allocating a body per composition.
     */
    public static final ComposableSingletonLambda listeningTitleLambda = new ComposableSingletonLambda(0);
    public static final ComposableSingletonLambda backIconLambda = new ComposableSingletonLambda(1);
    public static final ComposableSingletonLambda playIconLambda = new ComposableSingletonLambda(2);
    public static final ComposableSingletonLambda pauseIconLambda = new ComposableSingletonLambda(3);
    public static final ComposableSingletonLambda replayIconLambda = new ComposableSingletonLambda(4);
    public static final ComposableSingletonLambda forwardIconLambda = new ComposableSingletonLambda(5);
    public static final ComposableSingletonLambda speedIconLambda = new ComposableSingletonLambda(6);

    // selects which composable body this instance runs
    public final int kind;

    public ComposableSingletonLambda(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        // Kinds 0 to 5 have their own case, and kind 6 falls to default along with any other
        // value.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) flagsArg).intValue();
                // The body is skipped only when the two low bits of changed equal 2 and the
                // composer reports it may skip. For example, changed 6 gives 6 & 3 = 2 and can
                // skip, while 7 gives 3 and always draws.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Trace events are emitted only while a trace is running, keyed by the same
                    // number the matching ComposableLambda was created with.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-604642609, changed, -1, "com.galsatra.easyjapanese.ui.listening.ComposableSingletons$ListeningActivityKt.lambda-1.<anonymous> (ListeningActivity.kt:88)");
                    }
                    // Draws the fixed title text "Listening" with flags 6.
                    ListeningComposeCallsKt.ListeningText("Listening", composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) flagsArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1429591698, changed, -1, "com.galsatra.easyjapanese.ui.listening.ComposableSingletons$ListeningActivityKt.lambda-2.<anonymous> (ListeningActivity.kt:90)");
                    }
                    // Back arrow icon; it is the only icon here with a content description,
                    // "Back".
                    ListeningComposeCallsKt.ListeningIcon(R.drawable.ic_arrow_back, "Back", composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) flagsArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-286755293, changed, -1, "com.galsatra.easyjapanese.ui.listening.ComposableSingletons$ListeningPlayControlViewKt.lambda-1.<anonymous> (ListeningPlayControlView.kt:31)");
                    }
                    // Draws the skip-previous icon with no content description.
                    ListeningComposeCallsKt.ListeningIcon(R.drawable.ic_skip_previous, null, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) flagsArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1134129434, changed, -1, "com.galsatra.easyjapanese.ui.listening.ComposableSingletons$ListeningPlayControlViewKt.lambda-2.<anonymous> (ListeningPlayControlView.kt:40)");
                    }
                    // Draws the replay icon with no content description.
                    ListeningComposeCallsKt.ListeningIcon(R.drawable.ic_replay, null, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) flagsArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(430266459, changed, -1, "com.galsatra.easyjapanese.ui.listening.ComposableSingletons$ListeningPlayControlViewKt.lambda-3.<anonymous> (ListeningPlayControlView.kt:49)");
                    }
                    // isPlaying is read while this body draws, so each run shows the pause icon
                    // while it is true and the play icon otherwise.
                    ListeningComposeCallsKt.ListeningIcon(((Boolean) ListeningPlayControlKt.isPlaying.getValue()).booleanValue() ? R.drawable.ic_pause_circle : R.drawable.ic_play_circle, null, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) flagsArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-273596516, changed, -1, "com.galsatra.easyjapanese.ui.listening.ComposableSingletons$ListeningPlayControlViewKt.lambda-4.<anonymous> (ListeningPlayControlView.kt:58)");
                    }
                    // Draws the skip-next icon with no content description.
                    ListeningComposeCallsKt.ListeningIcon(R.drawable.ic_skip_next, null, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) flagsArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-977459491, changed, -1, "com.galsatra.easyjapanese.ui.listening.ComposableSingletons$ListeningPlayControlViewKt.lambda-5.<anonymous> (ListeningPlayControlView.kt:67)");
                    }
                    // Kind 6 lands here: isRepeating picks the repeat-on icon when true and
                    // repeat-off when false, read again on every run.
                    ListeningComposeCallsKt.ListeningIcon(((Boolean) ListeningPlayControlKt.isRepeating.getValue()).booleanValue() ? R.drawable.ic_repeat_on : R.drawable.ic_repeat_off, null, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
