package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.account.AccountViewModel;

/**
 * Base for bindings that show an AccountViewModel; subclasses apply it in setViewModel.
 */
public abstract class TextEntryBaseBinding extends ViewDataBinding {
    @Nullable
    public AccountViewModel viewModel;

    public TextEntryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(@Nullable AccountViewModel viewModel);
}
