/*
 * Abstract base holding a RecyclerView, a SwipeRefreshLayout and a BlockListViewModel for
 * SwipeListItemBinding. It registers no LiveData, so it passes zero slots to the library base.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.viewmodel.BlockListViewModel;

public abstract class SwipeListBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public BlockListViewModel viewModel;

    public SwipeListBinding(
            DataBindingComponent bindingComponent, View root, RecyclerView recyclerView,
            SwipeRefreshLayout refreshLayout) {
        super((Object) bindingComponent, root, 0);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setViewModel(BlockListViewModel blockListViewModel);
}
