/*
 * Abstract base holding a RecyclerView and a NewsListViewModel for ContentListBinding; it
 * registers no LiveData, so its slot count is zero.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.NewsListViewModel;

public abstract class RecyclerListBinding2 extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public NewsListViewModel viewModel;

    public RecyclerListBinding2(
            DataBindingComponent bindingComponent, View root, RecyclerView recyclerView) {
        super((Object) bindingComponent, root, 0);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(NewsListViewModel newsListViewModel);
}
