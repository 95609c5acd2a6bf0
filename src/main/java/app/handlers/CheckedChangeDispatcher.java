package app.handlers;

import android.widget.Button;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.galsatra.easyjapanese.ui.main.SplashActivity;
import com.galsatra.easyjapanese.ui.signin.SignInFragment;
import com.galsatra.easyjapanese.ui.signin.SignUpFragment;

import app.checkable.CheckedStateListener;
import app.checkable.ChipSelectionGroup;
import app.login.SignInViewModel;
import app.login.SignUpViewModel;
import app.settings.MultiTypeHandler;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // kind picks the target's type, and a target of any other type fails with
        // ClassCastException at the cast. 0 is a ToggleDialog, 1 a Chip, 2 a SignInFragment, 3 a
        // SignUpFragment, any other value a Button.
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ((ToggleDialog) target).checked = isChecked;
                return;
            case 1:
                Chip chip = (Chip) target;
                CheckedStateListener listener = chip.f;
                // The group is updated before the chip's own listener is called, so that listener
                // sees the group state already changed.
                if (listener != null) {
                    ChipSelectionGroup group = (ChipSelectionGroup) ((MultiTypeHandler) listener).target;
                    // Unchecking also passes the group's keepSelection setting. Group listeners
                    // are notified only when check or uncheck returns true.
                    if (isChecked ? group.check(chip) : group.uncheck(chip, group.keepSelection)) {
                        group.notifyCheckedChanged();
                    }
                }
                // The chip's own listener still runs when there is no group listener.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.e_3;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                    return;
                }
                return;
            case 2:
                ((SignInViewModel) ((SignInFragment) target).viewModel.getValue()).rememberMe.setValue(Boolean.valueOf(isChecked));
                return;
            case 3:
                ((SignUpViewModel) ((SignUpFragment) target).viewModel.getValue()).agreedToTerms.setValue(Boolean.valueOf(isChecked));
                return;
            default:
                int stability = SplashActivity.stabilityParameters;
                ((Button) target).setEnabled(isChecked);
                return;
        }
    }
}
