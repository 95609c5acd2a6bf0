/*
 * Runs one of two composable bodies, picked by idx, which is set by the constructor used. With idx
 * 1, it keeps a coroutine scope tied to the composition and builds a ListeningViewModel once from
 * the user input, the sentences and a SentenceProgressCallback. It stores that model on the
 * activity, then wraps a nested idx 0 instance through ActivityComposeHelper. The nested idx 0
 * instance reuses the same activity, sentences and scope to fill ListeningScaffold with a top bar,
 * a content lambda and a screen-content function. The type of last depends on idx, so each
 * branch's cast relies on the matching constructor.
 */
package app.listening;

import androidx.compose.material3.ScaffoldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.compose.CoroutineScopeHelper;
import app.ui.ActivityComposeHelper;

import com.galsatra.easyjapanese.ui.listening.ListeningActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

public final class ListeningScaffoldLambda implements Function2 {
    /**
     * Branch selector: 0 runs the scaffold body and any other value runs the setup body. The
     * constructors only ever set 0 or 1.
     */
    public final int idx;
    public final ListeningActivity first;
    /**
     * Holds the CoroutineScope when idx is 0 and the user input String when idx is 1. A mismatched
     * pairing would throw ClassCastException in invoke.
     */
    public final Object last;
    public final ArrayList sentences;

    public ListeningScaffoldLambda(ListeningActivity activity, ArrayList sentences, CoroutineScope coroutineScope){
        this.idx = 0;
        this.first = activity;
        this.sentences = sentences;
        this.last = coroutineScope;
    }
    public ListeningScaffoldLambda(ListeningActivity activity, String userInput, ArrayList sentences){
        this.idx = 1;
        this.first = activity;
        this.last = userInput;
        this.sentences = sentences;
     }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        switch (idx){
            case 0:
                // When the low two bits of changed equal 2 and the composer reports skipping,
                // nothing is emitted and composition jumps to the group end.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }else{
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1656689999, changed, -1, "com.galsatra.easyjapanese.ui.listening.ListeningActivity.onCreate.<anonymous>.<anonymous> (ListeningActivity.kt:87)");
                    }
                    ListeningActivity listeningActivity = this.first;
                    // The top bar is a ListeningSlotLambda in mode 1, which itself nests the
                    // back-button slot.
                    ComposableLambda topBar = ComposableLambdaKt.rememberComposableLambda(1930558731, true, new ListeningSlotLambda(listeningActivity, 1), composer, 54);
                    ArrayList sentences = this.sentences;
                    CoroutineScope coroutineScope = (CoroutineScope)this.last;
                    // The content lambda is remembered under its own key, but the Function3 from
                    // ListeningScreenContent is created anew on every run of this branch.
                    ListeningComposeCallsKt.ListeningScaffold((Function2) topBar,
                            (Function2) ComposableLambdaKt.rememberComposableLambda(-1770919894, true, new ListeningContentLambda(listeningActivity, sentences, coroutineScope).getContent(), composer, 54),
                            (Function3) new ListeningScreenContent(listeningActivity, sentences).getContent(),
                            composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            default:
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1326270845, changed, -1, "com.galsatra.easyjapanese.ui.listening.ListeningActivity.onCreate.<anonymous> (ListeningActivity.kt:69)");
                    }

                    // Composition-scoped coroutine scope, created once and remembered
                    Object rememberedScope = composer.rememberedValue();
                    Composer.Companion companion = Composer.Companion;
                    // An empty slot means first composition: a new composition scope is created
                    // and its canceller remembered through the helper. Later runs reuse the
                    // remembered canceller, so the scope stays the same across recompositions.
                    CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller)(rememberedScope == companion.getEmpty()
                            ? CoroutineScopeHelper.rememberCanceller(EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer), composer)
                            : rememberedScope)).getCoroutineScope();
                    // The replace group keeps the model's remembered slot at a fixed position,
                    // separate from the scope slot read just before.
                    composer.startReplaceGroup(-71919049);
                    Object rememberedModel = composer.rememberedValue();
                    Object empty = companion.getEmpty();
                    ArrayList sentences = this.sentences;
                    ListeningActivity listeningActivity = this.first;
                    // The model is built only when the slot is empty. No key is compared, so later
                    // changes to userInput or sentences do not rebuild it.
                    if (rememberedModel == empty) {
                        SentenceProgressCallback callback = new SentenceProgressCallback(listeningActivity, sentences, coroutineScope);
                        String userInput = (String)this.last;
                        rememberedModel = new ListeningViewModel(userInput, sentences, callback);
                        composer.updateRememberedValue(rememberedModel);
                    }

                    ListeningViewModel viewModel = (ListeningViewModel)rememberedModel;
                    composer.endReplaceGroup();
                    // Reassigned on every run of this branch, so the activity always points at the
                    // remembered instance.
                    listeningActivity.viewModel = viewModel;
                    // Builds the nested idx 0 instance with the same scope, so scaffold content
                    // and the progress callback share one scope. Its key matches the trace key
                    // used in case 0.
                    ActivityComposeHelper.wrap((Function2) ComposableLambdaKt.rememberComposableLambda(1656689999, true, new ListeningScaffoldLambda(listeningActivity, sentences, coroutineScope), composer, 54), composer, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return Unit.INSTANCE;
        }

    }
}
