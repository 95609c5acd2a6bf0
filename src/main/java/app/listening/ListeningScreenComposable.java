/*
 * Restart body for one sentence row of the listening screen. When Compose reruns the scope, it
 * calls ListeningSettingsState.ListeningSentenceItem again with every captured value: activity,
 * row index, sentence count, Japanese text, translation, select callback and click callback.
 */
package app.listening;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.galsatra.easyjapanese.ui.listening.ListeningActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ListeningScreenComposable implements Function2 {
    public final ListeningActivity $activity;
    public final int $index;
    public final int $sentenceCount;
    public final String $japanese;
    public final String $translation;
    public final Function1 $onSelect;
    public final Function0 $onClick;
    public final int $changed;

    public ListeningScreenComposable(ListeningActivity activity, int index, int sentenceCount, String japanese, String translation, Function1 onSelect, Function0 onClick, int changed) {
        this.$activity = activity;
        this.$index = index;
        this.$sentenceCount = sentenceCount;
        this.$japanese = japanese;
        this.$translation = translation;
        this.$onSelect = onSelect;
        this.$onClick = onClick;
        this.$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // Arguments are passed in the order the constructor received them. The saved $changed,
        // with bit 1 set and passed through updateChangedFlags, replaces the flags given to
        // invoke, which are only unboxed.
        ListeningSettingsState.ListeningSentenceItem(this.$activity, this.$index, this.$sentenceCount, this.$japanese, this.$translation, this.$onSelect, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
