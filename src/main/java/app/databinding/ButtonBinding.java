/*
 * Abstract binding base that holds one Button, supplied by the subclass, and a public
 * PurchaseViewModel slot. The superclass call passes 0, so it declares no observed LiveData or
 * observable fields. setViewModel is left to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.payment.PurchaseViewModel;

public abstract class ButtonBinding extends ViewDataBinding {
    public final Button mButton;
    public PurchaseViewModel mViewModel;

    public ButtonBinding(final DataBindingComponent dataBindingComponent, final View view, final Button mButton) {
        super((Object)dataBindingComponent, view, 0);
        this.mButton = mButton;
    }

    public abstract void setViewModel(final PurchaseViewModel viewModel);
}
