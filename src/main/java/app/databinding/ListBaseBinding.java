/*
 * Abstract binding base with a SearchViewModel slot. It passes the observed-field count through,
 * and subclasses implement setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.search.SearchViewModel;

public abstract class ListBaseBinding extends ViewDataBinding {
    public SearchViewModel mViewModel;

    public ListBaseBinding(final Object o, final View view, final int n) {
        super(o, view, n);
    }

    public abstract void setViewModel(final SearchViewModel viewModel);
}
