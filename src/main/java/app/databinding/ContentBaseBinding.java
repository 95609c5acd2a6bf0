/*
 * Abstract data binding base that holds a nullable SimulateViewModel. Each subclass decides how
 * setViewModel stores it, which views it drives and how many local fields ViewDataBinding
 * observes.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.session.SimulateViewModel;

public abstract class ContentBaseBinding extends ViewDataBinding {
    @Nullable
    public SimulateViewModel viewModel;

    public ContentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(@Nullable SimulateViewModel viewModel);
}
