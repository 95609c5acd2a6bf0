/*
 * Inverse binding callback that copies text typed into a SignInFormBinding's inputs back into the
 * bound SignInViewModel. The field value chooses the pair: 0 copies inputPrimary into account, and
 * any other value copies inputSecondary into password.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.login.SignInViewModel;

public final class ViewModelChangeListener implements InverseBindingListener {

	/**
	 * 0 selects the primary input; every other value falls to the default branch.
	 */
	public final int field;

	public final SignInFormBinding binding;

	public ViewModelChangeListener(final SignInFormBinding binding, final int field) {
		this.field = field;
		this.binding = binding;
	}

	@Override
	public final void onChange() {
		switch (field) {
			case 0: {
				// writes the first input back to viewModel.account
				final String callbackArg_0 = TextViewBindingAdapter.getTextString(binding.inputPrimary);
				final SignInViewModel viewModel = binding.mviewModel;
				// A null view model or a null LiveData drops the typed text without error.
				if (viewModel != null) {
					final MutableLiveData<String> viewModelAccount = viewModel.account;
					if (viewModelAccount != null) {
						// LiveData.setValue must run on the main thread.
						viewModelAccount.setValue(callbackArg_0);
					}
				}
				return;
			}
			default: {
				// writes the second input back to viewModel.password
				final String callbackArg_0 = TextViewBindingAdapter.getTextString(binding.inputSecondary);
				final SignInViewModel viewModel = binding.mviewModel;
				// The same null checks as above apply; a missing model or field discards the text.
				if (viewModel != null) {
					final MutableLiveData<String> viewModelPassword = viewModel.password;
					if (viewModelPassword != null) {
						viewModelPassword.setValue(callbackArg_0);
					}
				}
				return;
			}
		}
	}
}
