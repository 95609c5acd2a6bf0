/*
 * Base for bindings that hold one anchor view, a view model and a loosely typed second slot, which
 * is a view from the two-view constructor or any object set through setMPosition.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

public abstract class ViewModelBindingBase extends ViewDataBinding {
  public final View anchorView;

  public ViewModel mViewModel;

  /**
   * RecyclerItemBinding2 casts this slot to RecyclerView when it rebinds, so it must hold one
   * there.
   */
  public Object secondaryView;

  public ViewModelBindingBase(final DataBindingComponent _bindingComponent, final View _root,
      final View anchorView) {
    super((Object) _bindingComponent, _root, 0);
    this.anchorView = anchorView;
  }

  public ViewModelBindingBase(final DataBindingComponent _bindingComponent, final View _root,
      final View anchorView, final View secondaryView) {
    super((Object) _bindingComponent, _root, 0);
    this.anchorView = anchorView;
    this.secondaryView = secondaryView;
  }

  public ViewModelBindingBase(final DataBindingComponent _bindingComponent, final View _root,
      final TextView anchorView) {
    // Only this TextView constructor reserves three local field slots; the other two reserve none.
    super((Object) _bindingComponent, _root, 3);
    this.anchorView = anchorView;
  }

  // The names the course row reads its index view and position under.
  public View getIndexView() {
    return anchorView;
  }

  public Object getMPosition() {
    return secondaryView;
  }

  public void setMPosition(final Object position) {
    secondaryView = position;
  }
}
