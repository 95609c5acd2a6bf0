/*
 * Abstract base that holds the recycler view and the news list model for list bindings; subclasses
 * store the model in setItems and apply its adapter when they rebind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.NewsListViewModel;

public abstract class RecyclerListBindingBase extends ViewDataBinding {
  public final RecyclerView recycler;

  public NewsListViewModel mItems;

  public RecyclerListBindingBase(final DataBindingComponent _bindingComponent, final View _root,
      final RecyclerView recycler) {
    // No local field slots, so no observable field is registered through this base.
    super((Object) _bindingComponent, _root, 0);
    this.recycler = recycler;
  }

  public abstract void setItems(final NewsListViewModel items);
}
