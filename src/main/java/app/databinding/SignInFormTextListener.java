/*
 * Inverse-binding listener for SignInFormBinding2. fieldId picks an input, and onChange copies
 * that input's current text into one MutableLiveData of the binding's SignUpViewModel. The pairs
 * are: 0, nameInput to nickname; 1, emailInput to email; 2, passwordInput to username; any other
 * id, confirmInput to password.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.login.SignUpViewModel;

// Writes the text of one input field back into the matching view model value.
public final class SignInFormTextListener implements InverseBindingListener {
    /**
     * Any value other than 0, 1 or 2 selects the confirmInput branch.
     */
    public final int fieldId;
    public final SignInFormBinding2 binding;

    public SignInFormTextListener(SignInFormBinding2 binding, int fieldId) {
        this.fieldId = fieldId;
        this.binding = binding;
    }

    @Override
    public final void onChange() {
        // Reads the view model from the binding at call time, so a listener keeps working after
        // setViewModel swaps the model.
        switch (fieldId) {
            case 0: {
                SignInFormBaseBinding binding = this.binding;
                String textString = TextViewBindingAdapter.getTextString(binding.nameInput);
                SignUpViewModel viewModel = binding.viewModel;
                // With no view model, or a null LiveData, the typed text is dropped and nothing is
                // kept for later.
                if (viewModel != null) {
                    MutableLiveData<String> sNickname = viewModel.nickname;
                    if (sNickname != null) {
                        // This setValue notifies the binding's observer for that slot. The rebind
                        // that follows finds the same text in the field, and setText leaves it
                        // unchanged.
                        sNickname.setValue(textString);
                    }
                }
                return;
            }
            case 1: {
                SignInFormBaseBinding binding = this.binding;
                String textString1 = TextViewBindingAdapter.getTextString(binding.emailInput);
                SignUpViewModel viewModel1 = binding.viewModel;
                if (viewModel1 != null) {
                    MutableLiveData<String> sEmail = viewModel1.email;
                    if (sEmail != null) {
                        sEmail.setValue(textString1);
                    }
                }
                return;
            }
            case 2: {
                SignInFormBaseBinding binding = this.binding;
                String textString2 = TextViewBindingAdapter.getTextString(binding.passwordInput);
                SignUpViewModel viewModel2 = binding.viewModel;
                if (viewModel2 != null) {
                    // passwordInput feeds username, the same value that executeBindings shows in
                    // that field.
                    MutableLiveData<String> sUsername = viewModel2.username;
                    if (sUsername != null) {
                        sUsername.setValue(textString2);
                    }
                }
                return;
            }
            default: {
                SignInFormBaseBinding binding = this.binding;
                String textString3 = TextViewBindingAdapter.getTextString(binding.confirmInput);
                SignUpViewModel viewModel3 = binding.viewModel;
                if (viewModel3 != null) {
                    MutableLiveData<String> sPassword = viewModel3.password;
                    if (sPassword != null) {
                        sPassword.setValue(textString3);
                    }
                }
                return;
            }
        }
    }
}
