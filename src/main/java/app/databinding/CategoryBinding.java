/*
 * Abstract binding base with an AccessTokenViewModel slot. The constructor passes its
 * observed-field count straight to ViewDataBinding, and subclasses implement setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.session.AccessTokenViewModel;

public abstract class CategoryBinding extends ViewDataBinding {
    public AccessTokenViewModel mViewModel;

    public CategoryBinding(final Object o, final View view, final int n) {
        super(o, view, n);
    }

    public abstract void setViewModel(final AccessTokenViewModel viewModel);
}
