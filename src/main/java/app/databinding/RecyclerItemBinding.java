/*
 * Abstract base holding a RecyclerView and a VideoListViewModel for ContentItemBinding. Nothing is
 * observed, so zero LiveData slots go to the library base.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.VideoListViewModel;

public abstract class RecyclerItemBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public VideoListViewModel viewModel;

    public RecyclerItemBinding(
            DataBindingComponent bindingComponent, View root, RecyclerView recyclerView) {
        super((Object) bindingComponent, root, 0);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(VideoListViewModel videoListViewModel);
}
