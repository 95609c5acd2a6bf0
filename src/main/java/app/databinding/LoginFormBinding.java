/*
 * Abstract base for a form with a root ConstraintLayout, an input field and a submit button, plus
 * the ForgotPasswordViewModel they show. PasswordEntryBinding supplies setViewModel and the
 * binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.login.ForgotPasswordViewModel;

import com.google.android.material.button.MaterialButton;

public abstract class LoginFormBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;
    public final EditText inputField;
    public final MaterialButton submitButton;
    public ForgotPasswordViewModel viewModel;

    public LoginFormBinding(
            DataBindingComponent bindingComponent, View root, ConstraintLayout rootLayout,
            EditText inputField, MaterialButton submitButton) {
        // The 2 reserves two LiveData slots: PasswordEntryBinding uses slot 0 for the mapped
        // enable flag and slot 1 for the email.
        super((Object) bindingComponent, root, 2);
        this.rootLayout = rootLayout;
        this.inputField = inputField;
        this.submitButton = submitButton;
    }

    public abstract void setViewModel(ForgotPasswordViewModel forgotPasswordViewModel);
}
