/*
 * Abstract base pairing a RecyclerView with a GridState view model for RecyclerGridImplBinding. It
 * observes no LiveData, so it passes zero slots to the library base.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.GridState;

public abstract class RecyclerGridBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public GridState viewModel;

    public RecyclerGridBinding(
            DataBindingComponent bindingComponent, View root, RecyclerView recyclerView) {
        super((Object) bindingComponent, root, 0);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(GridState gridState);
}
