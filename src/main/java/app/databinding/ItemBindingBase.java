package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the bindings whose layouts bind no views of their own (activity_debug_navigation,
 * item_news_detail_empty): the binding compiler's generated abstract binding class for them.
 */
public abstract class ItemBindingBase extends ViewDataBinding {
  protected ItemBindingBase(final Object bindingComponent, final View root,
      final int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
