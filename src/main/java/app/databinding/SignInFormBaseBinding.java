/*
 * Abstract base for the sign-up form binding. It holds a nullable SignUpViewModel and keeps, as
 * final fields, the checkbox, the container, four text inputs and the submit button that its
 * subclass hands in. SignInFormBinding2 extends it: it fills these views from the view model, and
 * SignInFormTextListener writes their text back.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.login.SignUpViewModel;

public abstract class SignInFormBaseBinding extends ViewDataBinding {
    @Nullable
    public SignUpViewModel viewModel;
    @NonNull
    public final AppCompatCheckBox checkBox;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final EditText nameInput;
    @NonNull
    public final EditText emailInput;
    @NonNull
    public final EditText passwordInput;
    @NonNull
    public final EditText confirmInput;
    @NonNull
    public final MaterialButton submitButton;

    public SignInFormBaseBinding(DataBindingComponent _bindingComponent, View _root
        , AppCompatCheckBox checkBox, ConstraintLayout container, EditText nameInput, EditText emailInput, EditText passwordInput, EditText confirmInput, MaterialButton submitButton
    ) {
        // Five local field slots. SignInFormBinding2 uses slots 0 to 4 for the email, username,
        // validity, password and nickname LiveData.
        super((Object) _bindingComponent, _root, 5);
        this.checkBox = checkBox;
        this.container = container;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
        this.submitButton = submitButton;
    }
    public abstract void setViewModel(@Nullable SignUpViewModel viewModel);
}
