/*
 * Base for row bindings with one loosely typed slot and a view model field; the slot holds a view
 * from the first constructor or any object stored through setMBoundView.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

public abstract class HolderBindingBase extends ViewDataBinding {
  public Object boundView;

  public ViewModel mViewModel;

  public HolderBindingBase(final DataBindingComponent _bindingComponent, final View _root,
      final View boundView) {
    super((Object) _bindingComponent, _root, 0);
    this.boundView = boundView;
  }

  /**
   * Lets a subclass choose its local field count; boundView stays null until setMBoundView sets
   * it.
   */
  public HolderBindingBase(final Object _bindingComponent, final View _root,
      final int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  // The name the Kotlin rows read boundView under (a row's position, or the episode list).
  public Object getMBoundView() {
    return boundView;
  }

  public void setMBoundView(final Object value) {
    boundView = value;
  }
}
