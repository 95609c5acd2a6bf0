/*
 * Routes a compound button's checked state to one of several targets, chosen by the kind code
 * given at construction. The target is held as Object and cast on each callback, so the kind and
 * the target's type must match or a ClassCastException follows.
 */
package app.handlers;

import android.widget.Button;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.galsatra.easyjapanese.ui.main.SplashActivity;
import com.galsatra.easyjapanese.ui.signin.SignInFragment;
import com.galsatra.easyjapanese.ui.signin.SignUpFragment;

import app.login.SignInViewModel;
import app.login.SignUpViewModel;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Object target = this.target;
        // Kind 0 forwards to a ToggleDialog. Kinds 2 and 3 store the state in a field of the
        // fragment's view model. Every other kind, including 1, treats the target as a Button and
        // copies the state into its enabled flag.
        switch (this.kind) {
            case 0:
                ((ToggleDialog) target).setChecked(isChecked);
                return;
            case 2:
                ((SignInViewModel) ((SignInFragment) target).getViewModel()).rememberMe.setValue(Boolean.valueOf(isChecked));
                return;
            case 3:
                ((SignUpViewModel) ((SignUpFragment) target).getViewModel()).agreedToTerms.setValue(Boolean.valueOf(isChecked));
                return;
            default:
                ((Button) target).setEnabled(isChecked);
                return;
        }
    }
}
