package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.account.EditUserIdViewModel;

/**
 * Base for bindings that show an EditUserIdViewModel; subclasses apply it in setViewModel.
 */
public abstract class TextEntryBaseBinding extends ViewDataBinding {
    @Nullable
    public EditUserIdViewModel viewModel;

    public TextEntryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(@Nullable EditUserIdViewModel viewModel);
}
