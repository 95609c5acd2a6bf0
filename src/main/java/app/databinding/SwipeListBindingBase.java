/*
 * Abstract base holding a RecyclerView, a SwipeRefreshLayout and a NewsListViewModel for
 * SwipeListImplBinding. Nothing is observed, so zero LiveData slots are passed to the library
 * base.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.viewmodel.NewsListViewModel;

public abstract class SwipeListBindingBase extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public NewsListViewModel viewModel;

    public SwipeListBindingBase(
            DataBindingComponent bindingComponent, View root, RecyclerView recyclerView,
            SwipeRefreshLayout refreshLayout) {
        super((Object) bindingComponent, root, 0);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setViewModel(NewsListViewModel newsListViewModel);
}
