/*
 * Handles a settings switch. It stores the new value in Compose state, persists it to
 * ServerConfig.prefs, and then tells onChange which option changed. Kind 0 controls
 * auto-play-next, and any other kind controls the ding.
 */
package app.listening;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import app.feedback.ServerConfig;
import kotlin.jvm.functions.Function1;

public final class SettingToggleHandler implements Function1<Boolean, Unit> {
    public final int kind;
    public final Function1 $onChange;
    public final MutableState $checked;

    public SettingToggleHandler(Function1 onChange, MutableState checked, int kind) {
        this.kind = kind;
        this.$onChange = onChange;
        this.$checked = checked;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Boolean value) {
        switch (this.kind) {
            case 0: {
                // The order matters: the UI state updates first, the preference is written with
                // apply, which does not wait for the disk write, and then AUTO_PLAY is reported.
                boolean enabled = ((Boolean) value).booleanValue();
                this.$checked.setValue(Boolean.valueOf(enabled));
                ServerConfig.prefs.edit().putBoolean("key_auto_play_next", enabled).apply();
                this.$onChange.invoke(ListeningOption.AUTO_PLAY);
                return Unit.INSTANCE;
            }
            // Every kind other than 0 saves under "key_need_play_ding" and reports DING.
            default: {
                boolean enabled = ((Boolean) value).booleanValue();
                this.$checked.setValue(Boolean.valueOf(enabled));
                ServerConfig.prefs.edit().putBoolean("key_need_play_ding", enabled).apply();
                this.$onChange.invoke(ListeningOption.DING);
                return Unit.INSTANCE;
            }
        }
    }
}
