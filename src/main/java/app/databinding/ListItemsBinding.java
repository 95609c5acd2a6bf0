/*
 * Abstract binding base with a VideoCourseViewModel slot. It passes the observed-field count
 * through, and subclasses implement setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.VideoCourseViewModel;

public abstract class ListItemsBinding extends ViewDataBinding {
    public VideoCourseViewModel mViewModel;

    public ListItemsBinding(final Object o, final View view, final int n) {
        super(o, view, n);
    }

    public abstract void setViewModel(final VideoCourseViewModel viewModel);
}
