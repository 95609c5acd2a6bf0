/*
 * Abstract base for DetailBinding; DetailBinding's setViewModel assigns this viewModel field, and
 * executeBindings reads it.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.account.DetailViewModel;

public abstract class DetailBindingBase extends ViewDataBinding {

    public DetailViewModel viewModel;

    public DetailBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(DetailViewModel detailViewModel);
}
